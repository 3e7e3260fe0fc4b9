/*
 * Sends homegroupId, name and des with the session fields. getEncodeEntity sorts the pairs, so des
 * comes before format, homegroupId, language and name in the signed text.
 */
package com.branoro.ai.appliances.datas;

/** Changes a home's name and description. */
public class DataHttpModifyHomeInfo extends DataHttpIn {
	private static final long serialVersionUID = 241310710096423046L;

	private static final String COMMOND = "homegroup/info/modify";

	public String mHomeId;
	public String mName;
	public String mDescription;

	public DataHttpModifyHomeInfo() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&homegroupId=" + mHomeId + "&name=" + mName + "&des=" + mDescription);
	}
}
