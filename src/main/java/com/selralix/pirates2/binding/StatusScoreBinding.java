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

/**
 * Binds a StatusScoreViewModel to the status score layout, which has header and footer panels. In
 * mDirtyFlags, bits 0x1 to 0x8000 stand for local fields 0 to 15 and 0x10000 for the view model.
 * 0x20000 is set by the constructor so that the first pass runs every section.
 */
public final class StatusScoreBinding extends android.databinding.n {

    private static final android.databinding.n.b_2 sIncludes;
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
    private long mDirtyFlags;

    static {
        // The 18 equals the length of the bindings array. The root at index 0 holds the header at
        // 14 and the footer at 15, matching the casts in the constructor.
        sIncludes = new android.databinding.n.b_2(18);
        sIncludes.a(0, new String[]{"panel_header", "panel_footer"}, new int[]{14, 15}, new int[]{R.layout.panel_header, R.layout.panel_footer});
        sViewsWithIds = new SparseIntArray();
        // countText and detailsTable are the views at 16 and 17, found by id. They are the only
        // views whose tag is left unchanged.
        sViewsWithIds.put(R.id.StatusTitle, 16);
        sViewsWithIds.put(R.id.StatusDetails, 17);
    }

    private StatusScoreBinding(android.databinding.d bindingComponent, View view) {
        // The 16 equals the number of local field ids, 0 to 15, handled by a(int, int).
        super(bindingComponent, view, 16);
        Object[] bindings = a(bindingComponent, view, 18, sIncludes, sViewsWithIds);
        // This is overwritten with 0x20000 below, so -1L only holds until then.
        this.mDirtyFlags = -1L;
        this.averageText = (TextView) bindings[6];
        this.averageText.setTag(null);
        this.bonusText = (TextView) bindings[4];
        this.bonusText.setTag(null);
        this.detailsTable = (TableLayout) bindings[17];
        this.countText = (TextView) bindings[16];
        this.footerPanel = (PanelFooterBinding) bindings[15];
        b(this.footerPanel);
        this.headerPanel = (PanelHeaderBinding) bindings[14];
        b(this.headerPanel);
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
        a(view);
        synchronized (this) {
            // 0x20000 is part of every section mask in c(), so the first pass binds every value.
            mDirtyFlags = 0x20000L;
        }
        headerPanel.j();
        footerPanel.j();
        f();
    }

