/*
 * Turns a JSON string into one of four model types with Gson; each method builds its own Gson
 * instance and maps the JSON fields onto the named class.
 */
package com.hq88.celsp.utility;

import com.example.rtstvlc.ModelInConferenceTag;
import com.example.rtstvlc.ModelLogin;
import com.example.rtstvlc.ModelVideoList;
import com.example.rtstvlc.UpdateMessage;
import com.google.gson.Gson;

/**
 * 直接使用gson直接解析json
 * 
 * 
 */
public class JsonUtil {

	public static UpdateMessage parseUpdateMessageJson(String json) {
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw an unchecked exception instead of returning null.
		return gson.fromJson(json, UpdateMessage.class);
	}

	public static ModelLogin parseModelLoginJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ModelLogin.class);
	}

	public static ModelVideoList parseModelVideoListJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ModelVideoList.class);
	}

	public static ModelInConferenceTag parseModelInConferenceTagJson(
			String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ModelInConferenceTag.class);
	}

}
