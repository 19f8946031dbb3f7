/*
 * Holds a title string and its color, both null until set.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class TitleTextBean {
	public String title;
	public String color;
}
