package com.example.rtstvlc;

import java.util.List;

/**
 * 直播列表应答
 */
public class ModelVideoList {
	private int code;
	private String message;
	private List<ModelVideoItem> list;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<ModelVideoItem> getList() {
		return list;
	}
}
