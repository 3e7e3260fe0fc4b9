/*
 * Holds the SDK's server manager, taken when the object is built; the base-class hooks and
 * getAreas have empty bodies, so calling them has no effect.
 */
package com.branoro.ai.appliances.models;

import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.server.MSmartServerManager;

public class ModelSaleManager extends ModelBaseManager
{
    private MSmartServerManager mSmartServerManager = MSmartSDK.getInstance().getServerManager();

    @Override
    protected void doInBackground(ModelParams params)
    {

    }

    @Override
    protected void callOnUiThread(ModelParams params)
    {

    }

    public void getAreas()
    {

    }
}
