/*
 * Binds the character-select dialog's views to a CharacterSelectController. The constructor maps
 * the inflated view tree into typed fields and schedules a first pass. After that, setModel() or a
 * change in either of the two observed string fields sets a bit in dirtyFlags and requests a
 * rebind. executeBindings() then takes and clears those bits, re-registers the fields whose bits
 * are set and copies their current strings into primaryText and secondaryText. The cancel button
 * and the list are only exposed as fields, and nothing here binds them.
 */
package com.selralix.pirates2.binding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selralix.pirates2.characterselect.CharacterSelectController;
import com.selralix.pirates2.mg.R;

public final class CharacterSelectDialogBinding
    extends android.databinding.ViewDataBinding
{
    /**
     * Found through sViewsWithIds, so its tag is not cleared, and executeBindings() never touches
     * it; the same holds for selectList.
     */
    public final ImageButton cancelButton;
    public final RecyclerView selectList;
    public final TextView primaryText;
    public final TextView secondaryText;
    private final ConstraintLayout rootLayout;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * May stay null; executeBindings() then writes null to both texts and drops both
     * registrations.
     */
    private CharacterSelectController model;
    // Bits 0-1: observed model fields, bit 2: model, bit 3: full rebind.
    private long dirtyFlags = -1L;

    static {
        // Puts the view with each id into that slot of the array mapBindings() returns: the cancel
        // button in slot 3 and the list in slot 4.
        sViewsWithIds.put(R.id.SelectBtnCancel, 3);
        sViewsWithIds.put(R.id.SelectList, 4);
    }

    /**
     * Reacts only to property id 0, which ObservableField.set() sends; it marks bit 0 and returns
     * true so a rebind is requested, while any other id is ignored.
     */
    private boolean onChangeModelPrimary(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeModelSecondary(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private CharacterSelectDialogBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root)
    {
        // The 2 reserves observer slots 0 and 1, the ids used by updateRegistration() and seen in
        // onFieldChange().
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        cancelButton = (ImageButton) bindings[3];
        selectList = (RecyclerView) bindings[4];
        primaryText = (TextView) bindings[2];
        primaryText.setTag(null);
        secondaryText = (TextView) bindings[1];
        secondaryText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // 8 sets only the full-rebind bit, replacing the -1L start value. Both masks in executeBindings()
            // include it, so the first pass fills both texts.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Bit 2 is in both the 0xD and 0xE masks, so a new model, or null, refreshes both texts and
     * moves both registrations.
     */
    public final void setModel(CharacterSelectController Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    /**
     * Stays true from construction until the first executeBindings() clears the start value of 8.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId is the slot given to updateRegistration(), 0 or 1 here; any other slot reports
     * no change.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int ModelObj)
    {
        boolean localizedchanged = false;
        switch (localFieldId) {
            case 0:
                localizedchanged = onChangeModelPrimary(ModelObj);
                break;
            case 1:
                localizedchanged = onChangeModelSecondary(ModelObj);
                break;
            default:
                localizedchanged = false;
                break;
        }
        return localizedchanged;
    }

    @Override
    protected final void executeBindings()
    {
        long dirtyFlagsValue;
        // Reading and zeroing the bits in one locked step lets a change that arrives mid-pass set
        // fresh bits and get its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlagsValue = dirtyFlags;
            dirtyFlags = 0L;
        }
        String secondaryFieldString = null;
        CharacterSelectController Model = model;
        android.databinding.ObservableField secondaryFieldInstancej = null;
        android.databinding.ObservableField primaryFieldInstancej = null;
        String primaryFieldString = null;
        if ((dirtyFlagsValue & 0xFL) != 0)
        {
            // 0xD is bits 0, 2 and 3. Id 0 is registered with subtitleField, and its value is
            // written to primaryText.
            if ((dirtyFlagsValue & 0xDL) != 0) {
                if (Model != null) {
                    secondaryFieldInstancej = Model.subtitleField;
                }
                updateRegistration(0, secondaryFieldInstancej);
                if (secondaryFieldInstancej != null) {
                    primaryFieldString = (String)secondaryFieldInstancej.get();
                }
            }
            // 0xE is bits 1, 2 and 3. Id 1 tracks titleField, and its value is written to
            // secondaryText.
            if ((dirtyFlagsValue & 0xEL) != 0) {
                if (Model != null) {
                    primaryFieldInstancej = Model.titleField;
                }
                updateRegistration(1, primaryFieldInstancej);
                if (primaryFieldInstancej != null) {
                    secondaryFieldString = (String)primaryFieldInstancej.get();
                }
            }
        }
        // Example: after only titleField changes, dirtyFlags is 2; 2 & 0xD is 0 and 2 & 0xE is 2,
        // so only secondaryText is rewritten. A null model or field passes null to setText.
        if ((dirtyFlagsValue & 0xDL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(primaryText, primaryFieldString);
        }
        if ((dirtyFlagsValue & 0xEL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(secondaryText, secondaryFieldString);
        }
    }

    public static CharacterSelectDialogBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent)
    {
        // A null or different tag fails the check and throws, so only a root carrying exactly this
        // tag is accepted.
        if (!"layout/dialog_character_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CharacterSelectDialogBinding(bindingComponent, view);
    }
}
