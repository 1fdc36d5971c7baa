/*
 * Plays web video in a WebView that can take over the screen in landscape. It turns on zoom,
 * JavaScript, DOM storage, plugins and geolocation. It adds the device's best known latitude and
 * longitude to the page URL before loading. A custom WebChromeClient places a fullscreen video
 * view in a black container above the layout, locks the screen to landscape and hides the title
 * bar, then reverses all of that on exit. The back key closes fullscreen first, then walks the
 * WebView history, and only then leaves. Cookie syncing runs only while the activity is in the
 * foreground.
 */
package com.belravel.nba.mobile.web;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nfl.vikings.R;

public class NBAVideoWebActivity extends LandscapeEligibleActivity{

    public static final String EXTRA_HEADERS = "Web activity extra headers";
    
    protected WebView webView;
      
    /**
     * Non-null exactly while a fullscreen view is showing; onBackPressed uses this to decide
     * whether back should leave fullscreen.
     */
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private RelativeLayout mContentView;
    private WebChromeClient customClient;

    
    private static final boolean scraping = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The sync manager must exist before onResume calls getInstance(), so it is created ahead
        // of super.onCreate.
        CookieSyncManager.createInstance(this);
        super.onCreate(savedInstanceState);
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
     // Builds a fresh layout each time, so webView, the chrome client and the query suffix are all
     // set up again on every call.
     setContentView(R.layout.web_activity);
     
                  
        webView = findViewById(R.id.web_activity_web);
	
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);        
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setGeolocationEnabled(true);
        

        webView.setWebViewClient(new YinzWebViewClient(this, webView));
        
        customClient = new WebChromeClient() {
            
            // One shared MATCH_PARENT parameter object, used for both the black container and the
            // video view it holds.
            FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
        	@Override
        	public boolean onConsoleMessage(ConsoleMessage cm) {
        	    DLog.v("JS Console: " + cm.message() + " -- From line "
                         + cm.lineNumber() + " of "
                         + cm.sourceId() );
                // Returning true marks the console message as handled after it has been logged
                // here.
                return true;
        }
        	
          @Override
      		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        	  DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin );
        	  super.onGeolocationPermissionsShowPrompt(origin, callback);  
          }
          
          
          
          public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
              // if a view already exists then immediately terminate the new one
              if (mCustomView != null) {
                  callback.onCustomViewHidden();
                  return;
              }
              
              mContentView = findViewById(R.id.web_activity_root);
              
              mCustomViewContainer = new FrameLayout(NBAVideoWebActivity.this);
              
              mCustomViewContainer.setLayoutParams(LayoutParameters);
              mCustomViewContainer.setBackgroundResource(android.R.color.black);
              
              view.setLayoutParams(LayoutParameters);     
              mCustomViewContainer.addView(view);
              
              mCustomView = view;
              mCustomViewCallback = callback;
              
              mCustomViewContainer.setVisibility(View.VISIBLE);
              // The container is added on top of the existing layout rather than in place of it,
              // so the normal content stays underneath.
              addContentView(mCustomViewContainer, LayoutParameters);
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              titlebar.setVisibility(View.GONE);
          }
          
          @Override
          public void onHideCustomView() {
              if (mCustomView == null)
                  return;
              
              // Hide the custom view.
              mCustomView.setVisibility(View.GONE);
              
              // Remove the custom view from its container.
              mCustomViewContainer.removeView(mCustomView);
              mCustomView = null;
              mCustomViewContainer.setVisibility(View.GONE);
              mCustomViewContainer = null;
              // The WebView is told fullscreen has ended only after the view has left the
              // container and the fields are cleared. A repeat call then returns at the null
              // check.
              mCustomViewCallback.onCustomViewHidden();
              
              // Show the content view.
              mContentView.setVisibility(View.VISIBLE);
              // Sets the saved root layout as the content view again, and the orientation is put
              // back to portrait.
              setContentView(mContentView);
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              titlebar.setVisibility(View.VISIBLE);   
          }
        };
        
        webView.setWebChromeClient(customClient);
        showSpinner();
             
        String params = "lat=" + BaseConfig.BEST_LAT + "&lng=" + BaseConfig.BEST_LONG;
        
        String seperator;
        // Picks the joiner so the location is added as extra query parameters. For example,
        // "a?b=1" becomes "a?b=1&lat=..&lng=..", while "a" becomes "a?lat=..&lng=..".
        if(!url.contains("?"))
        	seperator = "?";
        else
        	seperator = "&";
        
        
        url = url + seperator + params;
        
        webView.loadUrl(url);
    }

    public void onBackPressed() {
    	// Fullscreen is closed first. Back only moves through page history, or leaves the screen,
    	// once no custom view is showing.
    	if(mCustomViewContainer != null){
    		customClient.onHideCustomView();
    	}else if (webView.canGoBack()) {
    		webView.goBack();
    	}
    	else {
	        super.onBackPressed();
	    }
    }


	@Override
	protected void populateTitlebar() {
        titlebar.setCenterTitle(mTitle);
		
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
