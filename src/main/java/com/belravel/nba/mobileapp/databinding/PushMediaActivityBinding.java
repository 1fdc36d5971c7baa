package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.belravel.nba.mobileapp.R;

/**
 * Data binding base for the push media layout, exposing the image view and the media player view.
 */
public abstract class PushMediaActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pushMediaImage;

  @NonNull
  public final PlayerView pushMediaPlayer;

  protected PushMediaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pushMediaImage, PlayerView pushMediaPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushMediaImage = pushMediaImage;
    this.pushMediaPlayer = pushMediaPlayer;
  }

  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid compilation errors.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must match the push_media_activity layout, or the inflated view will not map
    // to this binding class.
    return ViewDataBinding.<PushMediaActivityBinding>inflateInternal(inflater, R.layout.push_media_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid compilation errors.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static PushMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the root to a hierarchy
    // itself.
    return ViewDataBinding.<PushMediaActivityBinding>inflateInternal(inflater, R.layout.push_media_activity, null, false, component);
  }

  public static PushMediaActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid compilation errors.
   *
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static PushMediaActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding mapper returning this type for the push_media_activity
    // layout; a view from another layout would fail here.
    return (PushMediaActivityBinding)bind(component, view, R.layout.push_media_activity);
  }
}
