/*
 * Connects the views of an ImaVideoAutoPlayerActivity layout to that activity's fields, and later
 * disconnects them. Both constructors end in the two-argument one, which looks up each view by id
 * under a source view and stores it in the matching field of the target. The unbind method
 * reverses this once, nulling the same fields in the same order. A second call fails because the
 * stored target is cleared on the first call.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nfl.vikings.R;

public class ImaVideoAutoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set by the constructor and set back to null by
   * unbind(), and that null is how a repeated unbind() is detected.
   */
  private ImaVideoAutoPlayerActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole window hierarchy is searched.
   * The activity's content must already be set, or the lookups find nothing and throw.
   */
  public ImaVideoAutoPlayerActivity_ViewBinding(ImaVideoAutoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id under source and casts it to the given class. The quoted
   * string names the field in the exception Butter Knife raises when the view is missing or of the
   * wrong type. The first such failure stops the constructor, so later fields stay unset.
   */
  public ImaVideoAutoPlayerActivity_ViewBinding(ImaVideoAutoPlayerActivity target, View source) {
    this.target = target;

    target.upNextRecyclerView = Utils.findRequiredViewAsType(source, R.id.upNextRv, "field 'upNextRecyclerView'", RecyclerView.class);
    target.videoPlayingTitle = Utils.findRequiredViewAsType(source, R.id.video_playing_title, "field 'videoPlayingTitle'", TextView.class);
    target.fullScreenButton = Utils.findRequiredViewAsType(source, R.id.video_full_screen_button, "field 'fullScreenButton'", ImageView.class);
    target.minimizeButton = Utils.findRequiredViewAsType(source, R.id.minimizeButton, "field 'minimizeButton'", ImageView.class);
    // This id comes from another package's R class than the other lookups, so that resource must
    // be in the merged layout for the lookup to succeed.
    target.adContainer = Utils.findRequiredViewAsType(source, com.belravel.nbamoji.R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", ViewGroup.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audioSeekBar, "field 'audioSeekbar'", SeekBar.class);
    target.audioControlsContainer = Utils.findRequiredViewAsType(source, R.id.audioControlsContainer, "field 'audioControlsContainer'", ConstraintLayout.class);
    target.audioTimeRemaining = Utils.findRequiredViewAsType(source, R.id.audioTimeRemaining, "field 'audioTimeRemaining'", TextView.class);
    target.audioTimeElapsed = Utils.findRequiredViewAsType(source, R.id.audioTimeElapsed, "field 'audioTimeElapsed'", TextView.class);
    target.audioPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.audioPlayPauseButton, "field 'audioPlayPauseButton'", ImageView.class);
    target.audioAdvanceButton = Utils.findRequiredViewAsType(source, R.id.audioAdvanceButton, "field 'audioAdvanceButton'", ImageView.class);
    target.audioRewindButton = Utils.findRequiredViewAsType(source, R.id.audioRewindButton, "field 'audioRewindButton'", ImageView.class);
    target.shareButtonIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonIcon, "field 'shareButtonIcon'", ImageView.class);
    target.pageControl = Utils.findRequiredViewAsType(source, R.id.audioInfoPageControl, "field 'pageControl'", PageControl.class);
    target.mediaPlayerOptionsContainer = Utils.findRequiredViewAsType(source, R.id.mediaPlayerOptionsContainer, "field 'mediaPlayerOptionsContainer'", ConstraintLayout.class);
    target.addToQueueText = Utils.findRequiredViewAsType(source, R.id.addToQueueText, "field 'addToQueueText'", TextView.class);
    target.addToQueueIcon = Utils.findRequiredViewAsType(source, R.id.addToQueueIcon, "field 'addToQueueIcon'", ImageView.class);
    target.shareButtonText = Utils.findRequiredViewAsType(source, R.id.shareButtonText, "field 'shareButtonText'", TextView.class);
    target.shareButtonOptionsIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonOptionsIcon, "field 'shareButtonOptionsIcon'", ImageView.class);
    target.cancelButtonText = Utils.findRequiredViewAsType(source, R.id.cancelButtonText, "field 'cancelButtonText'", TextView.class);
    target.cancelButtonIcon = Utils.findRequiredViewAsType(source, R.id.cancelButtonIcon, "field 'cancelButtonIcon'", ImageView.class);
    // Like adContainer, this id comes from a separate R class, and it needs the same care when the
    // layout changes.
    target.mainLayout = Utils.findRequiredViewAsType(source, com.belravel.vrplayer.R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local variable and the field is cleared before the views are
    // released. A second call then sees null and throws instead of silently doing nothing.
    ImaVideoAutoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views. Every field set in
    // the constructor is cleared here, so a new binding must add its matching line in both places.
    target.upNextRecyclerView = null;
    target.videoPlayingTitle = null;
    target.fullScreenButton = null;
    target.minimizeButton = null;
    target.adContainer = null;
    target.adViewContainer = null;
    target.adImage = null;
    target.videoContainer = null;
    target.audioSeekbar = null;
    target.audioControlsContainer = null;
    target.audioTimeRemaining = null;
    target.audioTimeElapsed = null;
    target.audioPlayPauseButton = null;
    target.audioAdvanceButton = null;
    target.audioRewindButton = null;
    target.shareButtonIcon = null;
    target.pageControl = null;
    target.mediaPlayerOptionsContainer = null;
    target.addToQueueText = null;
    target.addToQueueIcon = null;
    target.shareButtonText = null;
    target.shareButtonOptionsIcon = null;
    target.cancelButtonText = null;
    target.cancelButtonIcon = null;
    target.mainLayout = null;
  }
}
