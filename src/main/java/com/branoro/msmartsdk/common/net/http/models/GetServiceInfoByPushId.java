/*
 * Read-only holder for a service record looked up by push id: its id, appliance id and type,
 * service type, and fault type and content. All six are strings returned by their getters
 * unchanged, with no parsing or null handling.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

public class GetServiceInfoByPushId implements Serializable{

	private String id;
	private String appliance_id;
	private String service_type;
	private String appliance_type;
	private String fault_type;
	private String fault_content;

	public String getId() {
		return id;
	}

	public String getService_type() {
		return service_type;
	}

	public String getAppliance_type() {
		return appliance_type;
	}

	public String getFault_type() {
		return fault_type;
	}

	public String getFault_content() {
		return fault_content;
	}

	public String getAppliance_id() {
		return appliance_id;
	}
}
