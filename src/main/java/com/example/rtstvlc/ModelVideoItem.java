/*
 * One meeting of a list reply: its title, status code, RTMP stream address and id, all read-only.
 */
package com.example.rtstvlc;

/**
 * 一个会议直播
 */
public class ModelVideoItem {
	private String title;
	private int conferenceStatus;
	private String rtmpUrl;
	private String conferenceid;

	public String getTitle() {
		return title;
	}

	public int getConferenceStatus() {
		return conferenceStatus;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public String getConferenceid() {
		return conferenceid;
	}
}
