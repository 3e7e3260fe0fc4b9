/*
 * Serializable link from a source device's parameter code to a target device, with an on/off
 * status. It also builds a SQL query that finds the appointments affected by an environment
 * reading, and it turns row maps into instances. toString gives Gson JSON, and Gson skips the
 * transient flag.
 */
package com.branoro.msmartssk.common.datas.mode;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelativeEnviroData implements Serializable{
	public long srcDevId;
	public long tarDevId;
	public long redId;
	public int paramCode;
	public int status;
	public long homegroupId;
	
	public static final int STATUS_ON = 1;
	public static final int STATUS_OFF = 2;
	
	/**
	 * Selects the appointments on every target device linked to data's source device and parameter
	 * code whose mode has status other than 0. Both values are numbers joined straight in, so
	 * sourceDevId 5 with code 0x64 gives "src_dev_id=5 AND param_code=100".
	 */
	public static String buildAppointSqlStr(EnvironmentData data) {
		String paramCode2TarSql = "SELECT tar_dev_id FROM tb_relative_enviro WHERE src_dev_id="+data.sourceDevId+" AND param_code="+data.paramCode;
		String unfinishedSql = "SELECT tb_mode.mode_id FROM tb_mode WHERE status<>0";
		String sql="SELECT * FROM "+"tb_appointment WHERE dev_id IN ("+paramCode2TarSql+") AND mode_id IN ("+unfinishedSql+");";
		return sql;
	}
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public transient final static int FLAG_NONE = 0;
	public transient final static int FLAG_UPDATE = FLAG_NONE + 11;

	public transient int flag;

	public RelativeEnviroData() {
		super();
	}

	/**
	 * Note the argument order: target device first, then source device. redId and homegroupId stay
	 * 0.
	 */
	public RelativeEnviroData(long tarDevId, long srcDevId, int pCode,
			int status) {
		super();
		this.tarDevId = tarDevId;
		this.srcDevId = srcDevId;
		this.paramCode = pCode;
		this.status = status;
	}

	/**
	 * Each map needs the keys redId, paramCode, srcDevId, tarDevId and status. A missing key
	 * throws NullPointerException, and a non-numeric value throws NumberFormatException.
	 * homegroupId is not read, and an empty list gives an empty result.
	 */
	public static List<RelativeEnviroData> buildRevList(
			List<Map<String, Object>> redevList) {
		List<RelativeEnviroData> reEnDataList = new ArrayList<RelativeEnviroData>();
		for (Map m : redevList) {
			RelativeEnviroData data = new RelativeEnviroData();
			data.redId = Long.valueOf(m.get("redId").toString());
			data.paramCode = Integer.valueOf(m.get("paramCode").toString());
			data.srcDevId = Long.valueOf(m.get("srcDevId").toString());
			data.tarDevId = Long.valueOf(m.get("tarDevId").toString());
			data.status = Integer.valueOf(m.get("status").toString());
			reEnDataList.add(data);
		}
		return reEnDataList;
	}
}
