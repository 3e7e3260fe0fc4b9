/*
 * Downloads a file over HTTP into a temporary file beside the target path, then renames it into
 * place. Start, progress and completion go either to a listener or out as broadcasts carrying the
 * version object. A static list of URLs in progress makes a second request for the same URL return
 * at once. The DataUpdateVersion passed in is changed as the download runs: its total and
 * completed lengths track progress, and the completed length is set to -1 on failure.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http协议的文件下载器
 */
public class HttpDownLoader {
    /**
     * These are the intent actions used by sendBoradCast, and receivers must register for these
     * exact strings.
     */
    public static final String DOWNLOAD_BEGIN = "download.recevice.begin";
    public static final String DOWNLOAD_PROGRESS = "download.recevice.progress";
    public static final String DOWNLOAD_COMPLETE = "download.recevice.complete";
    public static final String DOWNLOAD_ERROR = "download.recevice.error";
    public static final String DOWNLOAD_UPDATE_CARD = "download.recevice.update.card";
    public static final String DOWNLOAD_SDCARD_UNMOUNTED = "download.recevice.sdcard.unmounted";

    /**
     * Holds the URLs currently downloading. Each is added before connecting and removed on success
     * or on any caught exception, so a later call can retry the same URL.
     */
    public static ArrayList<String> urls = new ArrayList<String>();

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int SOCKT_TIMEOUT = 30 * 1000;
    /**
     * The read buffer size in bytes, which is also the most a single read can add to the progress
     * count.
     */
    public static final int CACHE = 4096;
    private static final int MAX_DOWNLOAD_SIZE = 20 * 1024 * 1024;

    /**
     * Puts the version object into a Bundle under "versionInfo" and adds that Bundle as the extra
     * "versionInfo". Receivers therefore call getBundleExtra and then getParcelable, both with the
     * same key.
     */
    public static void sendBoradCast(Context ctx, String action, DataUpdateVersion versionInfo) {
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putParcelable("versionInfo", versionInfo);
        intent.putExtra("versionInfo", bundle);
        ctx.sendBroadcast(intent);
    }

