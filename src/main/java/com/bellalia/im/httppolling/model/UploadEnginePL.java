/*
 * Declares an upload entry point for a ChatMessageDB message and the observer interface that
 * reports success or failure with that same message.
 */
package com.bellalia.im.httppolling.model;

import com.bellalia.im.db.entity.ChatMessageDB;

public class UploadEnginePL {

	public static final String TAG = UploadEnginePL.class.getSimpleName();

	public static void uploadFile(ChatMessageDB msgEntity,
			final FileUploadObserver observer) {
	}

	public interface FileUploadObserver {
		public void onFileUploadSuccess(ChatMessageDB msgEntity);

		public void onFileUploadFailure(ChatMessageDB msgEntity);
	}
}
