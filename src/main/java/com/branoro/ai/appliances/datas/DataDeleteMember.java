/*
 * Carries a home number and a member account string, both set by the only constructor.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

public class DataDeleteMember extends DataPhrase {
	private static final long serialVersionUID = -1623818818165538506L;
	
	public String mHomeNum;
	public String mMemberAcount;
	
	public DataDeleteMember(String homeNum, String userAcount){
		mHomeNum = homeNum;
		mMemberAcount = userAcount;
	}
}
