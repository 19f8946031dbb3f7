/*
 * Holds a button color, a back flag and a changeOnclick string, with three named color constants.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ReturnButton {
	/**
	 * These constants are plain color names that can be passed to the one-argument constructor.
	 */
	public static final String black = "black";
	public static final String white = "white";
	public static final String blue = "blue";
	public String color;
	public boolean isBack;
	public String changeOnclick;//原生按钮被点击时，是否使用自定义的点击事件

	/**
	 * Prints only color and leaves out isBack and changeOnclick.
	 */
	@Override
	public String toString() {
		return "ReturnButton{" +
				"color='" + color + '\'' +
				'}';
	}

	public ReturnButton() {
	}

	public ReturnButton(String color) {
		this.color = color;
	}
}
