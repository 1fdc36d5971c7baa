package com.belravel.nba.mobile.video.ima;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the IMA SDK to request VAST ads and display them in
 * conjunction with a video player.
 */
public class ImaController implements
        AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener,
        ImaVideoPlayer.OnContentCompleteListener,
        ImaVideoPlayer.OnAdCompleteListener {
    // Container with references to video player and ad UI ViewGroup.
    private ImaVideoPlayer mImaVideoPlayer;

    public static final String KEY_AD_TAG_URL = "ad tag url";
    public static final String KEY_AD_UNIT = "ad unit id";
    public static final String KEY_AD_SIZE = "ad size";
    public static final String KEY_CHANNEL = "channel";

    /*
     * resourceMajor & resourceMinor are used for Analytics purposes only
     */
    private String resourceMajor;
    private String resourceMinor;

    /**
     * Factory class for creating SDK objects.
     */
    private ImaSdkFactory mSdkFactory;

    /**
     * Starts true so that no ad is treated as in progress until CONTENT_PAUSE_REQUESTED clears it.
     * It is set back to true on CONTENT_RESUME_REQUESTED and in onAdComplete.
     */
    public boolean adFinishedPlaying = true;

    /**
     * Set when an ad is clicked and cleared by either resume overload, so callers can tell that
     * the ad was left for its click-through and has not been resumed yet.
     */
    public boolean adClickedAndNotResumed = false;

    /**
     * The AdsLoader instance exposes the requestAds method.
     */
    private AdsLoader mAdsLoader;

    /** An AdsManager loads and plays all of the ads. */
    private AdsManager mAdsManager;

    /**
     * The loader's container for the IMA ad UI, bound to this player before each ad request.
     */
    private AdDisplayContainer mAdDisplayContainer;

    /**
     * Outer listeners that this controller forwards to. It registers itself with the player, so
     * these are optional and may stay null.
     */
    private ImaVideoPlayer.OnContentCompleteListener mOnContentCompleteListener;
    private ImaVideoPlayer.OnAdCompleteListener mOnAdCompleteListener;

    /* The default ad tag url to play.*/
    private String mDefaultAdTagUrl;

    /* The current ad title, default to null */
    protected String currentAdTitle;

    private Context context;

    /**
     * Constructor.
     * @param context Context to use for creating the IMA SDK classes.
     */
    public ImaController(Context context, VideoPlayerInterface videoPlayer, ViewGroup frameLayoutToAttachAdContainer, boolean autoplay) {
        this.context = context;
        mImaVideoPlayer = new ImaVideoPlayer(videoPlayer, frameLayoutToAttachAdContainer, autoplay);
        mImaVideoPlayer.init();
        mImaVideoPlayer.setOnContentCompleteListener(this);
        mImaVideoPlayer.setOnAdCompleteListener(this);

        // Create an AdsLoader.
        mSdkFactory = ImaSdkFactory.getInstance();
        // The loader plays its ads through this display container, which requestAds(String) binds
        // to this player's ad UI.
        mAdsLoader = mSdkFactory.createAdsLoader(context, mSdkFactory.createImaSdkSettings(), mAdDisplayContainer = mSdkFactory.createAdDisplayContainer());

        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    /**
     * The values resourceMajor & resourceMinor are used only for Analytics purposes
     * @param resourceMajor
     * @param resourceMinor
     */
    public void setAnalyticsData(String resourceMajor, String resourceMinor) {
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
    }

    /**
     * Takes the ad tag URL from the bundle under KEY_AD_TAG_URL. When that key is missing, the
     * previous mDefaultAdTagUrl is kept, which may still be null.
     */
    public void setAdData(Bundle bundle) {
        String adTagUrl = bundle.getString(KEY_AD_TAG_URL);
        if (adTagUrl != null) {
            // Fills the correlator macro with the current epoch milliseconds, so each call
            // produces a different tag URL. Only the exact text "[correlator]" is replaced.
            adTagUrl = adTagUrl.replace("[correlator]", Long.toString(Calendar.getInstance().getTimeInMillis()));

            Map<String, String> queryParams = new HashMap<>();

            // npa is "0" when the consent manager reports IMA consent and "1" otherwise. Both
            // branches add the parameter, so it is always present on a stored URL.
            if (YCConsentManager.getInstance(context).getGoogleImaConsentStatus())
                queryParams.put("npa", "0");
            else
                queryParams.put("npa", "1");

            mDefaultAdTagUrl = ConnectionFactory.addQueryParameters(adTagUrl, queryParams);
        }

        // Logs the stored URL, not the bundle value, so after a call without a tag this prints the
        // earlier URL or null.
        DLog.v("Ima|Preroll", "Ad Tag Url: " + mDefaultAdTagUrl);
    }

    /**
     * Request video ads from the given VAST ad tag.
     */
    private void requestAds() {
        requestAds(mDefaultAdTagUrl);
    }

    /**
     * Request video ads from the given VAST ad tag and initialize the VideoAdPlayer with the adTagUrl.
     * @param adTagUrl
     */
    private void requestAds(String adTagUrl) {
        // Player and ad container must both be set on the loader's display container before the
        // request is made.
        mAdDisplayContainer.setPlayer(mImaVideoPlayer.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mImaVideoPlayer.getAdUiContainer());
        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        // IMA reads the content's playback progress through this provider to decide when ads are
        // due.
        request.setContentProgressProvider(
                mImaVideoPlayer.getContentProgressProvider());
        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);

    }

    /**
     * The manager is not started here. init() leads to a LOADED event, and onAdEvent calls start()
     * at that point. Listeners are attached before init so that the events init triggers are not
     * lost.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // mAdsManager.destroy() is called when ads have finished and the
        // AdsManager is no longer needed.
        if (mAdsManager != null)
            mAdsManager.destroy();
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);

        mAdsManager.init();
    }

    // AdEvent.AdEventListener implementation start
    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i("ImaExample", "Event: " + adEvent.getType());
        // These are the suggested event types to handle. For full list of all ad event
        // types, see the documentation for AdEvent.AdEventType.
        Ad ad = adEvent.getAd();
        // Events without an ad keep the previous title, so later analytics events reuse the most
        // recent ad's title.
        if (ad != null) {
            currentAdTitle = ad.getTitle();
        }
        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                adFinishedPlaying = false;
                mImaVideoPlayer.pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is
                // completed and you should start playing your content.
                adFinishedPlaying = true;
                // Content resumes only when the context is an Activity. Otherwise this event still
                // sets adFinishedPlaying, but playback is never resumed here.
                if ( context instanceof  Activity) {
                    ((Activity)context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            mImaVideoPlayer.resumeContentAfterAdPlayback();
                        }
                    });
                }
                break;
            // The manager is nulled after destroy so that resume() and tearDown() skip it
            // afterwards.
            case ALL_ADS_COMPLETED:
                // AdEventType.ALL_ADS_COMPLETED is fired when all the ads
                // have finished playing; destroy the ad player.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
            case STARTED:
                // Each progress event maps to exactly one preroll analytics action; STARTED counts
                // as the impression.
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_IMP);
                break;
            case COMPLETED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_100);
                break;
            case FIRST_QUARTILE:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_25);
                break;
            case MIDPOINT:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_50);
                break;
            case THIRD_QUARTILE:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_75);
                break;
            case SKIPPED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_SKIP);
                break;
            case CLICKED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_CLICK);
                // Marks the ad as left by click-through. resume() or resume(int) clears this flag
                // and resumes the manager.
                adClickedAndNotResumed = true;
                break;
            default:
                break;
        }
    }

    /*
     Registers a generic Analytics Action
     The ActionType parameter determines the type of action
     */
    public void registerAnalyticsAction(AnalyticsAction.ActionType type) {
        // Nothing is recorded without a current analytics session. resourceMajor and resourceMinor
        // are null unless setAnalyticsData was called first.
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(AnalyticsManager.currentSession.getEvent(type, resourceMajor, resourceMinor,
                    currentAdTitle, null));
        }
    }


    // AdEvent.AdEventListener implementation end

