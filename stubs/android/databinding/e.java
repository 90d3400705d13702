package android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil under its obfuscated name (no registry
 * serves the library): inflates a layout without attaching it and binds it.
 */
public class e {

    public static ViewDataBinding a(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }
}
