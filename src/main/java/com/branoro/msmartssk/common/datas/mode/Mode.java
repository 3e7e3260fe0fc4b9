/*
 * Serializable scene mode with id, name, home group, status, type, frequency, and its list of
 * appointments.
 */
package com.branoro.msmartssk.common.datas.mode;

import java.io.Serializable;
import java.util.List;

public class Mode implements Serializable {

	public long modeId;
	public String name;
	public String description;
	public long homegroupId;
	public int status;
	public int type;
	/**
	 * These transient schedule fields are dropped by Java serialization.
	 */
	public transient String startTime;
	public transient String finishTime;
	public transient String weekday;
	public int frequency;

	public List<Appointment> appointments;
}
