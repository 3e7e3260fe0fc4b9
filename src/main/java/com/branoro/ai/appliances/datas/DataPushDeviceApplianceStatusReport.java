/*
 * Adds only a serialVersionUID to DataPushDeviceReport; DataPush registers it under
 * appliance/status/report.
 */
package com.branoro.ai.appliances.datas;

public class DataPushDeviceApplianceStatusReport extends DataPushDeviceReport {

	private static final long serialVersionUID = -1193241516880338472L;
     
}
