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

	/**
	 * Each parser creates a new Gson per call and maps the JSON onto the named model class.
	 */
	public static UpdateMessage parseUpdateMessageJson(String paramters) {
		Gson gson = new Gson();
		// Null or empty input returns null. Malformed JSON throws the unchecked
		// JsonSyntaxException.
		return gson.fromJson(paramters, UpdateMessage.class);
	}

	public static ModelLogin parseModelLoginJson(String paramters) {
		Gson gson = new Gson();
		return gson.fromJson(paramters, ModelLogin.class);
	}

	public static ModelVideoList parseModelVideoListJson(String paramters) {
		Gson gson = new Gson();
		return gson.fromJson(paramters, ModelVideoList.class);
	}

	public static ModelInConferenceTag parseModelInConferenceTagJson(
			String paramters) {
		Gson gson = new Gson();
		return gson.fromJson(paramters, ModelInConferenceTag.class);
	}

}
