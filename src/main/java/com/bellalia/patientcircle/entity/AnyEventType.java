/*
 * Event object carrying one integer code, what, set through the constructor.
 */
package com.bellalia.patientcircle.entity;

public class AnyEventType {
  public int what;
  
  public AnyEventType(int what) {
	super();
	this.what = what;
}

}