// AdErrorListener implementation start
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("ImaExample", "Ad Error: " + adErrorEvent.getError().getMessage());
        // After any ad error, content is resumed on the UI thread so playback continues without
        // the ad. This happens only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImaVideoPlayer.resumeContentAfterAdPlayback();
                }
            });
        }
    }
// AdErrorListener implementation end

    // ImaVideoPlayer.OnContentCompleteListener implementation start
    @Override
    public void onContentComplete() {
        DLog.v("ImaLifecycle", "onContentCOmplete() called in ImaController");
        // The content is done. Let the SDK remove all dependent listeners
        mAdsLoader.contentComplete();
        if (mOnContentCompleteListener != null) {
            mOnContentCompleteListener.onContentComplete();
        }
    }

    public void setOnContentCompleteListener(ImaVideoPlayer.OnContentCompleteListener onContentCompleteListener) {
        this.mOnContentCompleteListener = onContentCompleteListener;
    }

    public void setOnAdCompleteListener(ImaVideoPlayer.OnAdCompleteListener onAdCompleteListener) {
        this.mOnAdCompleteListener = onAdCompleteListener;
    }

    // ImaVideoPlayer.OnContentCompleteListener implementation end

    public void removeAllListeners() {
        this.mOnAdCompleteListener = null;
        this.mOnContentCompleteListener = null;
    }

    /**
     * Unregisters from the loader and destroys any live manager before tearing down the player.
     * The manager field is not nulled here.
     */
    public void tearDown() {
        if (mAdsLoader != null) {
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
        if (mAdsManager != null)
            mAdsManager.destroy();
        if (mImaVideoPlayer != null)
            mImaVideoPlayer.tearDown();
        removeAllListeners();
    }

    public void setContentVideo(String contentUrl) {
        mImaVideoPlayer.setContentVideoPath(contentUrl);
    }

    /**
     * Unlike the single-argument overload, this one posts to the UI thread and does nothing when
     * the context is not an Activity.
     */
    public void setContentVideo(final String contentUrl, final Map<String, String> headers) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImaVideoPlayer.setContentVideoPath(contentUrl, headers);
                }
            });
        }
    }

    /**
     * Starts with an ad request against mDefaultAdTagUrl. Content is started later, once the ad
     * events arrive.
     */
    public void play() {
        requestAds();
    }

    public void resume() {
        mImaVideoPlayer.restorePosition();
        adClickedAndNotResumed = false;
        if (mAdsManager != null)
            mAdsManager.resume();
    }

    public int getCurrentPosition() {
        return mImaVideoPlayer.getCurrentPosition();
    }

    /**
     * Restores to the given position instead of the one saved by pause(). Otherwise this matches
     * resume().
     */
    public void resume(int position) {
        mImaVideoPlayer.restorePosition(position);
        adClickedAndNotResumed = false;
        if (mAdsManager != null)
            mAdsManager.resume();
    }

    public void pause() {
        mImaVideoPlayer.savePosition();
    }

    // ImaVideoPlayer.OnAdCompleteListener implementation start
    @Override
    public void onAdComplete() {
        if (mOnAdCompleteListener != null) {
            mOnAdCompleteListener.onAdComplete();
        }
        // Outer listeners are notified before the flag is reset, so inside their callback
        // adFinishedPlaying may still be false.
        adFinishedPlaying = true;
    }
    // ImaVideoPlayer.OnAdCompleteListener implementation end
}
