/*
 * Upload entry point for a ChatMessagePo message that logs the observer it was given at debug
 * level, plus the V2 observer interface that reports success or failure with the message.
 */
package com.bellalia.im.httppolling.model;

import com.bellalia.common.utils.Logger;
import com.bellalia.imsdk.db.po.ChatMessagePo;

public class UploadEngineV2{
	public static final String TAG = UploadEngineV2.class.getSimpleName();
	public static void uploadFile(ChatMessagePo chatMessagePo, final FileUploadObserverV2 observer) {
		Logger.d(TAG, "observer1 = " + observer);
	}

	public interface FileUploadObserverV2 {
		public void onFileUploadSuccess(ChatMessagePo chatMessagePo);

		public void onFileUploadFailure(ChatMessagePo chatMessagePo);
	}
}
