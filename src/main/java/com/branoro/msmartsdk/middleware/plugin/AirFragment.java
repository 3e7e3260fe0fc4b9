/*
 * Hosts a local HTML card in a custom web view and acts as its native bridge. The page navigates
 * to bridge URLs, and the web view's client hands each URL to callFunction. callFunction matches a
 * keyword in the URL and either answers through callData or forwards the URL to the jump listener.
 * callData turns each answer into a javascript: URL that calls a function on the page's bridge
 * object, escaping most payloads so they fit inside a single-quoted script string. setValue must
 * run before onActivityCreated, which joins the root folder and entry file into the file URL it
 * loads. currentId and langIndex carry state between calls: the first is a random number returned
 * to the page, the second counts language requests.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AirDataTask;
import unnamed.AirFragmentHandler;

public class AirFragment extends Fragment implements CardWebView.CallBackInterface {

    public static final int CALL_BACK_FUNCTION = 1;
    public static final int CALL_RECEIVE = 2;
    public static final String FILENAME = "filename";
    public static final String PATH = "path";
    public static final int TIMEOUT = 0;                    //异常,超时
    /**
     * Flags for callData: TO_REFRESH pushes new card data to the page, and TO_GOBACK steps back in
     * the web history.
     */
    public static final int TO_REFRESH = 4;
    public static final int TO_GOBACK = 5;
    private CardWebView webView;
    private DeviceAPI deviceAPI;

    private List<String> callbackList;
    /**
     * Random number returned to the page: 0 to 99 after the activity is created, and 500 to 599
     * after each data transmit request.
     */
    private int currentId;
    private String rootDir;
    private String entryFile;
    private boolean loaded;
    /**
     * Counts getLangCode requests since the last controlPanel.html request; on the second one
     * currentId is also returned.
     */
    private int langIndex;
    /**
     * Command id from the latest data transmit request, handed to the network task.
     */
    private String commandId;

    /**
     * May be null; every forwarding branch in callFunction checks it before calling.
     */
    private MSmartJumpOtherPluginListener listener;
    private Handler handler = new AirFragmentHandler(this);

    /**
     * Lets code outside the fragment reach its API object; returns null until onActivityCreated
     * has run.
     */
    public static DeviceAPI getDeviceAPI(AirFragment fragment){
        return  fragment.deviceAPI;
    }

    /**
     * Builds a fresh fragment and stores the arguments on it; the instance this is called on is
     * left unchanged, so callers must use the returned fragment.
     */
    public AirFragment newInstance(String folderPath, String path, MSmartJumpOtherPluginListener listener) {
        AirFragment fragment = new AirFragment();
        fragment.setValue(folderPath, path, listener);
        return fragment;
    }

    /**
     * The values are only read in onActivityCreated, so they must be set before the fragment is
     * attached.
     */
    public void setValue(String rootDir, String entryFile, MSmartJumpOtherPluginListener listener) {
        this.rootDir = rootDir;
        this.entryFile = entryFile;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view is the whole layout and is kept so callData can run scripts in it later.
        webView = new CardWebView(getActivity());
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        deviceAPI = new DeviceAPI();
        // Registered before the page starts loading, so URLs the page requests while loading
        // already reach callFunction.
        webView.setCallBackInterface(this);
        String folderPath = rootDir;
        String path = entryFile;

        loaded = true;
        // An existing list is emptied and reused rather than replaced when the activity is created
        // again.
        if (callbackList != null) {
            callbackList.clear();
        } else {
            callbackList = new ArrayList <>();
        }
        // nextInt(100) gives a value from 0 to 99, which getCurrentFamilyCreaterID later returns
        // to the page.
        currentId = new Random().nextInt(100);

        //加载本地HTML文件
        webView.loadUrl("file://" + folderPath + File.separator + path);
    }



    /**
     * Runs one response in the page by loading a javascript: URL chosen by flag; unknown flags do
     * nothing. Flag 546 assigns jsonmsg unquoted, so it is inserted as raw script text, as with
     * the numeric ids passed in.
     */
    public void callData(int flag, String jsonmsg, String data) {
        switch (flag) {
            case AirFragment.TO_REFRESH:
                LogUtils.d("AirFragment", "TO_REFRESH");
                webView.loadUrl("javascript:mdSmartios.bridge.updateCard('"+escapeJsString(jsonmsg)+"')");
                break;
            case AirFragment.TO_GOBACK:
                LogUtils.d("AirFragment", "to_goback:" + jsonmsg);
                // At the first page there is no history left, so the host activity is closed
                // instead.
                if (webView.canGoBack()) {
                    LogUtils.d("AirFragment", "canGoBack");
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
            case 546:
                LogUtils.d("AirFragment", "javascript:mdSmartios.bridge.retObjcValue = " + jsonmsg);
                webView.loadUrl("javascript:mdSmartios.bridge.retObjcValue = " + jsonmsg);
                break;
            case 551:
                LogUtils.d("AirFragment", "javascript:mdSmartios.bridge.setUserInfo('{\"messageBody\":{" + jsonmsg + "}}')");
                webView.loadUrl("javascript:mdSmartios.bridge.setUserInfo('{\"messageBody\":{" + escapeJsString(jsonmsg) + "}}')");
                break;
            case 552:
                webView.loadUrl("javascript:mdSmartios.bridge.setUserApplianceList('{\"messageBody\":{" + escapeJsString(jsonmsg) + "}}')");
                break;
            case 553:
                LogUtils.d("AirFragment", "javascript:mdSmartios.bridge.setUserHomeInfo('{\"messageBody\":{" + jsonmsg + "}}')");
                webView.loadUrl("javascript:mdSmartios.bridge.setUserHomeInfo('{\"messageBody\":{" + escapeJsString(jsonmsg) + "}}')");
                break;
            case 554:
                LogUtils.d("AirFragment", "javascript:mdSmartios.bridge.setDataTransmit("+data+",'{\"messageBody\":{\"result\":{\"returnData\":" + jsonmsg.replace("\\n", "") + "},\"errorCode\":\"0\"}}')");
                // Removes the literal two-character sequence backslash-n before escaping, then
                // embeds the payload as the returnData value; data is inserted unquoted as the
                // first argument.
                webView.loadUrl("javascript:mdSmartios.bridge.setDataTransmit(" + data + ",'{\"messageBody\":{\"result\":{\"returnData\":" + escapeJsString(jsonmsg.replace("\\n", "")) + "},\"errorCode\":\"0\"}}')");
                break;
            case 555:
                // The payload goes inside a JSON array; callFunction passes an empty string, which
                // gives messageBody:[].
                webView.loadUrl("javascript:mdSmartios.bridge.setGPSInfo('{\"messageBody\":[" + escapeJsString(jsonmsg) + "]}')");
                break;
        }
    }

    /**
     * Escapes each character that would end or break a single-quoted JavaScript string: backslash,
     * the quote, both line breaks, and the two Unicode separators that script source also treats
     * as line ends. Example: a'b followed by a newline becomes a\'b\n. Null comes back as null,
     * which string concatenation turns into the text null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Dispatches one URL from the page on the first keyword it contains, in the order below, so a
     * URL holding two keywords takes the earlier branch. If decoding fails, the raw text is used.
     * Several keywords have empty branches and get no reply.
     */
    @Override
    public void callFunction(String callPath) {
        try {
            callPath = URLDecoder.decode(callPath);
        } catch (IllegalArgumentException e) {
            LogUtils.e("AirFragment", "decode callPath failed : " + e.getMessage());
        }
        LogUtils.d("AirFragment", "callPath:" + callPath);
        if (callPath.contains("iosbridge://goBack")) {
            callData(AirFragment.TO_GOBACK, callPath, "");
        } else if (callPath.contains("controlPanel.html")) {
            // Resets the language counter each time the control panel page is requested.
            this.langIndex = 0;
        } else if (callPath.contains("requestDataTransmit")) {
            // Everything after the keyword is taken as the JSON request. Example:
            // requestDataTransmit?{...} splits to ?{...}, and the replace turns it into {...}. It
            // removes every question mark, including any inside values.
            String[] array = callPath.split("requestDataTransmit");
            if (array.length > 1) {
                String getjson = array[1];
                LogUtils.d("AirFragment", "json " + getjson);
                try {
                    getjson = getjson.replace("?", "");
                    JSONObject jsonOBJ = new JSONObject(getjson);
                    // The JSON must hold cammandId and cmdParamers, and cmdParamers must hold
                    // queryStrings.serviceUrl and transmitData. A missing key throws
                    // JSONException, which is printed, and the request is dropped with no reply.
                    JSONObject transmitMessage = jsonOBJ.getJSONObject("cmdParamers");
                    commandId = jsonOBJ.getString("cammandId");
                    String url = transmitMessage.getJSONObject("queryStrings").getString("serviceUrl");
                    final String transmitData = transmitMessage.getString("transmitData");
                    LogUtils.d("AirFragment", "serviceUrl " + url);
                    LogUtils.d("AirFragment", "transmitData " + transmitData);
                    // Starts the network request, then at once returns a fresh id from 500 to 599
                    // to the page; the network result does not come back through this method.
                    NetTask netTask = new NetTask(getActivity(), commandId, new AirDataTask(this, url, transmitData));
                    netTask.go(null);
                    currentId = new Random().nextInt(100) + 500;
                    callData(546, currentId + "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (callPath.contains("getUserInfo")) {//用户信息
            callData(551, PluginUtil.getUserDB(), "");
        } else if (callPath.contains("getUserApplianceList")) {//电器列表
            callData(552, PluginUtil.queryAllDevice(), "");
        } else if (callPath.contains("getUserHomeInfo")) {//选中家庭
            callData(553, PluginUtil.getHomeDB(), "");
        } else if (callPath.contains("getGPSInfo")) {
            callData(555, "", "");
        } else if (callPath.contains("qrCodeScan")) {
        } else if (callPath.contains("jumpOtherPlugin")) {
            // Forwards the whole decoded URL to the listener; nothing is sent back to the page.
            if (listener != null) {
                listener.JumpOtherPlugin(callPath);
            }
        } else if (callPath.contains("getCommunicationMethod")) {
        } else if (callPath.contains("getCurrentFamilyCreaterID")) {
            callData(546, currentId + "", "");
        } else if (callPath.contains("UMengshare")) {//跳转
            if (listener != null) {
                // Unlike the other forwards, only the fixed keyword is passed, not the URL.
                listener.JumpOtherPlugin("UMengshare");
            }
        } else if (callPath.contains("showAlert")) {
            if (listener != null) {
                listener.JumpOtherPlugin(callPath);
            }
        } else if (callPath.contains("showProgress")) {
        } else if (callPath.contains("closeProgress")) {
        } else if (callPath.contains("getPlugVersion")) {//版本号
        } else if (callPath.contains("startVoice") || callPath.contains("stopVoice") || callPath.contains("cancelVoice")) {//语音指令
        } else if (callPath.contains("getLangCode")) {//语言,try two
            // Each request returns the default locale's language code. The second request since
            // the last reset then also sets currentId, so the page's value ends as that id. The
            // third request and later ones return only the language again.
            langIndex++;
            LogUtils.d("AirFragment", "index---> " + langIndex);
            callData(546, Locale.getDefault().getLanguage(), "");
            if (langIndex == 2) {
                callData(546, currentId + "", "");
            }
        } else if (callPath.contains("openWeb")) {//跳转
            if (listener != null) {
                listener.JumpOtherPlugin(callPath);
            }
        }
    }






    /**
     * Called by the web view client when a page finishes at full progress; the fragment takes no
     * action.
     */
    @Override
    public void callPageFinish() {
    }
}
