/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (the data-binding adapters,
 * not served here): sets a bound text, leaving the view alone when the text is unchanged.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
  public static void setText(TextView view, CharSequence text) {
    // Compares characters only, so a text differing just in spans is skipped, unlike the library.
    if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
      view.setText(text);
    }
  }
}
