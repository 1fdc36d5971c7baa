package androidx.databinding;

import android.view.View;

import com.belravel.nba.mobileapp.R;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationSelectionBindingImpl;
import com.belravel.nba.mobileapp.databinding.PushMediaActivityBindingImpl;

/**
 * The app's layout-to-binding mapper, which the data-binding build would generate: the root's
 * "layout/<name>_0" tag picks the binding class of each data-binding layout.
 */
class DataBinderMapperImpl {
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    Object tag = view.getTag();
    // A layout id matches only together with its root's tag. Any other pair, including a layout
    // with no binding here, throws.
    if (layoutId == R.layout.push_media_activity && "layout/push_media_activity_0".equals(tag)) {
      return new PushMediaActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.layout_sso_personalization_selection
        && "layout/layout_sso_personalization_selection_0".equals(tag)) {
      return new LayoutSsoPersonalizationSelectionBindingImpl(bindingComponent, view);
    }
    throw new IllegalArgumentException("The tag for "
        + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
  }
}
