package com.bellalia.common.media.utils;

import com.bellalia.patientcircle.ui.me.SettingActivity;

import java.io.File;

/**
 * The app's file helpers, with the sizes of folders.
 */
public class FileUtil extends com.bellalia.patientcircle.utils.FileUtil {

	/** Bytes of all files under dir, its subfolders included. */
	public static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return dir != null && dir.isFile() ? dir.length() : 0;
		}
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	/** 1536 gives "1.50K"; see SettingActivity.getFormatSize. */
	public static String getFormatSize(long size) {
		return SettingActivity.getFormatSize(size);
	}
}
