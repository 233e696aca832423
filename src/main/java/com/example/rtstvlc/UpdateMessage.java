package com.example.rtstvlc;

/**
 * 版本更新信息
 */
public class UpdateMessage {
	private int code;
	private String message;
	private String highVersion;
	private String downloadUrl;
	private String appVersionId;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getHighVersion() {
		return highVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getAppVersionId() {
		return appVersionId;
	}
}
