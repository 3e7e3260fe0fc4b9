/*
 * Sends user/session/update with no parameters beyond the inherited body, passed through
 * getEncodeEntity. setResponse reads errorCode and picks a local message or the server's "msg"
 * when it is non-zero. It returns -1 only on a parse exception.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpRefreshSession extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "user/session/update";
	public DataHttpRefreshSession(){
		super(COMMOND);
	}
	
	@Override
	public String getEntity(){
		String mEntity = super.getEntity();
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try{
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			
			// Reached only when the reply is a JSON object with an "errorCode" that parses as an
			// integer.
			mErrorCode = Integer.valueOf(json.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if(eMsgId != null){
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				}else{
					mErrorMsg = json.getString("msg");
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

}
