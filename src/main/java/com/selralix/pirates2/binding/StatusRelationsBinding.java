/*
 * Binds a RelationsStatusViewModel to the status-relations layout and keeps each pending change as
 * a bit in mDirtyFlags. bind() checks the root view's tag. The constructor then maps nine binding
 * slots into views and into three included panel bindings, and queues a first full pass.
 * Observable listeners, through onFieldChange(), and setViewModel() set bits under the object lock
 * and request a rebind. executeBindings() later takes and clears the bits and rereads only the
 * view model fields whose masks match. It writes those values into the spinner and the two images,
 * then runs the header, person info and footer panel passes. Bits 0x1 to 0x40 stand for local
 * fields 0 to 6, 0x80 for a new view model and 0x100 for the first full pass.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.selralix.pirates2.fragment.RelationsStatusViewModel;
import com.selralix.pirates2.fragment.component.RelationLayout;
import com.selralix.pirates2.mg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StatusRelationsBinding extends android.databinding.ViewDataBinding {

    /**
     * Says which included layouts fill which slots. The person info panel sits inside slot 1, the
     * content layout, at slot 6. The header and footer sit inside slot 0, the root, at slots 5 and
     * 7.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag; the view with id StatusSocialMap
     * fills slot 8.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CircleImageView avatarImage;
    public final RelationLayout relationLayout;
    public final Spinner spinner;
    public final ImageView statusImage;
    public final PanelFooterBinding panelFooter;
    public final PanelHeaderBinding panelHeader;
    public final PersonInfoPanelBinding panelPersonInfo;
    private final LinearLayout contentLayout;
    private final ConstraintLayout rootLayout;
    private RelationsStatusViewModel viewModel;
    /**
     * Pending-change bits; outside the constructor they are written only inside synchronized
     * blocks, and executeBindings() takes and clears them.
     */
    private long mDirtyFlags;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"panel_person_info"}, new int[]{6}, new int[]{R.layout.panel_person_info});
        sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer"}, new int[]{5, 7}, new int[]{R.layout.panel_header, R.layout.panel_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.StatusSocialMap, 8);
    }

    private StatusRelationsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 7 equals the number of local field ids, 0 to 6, handled by
        // onFieldChange(int, Object, int).
        super(bindingComponent, view, 7);
        // Fills a nine-entry array, one entry per slot, which the assignments below cast to their
        // view or binding types.
        Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1L;
        this.panelPersonInfo = (PersonInfoPanelBinding) bindings[6];
        // Registers the included panel as a child binding of this one.
        setContainedBinding(this.panelPersonInfo);
        this.avatarImage = (CircleImageView) bindings[2];
        // Each view picked up through its binding tag has that tag cleared; relationLayout comes
        // through its id and keeps its tag.
        this.avatarImage.setTag(null);
        this.relationLayout = (RelationLayout) bindings[8];
        this.spinner = (Spinner) bindings[3];
        this.spinner.setTag(null);
        this.statusImage = (ImageView) bindings[4];
        this.statusImage.setTag(null);
        this.panelFooter = (PanelFooterBinding) bindings[7];
        setContainedBinding(this.panelFooter);
        this.panelHeader = (PanelHeaderBinding) bindings[5];
        setContainedBinding(this.panelHeader);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Stores this binding on the root view.
        setRootTag(view);
        synchronized (this) {
            // 0x100 is part of every section mask in executeBindings(), so the first pass binds
            // every value.
            mDirtyFlags = 0x100L;
        }
        // Marks every value of each included panel dirty, so their first executeBindingsOn() run
        // from executeBindings() binds everything.
        panelHeader.invalidateAll();
        panelPersonInfo.invalidateAll();
        panelFooter.invalidateAll();
        // Schedules the first executeBindings() pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Own bits are checked under the same lock that executeBindings() uses to take and clear
        // them. The panels are asked only when this binding has no bits set, in header, person
        // info, footer order.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (panelHeader.hasPendingBindings()) {
            return true;
        }
        if (panelPersonInfo.hasPendingBindings()) {
            return true;
        }
        if (panelFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets 0x80, which every section mask in executeBindings() includes, so a new view model
     * rereads all of its fields. A null view model is accepted; executeBindings() then binds null
     * bitmaps, a null adapter, selection 0 and GONE.
     */
    public final void setViewModel(RelationsStatusViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies listeners of this binding with property id 2 before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id an observable was registered under through updateRegistration()
        // in executeBindings(). Ids outside 0 to 6 return false and set no bit; a true result is
        // what lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeField0(fieldId);
            case 1:
                return onChangeField1(fieldId);
            case 2:
                return onChangeField2(fieldId);
            case 3:
                return onChangeField3(fieldId);
            case 4:
                return onChangeField4(fieldId);
            case 5:
                return onChangeField5(fieldId);
            case 6:
                return onChangeField6(fieldId);
        }
        return false;
    }

    private boolean onChangeField0(int fieldId) {
        // Only fieldId 0 marks the field dirty; a change reported with any other property id sets
        // nothing and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField1(int fieldId) {
        // Bit 0x2 is in mask 0x182, so a change of creaturePortrait rereads it and resets
        // statusImage's bitmap.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField3(int fieldId) {
        // Bit 0x8 is in mask 0x188, which rereads portrait2 and refreshes avatarImage.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(int fieldId) {
        // Bit 0x10 reaches only mask 0x190, so the spinner selection is set again without touching
        // its adapter or listener.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField5(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField6(int fieldId) {
        // Bit 0x40 reaches only mask 0x1c0, which recomputes statusImage's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField portrait1 = null;
        android.databinding.ObservableField portrait2 = null;
        ArrayAdapter<CharSequence> spinnerAdapter = null;
        AdapterView.OnItemSelectedListener filterListener = null;
        int visibleViewVISIBLEGONE0 = 0;
        ObservableInt filterMode = null;
        int filterModeValue = 0;
        Bitmap portrait1AndroidBitmap = null;
        ObservableBoolean visible = null;
        // The view model is read once, so a pass uses one view model throughout; a setViewModel()
        // call made meanwhile sets 0x80 and causes another pass.
        RelationsStatusViewModel viewModel = this.viewModel;
        Bitmap portrait2AndroidBitmap = null;

        // 0x1da is the union of every section mask below. When none of its bits is set, the reads
        // are skipped, and the view writes, which use the same masks, are skipped too.
        if ((dirtyFlags & 0x1da) != 0) {

            // 0x182 = 0x100 | 0x80 | 0x2, so creaturePortrait is reread on the first pass, on a
            // new view model, or when local field 1 reports a change.
            if ((dirtyFlags & 0x182) != 0) {
                if (viewModel != null) {
                    portrait1 = viewModel.creaturePortrait;
                }
                // Registers the current observable under local field 1, so its later changes reach
                // onChangeField1() and set 0x2.
                updateRegistration(1, portrait1);

                if (portrait1 != null) {
                    portrait1AndroidBitmap = (Bitmap) portrait1.get();
                }
            }
            if ((dirtyFlags & 0x188) != 0) {
                if (viewModel != null) {
                    portrait2 = viewModel.portrait2;
                }
                updateRegistration(3, portrait2);

                if (portrait2 != null) {
                    portrait2AndroidBitmap = (Bitmap) portrait2.get();
                }
            }
            // 0x180 has no field bit: the adapter and listener are not observed, so they are set
            // again only on the first pass or for a new view model.
            if ((dirtyFlags & 0x180) != 0) {
                if (viewModel != null) {
                    // read viewModel.spinnerAdapter
                    spinnerAdapter = viewModel.spinnerAdapter;
                    // read viewModel.filterListener
                    filterListener = viewModel.filterListener;
                }
            }
            if ((dirtyFlags & 0x190) != 0) {
                if (viewModel != null) {
                    // read viewModel.filterMode
                    filterMode = viewModel.filterMode;
                }
                updateRegistration(4, filterMode);

                if (filterMode != null) {
                    filterModeValue = filterMode.get();
                }
            }
            if ((dirtyFlags & 0x1c0) != 0) {
                if (viewModel != null) {
                    // read viewModel.tooltipVisible
                    visible = viewModel.tooltipVisible;
                }
                updateRegistration(6, visible);

                boolean visibleBoolean = false;
                if (visible != null) {
                    visibleBoolean = visible.get();
                }
                if ((dirtyFlags & 0x1c0) != 0) {
                    if (visibleBoolean) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null tooltipVisible counts as false and
                // hides statusImage.
                visibleViewVISIBLEGONE0 = ((visibleBoolean) ? (0) : (8));
            }
        }
        if ((dirtyFlags & 0x188) != 0) {
            // By the code, avatarImage shows portrait2, while statusImage shows creaturePortrait
            // and its visibility follows tooltipVisible.
            this.avatarImage.setImageBitmap(portrait2AndroidBitmap);
        }
        if ((dirtyFlags & 0x180) != 0) {
            // The adapter is set before setSelection() below, so when both sections run, the
            // selection applies to the new adapter. For example, dirtyFlags 0x10 runs only the
            // 0x190 section and sets the selection on the existing adapter.
            this.spinner.setAdapter(spinnerAdapter);
            this.spinner.setOnItemSelectedListener(filterListener);
        }
        if ((dirtyFlags & 0x190) != 0) {
            this.spinner.setSelection(filterModeValue);
        }
        if ((dirtyFlags & 0x1c0) != 0) {
            this.statusImage.setVisibility(visibleViewVISIBLEGONE0);
        }
        if ((dirtyFlags & 0x182) != 0) {
            this.statusImage.setImageBitmap(portrait1AndroidBitmap);
        }
        // The included panels run their own passes after this binding's views, in header, person
        // info, footer order, on every call, even when no own bit was set.
        executeBindingsOn(this.panelHeader);
        executeBindingsOn(this.panelPersonInfo);
        executeBindingsOn(this.panelFooter);
    }

    public static StatusRelationsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The literal is compared first, so a view with a null tag also fails, with a message
        // ending in null.
        if (!"layout/fragment_status_relations_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StatusRelationsBinding(bindingComponent, view);
    }
}
