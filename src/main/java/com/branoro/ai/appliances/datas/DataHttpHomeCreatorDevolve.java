/*
 * Builds the request to hand a home group's creator role to another user, sending homegroupId, the
 * home password encrypted with encodeAES128Ex, and the target userId.
 */
package com.branoro.ai.appliances.datas;

public class DataHttpHomeCreatorDevolve extends DataHttpIn {
    private static final String COMMOND = "homegroup/creator/devolve";
    private static final long serialVersionUID = -7896273014355046237L;
    private static final String HOME_ID = "homegroupId";
    private static final String HOME_PASSWORD = "homegroupPassword";
    private static final String USER_ID = "userId";

    public String mHomeId;
    public String mHomePsw;
    public String mUserId;

    public DataHttpHomeCreatorDevolve() {
        super(COMMOND);
    }

    @Override
    public String getEntity() {

        String mEntity = super.getEntity() + "&"
                + HOME_ID + "=" + mHomeId + "&"
                + HOME_PASSWORD + "=" + encodeAES128Ex(mHomePsw) + "&"
                + USER_ID + "=" + mUserId;

        return getEncodeEntity(mEntity);
    }

    /**
     * Returns 0 without reading the reply, so mErrorCode and mErrorMsg are not updated by this
     * class.
     */
    @Override
    public int setResponse(String response) {
        return 0;
    }
}
