/*
 * Shows a web page inside an embedded WebView, picked by an integer type passed in the launching
 * Intent. Each fixed type maps to one address and one title string, while the custom type takes
 * both from the Intent. onCreate wires the views, turns on JavaScript, DOM storage and the app
 * cache, and installs two clients: one sends tel: and openUrl: links to outside activities and
 * loads everything else in place, the other drives the progress bar and turns JavaScript alerts
 * and location requests into native dialogs. Back navigation walks the WebView history first, and
 * onDestroy detaches and destroys the WebView.
 */
package com.branoro.ai.appliances.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityWebView extends ActivityMBase {
	
	private CommonTopBar mTopBar;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Intent extra keys; URL and TITLE are read only when TYPE is TYPE_CUSTOMIZE.
	 */
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	private LinearLayout mMainLayout;
	private View mErrorView;
	private View reload;
	/**
	 * Values of the TYPE extra; each one selects a case in the switch at the end of onCreate.
	 */
	public static final int TYPE_MIDEA_COMMUNITY 		= 0x00;
	public static final int TYPE_INSTALL_REPAIR  		= 0x01;
	public static final int TYPE_SCHEDULE_QUERY  		= 0x02;
	public static final int TYPE_SERVICE_NETWORK 		= 0x03;
	public static final int TYPE_INTRODUCTION    		= 0x04;
	public static final int TYPE_HELP_LIST		 		= 0x05;
	public static final int TYPE_CONFIGURE_APPLIANCES 	= 0x06;
	public static final int TYPE_CANNOT_FIND_QRCODE 	= 0x07;
	public static final int TYPE_NETWORK_INVALID		= 0X08;
	public static final int TYPE_RESET_DEVICE			= 0X09;
	public static final int TYPE_CANNOT_FIND_DEVICE				= 0x0A;
	public static final int TYPE_CUSTOMIZE				= 0x0B;
	public static final int TYPE_MSMART_COMMUNITY		= 0x0C;
	public static final int TYPE_MIDEA_SHOP				= 0x0D;
	/**
	 * Read once in onCreate and used again in onBackPressed to decide whether to return RESULT_OK.
	 */
	private int mType;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mErrorView = findViewById(R.id.loading_error);
		reload = findViewById(R.id.reload);
		// Retries the current page and hides the error view; onReceivedError shows it again if the
		// retry also fails.
		reload.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mWebView.reload();
				mErrorView.setVisibility(View.GONE);
			}
		});
		mProgressBar = (ProgressBar)findViewById( R.id.progress_bar );
		mMainLayout = (LinearLayout)findViewById( R.id.main_container );
		mTopBar = (CommonTopBar)findViewById( R.id.common_top_bar );
		
		// The left top-bar button goes through onBackPressed, so it steps back through page
		// history before it closes the screen.
		mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener()
		{
			
			@Override
			public void leftClick() {
				ActivityWebView.this.onBackPressed() ;
			}

		});
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		//开启缓存机制
		  mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
	        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
	        mWebView.getSettings().setAppCachePath(appCachePath);
	        mWebView.getSettings().setAllowFileAccess(true);
	     
	        mWebView.getSettings().setAppCacheEnabled(true);
	     
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The scheme is the text before the first colon, compared ignoring case; for
				// "tel:10086" that is "tel", so the system handles the number through ACTION_VIEW,
				// and a URL with no colon goes straight to the else branch.
				if(url.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equalsIgnoreCase(("tel"))) {//使用默认的拨打电话行为
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else if(url.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equalsIgnoreCase(("openUrl"))) {//外部浏览器打开
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(url.indexOf(":") + 1)));
					startActivity(intent);
				}else {//使用当前WebView加载页面
					view.loadUrl(url);
				}
				// Returning true tells the WebView the app handled the URL, which is why the else
				// branch must call loadUrl itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, 0, null, null);
				view.stopLoading();
				view.clearView();
				// Covers the failed page; it is hidden again by the reload button or by going
				// back.
				mErrorView.setVisibility(View.VISIBLE);
			}
		});
		
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress ) {
				// Progress runs from 0 to 100; the bar is hidden only at exactly 100 and shown for
				// any other value, so a new load brings it back.
				mProgressBar.setProgress(newProgress);
				if(newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url,
					String message, android.webkit.JsResult result) {
			            // The page's alert text is shown in a native dialog titled with the app
			            // name.
			            AlertDialog mAlertDialog = new AlertDialog.Builder(ActivityWebView.this).setTitle(R.string.app_name)
			            .setMessage(message)
			            .setPositiveButton(R.string.sure,
			                            new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog,
			                                                    int which) {
			                                    	dialog.dismiss();
			                                    }
			                            })
			            .create();
			            mAlertDialog.show();
			            // Cancelling the JsResult finishes the script's alert call at once,
			            // without waiting for the user to close the dialog; returning true stops
			            // the WebView from showing its own alert.
			            result.cancel();
			            return true;
			        };
			        
			        
			        @Override
			        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
			        {
			        	// Final copies so the anonymous button listeners below can capture them.
			        	final String geoOrigin = origin;
			        	final GeolocationPermissions.Callback geoCallback = callback;
			        	new AlertDialog.Builder(ActivityWebView.this).setTitle(R.string.app_name)
			        	.setMessage(geoOrigin + " wants to use your location.")
			        	.setCancelable(false)
			        	.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			        		public void onClick(DialogInterface dialog, int which) {
			        			// The third argument false means the choice is not retained, so
			        			// the page will ask again on a later request.
			        			geoCallback.invoke(geoOrigin, true, false);
			        		}
			        	})
			        	.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			        		public void onClick(DialogInterface dialog, int which) {
			        			geoCallback.invoke(geoOrigin, false, false);
			        		}
			        	})
			        	.show();
			        	super.onGeolocationPermissionsShowPrompt(origin, callback);
			        } 
			
		});
		
	   // With no TYPE extra the first type is used; a value matching no case loads nothing and
	   // leaves the title unset.
	   mType = getIntent().getIntExtra(TYPE, TYPE_MIDEA_COMMUNITY);
		switch(mType) {
			case TYPE_MIDEA_COMMUNITY:
				mWebView.loadUrl("http://bbs.appliance-vendor.example");
				mTopBar.setTitle(getString(R.string.midea_commutity));
				break;
			case TYPE_INSTALL_REPAIR:
				mWebView.loadUrl("http://w.appliance-vendor.example/my/warranty/addwarranty");
				mTopBar.setTitle(getString(R.string.install_repair));
				break;
			case TYPE_SCHEDULE_QUERY:
				mWebView.loadUrl("http://www.appliance-vendor.example/cn/h5/process_query.shtml");
				mTopBar.setTitle(getString(R.string.schedule_query));
				break;
			case TYPE_SERVICE_NETWORK:
				mWebView.loadUrl("http://w.appliance-vendor.example/service/search/network?source=wx&type=menu");
				mTopBar.setTitle(getString(R.string.service_network));
				break;
			case TYPE_INTRODUCTION:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic/function.html");
				mTopBar.setTitle(getString(R.string.introduce));
				break;
			case TYPE_HELP_LIST:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help.html");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_CONFIGURE_APPLIANCES:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help-detail.html?target=device/cannotAddDevice");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_CANNOT_FIND_QRCODE:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help-detail.html?target=device/whereerweima");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_NETWORK_INVALID:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help-detail.html?target=device/cannotAddDevice");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_RESET_DEVICE:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help-detail.html?target=device/apmoshi");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_CANNOT_FIND_DEVICE:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/appstatic-v3/help-detail.html?target=device/cannotFindDevice");
				mTopBar.setTitle(getString(R.string.help));
				break;
			case TYPE_CUSTOMIZE:
				// Address and title come straight from the Intent extras for this type.
				mWebView.loadUrl(getIntent().getStringExtra(URL));
				mTopBar.setTitle(getIntent().getStringExtra(TITLE));
				break;
			case TYPE_MSMART_COMMUNITY:
				// Values under the "acount" and "acountPsw" extras are percent-escaped with
				// Uri.encode so characters like "&" or spaces do not break the query string, e.g.
				// "a b" becomes "a%20b".
				String acount = getIntent().getStringExtra("acount");
				String acountPsw = getIntent().getStringExtra("acountPsw");
				mWebView.loadUrl("http://smartbbs.appliance-vendor.example/member.php?mod=logging&action=login&mj_login=1&type=1&username="+ Uri.encode(acount) + "&password="+ Uri.encode(acountPsw));
				mTopBar.setTitle(getString(R.string.msmart_commutity));
				break;
			case TYPE_MIDEA_SHOP:
				mWebView.loadUrl("http://qrcode.appliance-vendor.example/activity/moreapp/index.html");
				mTopBar.setTitle(getString(R.string.discover_midea_shop));
				break;
		}
	}
	

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent before destroy() is called, then the field is
		// cleared so the activity no longer refers to it.
		mMainLayout.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
		super.onDestroy();
	}


	@Override
	public void onBackPressed()
	{
		// History comes first; the error view is hidden so it does not cover the earlier page.
		if(mWebView.canGoBack())
		{
			mErrorView.setVisibility(View.GONE);
			mWebView.goBack();
		} else
		{
			// Only these four help types report RESULT_OK to the caller; every other type finishes
			// without setting a result here.
			if(mType == TYPE_NETWORK_INVALID || mType == TYPE_CANNOT_FIND_QRCODE || mType == TYPE_RESET_DEVICE || mType == TYPE_CANNOT_FIND_DEVICE) 
			{
				setResult(RESULT_OK);
				finish();
			}else
			{
				finish();
			}
		}
	}
	
	
	
}
