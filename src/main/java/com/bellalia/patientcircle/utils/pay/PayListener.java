/*
 * Declares a single callback that receives an integer result code and a message string.
 */
package com.bellalia.patientcircle.utils.pay;

public interface PayListener {
	
	public void onPayResult(int resultCode, String resultMessage);
}
