package com.branoro.ai.appliances.utilitys.download;

import android.content.Context;

import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the package downloads that are running, each through HttpDownLoader, so that a screen that
 * comes back can ask for their progress again.
 */
public class DownloadController {
    private static final DownloadController INSTANCE = new DownloadController();

    private final HashMap<String, DataUpdateVersion> running = new HashMap<String, DataUpdateVersion>();
    private Context context;

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    /** Downloads url into version.mFileName on the calling thread; progress comes as download.recevice.* broadcasts. */
    public void download(Context ctx, String url, DataUpdateVersion version) {
        synchronized (running) {
            context = ctx.getApplicationContext();
            running.put(url, version);
        }
        try {
            HttpDownLoader.downLoadFile(url, ctx, version);
        } finally {
            synchronized (running) {
                running.remove(url);
            }
        }
    }

    /** Sends the progress of every running download again. */
    public void refresh() {
        ArrayList<DataUpdateVersion> versions;
        synchronized (running) {
            versions = new ArrayList<DataUpdateVersion>(running.values());
        }
        for (DataUpdateVersion version : versions) {
            HttpDownLoader.sendBoradCast(context, HttpDownLoader.DOWNLOAD_PROGRESS, version);
        }
    }
}
