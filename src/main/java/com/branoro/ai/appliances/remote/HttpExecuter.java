/*
 * Runs one HttpUriRequest on a new DefaultHttpClient with redirects enabled, a 15 s connect
 * timeout and a 25 s socket timeout. It returns the response on success and null on failure. On
 * failure it records an error code and the exception message, which the caller reads back through
 * getErrorCode and getReasonPhrase after a null result. HttpRequester uses these values to fill
 * its DataHttp.
 */
package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpExecuter implements IResult
{
    private final static String TAG = "HttpExecuter";

    private String mReasonPhrase;

    private int mErrorCode;

    /**
     * Both timeouts are in milliseconds, as HttpConnectionParams expects.
     */
    private final static int CONNECT_TIMEOUT = 15 * 1000;

    private final static int SOCKT_TIMEOUT = 25 * 1000;

    public HttpExecuter()
    {

    }

    public HttpResponse execute(HttpUriRequest httpRequest)
    {
        // A null request returns null without setting the error fields, so a new instance still
        // reports code 0 and a null phrase.
        if(httpRequest != null){
        
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, SOCKT_TIMEOUT);
            HttpClientParams.setRedirecting(httpParams, true);
            
            HttpClient client = new DefaultHttpClient(httpParams);
            try
            {
                HelperLog.d(TAG, "execute Request :" + httpRequest.getURI());
                
                HttpResponse httpResponse = client.execute(httpRequest);
                HelperLog.d(TAG, "execute Response " + httpResponse.getStatusLine());
                // Returns before the connection manager is shut down, which leaves the client open
                // while the caller reads the response entity.
                return httpResponse;
            }
            catch (SocketTimeoutException ex)
            {
                ex.printStackTrace();
                this.mErrorCode = 94;
                this.mReasonPhrase = ex.getMessage();
                HelperLog.w(TAG, "execute ClientProtocolException " + ex);
            }
            catch (ConnectTimeoutException e)
            {
                e.printStackTrace();
                this.mErrorCode = 94;
                this.mReasonPhrase = e.getMessage();
                HelperLog.w(TAG, "execute ClientProtocolException " + e);
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
                this.mErrorCode = 92;
                this.mReasonPhrase = e.getMessage();
                HelperLog.w(TAG, "execute ClientProtocolException " + e);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                this.mErrorCode = 91;
                this.mReasonPhrase = e.getMessage();
                HelperLog.w(TAG, "execute IOException " + e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                this.mErrorCode = 90;
                this.mReasonPhrase = e.getMessage();
                HelperLog.w(TAG, "execute Exception " + e);
            }
            // Reached only after one of the catch blocks has run, so the client is released only
            // on failure.
            client.getConnectionManager().shutdown();

        }
    
        return null;
    }

    public int getErrorCode()
    {
        return this.mErrorCode;
    }

    public String getReasonPhrase()
    {
        return this.mReasonPhrase;
    }
}
