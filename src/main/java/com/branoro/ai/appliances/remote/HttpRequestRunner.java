/*
 * HttpRunner step for one HttpRequester: process calls execute with a timeout of 10 and returns
 * its code. It returns 9 when execute throws and 0 when no requester was given.
 */
package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.HttpRunner;

public class HttpRequestRunner extends HttpRunner
{
    private static final int TIMEOUT = 10;

    private HttpRequester mHttpRequester; 
    
    public HttpRequestRunner(HttpRequester httpRequester)
    {
       mHttpRequester = httpRequester;
    }

    @Override
    protected int process()
    {
        int result = 0;
        if(mHttpRequester != null)
        {
            try
            {
                result = mHttpRequester.execute(TIMEOUT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = 9;
            }
        }
        
        return result;
    }
    
   
}