    /**
     * Both connecting and reading time out after 30 seconds, and caching is turned off.
     */
    private static HttpURLConnection initConnection(URL url) throws IOException {
        final HttpURLConnection conn = createConnection(url);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(SOCKT_TIMEOUT);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * Kept as a separate step so that initConnection applies its settings to whatever connection
     * this returns.
     */
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * With no listener, every event goes out as a broadcast.
     */
    public static void downLoadFile(String httpUrl, Context ctx, DataUpdateVersion mVersionObj) {
        downLoadFile(httpUrl, ctx, mVersionObj,null);
    }

    /**
     * 下载升级文件，同一地址正在下载时直接返回
     */
    public static void downLoadFile(String httpUrl, Context ctx, DataUpdateVersion mVersionObj,DownLoadListener mDownLoadListener) {
        // contains uses equals, so only the exact same URL string counts as a duplicate. In that
        // case the call returns silently and sends no event.
        if (urls.contains(httpUrl)) {
            return;
        }

        if (getSDCardStatus()) {
            // 下载函数
            String filename = mVersionObj.mFileName;

            // 已经下载了的文件的大小
            int loadCompleteLength = 0;

            // The temporary name is the target path plus "_", the version and ".tmp", so "app.apk"
            // at version "2" gives "app.apk_2.tmp". Deleting any old copy first means the
            // append-mode stream below starts from an empty file.
            String tempFileName = filename + "_" + mVersionObj.mVersion + ".tmp";
            File mTempFile = new File(tempFileName);

            if (mTempFile.exists()) {
                mTempFile.delete();
            }
            mVersionObj.mTotalLength = 0;
            mVersionObj.mCompleteLength = loadCompleteLength;

            HttpURLConnection connection = null;
            InputStream inStream = null;
            FileOutputStream fos = null;
            try {
                int count = 0;
                // The URL is registered before connecting, so a connection failure still reaches a
                // catch block that removes it.
                urls.add(httpUrl);
                connection = initConnection(new URL(httpUrl));

                // 下载文件数据
                BasicHttpEntity entity = new BasicHttpEntity();
                inStream = connection.getInputStream();
                entity.setContent(inStream);
                // The entity only carries the length, encoding and type from the headers. The data
                // itself is read straight from inStream below.
                entity.setContentLength(connection.getContentLength());
                entity.setContentEncoding(connection.getContentEncoding());
                entity.setContentType(connection.getContentType());

                fos = new FileOutputStream(mTempFile, true);

                int downLen = -1;
                byte[] buffer = new byte[CACHE];

                // HttpURLConnection reports -1 when the server sends no length, in which case
                // mTotalLength stays -1 for the whole download.
                mVersionObj.mTotalLength = (int) entity.getContentLength();
                HelperLog.i("download:", " total_size =  " + mVersionObj.mTotalLength);

                mVersionObj.mCompleteLength = 0;
                int compeleteSize = loadCompleteLength;
                // Progress is reported every 30 reads. With 4096-byte reads that is at most 122880
                // bytes between reports, and a single read can return fewer bytes.
                int loadBufferSize = 30;
                HelperLog.i("download", "begining");
                if(mDownLoadListener!=null){
                    mDownLoadListener.startDownload(mVersionObj.mTotalLength);
                }else{
                    sendBoradCast(ctx, DOWNLOAD_BEGIN, mVersionObj);
                }
                while ((downLen = inStream.read(buffer, 0, CACHE)) != -1) {
                    count++;
                    compeleteSize += downLen;
                    mVersionObj.mCompleteLength = compeleteSize;
                    fos.write(buffer, 0, downLen);
                    if (count % loadBufferSize == 0) {
                        if(mDownLoadListener!=null){
                            mDownLoadListener.download(mVersionObj.mCompleteLength);
                        }else{
                            sendBoradCast(ctx, DOWNLOAD_PROGRESS, mVersionObj);
                        }
                    }
                }

                HelperLog.i("downloading", count + " " + compeleteSize + "  " + httpUrl);
                fos.flush();
                // createNewFile makes an empty target only if none exists yet. renameTo then moves
                // the temporary file onto the target path.
                File mFile = new File(filename);
                mFile.createNewFile();
                mTempFile.renameTo(mFile);
                urls.remove(httpUrl);
                // The completed length is set equal to the total, which is -1 if the server gave
                // no length.
                mVersionObj.mCompleteLength = mVersionObj.mTotalLength;
                if(mDownLoadListener!=null){
                    mDownLoadListener.finish(mVersionObj);
                }else{
                    sendBoradCast(ctx, DOWNLOAD_COMPLETE, mVersionObj);
                }

                HelperLog.i("download", httpUrl + "completed");
            } catch (IOException ie) {
                HelperLog.i("download", "error:" + Log.getStackTraceString(ie));
                mVersionObj.mCompleteLength = -1;
                urls.remove(httpUrl);
                sendBoradCast(ctx, DOWNLOAD_ERROR, mVersionObj);

            } catch (Exception ie) {
                HelperLog.i("download", "error:" + Log.getStackTraceString(ie));
                mVersionObj.mCompleteLength = -1;
                urls.remove(httpUrl);
                sendBoradCast(ctx, DOWNLOAD_ERROR, mVersionObj);
            } finally {
                // The streams are closed and the connection disconnected on every path, including
                // after an error.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        HelperLog.i("download", "close error:" + Log.getStackTraceString(e));
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        HelperLog.i("download", "close error:" + Log.getStackTraceString(e));
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }else{
        	// When storage is not mounted, the listener is told if there is one, and a broadcast
        	// is sent as well.
        	if(mDownLoadListener!=null){
        		mDownLoadListener.unmount();
        	}
        	sendBoradCast(ctx, DOWNLOAD_SDCARD_UNMOUNTED, mVersionObj);
        }
    }

    /**
     * Builds an Apache HTTP client with the same 30-second connect and socket timeouts as
     * initConnection.
     */
    private static DefaultHttpClient createDefaultGetClient() {
        final BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKT_TIMEOUT);

        return new DefaultHttpClient(httpParameters);
    }

    /**
     * Reads the length from the first Content-Length header. If there is none, it uses the last
     * Content-Range header and takes the text after its final slash, so "bytes 0-499/1234" gives
     * 1234. A non-numeric value makes parseLong throw NumberFormatException.
     */
    private static long getContentLength(HttpResponse respHeader) {
        long cntlen = 0;
        String lastValue = "";

        Header contentLenHeader = respHeader.getFirstHeader("Content-Length");

        if (contentLenHeader == null) {
            contentLenHeader = respHeader.getLastHeader("Content-Range");
            lastValue = contentLenHeader.getValue();
            String array[] = lastValue.split("\\/");
            lastValue = array[array.length - 1];

        } else {
            lastValue = contentLenHeader.getValue();
        }

        cntlen = Long.parseLong(lastValue);

        return cntlen;
    }

    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED, so a read-only
     * mount counts as unavailable.
     */
    private static Boolean getSDCardStatus() {
        String sDStatus = Environment.getExternalStorageState();
        if (sDStatus.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the path of a fixed folder under the external storage root, creating the folder if
     * it is absent. Returns null when storage is not mounted.
     */
    public static String createSDCardDir() {
        String pathStr = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 创建一个文件夹对象，赋值为外部存储器的目录
            File sdcardDir = Environment.getExternalStorageDirectory();

            String path = sdcardDir.getPath() + "/mideaUpdate";
            File path1 = new File(path);
            if (!path1.exists()) {
                // 若不存在，创建目录
                path1.mkdirs();
            }

            pathStr = path;
        }

        return pathStr;
    }

    /**
     * Treats the argument as bytes, so 1572864 gives "1.50MB". Formatting uses the default locale,
     * so the decimal separator may be a comma.
     */
    public static String convert2MB(float legnth) {
        float result = (float) (legnth / 1024.0 / 1024.0);
        return (String.format("%1$.2f", result) + "MB");
    }

    /**
     * Divides by 1024 only once, so the argument is in kilobytes: 2048 gives "2.00MB".
     */
    public static String convertKB2MB(float legnth) {
        float result = (float) (legnth / 1024.0);
        return (String.format("%1$.2f", result) + "MB");
    }

    /**
     * Both lengths are in bytes, so 524288 and 2097152 give "0.50MB/2.00MB".
     */
    public static String convertToProgress(int completeLength, int totalLength) {
        return (convert2MB(completeLength) + "/" + HttpDownLoader.convert2MB(totalLength));
    }
    
    /**
     * Callbacks used instead of broadcasts for start, progress, completion and unmounted storage.
     * The lengths passed are in bytes, and there is no callback for errors.
     */
    public interface DownLoadListener{
        void startDownload(long contentLength);
        void download(long result);
        void finish(DataUpdateVersion versionObj);
        void unmount();
    }
}
