/*
 * Wraps a single activityId, and it is set only through the constructor.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ActivityIdEntity{
	public String activityId;

	public ActivityIdEntity(String activityId) {
		this.activityId = activityId;
	}
}
