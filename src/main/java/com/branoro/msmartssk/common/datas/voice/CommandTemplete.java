/*
 * Gson-parsed voice command template: a command type plus a list of commands. Each command names a
 * device type and subtype and carries attribute maps.
 */
package com.branoro.msmartssk.common.datas.voice;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommandTemplete implements Serializable {
	private String commandType;
	private List<IntentCommand> commandList;

	/**
	 * Returns null when the JSON is malformed, after printing the stack trace. Callers must check
	 * for null before using the getters.
	 */
	public static CommandTemplete fromJson(String json) {
		CommandTemplete templete = null;
		try {
			templete = new Gson().fromJson(json, CommandTemplete.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return templete;
	}

	public String getCommandType() {
		return commandType;
	}

	public List<IntentCommand> getCommandList() {
		return commandList;
	}

	public class IntentCommand {
		private String deviceType;
		private String deviceSubType;
		/**
		 * Each map is one attribute left as raw Gson-parsed values.
		 */
		private List<Map<String, Object>> attrList;

		public String getDeviceType() {
			return deviceType;
		}

		public String getDeviceSubType() {
			return deviceSubType;
		}

		public List<Map<String, Object>> getAttrList() {
			return attrList;
		}
	}
}
