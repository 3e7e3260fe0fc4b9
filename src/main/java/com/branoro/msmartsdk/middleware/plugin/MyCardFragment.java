package com.branoro.msmartsdk.middleware.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.utils.FileUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CardCommandHandler;
import unnamed.CardTransportListener;
import unnamed.CommandHolder;
import unnamed.CommandHolderTypeToken;
import unnamed.CommandResponseHandler;

import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.INDEX_BRIDGE_SET_DATA_TRANSMIT;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.INDEX_BRIDGE_SET_USER_APPLIANCE_LIST;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_CB;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_CONFIGINFO;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_CURTYPE;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_RECIEVE;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_RECIEVE_APNS;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_RETOBJECT;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_SETDEVICEID;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_SETSN;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_SET_CARD_TITLE;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_SET_DATA_TRANSMIT;
import static com.branoro.msmartsdk.middleware.plugin.PluginJSConstant.JS_BRIDGE_SET_USER_APPLIANCE_LIST;

/**
 * 卡片插件相关(包括conteol,config插件）
 *
 */
public class MyCardFragment extends Fragment implements CardWebView.CallBackInterface {
    /**
     * Created in onCreateView and set to null in onDestroyView; callData checks it, so calls that
     * arrive after the view is gone are dropped.
     */
    private CardWebView webView;
    public static final String DEVICE_ID = "device_id";
    /**
     * Call-type codes for the switch in callData; 7, 8 and 15 have no case there, so passing them
     * does nothing.
     */
    public static final int CALL_BACK_FUNCTION = 1;
    public static final int CALL_RECEIVE = 2;
    public static final int CALL_OBJVALUE = 3;
    public static final int TO_CONTROLPANEL = 4;
    public static final int TO_GOBACK = 5;
    public static final int TO_TIMEOUT = 6;
    public static final int TO_OTHERPLUGIN = 7;
    public static final int TO_SENDDATE = 8;
    public static final int TO_REFRESH = 9;
    public static final int TO_DEVICESN = 10;
    public static final int TO_DEVICETY = 11;
    public static final int TO_CONFIGINFO = 12;
    public static final int TO_CARDTITLE = 13;
    public static final int TO_APPLICATIONID = 14;
    public static final int TO_USER_APPLIANCE_LIST = 15;
    public static final int TO_RECIEVE_APNS = 16;

    private DeviceAPI deviceApi;
    /**
     * Pending device command ids stored as decimal strings. callFunction adds one per
     * startCmdProcess call without checking for duplicates.
     */
    private List<String> commandIds;
    /**
     * Starts at a random value in 500–599 on each page load, then is replaced by each id the page
     * sends with startCmdProcess.
     */
    private int currentCommandId;
    private DataDevice device;
    private String basePath;
    private String pageName;
    /**
     * -1 means the WebView background is left unchanged (see onActivityCreated).
     */
    private int backgroundColor;
    /**
     * Delay in milliseconds, as Handler.sendMessageDelayed takes it, before a command's timeout
     * message is delivered.
     */
    public static final int TIMEOUT = 10000;
    /**
     * Set by newInstance to the created fragment itself, then registered in TransportUtil and
     * returned by getOwnerFragment.
     */
    private MyCardFragment parentFragment;
    private String applianceSn;
    public static final int TYPE_CARD = 1;
    private boolean transparent;
    private Context context;
    private MSmartJumpOtherPluginListener pluginListener;
    private MSmartTransportManager transportManager;
    private MSmartTransportDataListener dataListener;
    private String deviceId;
    private TransportUtil transportUtil;
    private String currentDeviceId = "";
    private boolean pageLoading;
    /**
     * The cammandId of the latest requestDataTransmit call, kept as the page sent it and parsed to
     * an int when the command holder is built.
     */
    private String commandIdText;


    public MyCardFragment() {
    }

    /**
     * Instance method that builds and configures a fresh fragment and leaves the receiver's own
     * fields untouched. The new fragment is registered in TransportUtil under deviceId right away,
     * before any view exists.
     */
    public MyCardFragment newInstance(String deviceId, String basePath, String pageName, int backgroundColor, boolean transparent, String applianceSn,MSmartJumpOtherPluginListener pluginListener) {
        MyCardFragment myCardFragment = new MyCardFragment();
        myCardFragment.setValue(myCardFragment,deviceId, basePath, pageName, backgroundColor, transparent, applianceSn,pluginListener);
        TransportUtil.insertMap(deviceId, myCardFragment, transparent);
        return myCardFragment;
    }



