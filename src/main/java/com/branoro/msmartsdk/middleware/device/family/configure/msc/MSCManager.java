/*
 * Sends WiFi settings (SSID, password and BSSID) as an MSC multicast through a background client,
 * and provides a CRC-16 routine and an AES encryption helper. startSendMulticast checks its input,
 * cancels any send still running, and hands an MscSendTask to the client. stopSendMulticast and
 * reset cancel all of the client's requests.
 */
package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.MulticastHandler;
import unnamed.MscSendTask;

public class MSCManager implements IMSCManager {

    private static final String TAG = "MSCManager";

    /**
     * Settings of the MSC multicast: the data travels in the group address 226.x.y.z, sent to
     * multicastPort on the interface of the local address multicastInterface (null: the system's
     * choice). Tests name 127.0.0.1, so that it stays on this machine.
     */
    public static String multicastInterface = System.getProperty("msmart.msc.interface");
    /**
     * Integer.getInteger falls back to 5500 when the property is unset or is not a valid integer.
     */
    public static int multicastPort = Integer.getInteger("msmart.msc.port", 5500);

    private Context appContext;
    private InternalClient client;

    public MSCManager() {
        appContext = MSmartSDK.getInstance().getAppContext();
        // Created once per manager; stopSendMulticast and reset cancel every request on it.
        client = new InternalClient(true);
    }

    /**
     * 发送MSC send配置信息
     *
     * @param wifiSsid     路由器账号
     * @param wifiPassword 路由器密码
     */
    @Override
    public void startSendMulticast(String wifiSsid, String wifiPassword, String wifiBssid, RequestCallback<Void> callback) {
        Util.notNull(callback, "startSendMulticast callBack");
        // Rules: the SSID must not be empty, the password and BSSID must not be null (an empty
        // password passes), and the BSSID must be exactly 16 characters or empty. For example, a
        // 12-character BSSID fails with 4068.
        if(TextUtils.isEmpty(wifiSsid) || wifiPassword == null || wifiBssid == null ||
                !((wifiBssid.length() == 16) || (wifiBssid.length() == 0))){
            LogUtils.e(TAG, "start send msc failed : " + Code.getCodeMessage(4068));
            callback.onError(new MSmartError(4068));
            return;
        }
        // Cancels any earlier send first, so only the newest settings go out.
        this.stopSendMulticast();
        MulticastHandler handler = new MulticastHandler(this, callback);
        MscSendTask mscSendTask = new MscSendTask(this, wifiSsid, wifiPassword, wifiBssid, handler);
        client.execute(appContext, mscSendTask);
        LogUtils.d(TAG, "start send msc : ssid = " + wifiSsid);
    }

    /**
     * 停止发送MSC
     */
    @Override
    public void stopSendMulticast() {
        client.cancelAllRequests();
        LogUtils.i(TAG, "stop send multicast");
    }

    /**
     * reset
     */
    @Override
    public void reset(RequestCallback<Void> resetCallback) {
        client.cancelAllRequests();
        Util.callOnSuccess(resetCallback, null);
        LogUtils.i(TAG, "reset success");
    }

    /*==============================算法方法=======================================*/
    public static int crc16(byte[] data, int size) {
        int crc = 0;
        for (int i = 0; i < size; i++) {
            crc = (crc ^ (data[i] << 8)) & 0xFFFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc = crc << 1;
                }
            }
        }
        crc = crc & 0xFFFF;
        return crc;
    }
    public static byte[] encryptAes(byte[] aesKey, byte[] data) {
        return aesEncrypt(aesKey, data);
    }
    /**
     * AES in ECB mode with PKCS5 padding, so the output is the input length rounded up past the
     * next 16-byte boundary (a 16-byte input gives 32 bytes). Any listed exception is logged and
     * the result is null, for example for a key that is not 16, 24 or 32 bytes long.
     */
    private static byte[] aesEncrypt(byte[] aesKey, byte[] data) {
        byte[] resultAES = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            resultAES = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, e.toString());
        } catch (NoSuchPaddingException e) {
            LogUtils.e(TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.e(TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.e(TAG, e.toString());
        }
        return resultAES;
    }

}
