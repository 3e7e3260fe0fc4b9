/*
 * Catalogues remote service requests and box commands as enum constants. Three enums implement
 * BaseEnum, each pairing a numeric id with a request path whose query string is assembled once in
 * the constructor from the function name and business id, plus an enc value that defaults to 0.
 * Their ids fall in the 1000, 2000 and 3000 ranges. EnumBoxCommand stands apart and maps a command
 * to its numeric code, two command names, an element name and a GET or SET action.
 */
package com.ixralin.api;

public class EnumProtocol {
	
	/**
	 * Common view of a service request, so callers can handle any of the service enums alike:
	 * numeric id, full path with query, function name, business id and enc value.
	 */
	public interface BaseEnum {
		public int value();
		public String getUrl();
		public String getFunName();
		public String getBizId();
		public int getEnc();
	}
	
	interface BaseEnum1 extends BaseEnum {}
	interface BaseEnum2 extends BaseEnum {}
	
	/**
	 * Base paths that the service constants extend with their query strings.
	 */
	final static String MideaUrl = "/service/midea";
	final static String learnCommandUrl = "/v2/user/commandSet";
	final static String elecSave = "/v2/user/elecSave";
	final static String AppointUrl = "/v2/user/controlAppoint";
	final static String ThirdUrl = "/v2/user/application";
	
	public enum EnumThirdService implements BaseEnum {
		PowerService(1000, ThirdUrl, "queryElec", "1001"),
		PushService(1001, ThirdUrl, "registerPush", "2003"),
		WeatherService(1002, ThirdUrl, "queryWeather", "2004");
		
		int val;
		String url, funName, bizId;
		int enc;
		
		/**
		 * Four-argument form used by every constant here; it passes enc as 0.
		 */
		EnumThirdService(int val, String url, String funName, String bizId) {
			this(val, url, funName, bizId, 0);
		}
		
		EnumThirdService(int val, String url, String funName, String bizId, int enc) {
			this.val = val;
			this.url = url;
			this.funName = funName;
			this.bizId = bizId;
			this.enc = enc;
			
			// Builds the query string: funName comes first when non-empty, then bizId is joined
			// with & or ?, depending on whether funName was added. Example: PowerService yields
			// /v2/user/application?funName=queryElec&bizId=1001.
			boolean isHasParams = false;
			if (null != funName && !funName.equals("")) {
				this.url += "?funName=" + funName;
				isHasParams = true;
			}
			
			if (null != bizId && !"".equals(bizId)) {
				if (isHasParams) 
					this.url += "&";
				else 
					this.url += "?";
				this.url += "bizId=" + bizId;
			}
		}
		
		public int value() {
			return val;
		}
		
		public String getUrl() {
			return url;
		}

		public String getFunName() {
			return funName;
		}
		public String getBizId() {
			return bizId;
		}
		
		@Override
		public int getEnc() {
			return enc;
		}
	}
	
	/**
	 * Private services all carry an empty business id, so their paths end after funName; for
	 * example, MSites gives /service/midea?funName=serviceSites.
	 */
	public enum EnumMPrivateService implements BaseEnum {
		MSites(2000, MideaUrl, "serviceSites", ""),
		MInstallReport(2001, MideaUrl, "createInstallReport", ""),
		MRepairReport(2002, MideaUrl, "createRepairReport", ""),
		MProgressBySN(2003, MideaUrl, "serviceProg", ""),
		MOpinion(2004, MideaUrl, "submitOpinion", ""),
		MCategoryInfoList(2005, MideaUrl, "getCategoryInfoList", ""),
		MPersonInfo(2006, MideaUrl, "getProductAndPersonInfo", ""),
		MQuestions(2007, MideaUrl, "questions", ""),
		MPracSkills(2008, MideaUrl, "pracSkills", ""),
		MFaultCode(2008, MideaUrl, "faultCode", "");
				
		int val;
		String url, funName, bizId;
		int enc;
		
		/**
		 * The fourth argument, named cmd here, is the business id and is passed on to the full
		 * constructor.
		 */
		EnumMPrivateService(int val, String url, String funName, String cmd) {
			this(val, url, funName, cmd, 0);
		}
		
		EnumMPrivateService(int val, String url, String funName, String bizId, int enc) {
			this.val = val;
			this.url = url;
			this.funName = funName;
			this.bizId = bizId;
			this.enc = enc;
			
			boolean isHasParams = false;
			if (null != funName && !funName.equals("")) {
				this.url += "?funName=" + funName;
				isHasParams = true;
			}
			
			if (null != bizId && !"".equals(bizId)) {
				if (isHasParams) 
					this.url += "&";
				else 
					this.url += "?";
				this.url += "bizId=" + bizId;
			}
		}
		
		public int value() {
			return val;
		}
		
		public String getUrl() {
			return url;
		}

