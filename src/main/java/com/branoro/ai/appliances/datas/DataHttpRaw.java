/*
 * Snapshot of another DataHttp. The constructor calls the source's getUri and getEntity once, so
 * any encoding happens then and later changes to the source are not seen. The reply is stored
 * verbatim in mResponse, and setError does nothing.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataHttp;

public class DataHttpRaw extends DataHttp {

	private static final long serialVersionUID = 4870492842722419221L;

	public String mURI;
	public String mEntity;
	public String mResponse;

	public DataHttpRaw(DataHttp dataHttp) {
		super(dataHttp);
		// With a null source, mURI and mEntity stay null.
		if (dataHttp != null) {
			this.mURI = dataHttp.getUri();
			this.mEntity = dataHttp.getEntity();
		}
	}

	@Override
	public void setError(int code, String msg) {
	}

	@Override
	public String getUri() {
		return mURI;
	}
	
	@Override
	public String getEntity() {
		return mEntity;
	}
	
	@Override
	public int setResponse(String response) {
		mResponse = response;
		return 0;
	}

}
