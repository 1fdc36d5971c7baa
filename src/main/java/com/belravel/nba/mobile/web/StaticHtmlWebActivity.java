/*
 * Shows an HTML fragment from an intent extra in the standard web layout. Before the base onCreate
 * runs, the fragment is wrapped in body and html tags when those tags are missing. The result is
 * then loaded as UTF-8 data against the base class's url as the base URL.
 */
package com.belravel.nba.mobile.web;

import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.nfl.vikings.R;

public class StaticHtmlWebActivity extends WebActivity {
    
    public static final String EXTRA_STATIC_HTML = "Static html chunk web activity extra";
    
    private String html;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DLog.v("Calling onCreate() in Campaign Display Activity");
        
        html = getIntent().getStringExtra(EXTRA_STATIC_HTML);
        // The body tag is added before the html tag so the nesting is right; "hi" becomes
        // "<html><body>hi</body></html>". Only the exact lowercase tags count, so "<body class=x>"
        // gets wrapped again.
        if (!html.contains("<body>")) {
            html = "<body>" + html + "</body>";
        }
        if (!html.contains("<html>")) {
            html = "<html>" + html + "</html>";
        }
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateViews() {
        setContentView(R.layout.web_activity);
        
        webView = findViewById(R.id.web_activity_web);
        initWebSettings();
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());  
        // Relative links in the fragment resolve against url, and the empty history URL is what
        // the WebView keeps in its history for this page.
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", "");
    }

}
