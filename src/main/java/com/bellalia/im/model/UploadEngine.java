/*
 * Upload entry point for a ChatMsgEntity that logs each call at error level, adding a separate log
 * line when the entity is null, plus the observer interface that reports success or failure with
 * the entity.
 */
package com.bellalia.im.model;

import android.util.Log;

import com.bellalia.im.entity.ChatMsgEntity;

public class UploadEngine {

	public static final String TAG = UploadEngine.class.getSimpleName();

	public static void uploadFile(ChatMsgEntity entity,
			FileUploadObserver observer) {
		Log.e(TAG, "uploadFile()");

		if (entity == null) {
			Log.e(TAG, "uploadFile():entity == null..");
		}
	}

	public interface FileUploadObserver {
		public void onFileUploadSuccess(ChatMsgEntity entity);

		public void onFileUploadFailure(ChatMsgEntity entity);
	}

}
