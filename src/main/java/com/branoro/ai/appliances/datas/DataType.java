/*
 * Holds a type code with a name, an English name, and an optional manager code and manager names.
 * The overloaded constructors fill three, four or six of these and leave the rest null.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

public class DataType extends DataPhrase {
	private static final long serialVersionUID = 1L;
	public String mType;
	public String mName;
	public String mEnglishName;
	public String mMangerCode;
	public String mManagerNameZh;
	public String mManagerNameEn;

	public DataType() {

	}

	public DataType(String type, String name, String englishname) {
		mType = type;
		mName = name;
		mEnglishName = englishname;
	}

	public DataType(String type, String name, String EnglishName,
			String MangerCode, String ManagerName, String ManagerNameEn) {
		mType = type;
		mName = name;
		mEnglishName = EnglishName;
		mMangerCode = MangerCode;
		// The ManagerName argument lands in mManagerNameZh.
		mManagerNameZh = ManagerName;
		mManagerNameEn = ManagerNameEn;
	}

	public DataType(String type, String name, String englishname,
			String mangercode) {
		mType = type;
		mName = name;
		mEnglishName = englishname;
		mMangerCode = mangercode;
	}
	
	@Override
	public String toString() {
		// The output includes the manager code but neither manager name, and adds the DataPhrase
		// string before the closing bracket.
		return new StringBuffer().append("DataType<").append("mType")
				.append(mType).append(",mName:").append(mName)
				.append(",mEnglishName:").append(mEnglishName)
				.append(",mMangerCode:").append(mMangerCode)
				.append(super.toString())
				.append(">").toString();
	}
}
