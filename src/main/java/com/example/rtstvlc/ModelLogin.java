/*
 * A login reply: besides the inherited code and message, read-only getters give the user's fields
 * and ticket. isManage is kept as a String while userType is an int.
 */
package com.example.rtstvlc;

/**
 * 登录应答
 */
public class ModelLogin extends ModelInConferenceTag {
	private String username;
	private String ticket;
	private String uuid;
	private String truename;
	private String imagePath;
	private String isManage;
	private int userType;

	public String getUsername() {
		return username;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUuid() {
		return uuid;
	}

	public String getTruename() {
		return truename;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getIsManage() {
		return isManage;
	}

	public int getUserType() {
		return userType;
	}
}
