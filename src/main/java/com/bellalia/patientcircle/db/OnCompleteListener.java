/*
 * Callback with a single no-argument method, called when an operation finishes.
 */
package com.bellalia.patientcircle.db;

public interface OnCompleteListener {
	
	/**
	 * 完成时回调
	 */
	public void onCompleted();

}
