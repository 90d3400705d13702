package android.databinding.a;

import android.databinding.adapters.TextViewBindingAdapter;
import android.widget.TextView;

/**
 * Stand-in for the data-binding runtime's TextViewBindingAdapter under its obfuscated name (no
 * registry serves the library).
 */
public class c {

    public static void a(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
