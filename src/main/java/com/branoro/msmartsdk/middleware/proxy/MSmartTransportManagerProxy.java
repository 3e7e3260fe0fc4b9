/*
 * Builds one FamilyTransportManager and one MSmartFamilyPushManagerImpl per proxy and hooks the
 * transport's reply callbacks to its own fan-out. That way, replies the transport reports reach
 * every registered data listener, not just one caller. Listener lists are copy-on-write, so
 * registering, unregistering and notifying may happen on different threads. initialize and release
 * act on the transport alone.
 */
package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.middleware.push.MSmartPushManager;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;
import com.branoro.msmartsdk.middleware.transport.ITransportManager;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transport manager the app gets from MSmartSDK. It keeps the app's listeners: status notices
 * (notifyStatus) go to every SDK update listener, appliance replies and send failures to every
 * data response listener. Frames go to the transport implementation, pushes to the push one.
 */
public class MSmartTransportManagerProxy implements MSmartTransportManager {

    /**
     * Iteration works on a snapshot, so a listener that unregisters itself during a notice causes
     * no ConcurrentModificationException and still gets the current notice.
     */
    private final CopyOnWriteArrayList<MSmartStatusNotifyListener> statusListeners = new CopyOnWriteArrayList<MSmartStatusNotifyListener>();
    private final CopyOnWriteArrayList<MSmartTransportDataListener> dataListeners = new CopyOnWriteArrayList<MSmartTransportDataListener>();
    private final ITransportManager transport;
    private final MSmartPushManager push;

    public MSmartTransportManagerProxy() {
        transport = new FamilyTransportManager();
        push = new MSmartFamilyPushManagerImpl();
        // Hooked up in the constructor so that replies arriving after any later registration are
        // still passed on.
        transport.setDataResponseListener(new MSmartTransportDataListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                notifySendDataSuccess(map);
            }

            @Override
            public void onFailure(Map<String, Object> map) {
                notifySendDataFail(map);
            }
        });
    }

    @Override
    public void registerSDKUpdateListener(MSmartStatusNotifyListener listener) {
        // addIfAbsent matches by equals, so registering one listener twice adds it once and it
        // gets one notice per event.
        statusListeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterSDKUpdateListener(MSmartStatusNotifyListener listener) {
        // Removing a listener that isn't registered changes nothing.
        statusListeners.remove(listener);
    }

    @Override
    public void registerDataResponseListener(MSmartTransportDataListener listener) {
        dataListeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterDataResponseListener(MSmartTransportDataListener listener) {
        dataListeners.remove(listener);
    }

    @Override
    public int sendDataMessage(String deviceId, short messageType, byte[] message, boolean forceToCloud) {
        return transport.sendDataMessage(deviceId, messageType, message, forceToCloud);
    }

    @Override
    public boolean handlePushMessage(String message) {
        return push.handlePushMessage(message);
    }

    public void notifyStatus(int statusCode, Map<String, Object> map) {
        // A listener that throws ends the loop: the listeners after it miss this notice, and the
        // exception goes to whoever called notifyStatus.
        for (MSmartStatusNotifyListener listener : statusListeners) {
            listener.onNotify(statusCode, map);
        }
    }

    public void notifySendDataSuccess(Map<String, Object> map) {
        for (MSmartTransportDataListener listener : dataListeners) {
            listener.onSuccess(map);
        }
    }

    public void notifySendDataFail(Map<String, Object> map) {
        for (MSmartTransportDataListener listener : dataListeners) {
            listener.onFailure(map);
        }
    }

    /** The transport implementation, for the SDK's own parts. */
    public ITransportManager getTransport() {
        // Returns the same instance the proxy uses, so calls made through it affect this proxy's
        // transport.
        return transport;
    }

    /** After a login: the transport starts over with the user's appliances. */
    public void initialize() {
        // Releasing first means that a second login starts from a released transport instead of
        // building on the previous user's state.
        transport.release();
        transport.initialize();
    }

    public void release() {
        transport.release();
    }
}