    /**
     * Only stores values. The device record and the page are loaded later, in onActivityCreated,
     * so these must be set before the fragment is attached.
     */
    public void setValue(MyCardFragment parentFragment, String deviceId, String basePath, String pageName, int backgroundColor, boolean transparent, String applianceSn,MSmartJumpOtherPluginListener pluginListener) {
        this.parentFragment = parentFragment;
        this.deviceId = deviceId;
        this.basePath = basePath;
        this.pageName = pageName;
        this.backgroundColor = backgroundColor;
        this.transparent = transparent;
        this.applianceSn = applianceSn;
        this.pluginListener=pluginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on every call because onDestroyView destroys the old one. The
        // fragment is then registered in TransportUtil again, which undoes the removeMap call that
        // onDestroyView made.
        webView = new CardWebView(getActivity());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //去掉WebView横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //去掉WebView竖向滚动条
        webView.setVerticalScrollBarEnabled(false);
        //缓存
        TransportUtil.insertMap(deviceId, parentFragment, transparent);
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = this.getActivity();
        Log.d("myc", "onActivityCreatedonActivityCreatedonActivityCreatedonActivityCreated");
        // The device record is read from the database only once; a recreated view reuses it.
        if (null == device) {
            deviceApi = new DeviceAPI();
            device = DBManager.getInstance().getDeviceDB().queryDeviceByDeviceId(deviceId);
        }
        // The callback must be set before loadPage so that bridge URLs raised while the page loads
        // reach callFunction.
        webView.setCallBackInterface(this);
        if (backgroundColor != -1) {
            webView.setBackgroundColor(backgroundColor);
        }
        // Page loading starts before the transport listener is registered below.
        loadPage(basePath, pageName);

        transportUtil = new TransportUtil();
        transportManager = MSmartSDK.getInstance().getTransportManager();
        initTransportManager(getActivity(), pluginListener);
    }

    private void loadPage(String basePath, String pageName) {
        pageLoading = true;
        if (null != commandIds) {
            commandIds.clear();
        } else {
            commandIds = new ArrayList<>();
        }
        // nextInt(100) yields 0–99, so the initial id is 500–599; for example a draw of 37 gives
        // 537.
        currentCommandId = new Random().nextInt(100) + 500;
        String url = "file://" + basePath + File.separator + pageName;
        LogUtils.d("MyCardFragment", url);
        webView.loadUrl(url);
    }

    public String getDeviceSn() {
        // Returns the SN as a single-quoted JavaScript literal ready for setSnValue(...); for
        // example, SN ab'c becomes 'ab\'c'. Without a device, the empty string produces
        // setSnValue().
        return device != null ? "'" + escapeJsString(device.getSN()) + "'" : "";
    }

    public String getDeviceName() {
        // JSONObject.quote gives a double-quoted JSON string, e.g. Air "A" becomes "Air \"A\"",
        // which TO_CARDTITLE places as the messageBody value.
        return device != null ? JSONObject.quote(device.getName()) : "";
    }

    /**
     * Escapes text for a quoted JavaScript literal inside a javascript: URL, working one character
     * at a time. Backslash, both quotes, CR, LF and U+2028/U+2029 (which end a JS string) are
     * escaped, and '%' becomes \x25 so no percent sign reaches the URL. A null value becomes
     * "null" through String.valueOf. Example: a"b%c gives a\"b\x25c.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': builder.append("\\\\"); break;
                case '\'': builder.append("\\'"); break;
                case '"': builder.append("\\\""); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '%': builder.append("\\x25"); break;
                case '\u2028': builder.append("\\u2028"); break;
                case '\u2029': builder.append("\\u2029"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    public String getSubType() {
        // Cast so that the subtype prints as a decimal integer, e.g. a subtype of 3 gives "3",
        // which is passed unquoted to setcurrentApplianceSubtype.
        return device != null ? "" + (int) device.getSubType() : "";
    }

    public void updateDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getmCurDviceId() {
        return currentDeviceId;
    }

    public void setmCurDviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    /**
     * Reloads the current page through the TO_REFRESH case, which ignores the data argument.
     */
    public void onRefresh() {
        callData(TO_REFRESH, "refresh", 0);
    }

