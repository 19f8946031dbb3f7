/*
 * Describes picture upload options and results, with a type, a back flag, an original-size flag
 * and parallel arrays of urls and base64 strings.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class UpLoadPictureEntity{
	public int type;
	public boolean isBack = false;
	public boolean origin = false;//true原图，false压缩图
	public String[] url;
	public String[] base64;


	/**
	 * Wraps a single picData string whose field is package-private and reached through a getter
	 * and setter.
	 */
	public static class Base64Data {
		String picData;
		public String getPicData() {
			return picData;
		}
		public void setPicData(String picData) {
			this.picData = picData;
		}
	}
}
