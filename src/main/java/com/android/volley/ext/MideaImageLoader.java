/*
 * Wraps one shared Volley ImageLoader that loads a URL into an ImageView. The loader is built
 * lazily together with its request queue and a MideaImageCache. All state is static, so
 * getInstanse must run once before setImageSrc. It builds everything from the application context.
 */
package com.android.volley.ext;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MideaImageLoader {

	private static MideaImageLoader mideaImageLoader;
	private static ImageLoader imageLoader;
	private static ImageLoader.ImageCache imageCache;
	private static RequestQueue queue;
	public static int MAX_WIDTH=600;
	public static int MAX_HEIGHT=800;
	
	public static MideaImageLoader getInstanse(Context context){
		if (queue==null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		if (imageCache==null) {
			imageCache=new MideaImageCache(context.getApplicationContext());
		}
		
		if (imageLoader==null) {
			imageLoader=new ImageLoader(queue, imageCache);
		}
		
		if (mideaImageLoader==null) {
			mideaImageLoader=new MideaImageLoader();
		}
		return mideaImageLoader;
	}
	
	/**
	 * Uses the public MAX_WIDTH and MAX_HEIGHT limits, which are 600 by 800 unless changed.
	 */
	public void setImageSrc(final ImageView imageView,final String url){
		setImageSrc(imageView, url, MAX_WIDTH, MAX_HEIGHT);
	}
	
	public void setImageSrc(final ImageView imageView,final String url,int maxWidth,int maxHeight){
		if (imageView !=null&&!TextUtils.isEmpty(url)) {
			imageLoader.get(url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// A null bitmap, such as an immediate callback that arrives before the
					// download ends, is skipped. Non-immediate results are also written to the
					// cache, and errors are ignored.
					if (response.getBitmap()!=null) {
						if (!isImmediate) {
							imageCache.putBitmap(url, response.getBitmap());
							
						}
						imageView.setImageBitmap(response.getBitmap());
					}

				}
			},maxWidth,maxHeight);
		}
	}
}
