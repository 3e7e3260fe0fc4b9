/*
 * Runs two static state machines, one for login and one for a session update, and reports each
 * run's result code to IComplete callbacks. A caller's callback joins a shared set. If no run is
 * active, execute starts one by switching to its first state, and every callback in the set is
 * answered once the run reaches its done state, after which the machine returns to no state. Login
 * goes from fetching a login id, to getting a push token, to the user login request; update sends
 * a single session refresh. Entries often switch state again before returning, so a whole run can
 * finish inside one execute call.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeManager;
import com.branoro.ai.appliances.common.State;
import com.branoro.ai.appliances.common.StateManager;
import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpGetLoginId;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpRefreshSession;
import com.branoro.ai.appliances.datas.DataHttpUserLogin;
import com.branoro.ai.appliances.datas.DataPush;
import com.branoro.ai.appliances.remote.HttpRequester;
import com.branoro.ai.appliances.remote.IComplete;
import com.branoro.ai.appliances.remote.IResponse;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;

import java.util.HashSet;

//内部远程过程调用对象-内部使用的接口统一封装在这里
public class InnerProxy implements IResult {
    /**
     * STATE_NONE matches no case in either setState, so switching to it leaves the manager with no
     * current state and lets the next execute start a fresh run.
     */
    protected static final int STATE_NONE = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_DONE = 2;
    private final static String LOG_TAG = "HttpProxy";
    public static final String ACTION_LOGIN = "login";//ActionName Tag
    public static final String ACTION_UPDATE = "update";

    //供外部使用的函数
    public static int login(IComplete callback) {
        return LoginManager.execute(callback);
    }

    public static int update(IComplete callback) {
        return UpdateManager.execute(callback);
    }


    //Update Manager  封装了有关更新的状态机和状态机切换
    private static class UpdateManager extends StateManager {
        private static final int DOING_STATE = 0x03;

        /**
         * Null while no update run is active; execute uses this to decide whether to start one.
         */
        private static StateUpdate currentState;

        protected static int execute(IComplete callback) {
            int ret;
            try {
                // The callback is added before starting because the run may finish inside
                // setState; then currentState is null again below, execute returns 1, and the
                // callback has already been answered.
                if (currentState == null) {
                    if (callback != null) {
                        synchronized (StateUpdate.pendingCallbacks) {
                            StateUpdate.pendingCallbacks.add(callback);
                        }
                    }
                    setState(DOING_STATE, null);
                }
                // While a run still waits on the network, the callback is registered again through
                // the state; the HashSet keeps a single copy.
                ret = currentState != null ? currentState.registerComplete(callback) : 1;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by a state or a callback during the run is reported as
                // 0x5a.
                ret = 0x5a;
            }
            return ret;
        }

        protected static int setState(int stateId, Object data) {
            StateUpdate state = null;
            switch (stateId) {
                case DOING_STATE:
                    state = new StateDoing();
                    break;
                case STATE_DONE:
                    state = new StateDone();
                    break;
            }

            // The old state exits first, then the new one gets its message through handleEvent
            // before onEntry, so a done state holds its result code before it answers callbacks.
            // An unknown id leaves no current state and returns 2.
            if (currentState != null) {
                currentState.onExit();
            }
            currentState = state;
            if (currentState != null) {
                currentState.handleEvent(data);
                currentState.onEntry();
            }
            return state != null ? 0 : 2;
        }

        //状态抽象 功能接口--异步回调管理
        private abstract static class StateUpdate extends StateAsync {
            /**
             * Shared by all update states so waiting callbacks survive state changes; every access
             * locks this set.
             */
            protected static HashSet<IComplete> pendingCallbacks = new HashSet<>();

            @Override
            protected void onEntry() {

            }

            @Override
            protected void onExit() {

            }

            @Override
            protected int registerComplete(IComplete callback) {
                if (callback != null) {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                }
                return 0;
            }
        }

        //功能状态--正在执行
        private static class StateDoing extends StateUpdate implements IResponse {
            @Override
            protected void onEntry() {
                // Offline ends the run at once with 40 and a missing session id ends it with 61,
                // so a refresh is only sent for an existing session.
                if (CheckIsNetConnected.getInstance().mIsConnected) {
                    if (DataHttpIn.sSessionId != null && !DataHttpIn.sSessionId.isEmpty()) {//同步session
                        DataHttpRefreshSession data = new DataHttpRefreshSession();
                        HelperLog.debug(LOG_TAG, "onEntry" + data);
                        HttpRequester requester = new HttpRequester();
                        requester.setResponser(this);
                        requester.request(data);
                    } else {
                        setState(STATE_DONE, 61);
                    }
                } else {
                    setState(STATE_DONE, 40);
                }
            }

            @Override
            public int onResponse(DataHttp data) {
                // Maps the reply to one code: 0x0b for a reply of another type, 0 on success,
                // otherwise mErrorCode, or mStatusCode when mErrorCode is -1. Example: mErrorCode
                // -1 and mStatusCode 500 give 500.
                int result = 0x0b;
                if (data instanceof DataHttpRefreshSession) {
                    DataHttpRefreshSession dataHttp = (DataHttpRefreshSession) data;
                    if (dataHttp.mErrorCode == 0) {
                        result = 0;
                    } else if (dataHttp.mErrorCode != -1) {
                        result = dataHttp.mErrorCode;
                    } else {
                        result = dataHttp.mStatusCode;
                    }

                }
                //状态切换
                setState(STATE_DONE, result);
                // Always 0 here; the outcome reaches callers only through StateDone.
                return 0;
            }

            @Override
            protected int handleEvent(Object msg) {
                return 0;
            }
        }

        private static class StateDone extends StateUpdate {
            /**
             * Stays -1 unless handleEvent receives an Integer.
             */
            private int resultCode = -1;

            @Override
            protected void onEntry() {
                // Each waiting callback gets the same code and the set is emptied under its lock,
                // so a callback is answered once per run.
                synchronized (pendingCallbacks) {
                    for (IComplete callback : pendingCallbacks) {
                        if (callback != null) callback.onComplete(resultCode, ACTION_UPDATE);
                    }
                    pendingCallbacks.clear();
                }
                // Leaving no current state ends the run so the next execute starts over.
                setState(STATE_NONE, null);
            }

            @Override
            protected void onExit() {

            }

            @Override
            protected int registerComplete(IComplete callback) {
                // A callback that arrives while this state is current is answered at once rather
                // than queued.
                if (callback != null) callback.onComplete(resultCode, ACTION_UPDATE);
                return 0;
            }

            @Override
            protected int handleEvent(Object msg) {
                if (msg instanceof Integer) {
                    resultCode = (Integer) msg;
                }
                // Returns 1 when no Integer code arrived; setState ignores the return value.
                return resultCode != -1 ? 0 : 1;
            }
        }
    }

    //--------------------------------------------------------------------以上为 Update 相关 -------------------------------------------------------------------------------------------


    //Login Manager  封装了有关Login的状态机和状态机切换
    private static class LoginManager extends StateManager {
        private static final int STATE_GET_ID = 0x03;
        private static final int STATE_PUSH = 0x04;
        private static final int STATE_LOGINING = 0x05;

        /**
         * Null while no login run is active; execute starts the chain from STATE_IDLE in that
         * case.
         */
        private static StateLogin currentState;

        public static int execute(IComplete callback) {
            int ret;
            try {
                if (currentState == null) {
                    if (callback != null) {
                        synchronized (StateLogin.pendingCallbacks) {
                            StateLogin.pendingCallbacks.add(callback);
                        }
                    }
                    // Idle moves straight on to fetching the login id, so the whole login chain
                    // starts from this call.
                    setState(STATE_IDLE, null);
                }
                ret = currentState != null ? currentState.registerComplete(callback) : 1;
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0x5a;
            }
            return ret;
        }

        public static int setState(int stateId, Object message) {
            StateLogin state = null;
            switch (stateId) {
                case STATE_IDLE:
                    state = new StateIdle();
                    break;
                case STATE_DONE:
                    state = new StateDone();
                    break;
                case STATE_GET_ID:
                    state = new StateGetId();
                    break;
                case STATE_PUSH:
                    state = new StatePush();
                    break;
                case STATE_LOGINING:
                    state = new StateLogining();
                    break;
            }

            if (currentState != null) {
                currentState.onExit();
            }
            currentState = state;
            if (currentState != null) {
                currentState.handleEvent(message);
                currentState.onEntry();
            }
            return state != null ? 0 : 2;
        }


        //状态抽象 功能接口--异步回调管理
        private abstract static class StateLogin extends StateAsync implements IResult {
            /**
             * Separate from the update set, so login and update callers are answered
             * independently.
             */
            protected static HashSet<IComplete> pendingCallbacks = new HashSet<>();

            @Override
            protected void onEntry() {

            }

            @Override
            protected void onExit() {

            }

            @Override
            protected int registerComplete(IComplete callback) {
                if (callback != null) {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                }
                return 0;
            }

            @Override
            protected int handleEvent(Object msg) {
                return 0;
            }
        }


        private static class StateIdle extends StateLogin {
            @Override
            protected void onEntry() {
                // Idle only relays to the next state; no request is sent from it.
                setState(STATE_GET_ID, null);
            }
        }

        private static class StateGetId extends StateLogin implements IResponse {

            @Override
            protected void onEntry() {
                // Only an auto_login config value of "true", in any case, sends the login id
                // request; otherwise the run ends with 61, and with 40 when offline.
                String autoLogin = PropertyManager.getConfig("auto_login");
                if (null != autoLogin && autoLogin.equalsIgnoreCase("true")) {
                    DataHttpGetLoginId data = new DataHttpGetLoginId();
                    data.loginAccount = PropertyManager.getConfig("login_acount");
                    HelperLog.debug(LOG_TAG, "onEntry" + data);
                    if (CheckIsNetConnected.getInstance().mIsConnected) {
                        HttpRequester requester = new HttpRequester();
                        requester.setResponser(this);
                        requester.request(data);
                    } else {
                        setState(STATE_DONE, 40);
                    }
                } else {
                    setState(STATE_DONE, 61);
                }

            }

            @Override
            public int onResponse(DataHttp data) {
                // Uses the same code mapping as the update reply; only 0 moves on to the push
                // step, and any other code ends the run with it.
                int result = 0x0b;
                if (data instanceof DataHttpGetLoginId) {
                    DataHttpGetLoginId dataHttp = (DataHttpGetLoginId) data;
                    if (dataHttp.mErrorCode == 0) {
                        HelperLog.info(LOG_TAG, "onResponse");
                        result = 0;
                    } else if (dataHttp.mErrorCode != -1) {
                        result = Integer.valueOf(dataHttp.mErrorCode);
                    } else {
                        result = dataHttp.mStatusCode;
                    }
                }
                //状态切换
                if (result == 0) {
                    setState(STATE_PUSH, null);
                } else {
                    setState(STATE_DONE, result);
                }

                return 0;
            }
        }

        private static class StatePush extends StateLogin implements INotice, IReceiver {
            @Override
            protected void onEntry() {
                // A stored token_id skips the push channel and goes straight to the login request;
                // without one, a new token is requested and this state waits for it as a receiver.
                String tokenId = PropertyManager.getConfig("token_id");
                if (tokenId == null || tokenId.isEmpty()) {
                    ChannelPush.updateToken();
                    ChannelPush.addReceiver(this);
                } else {
                    setState(STATE_LOGINING, tokenId);
                }
            }

            @Override
            protected void onExit() {
                // Unregisters on every exit so later push messages can no longer drive this state.
                ChannelPush.removeReceiver(this);
            }

            @Override
            public int onReceive(byte[] data) {
                HelperLog.logAction(LOG_TAG, "onReceive", "Push onreceive ");
                int ret;
                if (data == null) {
                    ret = 1;
                } else {
                    // Stays "false" unless a token is cut out, so a message that DataPush parses,
                    // or one that throws while decoding, still proceeds to login with "false".
                    String pushToken = "false";
                    try {
                        String temp = new String(data, "UTF-8");
                        HelperLog.logAction(LOG_TAG, "onReceive", "收到一条Push消息： " + temp);
                        if (DataPush.parse(temp) == null) {
                            HelperLog.logAction(LOG_TAG, "onReceive", "DataPush parse fail");
                            // A message that neither parses nor starts with the token prefix
                            // returns 1 and the state keeps waiting. Example: "ChannelPush get
                            // token = abc" yields the token "abc".
                            if (!temp.startsWith("ChannelPush get token = ")) {
                                HelperLog.logAction(LOG_TAG, "onReceive", "match token fail");
                                return 1;
                            }
                            //截取字符串
                            pushToken = temp.substring("ChannelPush get token = ".length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (pushToken != null) {
                        NoticeManager.getInstance().postNotice(new Notice(2, 4, 74600));
                        setState(STATE_LOGINING, pushToken);
                    } else {
                        setState(STATE_DONE, 81);
                    }
                    ret = 0;
                }
                return ret;
            }
        }

        private static class StateLogining extends StateLogin implements IResponse {
            /**
             * Starts as "false" and is replaced when setState passes a String, for example the
             * token from StatePush.
             */
            private String pushToken;

            private StateLogining() {
                this.pushToken = "false";
            }

            @Override
            protected void onEntry() {
                // Account, password and user name are read from config on each entry, so changes
                // apply to the next login.
                DataHttpUserLogin data = new DataHttpUserLogin();
                data.mLoginAcount = PropertyManager.getConfig("login_acount");
                data.mPassword = PropertyManager.getConfig("login_acount_password");
                data.mUserName = PropertyManager.getConfig("user_name");
                data.mPushToken = pushToken;
                HelperLog.debug(LOG_TAG, "onEntry" + data);
                if (CheckIsNetConnected.getInstance().mIsConnected) {
                    HttpRequester requester = new HttpRequester();
                    requester.setResponser(this);
                    requester.request(data);
                } else {
                    setState(STATE_DONE, 40);
                }
            }

            @Override
            protected int handleEvent(Object msg) {
                if (msg instanceof String) {
                    pushToken = (String) msg;
                }
                // Returns 0 when no token was passed; setState does not use the value.
                return pushToken.equals("false") ? 0 : 1;
            }

            @Override
            public int onResponse(DataHttp data) {
                // Same code mapping as the other replies; every outcome, success included, ends
                // the run through StateDone.
                int result = 0x0b;
                if (data instanceof DataHttpUserLogin) {
                    DataHttpUserLogin dataHttp = (DataHttpUserLogin) data;
                    if (dataHttp.mErrorCode == 0) {
                        result = 0;
                    } else if (dataHttp.mErrorCode != -1) {
                        result = Integer.valueOf(dataHttp.mErrorCode);
                    } else {
                        result = dataHttp.mStatusCode;
                    }
                }
                //状态切换
                setState(STATE_DONE, result);
                return 0;
            }
        }

        private static class StateDone extends StateLogin {
            /**
             * Stays -1 unless handleEvent receives an Integer; this is the code every callback
             * receives.
             */
            protected int resultCode = -1;

            @Override
            protected void onEntry() {
                synchronized (pendingCallbacks) {
                    // Each waiting callback is answered once with the login result before the set
                    // is cleared under its lock.
                    for (IComplete callback : pendingCallbacks) {
                        if (callback != null) callback.onComplete(this.resultCode, ACTION_LOGIN);
                    }
                    pendingCallbacks.clear();
                }
                setState(STATE_NONE, null);
            }

            @Override
            protected void onExit() {

            }

            @Override
            protected int registerComplete(IComplete callback) {
                // A late callback is answered immediately with the stored result.
                if (callback != null) callback.onComplete(this.resultCode, ACTION_LOGIN);
                return 0;
            }

            @Override
            protected int handleEvent(Object msg) {
                if (msg instanceof Integer) {
                    this.resultCode = (Integer) msg;
                }
                return this.resultCode != -1 ? 0 : 1;
            }
        }
    }

    //--------------------------------------------------------------------以上为 Login 相关 -------------------------------------------------------------------------------------------

//-----------------------------------------以下为状态机相关基础接口--------------------------------------------------------------------

    //状态机切换接口
    protected interface IChange {
        int onChange(int message);
    }

    //异步状态机通用接口abstract方法
    private abstract static class StateAsync extends State {
        /**
         * Adds callback registration and message delivery to State; setState calls handleEvent
         * just before onEntry.
         */
        protected abstract int registerComplete(IComplete callback);

        protected abstract int handleEvent(Object message);
    }
//-----------------------------------------以上为状态机相关基础接口--------------------------------------------------------------------
}
