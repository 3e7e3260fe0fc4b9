/*
 * Keeps decoded images for Volley's ImageLoader in two levels: a memory LRU keyed by URL and PNG
 * files on disk. A lookup tries memory first, then the file, and copies a disk hit into memory. A
 * store writes to both levels. The constructor picks the disk directory once: the external cache
 * dir when external storage is mounted, otherwise the internal cache dir.
 */
package com.android.volley.ext;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class MideaImageCache implements ImageLoader.ImageCache{

	private String cachePath;
	/**
	 * sizeOf counts capacity in bytes, so 1024*1024*4 allows about 4,194,304 bytes of pixels.
	 */
	private LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(1024*1024*4){
		protected int sizeOf(String key, Bitmap value) {
			if (android.os.Build.VERSION.SDK_INT>11) {
				return value.getRowBytes() * value.getHeight();
			}else{
				return value.getByteCount();
			}
		};
	};
	
	public MideaImageCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath=context.getExternalCacheDir().getAbsolutePath();
		}else{
			cachePath=context.getCacheDir().getAbsolutePath();
		}
	}
	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap=null;
		// An empty or null URL returns null without touching either level.
		if (!TextUtils.isEmpty(url)) {
			if (memCache.get(url)!=null) {
				bitmap=memCache.get(url);
			}else {
				File file=new File(cachePath,getNameFromUrl(url));
				if (file.exists()) {
					bitmap=BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null) {
						memCache.put(url, bitmap);
					}
				}else{
					return bitmap;
				}
			}
		}
		
			
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap!=null) {
			memCache.put(url,bitmap);
			File file=new File(cachePath,getNameFromUrl(url));
			FileOutputStream fileOutputStream = null;
			try {
				// If the file cannot be created or opened, the bitmap stays in memory only.
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (fileOutputStream != null) {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private String getNameFromUrl(String url){
		// The name is the URL's hash code, and a negative hash gives a name such as -12345. URLs
		// with equal hash codes share one file.
		String fileName=""+url.hashCode();
		return fileName;
	}
}
