/*
 * Stand-in for androidx.media3.ui.PlayerView (media3, not served here): a plain view that holds
 * the player's place in a layout; it plays nothing.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
