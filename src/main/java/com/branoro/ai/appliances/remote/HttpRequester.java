/*
 * Performs the HTTP exchange described by a DataHttp and hands the filled DataHttp to an
 * IResponse. request stores the DataHttp and starts the owned HttpRequestRunner, whose process
 * calls back into execute. execute builds the request from mMethod, runs it through HttpExecuter
 * and writes the status code, reason phrase and decoded body back into the same DataHttp. It then
 * calls onResponse and finally over() on the runner. Failures are reported by putting local codes
 * (90–94) in mStatusCode in place of an HTTP status, so listeners must check that field. Call
 * setResponser before request, because the listener is read only when execute finishes.
 */
package com.branoro.ai.appliances.remote;

import android.text.TextUtils;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpUpdateHeadImage;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequester implements IResult
{
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    
    private static final String ENCODE_GZIP = "gzip";
    
    private static final String TAG = "HttpRequester";
    
    /**
     * When this is null, execute still runs the exchange but nobody is notified.
     */
    private IResponse mResponse;
    
    private DataHttp mDataHttp;
        
    /**
     * Created once and bound to this instance, so repeated request calls restart the same runner
     * over the stored DataHttp.
     */
    private HttpRequestRunner mHttpChannelRunner;

    public HttpRequester()
    {
        mHttpChannelRunner = new HttpRequestRunner(HttpRequester.this);
    }

    public int setResponser(IResponse response)
    {
        mResponse = response;
        return 0;
    }

    /**
     * Returns 1 for null input without starting anything, and 0 once the runner is started. The 0
     * only means the request was started; the outcome arrives through IResponse.
     */
    public int request(DataHttp dataHttp)
    {
        int result = 1;
        if (dataHttp != null)
        {
            mDataHttp = dataHttp;
            HelperLog.i(TAG, "request mDataHttp:", mDataHttp);
            mHttpChannelRunner.start();
            result = 0;
        }
        return result;
    }
    
    /**
     * Reruns the last stored DataHttp, for example as a retry; it returns 1 if no DataHttp was
     * ever stored.
     */
    public int request()
    {
        int result = 1;
        if (mDataHttp != null)
        {
            HelperLog.i(TAG, "request mDataHttp:", mDataHttp);
            mHttpChannelRunner.start();
            result = 0;
        }
        return result;
    }

    protected int execute(int timeout)
    {
        int result = 1;
        if(mDataHttp != null)
        {
            
            HttpUriRequest httpRequest = null;
            // mMethod 0 gives a GET with the entity as query string, 1 gives a POST, and any other
            // value gives a bare GET of the URI.
            if (mDataHttp.mMethod == 0)
            {
                httpRequest = sendGetRequest(mDataHttp);
            }
            else if (mDataHttp.mMethod == 1)
            {
                httpRequest = sendPostRequest(mDataHttp);
            }
            else
            {
                httpRequest = sendDefaultRequest(mDataHttp);
            }

            HttpExecuter httpAssistant = new HttpExecuter();
            HelperLog.d(TAG, "begin execute:", httpRequest);
            HttpResponse httpResponse = httpAssistant.execute(httpRequest);
            HelperLog.d(TAG, "end execute:", httpResponse);
            
            String temp = null;
            if (httpResponse != null)
            {
                // The status and phrase are recorded for any HTTP status, including error codes,
                // and the body is still parsed.
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                mDataHttp.mStatusCode = statusCode;
                mDataHttp.mReasonPhrase = httpResponse.getStatusLine().getReasonPhrase();

                try
                {
                    // parseEntity catches its own failures and writes 93, 91 or 90 into
                    // mStatusCode. A read failure therefore overwrites the HTTP status and leaves
                    // temp null.
                    temp = parseEntity(httpResponse.getEntity());
                    HelperLog.d(TAG, "response string:" + temp);
                }
                catch (ParseException p)
                {
                    p.printStackTrace();
                    mDataHttp.mStatusCode = 93;
                    mDataHttp.mReasonPhrase = p.getMessage();
                    HelperLog.w(TAG, "response exception 1");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mDataHttp.mStatusCode = 90;
                    mDataHttp.mReasonPhrase = e.getMessage();
                    HelperLog.w(TAG, "response exception 2");
                }
            }
            else
            {
                HelperLog.w(TAG, "response null");
                // Copies the executer's error, for example 94 and the exception message after a
                // connect timeout.
                mDataHttp.mStatusCode = httpAssistant.getErrorCode();
                mDataHttp.mReasonPhrase = httpAssistant.getReasonPhrase();
            }
            
            // Only a body that was actually decoded is stored; a failed read leaves setResponse
            // uncalled.
            if (temp != null)
            {
                mDataHttp.setResponse(temp);  
            }

            // Logs 0 for HTTP 200 and 1 for anything else.
            HelperLog.log(TAG, "execute", mDataHttp.mStatusCode == 200 ? 0 : result, mDataHttp);
                       
            if (mResponse != null)
            {   
                // Called on success and failure alike, with mStatusCode telling the two apart.
                mResponse.onResponse(mDataHttp);
            }
            
            // over() is called only after the listener has returned.
            mHttpChannelRunner.over();
        }
        
        return 9;
    }

    private String parseEntity(HttpEntity entity)
    {
        String temp = null;
        try
        {
            // Without a Content-Encoding header the body is decoded with the entity's charset. If
            // that is null, EntityUtils falls back to ISO-8859-1.
            if (entity.getContentEncoding() == null)
            {
                temp = EntityUtils.toString(entity, EntityUtils.getContentCharSet(entity));
            }
            else
            {
                // Only gzip is decompressed; any other declared encoding is read as plain text.
                if (ENCODE_GZIP.equalsIgnoreCase(entity.getContentEncoding().getValue()))
                {
                    InputStream is = entity.getContent();
                    GZIPInputStream gzin = null;
                    InputStreamReader isr = null;
                    try
                    {
                        gzin = new GZIPInputStream(is);
                        String charset = EntityUtils.getContentCharSet(entity);
                        isr = new InputStreamReader(gzin, charset != null ? charset : HTTP.DEFAULT_CONTENT_CHARSET);
                        StringBuffer sb = new StringBuffer();
                        BufferedReader br = new BufferedReader(isr);
                        String tmp;
                        // readLine drops line terminators, so a gzip body of "a\nb" is returned as
                        // "ab".
                        while ((tmp = br.readLine()) != null)
                        {
                            sb.append(tmp);
                        }
                        temp = sb.toString();
                    }
                    finally
                    {
                        // Closes the reader, then the gzip stream, then the raw content stream,
                        // even when reading threw.
                        if (isr != null)
                        {
                            isr.close();
                        }
                        if (gzin != null)
                        {
                            gzin.close();
                        }
                        is.close();
                    }
                }
                else
                {
                    temp = EntityUtils.toString(entity, EntityUtils.getContentCharSet(entity));
                }
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            mDataHttp.mStatusCode = 93;
            mDataHttp.mReasonPhrase = e.getMessage();
            HelperLog.w(TAG, "response exception " + e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mDataHttp.mStatusCode = 91;
            mDataHttp.mReasonPhrase = e.getMessage();
            HelperLog.w(TAG, "response exception " + e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mDataHttp.mStatusCode = 90;
            mDataHttp.mReasonPhrase = e.getMessage();
            HelperLog.w(TAG, "response exception " + e);
        }

        return temp;
    }

    private HttpUriRequest sendGetRequest(DataHttp dataHttp)
    {
        // The "?" is always added, so uri ".../list" with entity "a=1" becomes ".../list?a=1", and
        // an empty entity leaves a trailing "?".
        HttpGet httpGet = new HttpGet(dataHttp.getUri() + "?" + dataHttp.getEntity());
        httpGet.addHeader("Content-Type", dataHttp.mContentType);
        httpGet.addHeader("Accept-Encoding", dataHttp.mEncodeType);
        return httpGet;
    }

    private HttpUriRequest sendPostRequest(DataHttp dataHttp)
    {
        HttpPost httpPost = new HttpPost(dataHttp.getUri());
        try
        {
            String entity = dataHttp.getEntity();
            HelperLog.i(TAG, "getUri1:" + httpPost.getURI());
            HelperLog.i(TAG, "entity:" + entity);
            // Head image uploads are sent as a multipart form. No Content-Type header is added
            // because the multipart entity supplies its own type, including the boundary.
            if (dataHttp instanceof DataHttpUpdateHeadImage) {
                HelperLog.i(TAG, "string entity: " + entity);
                httpPost.addHeader("Accept-Encoding", dataHttp.mEncodeType);
                MultipartEntity mulEnt = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                mulEnt.addPart("format", new StringBody(((DataHttpUpdateHeadImage) dataHttp).getFormat()));
                mulEnt.addPart("sessionId", new StringBody(((DataHttpUpdateHeadImage) dataHttp).getSessionId()));
                mulEnt.addPart("src", new StringBody(((DataHttpUpdateHeadImage) dataHttp).getSrc()));
                mulEnt.addPart("stamp", new StringBody(((DataHttpUpdateHeadImage) dataHttp).getStamp()));
                mulEnt.addPart("sign", new StringBody(((DataHttpUpdateHeadImage) dataHttp).getSign()));
                // If the file part cannot be built, a text part named "image" is added in place of
                // "pic" so the request is still sent.
                try{
                    FileBody fb = new FileBody(new File(((DataHttpUpdateHeadImage) dataHttp).getImageFilePath()), "image/jpeg");
                    mulEnt.addPart("pic", fb);
                }catch (Exception e){
                    mulEnt.addPart("image", new StringBody("image error"));
                }
                httpPost.setEntity(mulEnt);

            }else{
                httpPost.addHeader("Content-Type", dataHttp.mContentType);
                httpPost.addHeader("Accept-Encoding", dataHttp.mEncodeType);
                // An empty or null entity sends the POST with no body.
                if (!TextUtils.isEmpty(entity)) {
                    StringEntity httpEntity = new StringEntity(entity, "UTF-8");
                    httpPost.setEntity(httpEntity);
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return httpPost;
    }
    
    private HttpUriRequest sendDefaultRequest(DataHttp dataHttp)
    {
        // The default method ignores the entity, content type and encoding headers.
        HttpGet httpGet = new HttpGet(dataHttp.getUri());
        return httpGet;
    }
    
}
