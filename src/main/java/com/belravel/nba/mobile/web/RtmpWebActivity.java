/*
 * Plays a stream by loading a bundled Flash player page from the app assets in a WebView. The
 * stream address, title and analytics names come from intent extras. The stream address is
 * URL-encoded and passed to the player as its source, together with the screen's height and width
 * and autoplay. A private WebViewClient hides the loading spinner when the page finishes and
 * blocks all navigation away from the player. Cookie syncing runs only between onResume and
 * onPause, and the WebView is destroyed along with the activity.
 */
package com.belravel.nba.mobile.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.vikings.R;

public class RtmpWebActivity extends YinzActivity{

    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_HEADERS = "Web activity extra headers";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
    
    protected String url;
    protected String title;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    protected WebView webView;
      
    private ProgressSpinner spinner;
    private View spinnerFrame;

    /**
     * The stream address is appended to this asset path as the value of the player's src
     * parameter.
     */
    public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";
    
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
    	
        // Read before super.onCreate so that url is set before populateViews, which runs right
        // after it.
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        
        if(analyticsMajorRes != null)
        	DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
        
        // Must run before onResume, which calls CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        
        super.onCreate(savedInstanceState);
        
        populateViews();
    }
    
    @Override
    protected void onResume() {
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }


    @Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();

        super.onPause();
   }
    

	protected void populateViews() {
	    setContentView(R.layout.rtmp_web_activity);
	    
	    spinner = super.findViewById(R.id.rtmp_activity_spinner);
	    spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
	     
	    webView = findViewById(R.id.rtmp_activity_web);
	
	    
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
      

        // This refers to the private inner class below, which hides the spinner and keeps every
        // page link from loading.
        webView.setWebViewClient(new YinzWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        
        String height = "";
        String width = "";
        
        // If the display cannot be read, both sizes stay empty, and the player URL still carries
        // the parameters with blank values.
        try
        {
	        Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        height = String.valueOf(d.getHeight());
	        width =  String.valueOf(d.getWidth());
        }catch(Exception e)
        {
        	height = "";
        	width = "";
        }
        
        showSpinner();
        
        webView.loadUrl(BASE_URL + Uri.encode(url, ":/")  + "&height=" + height + "&width=" + width + "&autoPlay=true");
        
        webView.setBackgroundColor(Color.TRANSPARENT);
    }





    public void onBackPressed() {
        if (webView.canGoBack()) {
              webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {        
        DLog.v("Calling onDestroy() in RtmpWebActivity");
        // The WebView is released before super.onDestroy. Any later use of webView in this
        // activity is invalid.
        webView.freeMemory();
        webView.destroy();
        super.onDestroy();
    }
    
    private class YinzWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);            
        }

      
        @Override
        public void onPageFinished(WebView view, String url) {
        	// Posted to the UI thread because the spinner views must only be changed there.
        	postHideSpinner();
        	
        	super.onPageFinished(view, url);
            
        }
 
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        	DLog.v("Rtmp WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
        }
       
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	return true;
        }
    }
    
    
    protected void showSpinner()
    {
		  // Both views must be found in the layout; before populateViews, or with a layout that
		  // lacks them, this does nothing.
		  if(spinnerFrame != null && spinner != null)
		  {
			  spinnerFrame.setVisibility(View.VISIBLE);
			  spinner.startAnimation();
		  }
    }
    
	protected void hideSpinner()
    {
		  if(spinnerFrame != null && spinner != null)
		  {
			  spinnerFrame.setVisibility(View.GONE);
			  spinner.stopAnimation();
		  }
    }
	
	protected void postShowSpinner()
	{
		// runOnUiThread runs the task at once when already on the UI thread and queues it
		// otherwise. These wrappers can therefore be called from any thread.
		this.runOnUiThread(new Runnable() 
	    {
	        @Override
	        public void run() {
	        	showSpinner();
	        }
	    });
	}
	

	protected void postHideSpinner()
	{
		this.runOnUiThread(new Runnable() 
	    {
	        @Override
	        public void run() {
	  	        	hideSpinner();
	        }
	    });
	}
	
	
	@Override
	public String getAnalyticsMajorString()
	{
		return analyticsMajorRes;
	}
	
	@Override
	public String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
	
}