		public String getFunName() {
			return funName;
		}
		public String getBizId() {
			return bizId;
		}
		
		@Override
		public int getEnc() {
			return enc;
		}
	}
	
	/**
	 * 基础服务命令	3000-3020
	 *
	 */
	public enum EnumBaseService implements BaseEnum {
		//预约控制
		ControlAppointAdd(3000, AppointUrl, "addControlAppoint", ""),
		ControlAppointDelete(3001, AppointUrl, "delControlAppoint", ""),
		ControlAppointUpdate(3002, AppointUrl, "updateControlAppoint", ""),
		ControlAppointStart(3003, AppointUrl, "startControlAppoint", ""),
		ControlAppointClose(3004, AppointUrl, "closeControlAppoint", ""),
		ControlAppointQueryList(3005, AppointUrl, "getControlAppointsInfo", ""),
		//节电
		EleStart(3006, elecSave, "startElecSaving", ""),
		EleClose(3007, elecSave, "closeElecSaving", ""),
		EleQueryList(3008, elecSave, "getElecSavingState", ""),
		EleUpdate(3009, elecSave, "updateElecSaving", ""),
		//学习命令
		LearnCommandsAdd(3010, learnCommandUrl, "addCommandSet", ""),
		LearnCommandsDel(3011, learnCommandUrl, "delCommandSet", ""),
		LearnCommandsUpdate(3012, learnCommandUrl, "updateCommandSet", ""),
		LearnCommandsGetList(3013, learnCommandUrl, "getCommandSetList", ""),
		LearnCommandsGetInfo(3014, learnCommandUrl, "getCommandSetInfo", ""),
		LearnCommandOptionAdd(3015, learnCommandUrl, "addCommand", ""),
		LearnCommandOptionDel(3016, learnCommandUrl, "delCommand", ""),
		LearnCommandOptionUpdate(3017, learnCommandUrl, "updateCommand", ""),
		LearnCommandsStart(3018, learnCommandUrl, "startCommandSet", ""),
		LearnCommandsClose(3019, learnCommandUrl, "closeCommandSet", ""),
		LearnCommandsStop(3020, learnCommandUrl, "stopCommandSet", "");
		
		
		int val;
		String url, funName, bizId;
		int enc;
		
		EnumBaseService(int val, String url, String funName, String cmd) {
			this(val, url, funName, cmd, 0);
		}
		
		/**
		 * Same path assembly as the other service enums. Every base service passes an empty bizId,
		 * so ControlAppointQueryList becomes
		 * /v2/user/controlAppoint?funName=getControlAppointsInfo.
		 */
		EnumBaseService(int val, String url, String funName, String bizId, int enc) {
			this.val = val;
			this.url = url;
			this.funName = funName;
			this.bizId = bizId;
			this.enc = enc;
			
			boolean isHasParams = false;
			if (null != funName && !funName.equals("")) {
				this.url += "?funName=" + funName;
				isHasParams = true;
			}
			
			if (null != bizId && !"".equals(bizId)) {
				if (isHasParams) 
					this.url += "&";
				else 
					this.url += "?";
				this.url += "bizId=" + bizId;
			}
		}
		
		public int value() {
			return val;
		}
		
		public String getUrl() {
			return url;
		}

		public String getFunName() {
			return funName;
		}
		public String getBizId() {
			return bizId;
		}
		
		@Override
		public int getEnc() {
			return enc;
		}
	}
	
	
	/**
	 * 盒子命令
	 *
	 */
	public enum EnumBoxCommand{
		/**
		 * Arguments are numeric code, v2 name, v1 name, element name and action. PositionQuery and
		 * PositionSet share the v1 name and element and differ only in code and action, while
		 * BoxNameSet has no element name.
		 */
		PositionQuery(16, null, "CMD_USER_ADDR", "addr", "GET"),
		PositionSet(15, null, "CMD_USER_ADDR", "addr", "SET"),
		BoxNameSet(4, "EQUIPMENT_NAME", "CMD_MODI_BOXINFO", null, "SET");
		
		int val;
		String cmd, v2CmdName, attr, action;
		/**
		 * Parameter order: the second argument is stored as the v2 name and the third as the v1
		 * name, in field cmd.
		 */
		EnumBoxCommand(int v2Cmd, String v2CmdNme, String v1CmdName, String attr, String action) {
			this.val = v2Cmd;
			this.cmd = v1CmdName;
			this.v2CmdName = v2CmdNme;
			this.attr = attr;
			this.action = action;
		}
		public int value() {
			return val;
		}
		public String getV1CmdName() {
			return cmd;
		}
		public String getV2CmdName() {
			return v2CmdName;
		}
		/**
		 * Returns attr, which is null for BoxNameSet.
		 */
		public String getElemnetName() {
			return attr;
		}
		public String getAction() {
			return action;
		}
	}
}
