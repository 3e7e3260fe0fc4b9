/*
 * Sends form-encoded HTTP POST requests to one fixed URL and returns the reply as a string. On
 * status 200 that string is the server's body; on failure it is a JSON-serialized BaseResult with
 * an error code. request() checks connectivity first when a Context was given. It then turns the
 * parameter map into UTF-8 form fields and posts them with 10-second timeouts. Each call builds
 * and shuts down its own client, so requests share no connection state.
 */
package com.branoro.msmartssk.common.httpresult;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.branoro.msmartsdk.common.net.http.MSmartParameters;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetHelper {

  private String mUrl;
  private String mCommad;
  /**
   * Turns the error BaseResult objects into the JSON text that request() returns.
   */
  private Gson mGson;
  private Context mContext;


  /**
   * This leaves mContext null, so request() skips the network availability check.
   */
  public NetHelper(String url) {
    mUrl = url;
    mGson = new Gson();
  }

  public NetHelper(Context context, String urlApi, String commad) {
    mContext = context;
    mUrl = urlApi;
    mCommad = commad;
    mGson = new Gson();
  }


  /**
   * Returns true at the first network that ConnectivityManager reports as CONNECTED. It returns
   * false when none is connected, the service is missing or no networks are listed. The parameter
   * shadows the field, so the Context passed in is the one queried.
   */
  public boolean isNetworkAvailable(Context mContext) {
    boolean netstate = false;

    ConnectivityManager connectivity = (ConnectivityManager) mContext
      .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectivity != null) {
      NetworkInfo[] info = connectivity.getAllNetworkInfo();
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }

    return netstate;

  }

  /**
   * Reads line by line with the platform default charset and appends "\n" after each line, so the
   * text ends with a newline and "\r\n" becomes "\n". On a read error it returns what was read so
   * far, and it closes the stream in every case.
   */
  private String convertStreamToString(InputStream is) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }

  /**
   * Error codes in the returned JSON are 1003 for no connected network, 1004 for a non-200 status
   * or any other exception, 1005 for a connect timeout and 1006 for a read timeout. For example, a
   * 500 reply yields the 1004 result rather than the server's body.
   */
  @SuppressWarnings("unchecked")
  public String request(MSmartParameters mParames) {

    String responseStr = null;
    BaseResult responseResult = null;

    if (mContext != null && !isNetworkAvailable(mContext)) {
      // 网络不可用
      responseResult = new BaseResult(1003, "无法连接网络.");
      return responseStr = mGson.toJson(responseResult);
    }

    HttpClient httpclient = null;
    try {
      LogUtils.i("请求url::" + mUrl);
      HttpPost httpPost = new HttpPost(mUrl);
      // 拼接请求参数
      List<NameValuePair> parames = new ArrayList<NameValuePair>();

      httpPost.setHeader("Cache-Control", "no-store");
      // setHeader replaces an existing header of the same name, so only the no-cache value is
      // sent.
      httpPost.setHeader("Cache-Control", "no-cache");
      httpPost.setHeader("Pragma", "no-cache");
      httpPost.setHeader("Expires", "-1");

      Map<String, String> params = mParames.getParams();
      int count = params.size();
      if (params != null && count > 0) {
        Object[] key_arr = params.keySet().toArray();
        for (Object key : key_arr) {
          parames.add(new BasicNameValuePair((String) key, params.get(key)));
          LogUtils.i("请求参数::" + key + "=" + params.get(key));
        }

      }
      HttpEntity httpentity = new UrlEncodedFormEntity(parames, "utf-8");
      httpPost.setEntity(httpentity);
      HttpParams newparams = new BasicHttpParams();

      // Both values are in milliseconds: 10 s to connect and 10 s of socket inactivity while
      // reading.
      HttpConnectionParams.setConnectionTimeout(newparams, 10000);

      // 读取超时
      HttpConnectionParams.setSoTimeout(newparams, 10000);
      httpclient = new DefaultHttpClient(newparams);

      // 获取返回数据
      HttpResponse httpResponse = httpclient.execute(httpPost);
      LogUtils.i("request == " + httpResponse.getStatusLine().getStatusCode() + "");

      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        HttpEntity entity = httpResponse.getEntity();
        InputStream instream = entity.getContent();
        // The 200 body is passed through unwrapped, so callers receive either the server's format
        // or a BaseResult.
        responseStr = convertStreamToString(instream);
        LogUtils.i("返回数据 == " + responseStr);
      } else {
        responseResult = new BaseResult(1004, "网络错误.");
        responseStr = mGson.toJson(responseResult);
      }

    } catch (ConnectTimeoutException timeout) {
      // Java requires these specific handlers to come before the catch-all, which maps every other
      // exception to 1004.
      timeout.printStackTrace();
      responseResult = new BaseResult(1005, "请求超时.");
      responseStr = mGson.toJson(responseResult);
    } catch (SocketTimeoutException mSocket) {
      mSocket.printStackTrace();
      responseResult = new BaseResult(1006, "服务器响应超时.");
      responseStr = mGson.toJson(responseResult);
    } catch (Exception e) {
      e.printStackTrace();
      responseResult = new BaseResult(1004, "网络错误.");
      responseStr = mGson.toJson(responseResult);
    } finally {
      // 客户端可能尚未创建
      if (httpclient != null) {
        // The client is null when the failure came before it was built, for example while encoding
        // the form entity.
        httpclient.getConnectionManager().shutdown();
      }
    }
    return responseStr;
  }


}
