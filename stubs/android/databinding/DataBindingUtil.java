package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil (no registry serves the library):
 * inflates a binding layout and hands its root to the binding class of that layout.
 */
public class DataBindingUtil {

    /** The component handed to every binding; the bindings only pass it on. */
    private static final DataBindingComponent COMPONENT = new DataBindingComponent() {
    };

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(COMPONENT, view, layoutId);
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return DataBinderMapper.getDataBinder(bindingComponent == null ? COMPONENT : bindingComponent,
                root, root.getResources().getResourceEntryName(layoutId));
    }
}
