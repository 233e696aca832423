/*
 * An update-check reply: the inherited code and message plus the newest version, its download
 * address and its version id.
 */
package com.example.rtstvlc;

/**
 * 版本更新信息
 */
public class UpdateMessage extends ModelInConferenceTag {
	private String highVersion;
	private String downloadUrl;
	private String appVersionId;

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
