/*
 * Unchecked exception whose message can be replaced after construction with setMessage, and
 * getMessage then reports that replacement instead of the one given to the constructor.
 */
package com.bellalia.pinyin;

public class PinyinException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String message;

	public PinyinException() {
	}

	public PinyinException(String message) {
		super(message);
	}

	public PinyinException(Exception e) {
		super(e);
	}

	public PinyinException(Throwable e) {
		super(e);
	}

	public PinyinException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		// A message set later takes priority; while it is null the constructor's message, or the
		// cause's text, is returned.
		return message == null ? super.getMessage() : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