    /**
     * Each case uses data and callbackId in its own way, so callers must pass what their case
     * expects.
     */
    public void callData(int callType, String data, int callbackId) {
        if (null == webView) {
            return;
        }
        int pcallbackid = 0;
        switch (callType) {
            case CALL_BACK_FUNCTION:
                LogUtils.d("MyCardFragment", "call_back_functionmCommandId:" + JS_BRIDGE_CB + "(" + callbackId + ",'{\"messageBody\":[" + data + "]}')");
                pcallbackid = callbackId;
                // Callback id 1 is sent as 0 and any other id passes through unchanged. For
                // example, id 7 with data {"v":1} loads
                // callbackFunction(7,'{\"messageBody\":[{\"v\":1}]}').
                if(pcallbackid == 1) pcallbackid = 0;
                webView.loadUrl(JS_BRIDGE_CB + "(" + pcallbackid + ",'" + escapeJsString("{\"messageBody\":[" + data + "]}") + "')");
                break;

            case CALL_RECEIVE:
                LogUtils.d("testopen", "call_receive:" + data);
                webView.loadUrl(JS_BRIDGE_RECIEVE + "('" + escapeJsString("{\"messageBody\":[" + data + "]}") + "')");
                break;

            case CALL_OBJVALUE:
                LogUtils.d("MyCardFragment", "CALL_OBJVALUE(),mCommandId:" + JS_BRIDGE_RETOBJECT + " = " + callbackId);
                // This is an assignment, not a call: it sets retObjcValue to the id, e.g. "= 537".
                webView.loadUrl(JS_BRIDGE_RETOBJECT + " = " + callbackId);
                break;

            case TO_CONTROLPANEL:
                //切换controlPanel.html页面
                LogUtils.d("MyCardFragment", "to_controlpanel:" + data);
                // The page name is read from the plugin's properties file under the key
                // "controlPanel:". loadPage then clears the pending command ids and picks a new
                // random id.
                loadPage(basePath, FileUtil.ReadPropertiesFile(basePath, "controlPanel:"));
                break;
            case TO_GOBACK:
                //iOS返回到App相应Fragment
                LogUtils.d("MyCardFragment", "to_goback:" + data);
                // The activity is finished first, then TransportUtil.refreshFragment is given this
                // deviceId.
                getActivity().finish();
                TransportUtil.refreshFragment(deviceId);
                break;
            case TO_TIMEOUT:
                //回调超时
                LogUtils.d("MyCardFragment", "to_timeout:" + JS_BRIDGE_CB + "(" + callbackId + ",'{\"messageBody\":["+data+"],\"errCode\":1,\"errMessage\":\"TimeOut\"}')");
                // Same shape as CALL_BACK_FUNCTION but adds errCode 1 and errMessage TimeOut, and
                // passes callbackId unchanged, including 1.
                webView.loadUrl(JS_BRIDGE_CB + "(" + callbackId + ",'" + escapeJsString("{\"messageBody\":["+data+"],\"errCode\":1,\"errMessage\":\"TimeOut\"}") + "')");
                break;
            case TO_REFRESH:
                //refresh页面
                LogUtils.d("MyCardFragment", "TO_REFRESH");
                webView.reload();
                break;
            case TO_DEVICESN:
                LogUtils.d("MyCardFragment", JS_BRIDGE_SETSN + "(" + data + ")");
                // data is inserted unescaped, so the caller must supply a ready JS expression such
                // as getDeviceSn's quoted literal.
                webView.loadUrl(JS_BRIDGE_SETSN + "(" + data + ")");
                break;
            case TO_DEVICETY:
                LogUtils.d("MyCardFragment", JS_BRIDGE_CURTYPE + "(" + data + ")");
                webView.loadUrl(JS_BRIDGE_CURTYPE + "(" + data + ")");
                break;
            case TO_CONFIGINFO:
                // data is not escaped here; callFunction escapes the file content before calling,
                // and trim only strips surrounding whitespace.
                String configData = data.trim();
                LogUtils.d("MyCardFragment", "TO_CONFIGINFO " + JS_BRIDGE_CONFIGINFO + "(" + callbackId + ",'" + data + "')");
                webView.loadUrl(JS_BRIDGE_CONFIGINFO + "(" + callbackId + ",'" + configData + "')");
                break;
            case TO_CARDTITLE:
                LogUtils.d("MyCardFragment", "TO_CARDTITLE " + JS_BRIDGE_SET_CARD_TITLE + "('{\"messageBody\":" + data + "}"+"')");
                webView.loadUrl(JS_BRIDGE_SET_CARD_TITLE + "('" + escapeJsString("{\"messageBody\":" + data + "}") + "')");
                break;
            case TO_APPLICATIONID:
                LogUtils.d("MyCardFragment", "TO_APPLICATIONID " + JS_BRIDGE_SETDEVICEID + "('" + data + "')");
                webView.loadUrl(JS_BRIDGE_SETDEVICEID + "('" + escapeJsString(data) + "')");
                break;
            case TO_RECIEVE_APNS:
                LogUtils.d("MyCardFragment", JS_BRIDGE_RECIEVE_APNS + "(" + data + ")");
                webView.loadUrl(JS_BRIDGE_RECIEVE_APNS + "(" + data + ")");
                break;
            // Equals 552 (INDEX_BASE + 7). data is wrapped in braces, so it must be a list of JSON
            // members such as "a":1, not a whole object.
            case INDEX_BRIDGE_SET_USER_APPLIANCE_LIST:
                LogUtils.d("MyCardFragment", JS_BRIDGE_SET_USER_APPLIANCE_LIST + "('{\"messageBody\":{" + data + "}}')");
                webView.loadUrl(JS_BRIDGE_SET_USER_APPLIANCE_LIST + "('" + escapeJsString("{\"messageBody\":{" + data + "}}") + "')");

                break;
            case INDEX_BRIDGE_SET_DATA_TRANSMIT:
                LogUtils.d("MyCardFragment", JS_BRIDGE_SET_DATA_TRANSMIT + "(" + callbackId + "," + "'{\"messageBody\":"+"{\"result\":{\"returnData\":"+data.replace("\\n","")+"},"+"\"errorCode" +"\":"+"\"0\"}"+"}')");
                // replace("\\n", "") removes the two-character sequence backslash-n, not real
                // newlines, before data is placed under result.returnData with errorCode "0"; what
                // remains must be valid JSON text.
                webView.loadUrl(JS_BRIDGE_SET_DATA_TRANSMIT + "(" + callbackId + "," + "'" + escapeJsString("{\"messageBody\":"+"{\"result\":{\"returnData\":"+data.replace("\\n","")+"},"+"\"errorCode" +"\":"+"\"0\"}"+"}") + "')");
                break;
            default:
                break;
        }
    }



