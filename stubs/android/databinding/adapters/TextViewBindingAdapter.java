package android.databinding.adapters;

import android.widget.TextView;

/**
 * Stand-in for the data-binding runtime's TextViewBindingAdapter (no registry serves the
 * library): sets a text only when it differs from the shown one, null and "" counting as equal.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
