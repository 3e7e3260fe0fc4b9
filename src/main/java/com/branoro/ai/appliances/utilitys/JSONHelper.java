package com.branoro.ai.appliances.utilitys;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** JSON helpers over Gson for the card and version lists kept as JSON text. */
public class JSONHelper {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/** The elements of a JSON array, each read as type; empty for empty or invalid text. */
	public static <T> List<T> getList(String json, Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
				list.add(GSON.fromJson(element, type));
			}
		} catch (RuntimeException e) {
			// not a JSON array: no elements
		}
		return list;
	}

	/**
	 * In a JSON array of objects, the value of key in the first object that has a field equal to
	 * type (given bare or in quotes); null when there is none.
	 */
	public static String getValueByKey(String type, String key, String json) {
		if (type == null || json == null) {
			return null;
		}
		String bare = type.replace("\"", "");
		try {
			JsonArray array = JsonParser.parseString(json).getAsJsonArray();
			for (JsonElement element : array) {
				JsonObject object = element.getAsJsonObject();
				for (Map.Entry<String, JsonElement> field : object.entrySet()) {
					if (field.getValue().isJsonPrimitive() && bare.equals(field.getValue().getAsString())) {
						JsonElement value = object.get(key);
						return value == null || value.isJsonNull() ? null : value.getAsString();
					}
				}
			}
		} catch (RuntimeException e) {
			// not a JSON array of objects
		}
		return null;
	}
}