    @Override
    public synchronized void callFunction(String path) {
        try {
            // The one-argument decode uses the platform default charset. A malformed escape such
            // as "%zz" throws, and the undecoded path is then used as is.
            path = URLDecoder.decode(path);
        } catch (IllegalArgumentException e) {
            LogUtils.e("MyCardFragment", "decode callPath failed : " + e.getMessage());
        }
        LogUtils.d("MyCardFragment", "callPath:" + path);
        if (path.contains("iosbridge://startCmdProcess")) {
            String[] frames = path.split("iosbridge://startCmdProcess");
            if (frames.length > 1) {
                String tempCallPath = frames[1];
                try {
                    JSONObject jsonObject = new JSONObject(tempCallPath.replace("?", ""));

                    // The page's id replaces currentCommandId; "cammandId" is the key spelling the
                    // page uses.
                    currentCommandId = jsonObject.getInt("cammandId");
                    int commandId = currentCommandId;
                    Message timeoutMessage = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", commandId);
                    commandIds.add(String.valueOf(commandId));
                    timeoutMessage.setData(bundle);
                    // The timeout message is queued before the command is sent and carries the id
                    // under the bundle key "id".
                    timeoutHandler.sendMessageDelayed(timeoutMessage, TIMEOUT);
                    // The payload is taken between the first '[' and the first ']' anywhere in the
                    // path, e.g. "...[1,2,3]" gives "1,2,3", which Util.decStringToBytes converts
                    // to bytes.
                    String transparentData = path.substring(path.indexOf("[") + 1, path.indexOf("]"));
                    byte[] user_definiton = Util.decStringToBytes(transparentData);
                    // The int id is narrowed to short, so ids above 32767 wrap to negative values.
                    switchTransparent(deviceId, (short) currentCommandId, user_definiton);

                    // Reports the id just used to the page through retObjcValue.
                    callData(CALL_OBJVALUE, "", currentCommandId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (path.contains("iosbridge://showControlPanelPage")) {
            //调到controlPanel界面
            if (null != pluginListener) {
                // showControlPanelPage, jumpOtherPlugin, showAlert and openWeb hand the whole
                // decoded path to the listener; with no listener, nothing happens.
                pluginListener.JumpOtherPlugin(path);
            }
        } else if (path.contains("iosbridge://goBack")) {
            //返回上一级
            callData(TO_GOBACK, path,  0);
        } else if (path.contains("iosbridge://" + PluginKey.JumpOtherPlugin)) {
            //调用其他插件
            if (null != pluginListener) {
                pluginListener.JumpOtherPlugin(path);
            }
        } else if (path.contains(PluginKey.GetCurrentDevSN)) {
            //获取当前SN
            callData(TO_DEVICESN, getDeviceSn(), 0);
        } else if (path.contains(PluginKey.GetCurrentApplianceID)) {
            //获取当前设备Id
            LogUtils.d("MyCardFragment", "----------getCurrentApplianceID = " + deviceId);
            // deviceId reflects any later updateDeviceId call, not only the value given at setup.
            callData(TO_APPLICATIONID, deviceId, 0);
        } else if (path.contains(PluginKey.GetUMengshare)) {
            if (null != pluginListener) {
                // Only the key is passed, not the path, so parameters in the URL are not
                // forwarded.
                pluginListener.JumpOtherPlugin(PluginKey.GetUMengshare);
            }
        } else if (path.contains(PluginKey.GetCurType)) {
            //获取当前设备类型Id
            callData(TO_DEVICETY, getSubType(), 0);
        } else if (path.contains(PluginKey.GetCardTitle)) {
            //获取当前设备名称
            callData(TO_CARDTITLE, getDeviceName(), 0);
        } else if (path.contains(PluginKey.GetUserApplianceList)) {
            // The device list is placed in setUserApplianceList as members of messageBody.
            LogUtils.d("MyCardFragment", "----------getUserApplianceList = " + PluginUtil.queryAllDevice());
            callData(INDEX_BRIDGE_SET_USER_APPLIANCE_LIST, PluginUtil.queryAllDevice(),  0);
        } else if (path.contains(PluginKey.ShowAlert)) {
            if (null != pluginListener) {
                pluginListener.JumpOtherPlugin(path);
            }
        } else if (path.contains(PluginKey.GetConfigInfo)) {
            //获取配置文件信息
            String[] frames = path.split(PluginKey.GetConfigInfo);
            if (frames.length > 1) {
                String tempCallPath = frames[1];
                try {
                    JSONObject jsonObject = new JSONObject(tempCallPath.replace("?", ""));
                    String pathUrl = jsonObject.getString("fileName");
                    int commandId = jsonObject.getInt("cammandId");
                    // For example, fileName "plugin/config/colors" splits to "colors" and is read
                    // from basePath + "/config/colors.txt". A name without "/config/" is skipped,
                    // and the page gets no reply.
                    String[] tmp = pathUrl.split("/config/");
                    if (tmp.length > 1) {
                        String string = basePath + "/config/" + tmp[1] + ".txt";
                        LogUtils.d("MyCardFragment", "str " + string);
                        String str = FileUtil.ReadPropertiesFile(string);
                        // Escaped here because TO_CONFIGINFO puts data unescaped into a
                        // single-quoted literal.
                        callData(TO_CONFIGINFO, escapeJsString(str.trim()), commandId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (path.contains(PluginKey.RequestDataTransmit)) {
            String[] frames = path.split(PluginKey.RequestDataTransmit);
            if (frames.length > 1) {
                String tempCallPath = frames[1];
                String baseCmdUrl = null;
                JSONObject urlParams = null;
                String postData = null;
                try {
                    JSONObject rootObject = new JSONObject(tempCallPath.replace("?", ""));
                    JSONObject cmdObject = rootObject.getJSONObject("cmdParamers");
                    // Read as a string; Integer.valueOf below needs it to be numeric.
                    commandIdText = rootObject.getString("cammandId");
                    // UrlParams
                    if (cmdObject.has("queryStrings")) {
                        urlParams = cmdObject.getJSONObject("queryStrings");
                        // Util.jsonObjectToAppendString flattens queryStrings, and the result is
                        // appended after '?'. Without queryStrings the URL ends in a bare '?'.
                        baseCmdUrl = Util.jsonObjectToAppendString(urlParams);
                    } else {
                        baseCmdUrl = "";
                    }
                    // TransmitData
                    JSONObject transmitData = cmdObject.getJSONObject("transmitData");
                    // When transmitData has a "data" string, Util.appendStringToJsonObject
                    // converts it to JSON. Otherwise the whole transmitData object is posted as
                    // is.
                    if (transmitData.has("data")) {
                        String transDataStr = transmitData.optString("data");
                        JSONObject jsonData = Util.appendStringToJsonObject(transDataStr);
                        postData = jsonData.toString();
                    } else {
                        postData = transmitData.toString();
                    }
                    // The holder carries this fragment and the numeric id into
                    // CommandResponseHandler, which receives the asynchronous reply. The SN sent
                    // is the holder fragment's applianceSn.
                    CommandHolder urlCallBack = new CommandHolder(MyCardFragment.this, Integer.valueOf(commandIdText));
                    AsyncClient.post(Urls.command_app_to_base + "?" + baseCmdUrl,
                            new DeviceRequest().appToBaseDataTransmit(urlCallBack.fragment.applianceSn, urlParams == null ? "" : urlParams.toString(), postData), new CommandResponseHandler(
                                    urlCallBack, new CommandHolderTypeToken(urlCallBack).getType()));
                } catch (JSONException e) {
                    LogUtils.e("MyCardFragment", "handle RequestDataTransmit failed :" + e.getMessage());
                }
            }
        } else if (path.contains(PluginKey.OpenWeb)) {
            LogUtils.e("openWeb", "callPathcallPath :" + path);
            if (null != pluginListener) {
                pluginListener.JumpOtherPlugin(path);
            }
        }
    }

    @Override
    public void callPageFinish() {
        if (null != pluginListener) {
            // Sent as "pagefinish?" plus the device id, e.g. "pagefinish?1234".
            pluginListener.JumpOtherPlugin("pagefinish" + "?" + deviceId);
        }
    }

    /**
     * List.remove(Object) removes only the first match, so an id added twice needs two calls.
     */
    public void removeCommandIds(String commandId) {
        if (null != commandIds && 0 != commandIds.size()) {
            commandIds.remove(commandId);
        }
    }

    /**
     * Returns false on an empty list, so after loadPage or onDestroyView has cleared the list, no
     * earlier id matches.
     */
    public boolean checkCommandIds(int id) {
        if (null == commandIds || 0 == commandIds.size()) {
            return false;
        }
        return commandIds.contains(String.valueOf(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the TransportUtil registration and unregisters the listener added in
        // initTransportManager.
        TransportUtil.removeMap(deviceId, transparent);
        transportManager.unregisterDataResponseListener(dataListener);
        if (webView != null){
            // The view is detached from its parent before destroy. Nulling the field makes later
            // callData calls return early.
            ViewGroup viewGroup= (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if(null != commandIds){
            commandIds.clear();
        }
    }


    /**
     * Returns the live list, not a copy, as a raw List.
     */
    public static List getCommandIds(MyCardFragment myCardFragment) {
        return myCardFragment.commandIds;
    }

    public static String getDeviceId(MyCardFragment myCardFragment) {
        return myCardFragment.deviceId;
    }

    /**
     * Built when the fragment object is constructed; callFunction posts one delayed message to it
     * per command.
     */
    private Handler timeoutHandler = new CardCommandHandler(this);

    public static MyCardFragment getOwnerFragment(MyCardFragment myCardFragment) {
        return myCardFragment.parentFragment;
    }

    /**
     * Does nothing when the SDK supplied no transport manager.
     */
    public void switchTransparent(String deviceId, short cmdId, byte[] user_definiton) {
        Log.d("MyCardFragment", "switchTransparent(),deviceId------------------------:" + deviceId + " commandId " + cmdId);
        if (null != transportManager) {
            transportManager.sendDataMessage(deviceId, cmdId, user_definiton, false);
        }
    }

    public void initTransportManager(Context context, MSmartJumpOtherPluginListener pluginListener) {
        // Fetches the manager again, replacing the value set in onActivityCreated. The listener
        // receives this fragment and the plugin listener, and onDestroyView unregisters it.
        transportManager = MSmartSDK.getInstance().getTransportManager();
        if (null != transportManager) {
            dataListener = new CardTransportListener(this, pluginListener);
            transportManager.registerDataResponseListener(dataListener);
        }
    }






}
