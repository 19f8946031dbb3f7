/*
 * Two booleans to start or stop vibration, plus a free-form data string.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShackEntity{
	public boolean startShack;//true开启震动
	public boolean endShack;//true结束震动
	public String data;
}
