/*
 * Collects the stored user id, the stored access token and the file at the given path into one
 * request-parameter set for an upload. It also declares the callback interface for reporting the
 * uploaded file's URL or a failure.
 */
package com.bellalia.im.httppolling.model;

import com.bellalia.common.compat.MyHttpClient;
import com.bellalia.common.compat.MyRequestParams;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.patient.login.db.UserSp;

import java.io.File;

public class FileUploader {

	public static final String TAG = FileUploader.class.getSimpleName();

	public static void uploadFile(String path, final FileUploadObserver observer) {
		MyRequestParams params = new MyRequestParams();
		String userId = UserSp.getUserId("");
		String token = UserSp.getAccessToken("");
		params.put("userId", userId);
		params.put("access_token", token);
		// The file part is keyed by the file's name as derived from the path, so two files with
		// the same name in different folders would get the same key.
		params.put(FileUtils.getFileName(path), new File(path));
		MyHttpClient.getInstance();
	}

	public interface FileUploadObserver {
		public void onFileUploadSuccess(String url);

		public void onFileUploadFailure();
	}

}
