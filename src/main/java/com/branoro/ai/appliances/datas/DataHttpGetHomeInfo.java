/*
 * Builds the request for the homegroup/info/get command. getEntity appends homegroupNumber, taken
 * from mHomeNumber, to the inherited base entity and passes the result through getEncodeEntity.
 */
package com.branoro.ai.appliances.datas;

public class DataHttpGetHomeInfo extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "homegroup/info/get";
    private static final String HOME_NUMBER = "homegroupNumber";

    public String mHomeNumber;

    public DataHttpGetHomeInfo()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity()  + "&" + HOME_NUMBER + "=" + mHomeNumber;
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response)
    {

        return 0;
    }
}
