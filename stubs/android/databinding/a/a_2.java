package android.databinding.a;

import android.widget.CompoundButton;

/**
 * Stand-in for the data-binding runtime's CompoundButtonBindingAdapter under its obfuscated name
 * (no registry serves the library): checks the button only when its state differs, so a
 * listener that writes the state back does not loop.
 */
public class a_2 {

    public static void a(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
