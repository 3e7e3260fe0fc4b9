/*
 * Maps notice ids to fully qualified class names and builds a fresh disposer by reflection for a
 * registered id. NoticeDispatcher calls getInstance when no child claims a request.
 */
package com.branoro.ai.appliances.common;

import android.util.Log;
import android.util.SparseArray;

import com.branoro.ai.appliances.utility.HelperLog;

public class NoticeDisposerFactory implements IResult {

    private static final String TAG = "NoticeDisposerFactory";

    private SparseArray<String> mIDNames = new SparseArray<String>();

    public String toString() {
        return new StringBuffer().append("NoticeDisposerFactory<").append("mIDNames:").append(mIDNames)
                .append(super.toString()).append(">").toString();
    }

    /**
     * Returns null for an unregistered id, or when loading the class, its no-argument constructor
     * or the cast to INoticeDisposer fails, since those exceptions are caught and printed. Each
     * call creates a new instance.
     */
    public INoticeDisposer getInstance(int id) {
        if (id == 80101){
            Log.d("---","-0---ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN_UPDATE");
        }

        INoticeDisposer disposer = null;

        String className = mIDNames.get(id);
        if (className == null) {
            return disposer;
        }

        try {
            Object instance = Class.forName(className).newInstance();
            if (instance == null) {
                HelperLog.log(TAG, "getInstance", 2, "fail, id:" + id + ", name:" + className + ", disposer:" + instance);
            }
            disposer = (INoticeDisposer) instance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return disposer;
    }

    public void addIDName(int id, String name) {
        mIDNames.put(id, name);
    }

    /**
     * A positive id removes by key and ignores the name; otherwise the first entry holding that
     * name, found by a linear search, is removed.
     */
    public void popIDName(int id, String name) {
        if (id > 0) {
            mIDNames.remove(id);
        } else if (name != null) {
            int index = mIDNames.indexOfValue(name);
            if (index >= 0) {
                mIDNames.remove(mIDNames.keyAt(index));
            }
        }
    }
}
