/*
 * Mirrors live model state onto the treasure status screen. setShip(), setItems() and
 * setShipSummary() store a model, set a bit and request a rebind, while listeners on the ship and
 * shipSummary objects and on the observables they and the StatusTreasureFragment2 expose set
 * per-slot bits. executeBindings() takes and clears the bit set, reads only what those bits
 * require, and updates the two progress bars, two texts, the items panel and the icon. It then
 * runs the included header and footer bindings. After construction, every update of the bit field
 * is made under the binding's lock, so changes arriving during a pass survive into the next one.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralix.pirates2.fragment.StatusTreasureFragment2;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.ShipViewModel;

/**
 * Binds ship, a StatusTreasureFragment2 as items, and shipSummary to the treasure status layout.
 * Each observable value owns one dirty bit, and executeBindings() updates only views whose bits are
 * set.
 */
public final class StatusTreasureBinding extends ViewDataBinding {
    
    /**
     * Include table for the 11 mapped slots; the static block registers the header and footer
     * layouts in it, and the base class uses it to create headerPanel and footerPanel.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray VIEW_IDS;
    public final ProgressBar progressBar2;
    public final TextView statusText2;
    public final LinearLayout itemsPanel;
    public final ProgressBar levelBar;
    public final TextView levelText;
    public final LinearLayout shipPlyPanel;
    public final RecyclerView statusListView;
    public final ImageView icon;
    /**
     * Footer child binding from slot 8. hasPendingBindings() asks it for pending work, and every
     * executeBindings() runs it at the end.
     */
    public final PanelFooterShipsBinding footerPanel;
    public final PanelHeaderBinding headerPanel;
    // pending-change bits; 0x4000 marks a full rebind
    private long dirtyFlags = -1;
    /**
     * The root in slot 0; besides clearing its tag, nothing in this class writes to it.
     */
    private final ConstraintLayout rootLayout;
    private ShipViewModel ship;
    /**
     * The fragment whose navVisible, creaturePortrait and tooltipVisible fields feed itemsPanel
     * and icon. It is stored but never registered as an observable itself.
     */
    private StatusTreasureFragment2 items;
    private ShipViewModel shipSummary;

