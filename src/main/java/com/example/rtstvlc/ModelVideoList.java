/*
 * A list reply: the inherited code and message plus the meeting entries.
 */
package com.example.rtstvlc;

import java.util.List;

/**
 * 直播列表应答
 */
public class ModelVideoList extends ModelInConferenceTag {
	private List<ModelVideoItem> list;

	public List<ModelVideoItem> getList() {
		return list;
	}
}
