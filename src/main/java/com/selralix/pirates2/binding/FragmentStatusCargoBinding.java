/*
 * Binds the trade cargo status screen: two ShipViewModel variables drive a pair of progress bars
 * and name labels, and a TradeCargoFragment drives a panel's visibility, a portrait image and its
 * visibility. Setters and observable callbacks only OR bits into the shared mDirtyFlags under the
 * instance lock and ask for a rebind. executeBindings() then takes and clears that mask, reads
 * just the values whose masks it hits, re-registers listeners on the observables it read, writes
 * the matching views, and finally runs the two included header and footer bindings. Instances come
 * from bind(), which checks the root's layout tag; the constructor itself schedules the first full
 * pass.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralix.pirates2.fragment.TradeCargoFragment;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.ShipViewModel;

public final class FragmentStatusCargoBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized to the 11 binding slots; slots 7 and 8 hold the two included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
    /**
     * Views that have no binding expressions, looked up by id and placed in slots 9 and 10.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ProgressBar cargoProgress;
    public final TextView cargoName;
    public final LinearLayout cargoPanel;
    public final ProgressBar shipProgress;
    public final TextView shipName;
    public final LinearLayout shipPlyPanel;
    public final RecyclerView statusListView;
    public final ImageView statusImage;
    public final PanelFooterShipsBinding footerPanel;
    public final PanelHeaderBinding headerPanel;
    private final ConstraintLayout rootLayout;
    /**
     * Bound variables; executeBindings() copies each to a local once, so a setter called mid-pass
     * only affects the next pass.
     */
    private ShipViewModel mShip;
    private TradeCargoFragment mFragment;
    private ShipViewModel mShipCargo;
    private long mDirtyFlags = -1L;

    static {
        // Both includes sit inside slot 0, the root ConstraintLayout, and are filled into slots 7
        // and 8 with their own bindings.
        sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer_ships"}, new int[]{7, 8},
                new int[]{R.layout.panel_header, R.layout.panel_footer_ships});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ShipPlyPanel, 9);
        sViewsWithIds.put(R.id.StatusListView, 10);
    }

    private FragmentStatusCargoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the number of local observable slots, matching the ids 0 to 12 used by
        // updateRegistration() and onFieldChange().
        super(bindingComponent, root, 13);
        // Slots 0 to 6 are the tagged views, 7 and 8 the included bindings, 9 and 10 the id-only
        // views from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cargoProgress = (ProgressBar) bindings[5];
        // Clearing the tag removes the marker mapBindings() used to find the view, so it cannot be
        // matched again.
        this.cargoProgress.setTag(null);
        this.cargoName = (TextView) bindings[4];
        this.cargoName.setTag(null);
        this.cargoPanel = (LinearLayout) bindings[3];
        this.cargoPanel.setTag(null);
        this.shipProgress = (ProgressBar) bindings[2];
        this.shipProgress.setTag(null);
        this.shipName = (TextView) bindings[1];
        this.shipName.setTag(null);
        this.shipPlyPanel = (LinearLayout) bindings[9];
        this.statusListView = (RecyclerView) bindings[10];
        this.statusImage = (ImageView) bindings[6];
        this.statusImage.setTag(null);
        this.footerPanel = (PanelFooterShipsBinding) bindings[8];
        // Registers the included binding as a child of this one, so it is not run on its own.
        setContainedBinding(this.footerPanel);
        this.headerPanel = (PanelHeaderBinding) bindings[7];
        setContainedBinding(this.headerPanel);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Only bit 0x4000 is pending. It is part of every mask tested in executeBindings(), so
            // the first pass writes every view.
            mDirtyFlags = 0x4000L;
        }
        // Included bindings are invalidated separately because their dirty state is not covered by
        // this binding's bit 0x4000.
        this.headerPanel.invalidateAll();
        this.footerPanel.invalidateAll();
        // Schedules executeBindings() rather than running it now, so setters called right after
        // construction fold into the same pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The lock matches the one taken by every writer of mDirtyFlags; pending work in either
        // included binding also counts.
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
     * Bit 0x4 appears in the masks 0x4005, 0x4104 and 0x400c, so a new ship rereads its progress,
     * name and max and rewrites shipProgress and shipName.
     */
    public final void setShip(ShipViewModel Ship) {
        // Moves the listener in slot 2 from the previous ship to this one; with null the old
        // listener is just dropped.
        updateRegistration(2, Ship);
        this.mShip = Ship;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * No updateRegistration() here, so only calling this setter again marks the fragment dirty;
     * its own observables are watched through slots 5, 6 and 12 instead.
     */
    public final void setFragment(TradeCargoFragment Fragment) {
        // Bit 0x2000 is in 0x6020, 0x6040 and 0x7000, so all three fragment-driven view writes run
        // on the next pass.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public final void setShipCargo(ShipViewModel ShipCargo) {
        // Slot 10 tracks the cargo ship object itself; its progress, name and max observables are
        // registered later in slots 4, 9 and 11.
        updateRegistration(10, ShipCargo);
        this.mShipCargo = ShipCargo;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int mDirtyFlags) {
        // Each slot maps to exactly one dirty bit, 1 shl slot; returning true tells the base class
        // to schedule a rebind, false ignores the callback.
        switch (localFieldId) {
            case 0:
                return onChangeShipProgress(mDirtyFlags);
            case 1:
                return onChangeShipState(mDirtyFlags);
            case 2:
                return onChangeShip(mDirtyFlags);
            case 3:
                return onChangeShipMax(mDirtyFlags);
            case 4:
                return onChangeCargoProgress(mDirtyFlags);
            case 5:
                return onChangeFragmentFlag(mDirtyFlags);
            case 6:
                return onChangeFragmentImage(mDirtyFlags);
            case 7:
                return onChangeFragmentState(mDirtyFlags);
            case 8:
                return onChangeShipName(mDirtyFlags);
            case 9:
                return onChangeCargoName(mDirtyFlags);
            case 10:
                return onChangeCargo(mDirtyFlags);
            case 11:
                return onChangeCargoMax(mDirtyFlags);
            case 12:
                return onChangeFragmentBoolean(mDirtyFlags);
        }
        return false;
    }

    private boolean onChangeShipProgress(int mDirtyFlags) {
        // Only a whole-object change, reported with id 0, marks the bit; a change to any other
        // property id returns false and causes no rebind. The same rule holds in every onChange
        // handler below.
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShipState(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShip(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShipMax(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCargoProgress(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFragmentFlag(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFragmentImage(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFragmentState(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShipName(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCargoName(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCargo(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCargoMax(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFragmentBoolean(int mDirtyFlags) {
        if (mDirtyFlags == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long mDirtyFlags;
        // Snapshot and clear under the lock, so a change arriving while views are being written
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        int ShipCargoProgressShipProgress = 0;
        ObservableInt ShipCargoProgress = null;
        ShipViewModel Ship = mShip;
        int FragmentFlagViewVISIBLEViewINVISIBLE = 0;
        ObservableInt ShipProgress = null;
        String ShipCargoName = null;
        int ShipCargoMaxShipMax = 0;
        TradeCargoFragment Fragment = mFragment;
        String ShipName = null;
        Bitmap FragmentImage = null;
        ShipViewModel ShipCargo = mShipCargo;
        boolean FragmentBoolean = false;
        boolean FragmentStateBoolean = false;
        int ShipCargoProgressShipProgressShipProgressProgres = 0;
        int FragmentStateGONEVISIBLE = 0;
        ObservableBoolean FragmentFlag = null;
        ObservableBoolean FragmentState = null;
        int ShipCargoMax = 0;
        android.databinding.ObservableField ShipCargoName_ = null;
        android.databinding.ObservableField ShipName_ = null;
        android.databinding.ObservableField FragmentImage_ = null;
        ObservableInt ShipMax_ = null;
        ObservableInt ShipCargoMax_ = null;

        // 0x410d joins the three ship masks below; each one also carries 0x4000, so a full
        // invalidate enters every branch.
        if ((mDirtyFlags & 0x410dL) != 0) {

            if ((mDirtyFlags & 0x4005L) != 0) {

                    // A null ship leaves the observable null, so updateRegistration() drops the
                    // old listener and the bar gets progress 0.
                    if (Ship != null) {
                        // read Ship.progress
                        ShipProgress = Ship.progress;
                    }
                    // Re-registering on every pass keeps slot 0 following the progress observable
                    // of whichever ship is current.
                    updateRegistration(0, ShipProgress);


                if (ShipProgress != null) {
                    // read Ship.progress.get()
                    ShipCargoProgressShipProgress = ShipProgress.get();
                }
            }
            if ((mDirtyFlags & 0x4104L) != 0) {

                    if (Ship != null) {
                        // read Ship.name
                        ShipName_ = Ship.name;
                    }
                    updateRegistration(8, ShipName_);


                if (ShipName_ != null) {
                    // read Ship.name.get()
                    ShipName = (String) ShipName_.get();
                }
            }
            if ((mDirtyFlags & 0x400cL) != 0) {

                    if (Ship != null) {
                        // read Ship.max
                        ShipMax_ = Ship.max;
                    }
                    updateRegistration(3, ShipMax_);


                if (ShipMax_ != null) {
                    // read Ship.max.get()
                    ShipCargoMaxShipMax = ShipMax_.get();
                }
            }
        }
        if ((mDirtyFlags & 0x7060L) != 0) {

            // Fragment.navVisible false gives View.INVISIBLE, so cargoPanel keeps its space in the
            // layout; a null fragment also yields INVISIBLE.
            if ((mDirtyFlags & 0x6020L) != 0) {

                    if (Fragment != null) {
                        // read Fragment.navVisible
                        FragmentFlag = Fragment.navVisible;
                    }
                    updateRegistration(5, FragmentFlag);


                if (FragmentFlag != null) {
                    // read Fragment.navVisible.get()
                    FragmentBoolean = FragmentFlag.get();
                }
                if ((mDirtyFlags & 0x6020L) != 0) {
                    if (FragmentBoolean) {
                        mDirtyFlags |= 0x40000L;
                    } else {
                        mDirtyFlags |= 0x20000L;
                    }
                }


                    // read Fragment.navVisible ? View.VISIBLE : View.INVISIBLE
                    FragmentFlagViewVISIBLEViewINVISIBLE = FragmentBoolean ? View.VISIBLE : View.INVISIBLE;
            }
            // The portrait is watched in slot 6; with a null fragment or observable, a null Bitmap
            // is passed to statusImage.
            if ((mDirtyFlags & 0x6040L) != 0) {

                    if (Fragment != null) {
                        // read Fragment.creaturePortrait
                        FragmentImage_ = Fragment.creaturePortrait;
                    }
                    updateRegistration(6, FragmentImage_);


                if (FragmentImage_ != null) {
                    // read Fragment.creaturePortrait.get()
                    FragmentImage = (Bitmap) FragmentImage_.get();
                }
            }
            // Fragment.tooltipVisible false gives View.GONE, so statusImage gives up its space,
            // unlike cargoPanel's INVISIBLE.
            if ((mDirtyFlags & 0x7000L) != 0) {

                    if (Fragment != null) {
                        // read Fragment.tooltipVisible
                        FragmentState = Fragment.tooltipVisible;
                    }
                    updateRegistration(12, FragmentState);


                if (FragmentState != null) {
                    // read Fragment.tooltipVisible.get()
                    FragmentStateBoolean = FragmentState.get();
                }
                if ((mDirtyFlags & 0x7000L) != 0) {
                    if (FragmentStateBoolean) {
                        mDirtyFlags |= 0x10000L;
                    } else {
                        mDirtyFlags |= 0x8000L;
                    }
                }


                    // read Fragment.tooltipVisible ? View.VISIBLE : View.GONE
                    FragmentStateGONEVISIBLE = FragmentStateBoolean ? View.VISIBLE : View.GONE;
            }
        }
        // 0x4e10 joins the three cargo masks. Example: ShipCargo.max changes, so onChangeCargoMax
        // sets 0x800; only 0x4e10 and then 0x4c00 match, so just the max is reread and only
        // cargoProgress.setMax() runs.
        if ((mDirtyFlags & 0x4e10L) != 0) {

            if ((mDirtyFlags & 0x4410L) != 0) {

                    if (ShipCargo != null) {
                        // read ShipCargo.progress
                        ShipCargoProgress = ShipCargo.progress;
                    }
                    updateRegistration(4, ShipCargoProgress);


                if (ShipCargoProgress != null) {
                    // read ShipCargo.progress.get()
                    ShipCargoProgressShipProgressShipProgressProgres = ShipCargoProgress.get();
                }
            }
            if ((mDirtyFlags & 0x4600L) != 0) {

                    if (ShipCargo != null) {
                        // read ShipCargo.name
                        ShipCargoName_ = ShipCargo.name;
                    }
                    // Name observables hold Object values, so the value is cast to String; a null
                    // name reaches setText as null.
                    updateRegistration(9, ShipCargoName_);


                if (ShipCargoName_ != null) {
                    // read ShipCargo.name.get()
                    ShipCargoName = (String) ShipCargoName_.get();
                }
            }
            if ((mDirtyFlags & 0x4c00L) != 0) {

                    if (ShipCargo != null) {
                        // read ShipCargo.max
                        ShipCargoMax_ = ShipCargo.max;
                    }
                    updateRegistration(11, ShipCargoMax_);


                if (ShipCargoMax_ != null) {
                    // read ShipCargo.max.get()
                    ShipCargoMax = ShipCargoMax_.get();
                }
            }
        }
        // Max is written before progress because ProgressBar clamps progress to the current max:
        // raising max from 0 to 50 with progress 30 would otherwise leave the bar at 0.
        if ((mDirtyFlags & 0x4c00L) != 0) {
            this.cargoProgress.setMax(ShipCargoMax);
        }
        if ((mDirtyFlags & 0x4410L) != 0) {
            this.cargoProgress.setProgress(ShipCargoProgressShipProgressShipProgressProgres);
        }
        if ((mDirtyFlags & 0x4600L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cargoName, ShipCargoName);
        }
        // Same mask as the navVisible read, so the visibility computed above is always fresh when
        // applied.
        if ((mDirtyFlags & 0x6020L) != 0) {
            this.cargoPanel.setVisibility(FragmentFlagViewVISIBLEViewINVISIBLE);
        }
        // Same max-before-progress order as the cargo bar, for the same clamping reason.
        if ((mDirtyFlags & 0x400cL) != 0) {
            this.shipProgress.setMax(ShipCargoMaxShipMax);
        }
        if ((mDirtyFlags & 0x4005L) != 0) {
            this.shipProgress.setProgress(ShipCargoProgressShipProgress);
        }
        if ((mDirtyFlags & 0x4104L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shipName, ShipName);
        }
        // The visibility and bitmap of statusImage use separate masks, so a portrait change does
        // not rewrite visibility and vice versa.
        if ((mDirtyFlags & 0x7000L) != 0) {
            this.statusImage.setVisibility(FragmentStateGONEVISIBLE);
        }
        if ((mDirtyFlags & 0x6040L) != 0) {
            this.statusImage.setImageBitmap(FragmentImage);
        }
        // Included bindings run last, after this layout's own views are written, and each applies
        // only its own pending changes.
        executeBindingsOn(this.headerPanel);
        executeBindingsOn(this.footerPanel);
    }

    /**
     * Entry point for an already inflated root; component may be null when no custom binding
     * component is used.
     */
    public static FragmentStatusCargoBinding bind(View view,
                                                  android.databinding.DataBindingComponent component) {
        // The data binding tag on the root identifies which layout was inflated; any other value,
        // including null, means the slot indices above would not match.
        if (!"layout/fragment_status_cargo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentStatusCargoBinding(component, view);
    }
}
