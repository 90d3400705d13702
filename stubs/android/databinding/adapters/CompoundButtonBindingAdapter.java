package android.databinding.adapters;

import android.widget.CompoundButton;

/**
 * Stand-in for the data-binding runtime's CompoundButtonBindingAdapter (no registry serves the
 * library): checks the button only when its state differs, so a listener that writes the state
 * back does not loop.
 */
public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
