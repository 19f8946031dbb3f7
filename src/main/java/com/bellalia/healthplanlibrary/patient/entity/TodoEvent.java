/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.bellalia.healthplanlibrary.patient.entity;

public class TodoEvent {

	public TodoEvent(){
	}
}
