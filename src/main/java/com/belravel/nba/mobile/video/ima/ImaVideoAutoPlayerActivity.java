/*
 * Sets up the player in populateViews. It inflates the layout and binds the view fields, shows the
 * title, and puts a new ImaVideoView at the back of the video container. It then hands that view
 * and the ad view container to an ImaController, gives the controller the content URL and the
 * intent's extras, and starts it. After that, the controller follows the activity's lifecycle: it
 * resumes and pauses with the activity and is torn down before the views are unbound.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nfl.vikings.R;

import butterknife.Unbinder;

/**
 * Plays the video its intent names (EXTRA_URL, titled by EXTRA_TITLE) after the preroll of the ad tag
 * its intent holds under ImaController.KEY_AD_TAG_URL. The ad plays in the video's place, with its UI
 * over it, and the video starts once the ad is over or has failed.
 */
public class ImaVideoAutoPlayerActivity extends LandscapeEligibleActivity {

    /**
     * These fields are assigned by ImaVideoAutoPlayerActivity_ViewBinding in populateViews, so
     * they hold views only after the layout is inflated.
     */
    RecyclerView upNextRecyclerView;
    TextView videoPlayingTitle;
    ImageView fullScreenButton;
    ImageView minimizeButton;
    ViewGroup adContainer;
    ViewGroup adViewContainer;
    ImageView adImage;
    FrameLayout videoContainer;
    SeekBar audioSeekbar;
    ConstraintLayout audioControlsContainer;
    TextView audioTimeRemaining;
    TextView audioTimeElapsed;
    ImageView audioPlayPauseButton;
    ImageView audioAdvanceButton;
    ImageView audioRewindButton;
    ImageView shareButtonIcon;
    PageControl pageControl;
    ConstraintLayout mediaPlayerOptionsContainer;
    TextView addToQueueText;
    ImageView addToQueueIcon;
    TextView shareButtonText;
    ImageView shareButtonOptionsIcon;
    TextView cancelButtonText;
    ImageView cancelButtonIcon;
    ConstraintLayout mainLayout;

    private Unbinder unbinder;
    private ImaController imaController;

    @Override
    protected void populateViews() {
        setContentView(R.layout.ima_video_auto_player_activity);
        // Binding has to follow setContentView, because the views it looks up come from that
        // layout.
        unbinder = new ImaVideoAutoPlayerActivity_ViewBinding(this);
        videoPlayingTitle.setText(mTitle);

        ImaVideoView videoView = new ImaVideoView(this, null);
        // Index 0 makes the video the first child of the FrameLayout, so later children of the
        // container draw over it.
        videoContainer.addView(videoView, 0);
        imaController = new ImaController(this, videoView, adViewContainer, true);
        imaController.setAnalyticsData(getAnalyticsMajorString(), getAnalyticsMinorString());
        imaController.setContentVideo(url);
        // The extras carry the ad tag under ImaController.KEY_AD_TAG_URL, as
        // ImaPrerollConfigListener.getVideoIntent puts it there.
        imaController.setAdData(getIntent().getExtras());
        imaController.play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imaController.resume();
    }

    @Override
    protected void onPause() {
        imaController.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down first, while the bound views are still in place, and then
        // unbind and super run.
        imaController.tearDown();
        unbinder.unbind();
        super.onDestroy();
    }
}
