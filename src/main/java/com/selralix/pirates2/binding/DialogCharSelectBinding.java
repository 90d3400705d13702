/*
 * Holds the views of the character selection dialog layout without binding any data to them. The
 * root is located by its binding tag and the title, message, list and cancel button by their ids,
 * then exposed as fields for other code to fill. executeBindings() has nothing to push and only
 * clears the dirty flag.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.mg.R;

public final class DialogCharSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Slots 1 to 4 are filled by id; slot 0, the root, is located through its binding tag, so only
     * the root has its tag cleared.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.SelectTitle, 1);
        viewIdMap.put(R.id.SelectText, 2);
        viewIdMap.put(R.id.SelectListView, 3);
        viewIdMap.put(R.id.SelectBtnCancel, 4);
    }

    public final ImageButton cancelButton;
    public final ListView listView;
    public final TextView messageText;
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    private long dirtyFlags = -1L;

    private DialogCharSelectBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // The count 5 matches slots 0 through 4 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, bindingIncludes, viewIdMap);
        this.cancelButton = (ImageButton) bindings[4];
        this.listView = (ListView) bindings[3];
        this.messageText = (TextView) bindings[2];
        this.titleText = (TextView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // While the flags are nonzero, hasPendingBindings() reports pending work; only executeBindings() clears them.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (DialogCharSelectBinding.this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int bindingLocalFieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings() return false from here on, as no setter
            // exists to raise it again.
            this.dirtyFlags = 0L;
        }
    }

    // Binds an already inflated view; its tag has to name this layout.
    public static DialogCharSelectBinding inflate(final View view, final DataBindingComponent bindingComponent) {
        // equals() is called on the literal, so a null tag also reaches the throw.
        if (!"layout/dialog_char_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCharSelectBinding(bindingComponent, view);
    }
}
