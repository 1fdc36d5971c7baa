package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The home tab of a website: its path in a web view, which also opens the site's own links.
 */
public class HomeWebsiteFragment extends Fragment {

    /**
     * Here the path is a full URL, not one joined to a base.
     */
    public static HomeWebsiteFragment newInstance(String path) {
        return TabPageFragment.withArguments(new HomeWebsiteFragment(), "path", path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new web view is built each time the view is created, so the page reloads.
        WebView webView = new WebView(requireContext());
        // Without a client, link taps would leave for another app; this keeps them in the view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("path"));
        return webView;
    }
}
