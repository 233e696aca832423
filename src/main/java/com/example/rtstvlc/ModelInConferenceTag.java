/*
 * Holds the status code and message that every reply model shares; the reply types extend it and
 * add their payload.
 */
package com.example.rtstvlc;

/**
 * 服务器应答的通用信封
 */
public class ModelInConferenceTag {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
