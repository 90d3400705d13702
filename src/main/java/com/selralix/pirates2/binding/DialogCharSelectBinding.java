package com.selralix.pirates2.binding;

import android.databinding.d;
import android.databinding.n;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.mg.R;

public final class DialogCharSelectBinding extends n {

    private static final n.b_2 bindingIncludes = null;
    /**
     * Values are the slots read from bindings in the constructor. For example, SelectBtnCancel
     * maps to slot 4, the cancel button, so both sides must change together. The 5 passed below is
     * one more than the highest slot.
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

    private DialogCharSelectBinding(final d bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 5, bindingIncludes, viewIdMap);
        this.cancelButton = (ImageButton) bindings[4];
        this.listView = (ListView) bindings[3];
        this.messageText = (TextView) bindings[2];
        this.titleText = (TextView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        synchronized (this) {
            // While the flags are nonzero, d() reports pending work; only c() clears them.
            this.dirtyFlags = 1L;
        }
        f();
    }

    @Override
    public final boolean d() {
        synchronized (DialogCharSelectBinding.this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected final boolean a(final int localFieldId, final int bindingLocalFieldId) {
        return false;
    }

    @Override
    protected final void c() {
        // No variables are bound here, so a pass only clears the flags.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Binds an already inflated view; its tag has to name this layout.
    public static DialogCharSelectBinding inflate(final View view, final d bindingComponent) {
        if (!"layout/dialog_char_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCharSelectBinding(bindingComponent, view);
    }
}
