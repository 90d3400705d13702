/*
 * Binds a StatusScoreViewModel to the status-score layout and keeps each pending change as a bit
 * in mDirtyFlags. bind() checks the root view's tag. The constructor then maps eighteen binding
 * slots into text views, an icon, two views found by id and the header and footer panel bindings.
 * Bits 0x1 to 0x8000 stand for local fields 0 to 15, 0x10000 for a new view model and 0x20000 for
 * the first full pass. Observable listeners, through onFieldChange(), and setViewModel() set bits
 * under the object lock and request a rebind. executeBindings() takes and clears them, rereads
 * each view model field whose mask matches and writes it into its view, then runs the header and
 * footer passes.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selralix.pirates2.fragment.StatusScoreViewModel;
import com.selralix.pirates2.mg.R;

public final class StatusScoreBinding extends android.databinding.ViewDataBinding {

    /**
     * Only slot 0, the root, has included layouts: the header panel at slot 14 and the footer
     * panel at slot 15.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id instead of by binding tag. StatusTitle fills slot 16, countText,
     * and StatusDetails fills slot 17, detailsTable; executeBindings() writes neither of them.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView averageText;
    public final TextView bonusText;
    public final TableLayout detailsTable;
    public final TextView countText;
    public final PanelFooterBinding footerPanel;
    public final PanelHeaderBinding headerPanel;
    public final TextView maxText;
    public final TextView minText;
    public final TextView nameText;
    public final TextView penaltyText;
    public final TextView pointsText;
    public final TextView rankText;

    public final TextView sumText;
    public final ImageView scoreIcon;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView totalText;
    private final ConstraintLayout rootLayout;
    private StatusScoreViewModel viewModel;
    /**
     * Pending-change bits; outside the constructor they are written only inside synchronized
     * blocks, and executeBindings() takes and clears them.
     */
    private long mDirtyFlags;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer"}, new int[]{14, 15}, new int[]{R.layout.panel_header, R.layout.panel_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.StatusTitle, 16);
        sViewsWithIds.put(R.id.StatusDetails, 17);
    }

    private StatusScoreBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 16 equals the number of local field ids, 0 to 15, handled by
        // onFieldChange(int, Object, int).
        super(bindingComponent, view, 16);
        // Fills an eighteen-entry array, one entry per slot, which the assignments below cast to
        // their view or binding types.
        Object[] bindings = mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1L;
        this.averageText = (TextView) bindings[6];
        // Each view picked up through its binding tag has that tag cleared, once it is stored.
        this.averageText.setTag(null);
        this.bonusText = (TextView) bindings[4];
        this.bonusText.setTag(null);
        // detailsTable and countText come through their ids, so their tags are left as they are.
        this.detailsTable = (TableLayout) bindings[17];
        this.countText = (TextView) bindings[16];
        this.footerPanel = (PanelFooterBinding) bindings[15];
        // Registers the included panel as a child binding of this one.
        setContainedBinding(this.footerPanel);
        this.headerPanel = (PanelHeaderBinding) bindings[14];
        setContainedBinding(this.headerPanel);
        this.maxText = (TextView) bindings[12];
        this.maxText.setTag(null);
        this.minText = (TextView) bindings[11];
        this.minText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.penaltyText = (TextView) bindings[2];
        this.penaltyText.setTag(null);
        this.pointsText = (TextView) bindings[10];
        this.pointsText.setTag(null);
        this.rankText = (TextView) bindings[8];
        this.rankText.setTag(null);
        this.sumText = (TextView) bindings[5];
        this.sumText.setTag(null);
        this.scoreIcon = (ImageView) bindings[13];
        this.scoreIcon.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.totalText = (TextView) bindings[9];
        this.totalText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view.
        setRootTag(view);
        synchronized (this) {
            // 0x20000 is part of every section mask in executeBindings(), so the first pass binds
            // every value.
            mDirtyFlags = 0x20000L;
        }
        // Marks every value of the header and footer panels dirty, so their first
        // executeBindingsOn() run binds everything.
        headerPanel.invalidateAll();
        footerPanel.invalidateAll();
        // Schedules the first executeBindings() pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Own bits are checked first, under the lock executeBindings() uses to take and clear them.
        // Then the header panel is asked, then the footer panel.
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
     * Sets 0x10000, which is present in every section mask in executeBindings(), so a new view
     * model rereads all its fields. With a null view model, every text is bound to null, the icon
     * bitmap is null and the icon is hidden.
     */
    public final void setViewModel(StatusScoreViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        // Notifies listeners of this binding with property id 2 before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id the observable was registered under in executeBindings(); id n
        // maps to bit 1 << n, for example 14 to 0x4000. Ids outside 0 to 15 return false and set
        // no bit, and a true result lets the base class schedule a rebind.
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
            case 7:
                return onChangeField7(fieldId);
            case 8:
                return onChangeField8(fieldId);
            case 9:
                return onChangeField9(fieldId);
            case 10:
                return onChangeField10(fieldId);
            case 11:
                return onChangeField11(fieldId);
            case 12:
                return onChangeField12(fieldId);
            case 13:
                return onChangeField13(fieldId);
            case 14:
                return onChangeField14(fieldId);
            case 15:
                return onChangeField15(fieldId);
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
        // Bit 0x2 meets mask 0x30002, which rereads battlesFought and writes it into rankText.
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
        // Bit 0x8 meets mask 0x30008, which rereads dayCount and writes it into penaltyText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(int fieldId) {
        // Bit 0x10 meets mask 0x30010, which rereads enemiesSunk and writes it into maxText.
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
        // Bit 0x40 meets mask 0x30040, which rereads creaturePortrait and resets only scoreIcon's
        // bitmap, not its visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField7(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField8(int fieldId) {
        // Bit 0x100 meets mask 0x30100, which rereads fleetValue into averageText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField9(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField10(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField11(int fieldId) {
        // Bit 0x800 meets mask 0x30800, which rereads cargoValue and writes it into titleText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField12(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField13(int fieldId) {
        // Bit 0x2000 meets mask 0x32000, which rereads fleetWealth into sumText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField14(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField15(int fieldId) {
        // Bit 0x8000 meets mask 0x38000, which rereads tooltipVisible and sets only scoreIcon's
        // visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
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
        android.databinding.ObservableField subtitle = null;
        android.databinding.ObservableField battlesFought = null;
        android.databinding.ObservableField dayCount = null;
        android.databinding.ObservableField enemiesSunk = null;
        android.databinding.ObservableField winRate = null;
        android.databinding.ObservableField portrait1 = null;
        android.databinding.ObservableField fleetValue = null;
        android.databinding.ObservableField difficulty = null;
        android.databinding.ObservableField itemsValue = null;
        android.databinding.ObservableField crewCount = null;
        android.databinding.ObservableField shipsSunk = null;
        android.databinding.ObservableField fleetWealth = null;
        android.databinding.ObservableField battlesWon = null;
        ObservableBoolean visible = null;
        String subtitleValue = null;
        String battlesFoughtValue = null;
        String dayCountValue = null;
        String enemiesSunkValue = null;
        String winRateValue = null;
        Bitmap portrait1Bitmap = null;
        String fleetValueValue = null;
        String difficultyValue = null;
        String itemsValueValue = null;
        String crewCountValue = null;
        String shipsSunkValue = null;
        String fleetWealthValue = null;
        String battlesWonValue = null;
        int visibleViewVISIBLEGONE0 = 0;
        // The view model is read once, so one pass uses one view model throughout; a
        // setViewModel() call made meanwhile sets 0x10000 and causes another pass.
        StatusScoreViewModel viewModel = this.viewModel;

        // 0x3ff7b is 0x30000 plus every field bit that a section below tests. It passes whenever
        // at least one section will run; otherwise no view of this binding is written and only the
        // panel passes run.
        if ((dirtyFlags & 0x3ff7b) != 0) {

            // Each mask is one field bit plus 0x30000. For example, 0x30001 rereads playerWealth on
            // the first pass, on a new view model, or on a change in local field 0.
            if ((dirtyFlags & 0x30001) != 0) {
                if (viewModel != null) {
                    subtitle = viewModel.playerWealth;
                }
                // Registers playerWealth under local field 0, pairing it with bit 0x1 and
                // onChangeField0(); every section below pairs registration id n with bit 1 << n.
                updateRegistration(0, subtitle);
                if (subtitle != null) {
                    // The cast requires the field to hold a String or null; any other type throws
                    // ClassCastException during the pass.
                    subtitleValue = (String) subtitle.get();
                }
            }
            if ((dirtyFlags & 0x30002) != 0) {
                if (viewModel != null) {
                    battlesFought = viewModel.battlesFought;
                }
                updateRegistration(1, battlesFought);
                if (battlesFought != null) {
                    battlesFoughtValue = (String) battlesFought.get();
                }
            }
            if ((dirtyFlags & 0x30008) != 0) {
                if (viewModel != null) {
                    dayCount = viewModel.dayCount;
                }
                updateRegistration(3, dayCount);
                if (dayCount != null) {
                    dayCountValue = (String) dayCount.get();
                }
            }
            if ((dirtyFlags & 0x30010) != 0) {
                if (viewModel != null) {
                    enemiesSunk = viewModel.enemiesSunk;
                }
                updateRegistration(4, enemiesSunk);
                if (enemiesSunk != null) {
                    enemiesSunkValue = (String) enemiesSunk.get();
                }
            }
            if ((dirtyFlags & 0x30020) != 0) {
                if (viewModel != null) {
                    winRate = viewModel.winRate;
                }
                updateRegistration(5, winRate);
                if (winRate != null) {
                    winRateValue = (String) winRate.get();
                }
            }
            if ((dirtyFlags & 0x30040) != 0) {
                if (viewModel != null) {
                    portrait1 = viewModel.creaturePortrait;
                }
                updateRegistration(6, portrait1);
                if (portrait1 != null) {
                    // The cast requires creaturePortrait to hold a Bitmap or null.
                    portrait1Bitmap = (Bitmap) portrait1.get();
                }
            }
            if ((dirtyFlags & 0x30100) != 0) {
                if (viewModel != null) {
                    fleetValue = viewModel.fleetValue;
                }
                updateRegistration(8, fleetValue);
                if (fleetValue != null) {
                    fleetValueValue = (String) fleetValue.get();
                }
            }
            if ((dirtyFlags & 0x30200) != 0) {
                if (viewModel != null) {
                    difficulty = viewModel.difficulty;
                }
                updateRegistration(9, difficulty);
                if (difficulty != null) {
                    difficultyValue = (String) difficulty.get();
                }
            }
            if ((dirtyFlags & 0x30400) != 0) {
                if (viewModel != null) {
                    itemsValue = viewModel.itemsValue;
                }
                updateRegistration(10, itemsValue);
                if (itemsValue != null) {
                    itemsValueValue = (String) itemsValue.get();
                }
            }
            if ((dirtyFlags & 0x30800) != 0) {
                if (viewModel != null) {
                    // cargoValue goes into the local named crewCount and ends up in titleText.
                    crewCount = viewModel.cargoValue;
                }
                updateRegistration(11, crewCount);
                if (crewCount != null) {
                    crewCountValue = (String) crewCount.get();
                }
            }
            if ((dirtyFlags & 0x31000) != 0) {
                if (viewModel != null) {
                    shipsSunk = viewModel.shipsSunk;
                }
                updateRegistration(12, shipsSunk);
                if (shipsSunk != null) {
                    shipsSunkValue = (String) shipsSunk.get();
                }
            }
            if ((dirtyFlags & 0x32000) != 0) {
                if (viewModel != null) {
                    fleetWealth = viewModel.fleetWealth;
                }
                updateRegistration(13, fleetWealth);
                if (fleetWealth != null) {
                    fleetWealthValue = (String) fleetWealth.get();
                }
            }
            if ((dirtyFlags & 0x34000) != 0) {
                if (viewModel != null) {
                    battlesWon = viewModel.battlesWon;
                }
                updateRegistration(14, battlesWon);
                if (battlesWon != null) {
                    battlesWonValue = (String) battlesWon.get();
                }
            }
            if ((dirtyFlags & 0x38000) != 0) {
                if (viewModel != null) {
                    // read viewModel.tooltipVisible
                    visible = viewModel.tooltipVisible;
                }
                updateRegistration(15, visible);

                boolean visibleBoolean = false;
                if (visible != null) {
                    visibleBoolean = visible.get();
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null tooltipVisible counts as false and
                // hides scoreIcon.
                visibleViewVISIBLEGONE0 = ((visibleBoolean) ? (0) : (8));
                if ((dirtyFlags & 0x38000) != 0) {
                    if (visibleBoolean) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
        }
        // Each text view takes one field. averageText gets fleetValue, bonusText itemsValue,
        // maxText enemiesSunk, minText shipsSunk and nameText difficulty. penaltyText gets
        // dayCount, pointsText winRate, rankText battlesFought and sumText fleetWealth.
        // subtitleText gets playerWealth, titleText cargoValue and totalText battlesWon.
        if ((dirtyFlags & 0x30100) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.averageText, fleetValueValue);
        }
        if ((dirtyFlags & 0x30400) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bonusText, itemsValueValue);
        }
        // Each write uses the same mask as its read, so a default null is never written. With
        // dirtyFlags 0x10, only the 0x30010 read ran, only maxText is written, and every other
        // view keeps its value.
        if ((dirtyFlags & 0x30010) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.maxText, enemiesSunkValue);
        }
        if ((dirtyFlags & 0x31000) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.minText, shipsSunkValue);
        }
        if ((dirtyFlags & 0x30200) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, difficultyValue);
        }
        if ((dirtyFlags & 0x30008) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.penaltyText, dayCountValue);
        }
        if ((dirtyFlags & 0x30020) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pointsText, winRateValue);
        }
        if ((dirtyFlags & 0x30002) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, battlesFoughtValue);
        }
        if ((dirtyFlags & 0x32000) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sumText, fleetWealthValue);
        }
        if ((dirtyFlags & 0x38000) != 0) {
            // Visibility and bitmap come from separate fields and masks. A tooltipVisible change
            // (0x8000) alters only this visibility, and a creaturePortrait change (0x40) alters
            // only the bitmap below.
            this.scoreIcon.setVisibility(visibleViewVISIBLEGONE0);
        }
        if ((dirtyFlags & 0x30040) != 0) {
            this.scoreIcon.setImageBitmap(portrait1Bitmap);
        }
        if ((dirtyFlags & 0x30001) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0x30800) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, crewCountValue);
        }
        if ((dirtyFlags & 0x34000) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, battlesWonValue);
        }
        // The header and footer panels run their own passes after this binding's views, in that
        // order, on every call, even when no own bit was set.
        executeBindingsOn(this.headerPanel);
        executeBindingsOn(this.footerPanel);
    }

    public static StatusScoreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The literal is compared first, so a view with a null tag also fails, with a message
        // ending in null.
        if (!"layout/fragment_status_score_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StatusScoreBinding(bindingComponent, view);
    }
}
