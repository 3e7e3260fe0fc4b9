package com.branoro.ai.appliances.datas;

/**
 * Reuses the decrypting parse of DataPushDeviceReport unchanged and adds only a serialization id.
 */
public class DataPushDeviceApplianceVitalDataReport extends DataPushDeviceReport {

	private static final long serialVersionUID = -994985458125982208L;


}
