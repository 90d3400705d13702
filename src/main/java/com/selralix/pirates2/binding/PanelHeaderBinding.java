/*
 * Keeps the panel header's three texts and two buttons in step with a CreatureTooltipFragment.
 * setViewModel(...) and changes to the model's title, subtitle and description fields set bits in
 * dirtyFlags. executeBindings() reads and clears those bits, re-reads only the affected fields,
 * writes the matching TextViews and reattaches the two cached click listeners when the model
 * changes. Outside the constructor, dirtyFlags is only changed under synchronized(this).
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selralix.pirates2.fragment.CreatureTooltipFragment;

/**
 * Dirty bits: 0x1 title, 0x2 subtitle, 0x4 description, 0x8 view model, 0x10 full refresh. 0x1f
 * covers all five, and each text mask joins one field bit with 0x8 and 0x10.
 */
public final class PanelHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The two listeners are created on the first pass with a non-null model and reused afterwards,
     * each repointed at the current model.
     */
    private BackClickListener backClickListener;
    private MenuClickListener menuClickListener;
    public final TextView detailText;
    public final TextView labelText;
    public final ImageButton leftButton;
    public final ConstraintLayout root;
    public final ImageButton rightButton;
    public final TextView titleText;
    /**
     * May be null; executeBindings() then clears the texts and removes the button listeners.
     */
    private CreatureTooltipFragment viewModel;
    private long dirtyFlags;

    private PanelHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is kept equal to the field ids, 0 to 2, that onFieldChange(int, Object, int) dispatches.
        super(bindingComponent, root, 3);
        // Each index in bindings is a view's binding tag number: 0 root, 1 leftButton, 2
        // rightButton, 3 labelText, 4 titleText, 5 detailText, and 6 is that count.
        Object[] bindings = mapBindings(
                bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dirtyFlags = -1;
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.labelText = (TextView) bindings[3];
        this.labelText.setTag(null);
        this.leftButton = (ImageButton) bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (ImageButton) bindings[2];
        this.rightButton.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, so every view is written once.
        invalidateAll();
    }

    /**
     * 0x10, not 0x20, is the full-refresh bit in this layout and is in every mask
     * executeBindings() tests.
     */
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    /**
     * 0x8 is in every mask, so the next pass re-reads all three fields from the new model and
     * reattaches both listeners. A null model unregisters the fields, leaves the three texts empty
     * and removes the button listeners.
     */
    public final void setViewModel(CreatureTooltipFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration(...): 0 title, 1 subtitle, 2 description.
     * Any other id returns false, so no rebind follows.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the field's whole value, marks bit 0x1, which rewrites titleText
     * under mask 0x19.
     */
    private boolean onChangeField0(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 rewrites labelText under mask 0x1a.
     */
    private boolean onChangeField1(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 rewrites detailText under mask 0x1c.
     */
    private boolean onChangeField2(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared under the lock before any read, so a change during the pass
     * is kept for the next one. The model is also read once, so the whole pass uses one snapshot.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CreatureTooltipFragment viewModel = this.viewModel;
        ObservableField Field = null;
        PanelHeaderBinding.BackClickListener viewModelBackClickListener = null;
        String labelGet = null;
        PanelHeaderBinding.MenuClickListener viewModelMenuClickListener = null;
        String detailGet = null;
        String titleGet = null;
        ObservableField title = null;
        ObservableField label = null;

        // 0x1f is the union of all five bits; with none set no view is written.
        if ((dirtyFlags & 0x1fL) != 0) {

                // Example: a subtitle change sets 0x2, so only mask 0x1a matches and only
                // labelText is rewritten.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                                title = viewModel.title;
                        }
                    // Runs even when title is null, which drops the observer on the previous
                    // model's field.
                    updateRegistration(0, title);

                        if (title != null) {
                                titleGet = (String) title.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                                // subtitle is shown in labelText, not titleText.
                                label = viewModel.subtitle;
                        }
                    updateRegistration(1, label);

                        if (label != null) {
                                labelGet = (String) label.get();
                        }
                }
                // Only the model and full-refresh bits reattach listeners; with a null model both
                // locals stay null and the buttons lose their listeners.
                if ((dirtyFlags & 0x18L) != 0) {

                        if (viewModel != null) {
                                viewModelBackClickListener = backClickListener;
                                if (viewModelBackClickListener == null) {
                                        viewModelBackClickListener = new BackClickListener();
                                        backClickListener = viewModelBackClickListener;
                                }
                                viewModelBackClickListener.viewModel = viewModel;
                            viewModelMenuClickListener = menuClickListener;
                            if (viewModelMenuClickListener == null) {
                                    viewModelMenuClickListener = new MenuClickListener();
                                    menuClickListener = viewModelMenuClickListener;
                            }
                            viewModelMenuClickListener.viewModel = viewModel;
                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                                // description feeds detailText.
                                Field = viewModel.description;
                        }
                    updateRegistration(2, Field);

                        if (Field != null) {
                                detailGet = (String) Field.get();
                        }
                }
        }
        // leftButton taps go to BackClickListener and rightButton taps to MenuClickListener.
        if ((dirtyFlags & 0x18L) != 0) {

            this.leftButton.setOnClickListener(viewModelBackClickListener);
            this.rightButton.setOnClickListener(viewModelMenuClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // TextViewBindingAdapter.setText(...) leaves the view alone when the text is
            // unchanged, so a full refresh does not reset unchanged texts.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, detailGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, labelGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
    }
    /**
     * Accepts only a root view carrying this layout's tag; any other view, including one with no
     * tag, throws RuntimeException before a binding is built.
     */
    public static PanelHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/panel_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PanelHeaderBinding(bindingComponent, view);
    }
    /**
     * Attached only after executeBindings() has set viewModel to a non-null model.
     */
    public static final class MenuClickListener implements View.OnClickListener{
        CreatureTooltipFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onMenuClick(view);
        }
    }
    /**
     * Attached to leftButton under the same rule as MenuClickListener; forwards taps to the
     * model's onBackClick.
     */
    public static final class BackClickListener implements View.OnClickListener{
        CreatureTooltipFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onBackClick(view);
        }
    }
}
