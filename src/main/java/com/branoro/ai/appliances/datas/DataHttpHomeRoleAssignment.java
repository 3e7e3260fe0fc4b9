/*
 * Builds the request that assigns roleId to userId in a home group, sending the home password
 * through encodeAES128Ex. The other three fields are joined as they are, so any left null go out
 * as the text null.
 */
package com.branoro.ai.appliances.datas;

public class DataHttpHomeRoleAssignment extends DataHttpIn {
    private static final String COMMOND = "homegroup/role/assignment";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String HOME_ID = "homegroupId";
    private static final String USER_ID = "userId";
    private static final String ROLE_ID = "roleId";
    private static final String HOME_PASSWORD = "homegroupPassword";

    public String mHomeId;
    public String mUserId;
    public String mRoleId;
    public String mHomePsw;

    public DataHttpHomeRoleAssignment() {
        super(COMMOND);
    }

    @Override
    public String getEntity() {

        String mEntity = super.getEntity() + "&"
                + HOME_ID + "=" + mHomeId + "&"
                + USER_ID + "=" + mUserId + "&"
                + ROLE_ID + "=" + mRoleId + "&"
                + HOME_PASSWORD + "=" + encodeAES128Ex(mHomePsw);

        return getEncodeEntity(mEntity);
    }

    /**
     * Reports 0 for every reply without parsing it; no error code or message is stored.
     */
    @Override
    public int setResponse(String response) {
        return 0;
    }
}
