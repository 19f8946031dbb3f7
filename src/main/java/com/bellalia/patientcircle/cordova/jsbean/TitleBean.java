/*
 * Has the same title, color and titleTr fields and toString as the TitleBean in the parent
 * package.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class TitleBean {
	public String title;
	public String color;
	public String titleTr;

	@Override
	public String toString() {
		return "TitleBean{" +
				"title='" + title + '\'' +
				", color='" + color + '\'' +
				", titleTr='" + titleTr + '\'' +
				'}';
	}
}
