/*
 * Names the integer 1 as the success result code, so callers compare codes against successed
 * rather than a bare literal.
 */
package com.bellalia.patientcircle.http;

public class HttpErrorCode {
	public final static int successed = 1;
}
