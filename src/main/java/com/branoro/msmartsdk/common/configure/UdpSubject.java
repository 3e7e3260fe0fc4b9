package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the LAN scan. Its listener hears every change of their number, so that the
 * scan runs while any is left. One callback stands at most once; an observer whose rounds are
 * used up leaves by itself.
 */
public class UdpSubject {

    public interface UdpSubjectListener {
        void onSizeChange(int size);
    }

    // Callbacks may unregister from inside a notification, so iteration works on a snapshot.
    private final List<UdpObserver> observers = new CopyOnWriteArrayList<>();
    private UdpSubjectListener listener;

    public void setListener(UdpSubjectListener listener) {
        this.listener = listener;
    }

    public void addObserver(UdpObserver observer) {
        removeCallback(observer.getCallback());
        observers.add(observer);
        sizeChanged();
    }

    public void deleteObserver(RequestCallback<Bundle> callback) {
        if (removeCallback(callback)) {
            sizeChanged();
        }
    }

    public void deleteObservers() {
        if (!observers.isEmpty()) {
            observers.clear();
            sizeChanged();
        }
    }

    public int countObservers() {
        return observers.size();
    }

    public void notifyObservers(ArrayList<DataDevice> devices) {
        boolean removed = false;
        for (UdpObserver observer : observers) {
            // An observer that left during this round is not told again.
            if (observers.contains(observer) && observer.update(devices)) {
                removed |= observers.remove(observer);
            }
        }
        if (removed) {
            sizeChanged();
        }
    }

    public void notifyError(MSmartError error) {
        for (UdpObserver observer : observers) {
            observer.getCallback().onError(error);
        }
    }

    private boolean removeCallback(RequestCallback<Bundle> callback) {
        boolean removed = false;
        for (UdpObserver observer : observers) {
            if (observer.getCallback() == callback) {
                removed |= observers.remove(observer);
            }
        }
        return removed;
    }

    private void sizeChanged() {
        if (listener != null) {
            listener.onSizeChange(observers.size());
        }
    }
}