    @Override
    public final boolean d() {
        // Own bits are checked first, under the lock c() uses to take and clear them. Then the
        // header panel is asked, then the footer panel.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerPanel.d()) {
            return true;
        }
        if (footerPanel.d()) {
            return true;
        }
        return false;
    }

    /**
     * Sets 0x10000, which is present in every section mask in c(), so a new view model rereads all
     * its fields. With a null view model, every text is bound to null, the icon bitmap is null and
     * the icon is hidden.
     */
    public final void setViewModel(StatusScoreViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        a(2);
        super.f();
    }

    @Override
    protected final boolean a(int localFieldId, int fieldId) {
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
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField1(int fieldId) {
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
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(int fieldId) {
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
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void c() {
        // Taking and clearing the flags in one locked step means a change made during this pass
        // sets a new bit. That change is bound on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.j subtitle = null;
        android.databinding.j battlesFought = null;
        android.databinding.j dayCount = null;
        android.databinding.j enemiesSunk = null;
        android.databinding.j winRate = null;
        android.databinding.j portrait1 = null;
        android.databinding.j fleetValue = null;
        android.databinding.j difficulty = null;
        android.databinding.j itemsValue = null;
        android.databinding.j crewCount = null;
        android.databinding.j shipsSunk = null;
        android.databinding.j fleetWealth = null;
        android.databinding.j battlesWon = null;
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
        StatusScoreViewModel viewModel = this.viewModel;

        // 0x3ff7b is 0x20000 | 0x10000 | 0xff7b. 0xff7b holds the field bits of all sections
        // below, which is 0xffff without 0x4 and 0x80.
        if ((dirtyFlags & 0x3ff7b) != 0) {

            // Each mask is one field bit plus 0x30000. For example, 0x30001 rereads playerWealth on
            // the first pass, on a new view model, or on a change in local field 0.
            if ((dirtyFlags & 0x30001) != 0) {
                if (viewModel != null) {
                    subtitle = viewModel.playerWealth;
                }
                a(0, subtitle);
                if (subtitle != null) {
                    // A held value that is not a String throws ClassCastException here. A null
                    // value passes the cast and binds as null.
                    subtitleValue = (String) subtitle.a;
                }
            }
            if ((dirtyFlags & 0x30002) != 0) {
                if (viewModel != null) {
                    battlesFought = viewModel.battlesFought;
                }
                a(1, battlesFought);
                if (battlesFought != null) {
                    battlesFoughtValue = (String) battlesFought.a;
                }
            }
            if ((dirtyFlags & 0x30008) != 0) {
                if (viewModel != null) {
                    dayCount = viewModel.dayCount;
                }
                a(3, dayCount);
                if (dayCount != null) {
                    dayCountValue = (String) dayCount.a;
                }
            }
            if ((dirtyFlags & 0x30010) != 0) {
                if (viewModel != null) {
                    enemiesSunk = viewModel.enemiesSunk;
                }
                a(4, enemiesSunk);
                if (enemiesSunk != null) {
                    enemiesSunkValue = (String) enemiesSunk.a;
                }
            }
            if ((dirtyFlags & 0x30020) != 0) {
                if (viewModel != null) {
                    winRate = viewModel.winRate;
                }
                a(5, winRate);
                if (winRate != null) {
                    winRateValue = (String) winRate.a;
                }
            }
            if ((dirtyFlags & 0x30040) != 0) {
                if (viewModel != null) {
                    portrait1 = viewModel.creaturePortrait;
                }
                a(6, portrait1);
                if (portrait1 != null) {
                    portrait1Bitmap = (Bitmap) portrait1.a;
                }
            }
            if ((dirtyFlags & 0x30100) != 0) {
                if (viewModel != null) {
                    fleetValue = viewModel.fleetValue;
                }
                a(8, fleetValue);
                if (fleetValue != null) {
                    fleetValueValue = (String) fleetValue.a;
                }
            }
            if ((dirtyFlags & 0x30200) != 0) {
                if (viewModel != null) {
                    difficulty = viewModel.difficulty;
                }
                a(9, difficulty);
                if (difficulty != null) {
                    difficultyValue = (String) difficulty.a;
                }
            }
            if ((dirtyFlags & 0x30400) != 0) {
                if (viewModel != null) {
                    itemsValue = viewModel.itemsValue;
                }
                a(10, itemsValue);
                if (itemsValue != null) {
                    itemsValueValue = (String) itemsValue.a;
                }
            }
            if ((dirtyFlags & 0x30800) != 0) {
                if (viewModel != null) {
                    crewCount = viewModel.cargoValue;
                }
                a(11, crewCount);
                if (crewCount != null) {
                    crewCountValue = (String) crewCount.a;
                }
            }
            if ((dirtyFlags & 0x31000) != 0) {
                if (viewModel != null) {
                    shipsSunk = viewModel.shipsSunk;
                }
                a(12, shipsSunk);
                if (shipsSunk != null) {
                    shipsSunkValue = (String) shipsSunk.a;
                }
            }
            if ((dirtyFlags & 0x32000) != 0) {
                if (viewModel != null) {
                    fleetWealth = viewModel.fleetWealth;
                }
                a(13, fleetWealth);
                if (fleetWealth != null) {
                    fleetWealthValue = (String) fleetWealth.a;
                }
            }
            if ((dirtyFlags & 0x34000) != 0) {
                if (viewModel != null) {
                    battlesWon = viewModel.battlesWon;
                }
                a(14, battlesWon);
                if (battlesWon != null) {
                    battlesWonValue = (String) battlesWon.a;
                }
            }
            if ((dirtyFlags & 0x38000) != 0) {
                if (viewModel != null) {
                    // read viewModel.tooltipVisible
                    visible = viewModel.tooltipVisible;
                }
                a(15, visible);

                boolean visibleBoolean = false;
                if (visible != null) {
                    visibleBoolean = visible.a;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. A null visible field counts as false and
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
        // Views are paired with fields as written here, not by name. fleetValue goes to
        // averageText, itemsValue to bonusText, enemiesSunk to maxText, shipsSunk to minText,
        // difficulty to nameText, dayCount to penaltyText, winRate to pointsText, battlesFought to
        // rankText, fleetWealth to sumText, crewCount to titleText and battlesWon to totalText.
        if ((dirtyFlags & 0x30100) != 0) {
            android.databinding.a.c.a(this.averageText, fleetValueValue);
        }
        if ((dirtyFlags & 0x30400) != 0) {
            android.databinding.a.c.a(this.bonusText, itemsValueValue);
        }
        if ((dirtyFlags & 0x30010) != 0) {
            android.databinding.a.c.a(this.maxText, enemiesSunkValue);
        }
        if ((dirtyFlags & 0x31000) != 0) {
            android.databinding.a.c.a(this.minText, shipsSunkValue);
        }
        if ((dirtyFlags & 0x30200) != 0) {
            android.databinding.a.c.a(this.nameText, difficultyValue);
        }
        if ((dirtyFlags & 0x30008) != 0) {
            android.databinding.a.c.a(this.penaltyText, dayCountValue);
        }
        if ((dirtyFlags & 0x30020) != 0) {
            android.databinding.a.c.a(this.pointsText, winRateValue);
        }
        if ((dirtyFlags & 0x30002) != 0) {
            android.databinding.a.c.a(this.rankText, battlesFoughtValue);
        }
        if ((dirtyFlags & 0x32000) != 0) {
            android.databinding.a.c.a(this.sumText, fleetWealthValue);
        }
        // scoreIcon takes its visibility from visible and its bitmap from portrait1. The two use
        // separate masks, so either can change without the other.
        if ((dirtyFlags & 0x38000) != 0) {
            this.scoreIcon.setVisibility(visibleViewVISIBLEGONE0);
        }
        if ((dirtyFlags & 0x30040) != 0) {
            this.scoreIcon.setImageBitmap(portrait1Bitmap);
        }
        if ((dirtyFlags & 0x30001) != 0) {
            android.databinding.a.c.a(this.subtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0x30800) != 0) {
            android.databinding.a.c.a(this.titleText, crewCountValue);
        }
        if ((dirtyFlags & 0x34000) != 0) {
            android.databinding.a.c.a(this.totalText, battlesWonValue);
        }
        // These two calls run on every pass, whichever bits were set.
        a(this.headerPanel);
        a(this.footerPanel);
    }

    public static StatusScoreBinding bind(View view, android.databinding.d bindingComponent) {
        // A null or different tag fails equals and throws, with the tag in the message.
        if (!"layout/fragment_status_score_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StatusScoreBinding(bindingComponent, view);
    }
}
