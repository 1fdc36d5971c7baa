/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served here):
 * the type every generated view binding implements.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