    /**
     * Built only after bind() has confirmed the root's tag. The cast at each array index depends
     * on the layout placing that view in that slot.
     */
    private StatusTreasureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 13);
        Object[] mappings =
                mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS);
        this.progressBar2 = (ProgressBar) mappings[5];
        // Tags are cleared only on views with a binding expression; slots 9 and 10 are found by id
        // and keep theirs.
        this.progressBar2.setTag(null);
        this.statusText2 = (TextView) mappings[4];
        this.statusText2.setTag(null);
        this.itemsPanel = (LinearLayout) mappings[3];
        this.itemsPanel.setTag(null);
        this.levelBar = (ProgressBar) mappings[2];
        this.levelBar.setTag(null);
        this.levelText = (TextView) mappings[1];
        this.levelText.setTag(null);
        this.shipPlyPanel = (LinearLayout) mappings[9];
        this.statusListView = (RecyclerView) mappings[10];
        this.icon = (ImageView) mappings[6];
        this.icon.setTag(null);
        this.footerPanel = (PanelFooterShipsBinding) mappings[8];
        setContainedBinding(this.footerPanel);
        this.headerPanel = (PanelHeaderBinding) mappings[7];
        setContainedBinding(this.headerPanel);
        this.rootLayout = (ConstraintLayout) mappings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Only 0x4000 stays pending. Every mask in executeBindings() contains it, so the first pass
        // writes every bound view.
        synchronized(this) {
                    this.dirtyFlags = 0x4000L;
        }
        // Invalidating the header and footer too means their first run, triggered from
        // executeBindingsOn(), starts with all their own bits pending.
        headerPanel.invalidateAll();
        footerPanel.invalidateAll();
                requestRebind();
    }

    /**
     * Returns true if any local bit is set or the header or footer has pending work. It stays true
     * from construction until the first pass clears 0x4000.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerPanel.hasPendingBindings()) {
            return true;
        }
        if (footerPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 2 listens to the ship object itself, replacing the previous ship's listener. Bit 0x4
     * lies in the cargoSize, maxCargoSize and shipName masks, so on the next pass all three are
     * reread and slots 0, 3 and 8 follow the new ship's fields.
     */
    public void setShip(ShipViewModel Ship) {
        updateRegistration(2, Ship);
        this.ship = Ship;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * items is not registered here; listeners go on its three fields only when executeBindings()
     * reads them. Because 0x2000 is in masks 0x6020, 0x6040 and 0x7000, swapping the fragment
     * refreshes panel visibility, icon bitmap and icon visibility together.
     */
    public void setItems(StatusTreasureFragment2 Items) {
        this.items = Items;
        synchronized(this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Slot 10 listens to shipSummary, and its bit 0x400 is also the one this setter sets. Bit
     * 0x400 is in masks 0x4410, 0x4600 and 0x4c00, so the summary cargo, name and max are all
     * reread.
     */
    public void setShipSummary(ShipViewModel ShipSummary) {
        updateRegistration(10, ShipSummary);
        this.shipSummary = ShipSummary;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Invoked by the base class when a registered observable fires; localFieldId names the slot
     * from updateRegistration(). An id outside 0 to 12 returns false without touching the bits.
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
            case 3 :
                return onChangeField3(fieldId);
            case 4 :
                return onChangeField4(fieldId);
            case 5 :
                return onChangeField5(fieldId);
            case 6 :
                return onChangeField6(fieldId);
            case 7 :
                return onChangeField7(fieldId);
            case 8 :
                return onChangeField8(fieldId);
            case 9 :
                return onChangeField9(fieldId);
            case 10 :
                return onChangeField10(fieldId);
            case 11 :
                return onChangeField11(fieldId);
            case 12 :
                return onChangeField12(fieldId);
        }
        return false;
    }
    /**
     * Each handler turns its slot n into bit 1 << n, here 0x1 for ship.cargoSize, but only for
     * fieldId 0. The true result lets the base class request a rebind; any other fieldId returns
     * false.
     */
    private boolean onChangeField0(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField1(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 is the ship object, so a change on it sets the same 0x4 as setShip() and refreshes
     * all ship-driven views.
     */
    private boolean onChangeField2(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 is ship.maxCargoSize; 0x8 is tested only in mask 0x400c, which writes levelBar's max.
     */
    private boolean onChangeField3(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4 is shipSummary.cargoSize; 0x10 drives only progressBar2's progress.
     */
    private boolean onChangeField4(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 is items.navVisible; 0x20 drives only itemsPanel's visibility.
     */
    private boolean onChangeField5(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6 is items.creaturePortrait; 0x40 drives only the icon bitmap.
     */
    private boolean onChangeField6(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField7(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 is ship.shipName; 0x100 drives only levelText.
     */
    private boolean onChangeField8(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9 is shipSummary.shipName; 0x200 drives only statusText2.
     */
    private boolean onChangeField9(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 is the shipSummary object, with the same 0x400 bit as setShipSummary().
     */
    private boolean onChangeField10(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11 is shipSummary.maxCargoSize; 0x800 drives only progressBar2's max.
     */
    private boolean onChangeField11(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 12 is items.tooltipVisible; 0x1000 drives only the icon's visibility.
     */
    private boolean onChangeField12(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Values are gathered in three guarded groups (ship, items and shipSummary), and each view
     * write is then guarded by the mask that decided whether its value was gathered. An unguarded
     * write would push the local default of 0, null or VISIBLE onto a view whose value was never
     * read.
     */
    @Override
    protected final void executeBindings() {
        // The snapshot and reset happen together under the lock, so a change reported after this
        // point keeps its bit and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String shipName = null;
        ObservableInt shipCargoSize = null;
        ShipViewModel ship = this.ship;
        int shipCargoSizeValue = 0;
        StatusTreasureFragment2 items = this.items;
        int shipMaxCargoSizeValue = 0;
        ShipViewModel shipSummary = this.shipSummary;

        // Worked case: shipSummary.shipName changes, setting only 0x200. That bit misses 0x410d
        // and 0x7060 but matches 0x4e10 and 0x4600, so the only view written is statusText2.
        if ((dirtyFlags & 0x410dL) != 0) {
            if ((dirtyFlags & 0x4005L) != 0) {
                if (ship != null) {
                    shipCargoSize = ship.cargoSize;
                }
                // Re-points slot 0 at the current ship's cargoSize, or clears it when ship is
                // null, so bit 0x1 follows whichever ship is bound. With no ship the progress
                // value stays 0.
                updateRegistration(0, shipCargoSize);
                if (shipCargoSize != null) {
                    shipCargoSizeValue = shipCargoSize.get();
                }
            }
            if ((dirtyFlags & 0x400cL) != 0) {
                ObservableInt shipMaxCargoSize = null;
                if (ship != null) {
                    shipMaxCargoSize = ship.maxCargoSize;
                }
                updateRegistration(3, shipMaxCargoSize);
                if (shipMaxCargoSize != null) {
                    shipMaxCargoSizeValue = shipMaxCargoSize.get();
                }
            }
            if ((dirtyFlags & 0x4104L) != 0) {
                android.databinding.ObservableField shipShipName = null;
                if (ship != null) {
                    shipShipName = ship.shipName;
                }
                updateRegistration(8, shipShipName);
                if (shipShipName != null) {
                    shipName = (String) shipShipName.get();
                }
            }
        }

        int itemsPanelVisibility = 0;
        Bitmap iconBitmap = null;
        int iconVisibility = 0;
        // 0x7060 is the union of 0x4000, setItems()'s 0x2000 and the field bits 0x1000, 0x40 and
        // 0x20.
        if ((dirtyFlags & 0x7060L) != 0) {
            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableBoolean panelVisible = null;
                if (items != null) {
                    panelVisible = items.navVisible;
                }
                updateRegistration(5, panelVisible);
                boolean panelVisibleValue = false;
                if (panelVisible != null) {
                    panelVisibleValue = panelVisible.get();
                }
                if ((dirtyFlags & 0x6020L) != 0) {
                    // The chosen branch is recorded as 0x40000 or 0x20000 in the local copy only;
                    // none of the masks tested here contain these bits.
                    if (panelVisibleValue) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // When navVisible is false or absent, the panel becomes INVISIBLE and still
                // occupies its space, unlike the icon's GONE below.
                itemsPanelVisibility = panelVisibleValue ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                android.databinding.ObservableField itemsIconBitmap = null;
                if (items != null) {
                    itemsIconBitmap = items.creaturePortrait;
                }
                updateRegistration(6, itemsIconBitmap);
                if (itemsIconBitmap != null) {
                    iconBitmap = (Bitmap) itemsIconBitmap.get();
                }
            }
            // Worked case: flipping tooltipVisible to false sets only 0x1000. That bit matches
            // 0x7060 and 0x7000, so the pass calls only icon.setVisibility(View.GONE).
            if ((dirtyFlags & 0x7000L) != 0) {
                ObservableBoolean iconVisible = null;
                if (items != null) {
                    iconVisible = items.tooltipVisible;
                }
                updateRegistration(12, iconVisible);
                boolean iconVisibleValue = false;
                if (iconVisible != null) {
                    iconVisibleValue = iconVisible.get();
                }
                if ((dirtyFlags & 0x7000L) != 0) {
                    if (iconVisibleValue) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // When tooltipVisible is false or absent, the result is GONE and the icon's space
                // collapses.
                iconVisibility = iconVisibleValue ? View.VISIBLE : View.GONE;
            }
        }

        int shipSummaryCargoSizeValue = 0;
        String shipSummaryName = null;
        int shipSummaryMaxCargoSizeValue = 0;
        // Same scheme as the ship group, using slots 4, 9 and 11 on shipSummary. Without a
        // shipSummary the bar values stay 0 and the name stays null.
        if ((dirtyFlags & 0x4e10L) != 0) {
            if ((dirtyFlags & 0x4410L) != 0) {
                ObservableInt shipSummaryCargoSize = null;
                if (shipSummary != null) {
                    shipSummaryCargoSize = shipSummary.cargoSize;
                }
                updateRegistration(4, shipSummaryCargoSize);
                if (shipSummaryCargoSize != null) {
                    shipSummaryCargoSizeValue = shipSummaryCargoSize.get();
                }
            }
            if ((dirtyFlags & 0x4600L) != 0) {
                android.databinding.ObservableField shipSummaryShipName = null;
                if (shipSummary != null) {
                    shipSummaryShipName = shipSummary.shipName;
                }
                updateRegistration(9, shipSummaryShipName);
                if (shipSummaryShipName != null) {
                    shipSummaryName = (String) shipSummaryShipName.get();
                }
            }
            if ((dirtyFlags & 0x4c00L) != 0) {
                ObservableInt shipSummaryMaxCargoSize = null;
                if (shipSummary != null) {
                    shipSummaryMaxCargoSize = shipSummary.maxCargoSize;
                }
                updateRegistration(11, shipSummaryMaxCargoSize);
                if (shipSummaryMaxCargoSize != null) {
                    shipSummaryMaxCargoSizeValue = shipSummaryMaxCargoSize.get();
                }
            }
        }

        // ProgressBar clamps progress to its current max, so max goes first. Moving from max 10 to
        // max 50 with progress 30, setting progress first would leave the bar at 10. levelBar
        // follows the same order.
        if ((dirtyFlags & 0x4c00L) != 0) {
            this.progressBar2.setMax(shipSummaryMaxCargoSizeValue);
        }
        if ((dirtyFlags & 0x4410L) != 0) {
            this.progressBar2.setProgress(shipSummaryCargoSizeValue);
        }
        if ((dirtyFlags & 0x4600L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText2, shipSummaryName);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            this.itemsPanel.setVisibility(itemsPanelVisibility);
        }
        if ((dirtyFlags & 0x400cL) != 0) {
            this.levelBar.setMax(shipMaxCargoSizeValue);
        }
        if ((dirtyFlags & 0x4005L) != 0) {
            this.levelBar.setProgress(shipCargoSizeValue);
        }
        if ((dirtyFlags & 0x4104L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, shipName);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            this.icon.setImageBitmap(iconBitmap);
        }
        // The header and footer bindings are run on every pass, after this binding's own views.
        executeBindingsOn(this.headerPanel);
        executeBindingsOn(this.footerPanel);
    }
        
    /**
     * Requires the root's tag to be "layout/fragment_status_treasure_0". A different or null tag
     * throws RuntimeException naming the tag, and no binding is created.
     */
    public static StatusTreasureBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_status_treasure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StatusTreasureBinding(bindingComponent, view);
    }
    static {
        // Both includes sit under root slot 0, with panel_header in slot 7 and panel_footer_ships
        // in slot 8, the indices the constructor casts to headerPanel and footerPanel.
        INCLUDES.setIncludes(0, new String[] {"panel_header", "panel_footer_ships"},
                        new int[] {7, 8},
                        new int[] {R.layout.panel_header, R.layout.panel_footer_ships});
        // ShipPlyPanel and StatusListView are found by id into slots 9 and 10. They are exposed as
        // fields, but executeBindings() sets nothing on them.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.ShipPlyPanel, 9);
        VIEW_IDS.put(R.id.StatusListView, 10);
    }
}
