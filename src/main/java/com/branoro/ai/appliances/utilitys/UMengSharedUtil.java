/*
 * Takes a screenshot of the current activity's window and opens the Umeng share panel with that
 * image. openShareView(Activity) builds the bitmap from the window's drawing cache and passes it
 * to openShareView(Activity, Bitmap). That second method loads the bitmap into the share
 * controller and shows the panel. A null or finishing activity ends the call before anything is
 * drawn.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class UMengSharedUtil {

	public static void openShareView(Activity activity) {

		if (activity == null || activity.isFinishing())
			return;
		if (activity == null || activity.isFinishing())
			return;
		WebView web = null;
		// The decor view is the root of the whole window, so the capture holds everything drawn in
		// it, including the action bar.
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = null;
		if (null != web) {// 存在web则对其截图
			System.out.println("1 web Size(" + web.getWidth() + "," + web.getHeight() + ")");
			Picture snapShot = web.capturePicture();
			if (null != snapShot) {
				bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				snapShot.draw(c);
			}
			if (bitmap == null) {
				bitmap = web.getDrawingCache();
			}
			System.out.println("2 web Size(" + web.getWidth() + "," + web.getHeight() + ")");
			view = web;
		}
		if (bitmap == null) {// 截当前视图
			// The drawing cache is built only while it is enabled. Turning it off again destroys
			// the cached bitmap, so createBitmap copies it first and the copy is what survives
			// past the next line.
			view.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
		}
		openShareView(activity, bitmap);
	}

	public static void openShareView(Activity cxt, Bitmap bm) {

		// The controller is looked up by this descriptor string, so every share opened here goes
		// through the same controller.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// The bitmap is wrapped as a UMImage and set as the media before openShare, so the panel
		// opens with the screenshot already attached.
		mController.setShareMedia(new UMImage(cxt, bm));

		mController.openShare(cxt, false);

	}

	// 递归查找视图树中的WebView
	private static WebView findWebView(View v) {
		WebView result = null;
		if (v instanceof WebView) {
			result = (WebView) v;
		} else if (v instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) v;
			int count = vp.getChildCount();
			for (int j = 0; j < count; ++j) {
				result = findWebView(vp.getChildAt(j));
				if (result != null) {
					return result;
				}
			}
		}
		return result;
	}
}
