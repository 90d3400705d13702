/*
 * Binds one trade list row to a TradeItemViewModel: name, description text, icon and three buttons
 * whose visibility and click targets come from the item. setCreature() stores the item, sets dirty
 * bit 1 and requests a rebind; executeBindings() then reads all fields and updates every view
 * together. The remove button shows when the item is for sale and its click calls buy(), the equip
 * button shows when it is equippable and calls equip(), and the details button shows when it is
 * owned and calls sell(). Each button keeps one listener object across rebinds, with only its item
 * field replaced.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.fragment.MerchantViewModel.TradeItemViewModel;

public final class CreatureItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * With no id map, every view including the root is located by its binding tag, which is why
     * each of them has its tag cleared below.
     */
    private static final SparseIntArray viewIdMap = null;

    public final ImageButton removeButton;
    public final TextView nameText;
    public final TextView statusText;
    private TradeItemViewModel creature;
    public final ImageView iconView;
    public final ImageButton equipButton;
    public final ImageButton detailsButton;
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 marks a new item and bit 2 the first pass; either one makes executeBindings() update every view.
     */
    private long dirtyFlags = -1L;
    private EquipListener equipListener;
    private UnequipListener unequipListener;
    private DetailsListener detailsListener;

    private CreatureItemBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // The count 7 matches slots 0 through 6 read below, slot 0 being the root layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, bindingIncludes, viewIdMap);
        this.removeButton = (ImageButton) bindings[1];
        this.removeButton.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.equipButton = (ImageButton) bindings[6];
        this.equipButton.setTag(null);
        this.detailsButton = (ImageButton) bindings[2];
        this.detailsButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The mask 3 in executeBindings() includes this bit, so the first pass hides all three buttons
            // before any item is set.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (CreatureItemBinding.this) {
            // True from construction until the first pass runs, and again after each setCreature()
            // until the next one.
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Null is accepted; the next pass then blanks both texts and the icon, detaches all three
     * listeners and hides every button.
     */
    public final void setCreature(final TradeItemViewModel creature) {
        this.creature = creature;
        synchronized (this) {
            // ORing keeps bit 2 in place if the first pass hasn't run yet.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int bindingLocalFieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock lets a setCreature() that lands during this pass set a fresh
            // bit and trigger another pass.
            this.dirtyFlags = 0L;
        }
        boolean equipVisible = false;
        String name = null;
        Bitmap icon = null;
        UnequipListener unequipClickListener = null;
        EquipListener equipClickListener = null;
        // 0 is View.VISIBLE, so each button stays shown unless its flag below turns out false.
        int detailsVisibility = 0;
        String status = null;
        DetailsListener detailsClickListener = null;
        boolean detailsVisible = false;
        boolean removeVisible = false;
        int equipVisibility = 0;
        int removeVisibility = 0;
        // Read once so all fields come from the same item even if setCreature() runs during the
        // pass.
        final TradeItemViewModel creature = this.creature;

        if ((3L & dirtyFlags) != 0) {
            if (creature != null) {

                // Created on first need and kept, so later passes only swap the item each listener
                // points at.
                if (this.equipListener == null) {
                    equipClickListener = new EquipListener();
                    this.equipListener = equipClickListener;
                } else {
                    equipClickListener = this.equipListener;
                }
                // The item is stored in the listener before the listener goes to the button, so a
                // click always acts on the item bound in the latest pass.
                equipClickListener.creature = creature;
                if (creature == null) {
                    equipClickListener = null;
                }
                if (this.unequipListener == null) {
                    unequipClickListener = new UnequipListener();
                    this.unequipListener = unequipClickListener;
                } else {
                    unequipClickListener = this.unequipListener;
                }
                unequipClickListener.creature = creature;
                if (creature == null) {
                    unequipClickListener = null;
                }
                name = creature.name;
                icon = creature.image;
                // owned drives the details button, forSale the remove button and equippable the
                // equip button.
                detailsVisible = creature.owned;
                if (this.detailsListener == null) {
                    detailsClickListener = new DetailsListener();
                    this.detailsListener = detailsClickListener;
                } else {
                    detailsClickListener = this.detailsListener;
                }
                detailsClickListener.creature = creature;
                if (creature == null) {
                    detailsClickListener = null;
                }
                removeVisible = creature.forSale;
                equipVisible = creature.equippable;
                status = creature.description;
            }
            if ((3L & dirtyFlags) != 0) {
                if (detailsVisible) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((3L & dirtyFlags) != 0) {
                if (removeVisible) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            if ((3L & dirtyFlags) != 0) {
                if (equipVisible) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
            // 4 is View.INVISIBLE
            if (!detailsVisible) {
                // Example: owned true, forSale false and equippable true give details 0, remove 4
                // and equip 0, so only the remove button is hidden.
                detailsVisibility = 4;
            }
            if (!removeVisible) {
                removeVisibility = 4;
            }
            if (!equipVisible) {
                equipVisibility = 4;
            }
        }
        // All nine view updates run together, so each button's listener and visibility come from
        // the same pass.
        if ((dirtyFlags & 3L) != 0) {
            this.removeButton.setOnClickListener(unequipClickListener);
            this.removeButton.setVisibility(removeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, status);
            this.iconView.setImageBitmap(icon);
            this.equipButton.setOnClickListener(equipClickListener);
            this.equipButton.setVisibility(equipVisibility);
            this.detailsButton.setOnClickListener(detailsClickListener);
            this.detailsButton.setVisibility(detailsVisibility);
        }
    }

    // Binds an already inflated view; its tag has to name this layout.
    public static CreatureItemBinding inflate(final View view, final DataBindingComponent bindingComponent) {
        // equals() is called on the literal, so a null tag also reaches the throw instead of
        // failing with a null pointer.
        if (!"layout/list_creature_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreatureItemBinding(bindingComponent, view);
    }

    /**
     * Calls sell() on the bound item; executeBindings() sets creature before attaching this listener.
     */
    public static final class DetailsListener implements View.OnClickListener {
        TradeItemViewModel creature;

        @Override
        public final void onClick(final View view) {
            final TradeItemViewModel creature1 = creature;
            creature1.sell();
        }
    }

    /**
     * Calls buy() on the bound item; executeBindings() sets creature before attaching this listener.
     */
    public static final class UnequipListener implements View.OnClickListener {
        TradeItemViewModel creature;

        @Override
        public final void onClick(final View view) {
            final TradeItemViewModel creature1 = creature;
            creature1.buy();
        }
    }

    /**
     * Calls equip() on the bound item; executeBindings() sets creature before attaching this listener.
     */
    public static final class EquipListener implements View.OnClickListener {
        TradeItemViewModel creature;

        @Override
        public final void onClick(final View view) {
            final TradeItemViewModel creature1 = creature;
            // Tries the item on the head or body slot and reports it in the shop text.
            creature1.equip();
        }
    }
}
