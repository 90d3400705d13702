/*
 * Binds a character status screen to a StatusCharacterHandler and a CreatureViewModel. The
 * handler's observable bitmaps, text and flag fill the icon views and its methods receive clicks,
 * and the creature's name, description and wealth fill three text views. Setters and
 * observable-field callbacks only set bits in a shared dirty mask and request a rebind.
 * executeBindings later takes and clears that mask under the object lock and refreshes only the
 * views whose bits are set. Observables are registered under local ids from 1 to 16, each id
 * doubling as its dirty bit, while bits 17, 18 and 19 stand for a new handler, a new creature and
 * a full refresh; the included header and footer bindings run inside every pass.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.fragment.StatusCharacterHandler;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.CreatureViewModel;

/**
 * Instances come only from bind, which checks the root view's layout tag first. The public final
 * view fields also expose panels, labels and containers that no expression here touches, so code
 * outside this class can fill them directly.
 */
@SuppressWarnings("all")
public final class FragmentStatusCharacterBinding extends android.databinding.ViewDataBinding {
    /**
     * 43 binding slots cover every view this layout maps: slots 0 to 21 hold views with bound
     * values or listeners, 22 and 23 the included layouts, and 24 to 42 the views found by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(43);

    /**
     * Maps resource ids of views that carry no bound expression to their slot numbers, so
     * mapBindings can locate them by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root view in slot 0 includes panel_header and panel_footer, whose bindings land in
        // slots 22 and 23; the constructor casts those two slots to PanelHeaderBinding and
        // PanelFooterBinding.
        sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer"}, new int[]{22, 23}, new int[]{R.layout.panel_header, R.layout.panel_footer});
        sViewsWithIds = new SparseIntArray();
        // Slots 24 to 42 are filled from these id lookups; executeBindings never writes to the
        // views they hold.
        sViewsWithIds.put(R.id.StatusWealth, 24);
        sViewsWithIds.put(R.id.StatusAnchor, 25);
        sViewsWithIds.put(R.id.StatusItemWear, 26);
        sViewsWithIds.put(R.id.StatusItemUse, 27);
        sViewsWithIds.put(R.id.StatusTraitPanel, 28);
        sViewsWithIds.put(R.id.StatusTraitsLabel, 29);
        sViewsWithIds.put(R.id.StatusTraitsBtn, 30);
        sViewsWithIds.put(R.id.StatusTraits, 31);
        sViewsWithIds.put(R.id.StatusAbilitiesPanel, 32);
        sViewsWithIds.put(R.id.StatusAgilityLabel, 33);
        sViewsWithIds.put(R.id.StatusAgilitySkills, 34);
        sViewsWithIds.put(R.id.StatusBrawnLabel, 35);
        sViewsWithIds.put(R.id.StatusBrawnSkills, 36);
        sViewsWithIds.put(R.id.StatusWillLabel, 37);
        sViewsWithIds.put(R.id.StatusWillSkills, 38);
        sViewsWithIds.put(R.id.StatusWitsLabel, 39);
        sViewsWithIds.put(R.id.StatusWitsSkills, 40);
        sViewsWithIds.put(R.id.StatusTrainingPanel, 41);
        sViewsWithIds.put(R.id.StatusTrainingLabel, 42);
    }

    public final LinearLayout abilitiesPanel;
    public final TextView agilityLabel;
    public final LinearLayout agilitySkills;
    public final ImageView iconAbilities;
    public final ImageView iconAlert;
    public final ImageView iconAvatar;
    public final ImageView iconBody;
    public final ImageView iconHead;
    public final ImageView iconMind;
    public final ImageView iconShield;
    public final ImageView iconSpirit;
    public final ImageView iconTrait;
    public final ImageView iconWeapon;
    public final ImageButton buttonNext;
    public final ImageButton buttonPrev;
    public final ImageButton buttonRemove;
    public final ImageButton buttonEquip;
    public final ImageButton buttonUnequip;
    public final ImageButton buttonUseItem;
    public final ImageButton buttonTrain;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView nameText;
    public final PanelFooterBinding panelFooter;
    public final PanelHeaderBinding panelHeader;
    public final TextView trainingLabel;
    public final RelativeLayout trainingPanel;
    public final RelativeLayout traitPanel;
    public final LinearLayout traitsLayout;
    public final TextView traitsLabel;
    public final ImageButton buttonTraits;
    public final TextView willLabel;
    public final LinearLayout willSkills;
    public final TextView witsLabel;
    public final LinearLayout witsSkills;
    public final TextView wealthText;
    /**
     * Shows the creature's wealth string, not a level, as executeBindings writes creature.wealth
     * into it.
     */
    private final TextView levelText;
    public final LinearLayout brawnSkills;
    /**
     * Source of the name, description and wealth texts; changing it through setCreature sets dirty
     * bit 18 (0x40000).
     */
    private CreatureViewModel creature;
    /**
     * Supplies the icon bitmaps, training text and alert visibility, and is the target of every
     * click listener; changing it through setFragment sets dirty bit 17 (0x20000).
     */
    private StatusCharacterHandler fragment;
    public final LinearLayout itemUseLayout;
    public final LinearLayout itemWearLayout;
    private final ConstraintLayout rootLayout;
    public final View statusAnchor;
    public final TextView brawnLabel;
    /**
     * Dirty bits: 0 to 16 follow the local observable ids, 17 is the handler, 18 the creature and
     * 19 a full refresh. All reads and writes happen inside synchronized (this) because field
     * callbacks and setters can run apart from the rebind pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * The eight listener fields cache one instance per click type; executeBindings creates each
     * one on first need and afterwards only repoints its fragment field, so views keep the same
     * listener objects across handler changes.
     */
    private ShowTrainingListener mShowTrainingListener;
    private ShowStatusListener mShowStatusListener;
    private ToggleAbilitiesListener mToggleAbilitiesListener;
    private ToggleTraitsListener mToggleTraitsListener;
    private ShowItemListener mShowItemListener;
    private ShowNextListener mShowNextListener;
    private ShowPrevListener mShowPrevListener;
    private ResetListener mResetListener;

    /**
     * Private so that bind can check the view tag first. Slots cast here must match the numbering
     * in sIncludes and sViewsWithIds; a mismatch gives a ClassCastException or the wrong view.
     */
    private FragmentStatusCharacterBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 17 is the number of local observable ids, 0 to 16, matching the cases handled in
        // onFieldChange.
        super(bindingComponent, view, 17);
        // Walks the view tree once and returns the 43 views and included bindings indexed by slot.
        Object[] bindings = mapBindings(bindingComponent, view, 43, sIncludes, sViewsWithIds);
        this.abilitiesPanel = (LinearLayout) bindings[32];
        this.agilityLabel = (TextView) bindings[33];
        this.agilitySkills = (LinearLayout) bindings[34];
        this.brawnLabel = (TextView) bindings[35];
        this.brawnSkills = (LinearLayout) bindings[36];
        this.buttonEquip = (ImageButton) bindings[18];
        // Bound views are found through their binding tags; clearing each tag after lookup leaves
        // the tag free for other uses and marks the view as taken.
        this.buttonEquip.setTag(null);
        this.buttonNext = (ImageButton) bindings[19];
        this.buttonNext.setTag(null);
        this.buttonPrev = (ImageButton) bindings[20];
        this.buttonPrev.setTag(null);
        this.buttonRemove = (ImageButton) bindings[17];
        this.buttonRemove.setTag(null);
        this.buttonTrain = (ImageButton) bindings[16];
        this.buttonTrain.setTag(null);
        this.buttonUnequip = (ImageButton) bindings[13];
        this.buttonUnequip.setTag(null);
        this.buttonUseItem = (ImageButton) bindings[15];
        this.buttonUseItem.setTag(null);
        this.iconAbilities = (ImageView) bindings[9];
        this.iconAbilities.setTag(null);
        this.iconAlert = (ImageView) bindings[21];
        this.iconAlert.setTag(null);
        this.iconAvatar = (ImageView) bindings[3];
        this.iconAvatar.setTag(null);
        this.iconBody = (ImageView) bindings[10];
        this.iconBody.setTag(null);
        this.iconHead = (ImageView) bindings[6];
        this.iconHead.setTag(null);
        this.iconMind = (ImageView) bindings[11];
        this.iconMind.setTag(null);
        this.iconShield = (ImageView) bindings[7];
        this.iconShield.setTag(null);
        this.iconSpirit = (ImageView) bindings[12];
        this.iconSpirit.setTag(null);
        this.iconTrait = (ImageView) bindings[8];
        this.iconTrait.setTag(null);
        this.iconWeapon = (ImageView) bindings[5];
        this.iconWeapon.setTag(null);
        this.itemUseLayout = (LinearLayout) bindings[27];
        this.itemWearLayout = (LinearLayout) bindings[26];
        this.levelText = (TextView) bindings[4];
        this.levelText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.panelFooter = (PanelFooterBinding) bindings[23];
        // Registering the included bindings as contained ties them to this binding's lifecycle and
        // lets hasPendingBindings and executeBindingsOn reach them.
        setContainedBinding(this.panelFooter);
        this.panelHeader = (PanelHeaderBinding) bindings[22];
        setContainedBinding(this.panelHeader);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusAnchor = (View) bindings[25];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.trainingLabel = (TextView) bindings[42];
        this.trainingPanel = (RelativeLayout) bindings[41];
        this.traitPanel = (RelativeLayout) bindings[28];
        this.traitsLabel = (TextView) bindings[29];
        this.traitsLayout = (LinearLayout) bindings[31];
        this.wealthText = (TextView) bindings[24];
        this.willLabel = (TextView) bindings[37];
        this.willSkills = (LinearLayout) bindings[38];
        this.witsLabel = (TextView) bindings[39];
        this.witsSkills = (LinearLayout) bindings[40];
        this.buttonTraits = (ImageButton) bindings[30];
        this.valueText = (TextView) bindings[14];
        this.valueText.setTag(null);
        // Stores this binding on the root view, which is how the binding is found from the view
        // later.
        setRootTag(view);
        synchronized (this) {
            // Only bit 19 is set; every mask tested in executeBindings contains 0x80000, so the
            // first pass refreshes every bound view and installs every listener.
            this.mDirtyFlags = 524288L;
        }
        // The included bindings get their own full refresh so the first pass through
        // executeBindingsOn also fills the header and footer.
        this.panelHeader.invalidateAll();
        this.panelFooter.invalidateAll();
        // Schedules the first executeBindings instead of running it inline, so setFragment and
        // setCreature calls made right after construction fold into the same pass.
        requestRebind();
    }

    /**
     * Accepts only the root view of the first fragment_status_character layout variant; any other
     * view, or one with a missing tag, throws instead of returning a binding.
     */
    public static FragmentStatusCharacterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/fragment_status_character_0".equals(view.getTag())) {
            return new FragmentStatusCharacterBinding(bindingComponent, view);
        }
        // A null tag also lands here, and the message then shows "null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * True while this binding or either included binding still has updates waiting.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // With this binding's mask clear, the answer depends on the header and footer alone.
        return this.panelHeader.hasPendingBindings() || this.panelFooter.hasPendingBindings();
    }

    /**
     * Takes effect only at the next executeBindings: setting bit 17 re-runs the listener block and
     * re-reads every handler field. A null handler leaves all listener locals null, so every click
     * listener is removed and the icons, texts and alert get null or default values.
     */
    public final void setFragment(StatusCharacterHandler Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 131072L;
        }
        // Tells property listeners on this binding that the handler property changed, using
        // property id 2.
        notifyPropertyChanged(2);
        // Only schedules a pass; several setter calls before it runs merge into one pass because
        // they OR into the same mask.
        super.requestRebind();
    }

    /**
     * Setting bit 18 re-reads only the creature's description, wealth and name; the handler and
     * listener blocks test masks without bit 18 and are skipped unless other bits are set.
     */
    public final void setCreature(CreatureViewModel Creature) {
        this.creature = Creature;
        synchronized (this) {
            // Example: with only 0x40000 set, 0xafbea & 0x40000 is 0, so the handler block is
            // skipped, while 0xd0014, 0xc0004, 0xc0010 and 0xd0000 all match.
            this.mDirtyFlags |= 262144L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Called when an observable registered under localFieldId reports a change. Returning true
     * means a dirty bit was set and a rebind will follow; ids outside 0 to 16 return false.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return updateField0(fieldId);
            case 1:
                return updateField1(fieldId);
            case 2:
                return updateField2(fieldId);
            case 3:
                return updateField3(fieldId);
            case 4:
                return updateField4(fieldId);
            case 5:
                return updateField5(fieldId);
            case 6:
                return updateField6(fieldId);
            case 7:
                return updateField7(fieldId);
            case 8:
                return updateField8(fieldId);
            case 9:
                return updateField9(fieldId);
            case 10:
                return updateField10(fieldId);
            case 11:
                return updateField11(fieldId);
            case 12:
                return updateField12(fieldId);
            case 13:
                return updateField13(fieldId);
            case 14:
                return updateField14(fieldId);
            case 15:
                return updateField15(fieldId);
            case 16:
                return updateField16(fieldId);
            default:
                return false;
        }
    }

    /**
     * Each updateFieldN sets bit N, value 1 << N, only when the change is reported with field id
     * 0, which is what ObservableField and ObservableBoolean send on set; other ids return false
     * and schedule nothing.
     */
    private boolean updateField0(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Id 1 is the handler's accessory1Icon, shown in iconBody.
     */
    private boolean updateField1(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Id 2 is the creature's description, shown in nameText.
     */
    private boolean updateField2(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Id 3 is the handler's neutralIcon, shown in iconAvatar.
     */
    private boolean updateField3(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Id 4 is the creature's wealth, shown in levelText.
     */
    private boolean updateField4(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Id 5 is the handler's offHandIcon, shown in iconTrait.
     */
    private boolean updateField5(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    /**
     * Id 6 is the handler's accessory0Icon, shown in iconAbilities.
     */
    private boolean updateField6(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    /**
     * Id 7 is the handler's bodyIcon, shown in iconHead.
     */
    private boolean updateField7(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    /**
     * Id 8 is the handler's trainingText, shown in valueText.
     */
    private boolean updateField8(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    /**
     * Id 9 is the handler's creaturePortrait, shown as the image of iconAlert.
     */
    private boolean updateField9(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    private boolean updateField10(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean updateField11(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
        }
        return true;
    }

    /**
     * Id 12 is the handler's accessory3Icon, shown in iconSpirit.
     */
    private boolean updateField12(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
        }
        return true;
    }

    /**
     * Id 13 is the handler's mainHandIcon, shown in iconShield.
     */
    private boolean updateField13(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }
        return true;
    }

    /**
     * Id 14 is the handler's accessory2Icon, shown in iconMind.
     */
    private boolean updateField14(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        return true;
    }

    /**
     * Id 15 is the handler's tooltipVisible flag, which sets iconAlert's visibility.
     */
    private boolean updateField15(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
        }
        return true;
    }

    /**
     * Id 16 is the creature's name, shown in titleText.
     */
    private boolean updateField16(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536L;
        }
        return true;
    }

    /**
     * Reads values in a first phase and writes views in a second, and each step is guarded by a
     * mask of its own bit plus its owner's bit plus bit 19. Example: headIcon.set(b) marks bit 11
     * (0x800); 0xafbea and 0xa0800 match but 0xa0000 and 0xd0014 do not, so only iconWeapon is
     * updated.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the mask under the lock means a change that arrives during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ShowTrainingListener fragmentShowTrainingAndroidViewViewOnClickListener = null;
        Bitmap fragmentNeutralIconGet = null;
        ShowStatusListener fragmentShowStatusAndroidViewViewOnClickListener = null;
        Bitmap fragmentAccessory1IconGet = null;
        ToggleAbilitiesListener fragmentToggleAbilitiesAndroidViewViewOnClickListener = null;
        Bitmap fragmentOffHandIconGet = null;
        Bitmap fragmentAccessory0IconGet = null;
        Bitmap fragmentBodyIconGet = null;
        String fragmentTrainingTextGet = null;
        ShowItemListener fragmentShowItemAndroidViewViewOnClickListener = null;
        Bitmap fragmentCreaturePortraitGet = null;
        Bitmap fragmentHeadIconGet = null;
        Bitmap fragmentAccessory3IconGet = null;
        Bitmap fragmentMainHandIconGet = null;
        Bitmap fragmentAccessory2IconGet = null;
        ToggleTraitsListener fragmentToggleTraitsAndroidViewViewOnClickListener = null;
        boolean fragmentPortraitVisibleGet = false;
        int portraitVisibility = 0;
        ResetListener fragmentResetAndroidViewViewOnClickListener = null;
        ShowPrevListener fragmentShowPrevAndroidViewViewOnClickListener = null;
        ShowNextListener fragmentShowNextAndroidViewViewOnClickListener = null;
        // Local copies keep the whole pass on one handler and one creature even if a setter runs
        // midway.
        CreatureViewModel creature = this.creature;
        StatusCharacterHandler fragment = this.fragment;
        // 0xafbea combines the handler and full-refresh bits with every handler observable bit (1,
        // 3, 5 to 9 and 11 to 15).
        if ((0xafbeaL & dirtyFlags) != 0) {
            // Listeners are rebuilt only for a new handler or a full refresh; a single observable
            // changing leaves them in place.
            if ((0xa0000L & dirtyFlags) != 0) {
                // With a null handler the local stays null, which later removes the click listener
                // from its views; the cached instance is kept for reuse.
                if (fragment != null) {
                    fragmentShowTrainingAndroidViewViewOnClickListener = mShowTrainingListener;
                    if (fragmentShowTrainingAndroidViewViewOnClickListener == null) {
                        fragmentShowTrainingAndroidViewViewOnClickListener = new ShowTrainingListener();
                        this.mShowTrainingListener = fragmentShowTrainingAndroidViewViewOnClickListener;
                    }
                    fragmentShowTrainingAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentShowStatusAndroidViewViewOnClickListener = mShowStatusListener;
                    if (fragmentShowStatusAndroidViewViewOnClickListener == null) {
                        fragmentShowStatusAndroidViewViewOnClickListener = new ShowStatusListener();
                        this.mShowStatusListener = fragmentShowStatusAndroidViewViewOnClickListener;
                    }
                    fragmentShowStatusAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentToggleAbilitiesAndroidViewViewOnClickListener = mToggleAbilitiesListener;
                    if (fragmentToggleAbilitiesAndroidViewViewOnClickListener == null) {
                        fragmentToggleAbilitiesAndroidViewViewOnClickListener = new ToggleAbilitiesListener();
                        this.mToggleAbilitiesListener = fragmentToggleAbilitiesAndroidViewViewOnClickListener;
                    }
                    fragmentToggleAbilitiesAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentToggleTraitsAndroidViewViewOnClickListener = mToggleTraitsListener;
                    if (fragmentToggleTraitsAndroidViewViewOnClickListener == null) {
                        fragmentToggleTraitsAndroidViewViewOnClickListener = new ToggleTraitsListener();
                        this.mToggleTraitsListener = fragmentToggleTraitsAndroidViewViewOnClickListener;
                    }
                    fragmentToggleTraitsAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentShowItemAndroidViewViewOnClickListener = mShowItemListener;
                    if (fragmentShowItemAndroidViewViewOnClickListener == null) {
                        fragmentShowItemAndroidViewViewOnClickListener = new ShowItemListener();
                        this.mShowItemListener = fragmentShowItemAndroidViewViewOnClickListener;
                    }
                    fragmentShowItemAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentShowNextAndroidViewViewOnClickListener = mShowNextListener;
                    if (fragmentShowNextAndroidViewViewOnClickListener == null) {
                        fragmentShowNextAndroidViewViewOnClickListener = new ShowNextListener();
                        this.mShowNextListener = fragmentShowNextAndroidViewViewOnClickListener;
                    }
                    fragmentShowNextAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentShowPrevAndroidViewViewOnClickListener = mShowPrevListener;
                    if (fragmentShowPrevAndroidViewViewOnClickListener == null) {
                        fragmentShowPrevAndroidViewViewOnClickListener = new ShowPrevListener();
                        this.mShowPrevListener = fragmentShowPrevAndroidViewViewOnClickListener;
                    }
                    fragmentShowPrevAndroidViewViewOnClickListener.fragment = fragment;
                }
                if (fragment != null) {
                    fragmentResetAndroidViewViewOnClickListener = mResetListener;
                    if (fragmentResetAndroidViewViewOnClickListener == null) {
                        fragmentResetAndroidViewViewOnClickListener = new ResetListener();
                        this.mResetListener = fragmentResetAndroidViewViewOnClickListener;
                    }
                    fragmentResetAndroidViewViewOnClickListener.fragment = fragment;
                }
            }
            // Each handler field is re-read and its observer re-registered under its local id, so
            // a new handler's field replaces the old one's registration, and a null handler or
            // field leaves nothing observed for that id.
            if ((0xa0002L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentAccessory1Icon = null;
                if (fragment != null) {
                    fragmentAccessory1Icon = fragment.accessory1Icon;
                }
                // Registering before reading means a set that lands right after the read still
                // marks bit 1 and schedules another pass.
                updateRegistration(1, fragmentAccessory1Icon);
                if (fragmentAccessory1Icon != null) {
                    fragmentAccessory1IconGet = (Bitmap) fragmentAccessory1Icon.get();
                }
            }
            if ((0xa0008L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentNeutralIcon = null;
                if (fragment != null) {
                    fragmentNeutralIcon = fragment.neutralIcon;
                }
                updateRegistration(3, fragmentNeutralIcon);
                if (fragmentNeutralIcon != null) {
                    fragmentNeutralIconGet = (Bitmap) fragmentNeutralIcon.get();
                }
            }
            if ((0xa0020L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentOffHandIcon = null;
                if (fragment != null) {
                    fragmentOffHandIcon = fragment.offHandIcon;
                }
                updateRegistration(5, fragmentOffHandIcon);
                if (fragmentOffHandIcon != null) {
                    fragmentOffHandIconGet = (Bitmap) fragmentOffHandIcon.get();
                }
            }
            if ((0xa0040L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentAccessory0Icon = null;
                if (fragment != null) {
                    fragmentAccessory0Icon = fragment.accessory0Icon;
                }
                updateRegistration(6, fragmentAccessory0Icon);
                if (fragmentAccessory0Icon != null) {
                    fragmentAccessory0IconGet = (Bitmap) fragmentAccessory0Icon.get();
                }
            }
            if ((0xa0080L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentBodyIcon = null;
                if (fragment != null) {
                    fragmentBodyIcon = fragment.bodyIcon;
                }
                updateRegistration(7, fragmentBodyIcon);
                if (fragmentBodyIcon != null) {
                    fragmentBodyIconGet = (Bitmap) fragmentBodyIcon.get();
                }
            }
            if ((0xa0100L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentTrainingText = null;
                if (fragment != null) {
                    fragmentTrainingText = fragment.trainingText;
                }
                updateRegistration(8, fragmentTrainingText);
                if (fragmentTrainingText != null) {
                    fragmentTrainingTextGet = (String) fragmentTrainingText.get();
                }
            }
            if ((0xa0200L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentCreaturePortrait = null;
                if (fragment != null) {
                    fragmentCreaturePortrait = fragment.creaturePortrait;
                }
                updateRegistration(9, fragmentCreaturePortrait);
                if (fragmentCreaturePortrait != null) {
                    fragmentCreaturePortraitGet = (Bitmap) fragmentCreaturePortrait.get();
                }
            }
            if ((0xa0800L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentHeadIcon = null;
                if (fragment != null) {
                    fragmentHeadIcon = fragment.headIcon;
                }
                updateRegistration(11, fragmentHeadIcon);
                if (fragmentHeadIcon != null) {
                    fragmentHeadIconGet = (Bitmap) fragmentHeadIcon.get();
                }
            }
            if ((0xa1000L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentAccessory3Icon = null;
                if (fragment != null) {
                    fragmentAccessory3Icon = fragment.accessory3Icon;
                }
                updateRegistration(12, fragmentAccessory3Icon);
                if (fragmentAccessory3Icon != null) {
                    fragmentAccessory3IconGet = (Bitmap) fragmentAccessory3Icon.get();
                }
            }
            if ((0xa2000L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentMainHandIcon = null;
                if (fragment != null) {
                    fragmentMainHandIcon = fragment.mainHandIcon;
                }
                updateRegistration(13, fragmentMainHandIcon);
                if (fragmentMainHandIcon != null) {
                    fragmentMainHandIconGet = (Bitmap) fragmentMainHandIcon.get();
                }
            }
            if ((0xa4000L & dirtyFlags) != 0) {
                android.databinding.ObservableField fragmentAccessory2Icon = null;
                if (fragment != null) {
                    fragmentAccessory2Icon = fragment.accessory2Icon;
                }
                updateRegistration(14, fragmentAccessory2Icon);
                if (fragmentAccessory2Icon != null) {
                    fragmentAccessory2IconGet = (Bitmap) fragmentAccessory2Icon.get();
                }
            }
            // A null handler or field leaves the flag false, so iconAlert becomes GONE rather than
            // visible.
            if ((0xa8000L & dirtyFlags) != 0) {
                ObservableBoolean fragmentPortraitVisible = null;
                if (fragment != null) {
                    fragmentPortraitVisible = fragment.tooltipVisible;
                }
                updateRegistration(15, fragmentPortraitVisible);
                if (fragmentPortraitVisible != null) {
                    fragmentPortraitVisibleGet = fragmentPortraitVisible.get();
                }
                portraitVisibility = fragmentPortraitVisibleGet ? View.VISIBLE : View.GONE;
                if ((0xa8000L & dirtyFlags) != 0) {
                    if (fragmentPortraitVisibleGet) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            }
        }
        // Creature texts stay null when the creature or its field is null, and the text views are
        // then set to null text.
        String creatureWealthGet = null;
        String creatureDescriptionGet = null;
        String creatureNameGet = null;
        // 0xd0014 joins the creature and full-refresh bits with bits 2, 4 and 16 for description,
        // wealth and name.
        if ((0xd0014L & dirtyFlags) != 0) {
            if ((0xc0004L & dirtyFlags) != 0) {
                android.databinding.ObservableField creatureDescription = null;
                if (creature != null) {
                    creatureDescription = creature.description;
                }
                updateRegistration(2, creatureDescription);
                if (creatureDescription != null) {
                    creatureDescriptionGet = (String) creatureDescription.get();
                }
            }
            if ((0xc0010L & dirtyFlags) != 0) {
                android.databinding.ObservableField creatureWealth = null;
                if (creature != null) {
                    creatureWealth = creature.wealth;
                }
                updateRegistration(4, creatureWealth);
                if (creatureWealth != null) {
                    creatureWealthGet = (String) creatureWealth.get();
                }
            }
            if ((0xd0000L & dirtyFlags) != 0) {
                android.databinding.ObservableField creatureName = null;
                if (creature != null) {
                    creatureName = creature.name;
                }
                updateRegistration(16, creatureName);
                if (creatureName != null) {
                    creatureNameGet = (String) creatureName.get();
                }
            }
        }
        // Installs listeners only under the handler or full-refresh bits. The eight equipment and
        // attribute icons share one listener that calls onEquipSlotClick, while each of the seven
        // buttons gets its own listener kind.
        if ((0xa0000L & dirtyFlags) != 0) {
            this.buttonEquip.setOnClickListener(fragmentToggleTraitsAndroidViewViewOnClickListener);
            this.buttonNext.setOnClickListener(fragmentShowItemAndroidViewViewOnClickListener);
            this.buttonPrev.setOnClickListener(fragmentToggleAbilitiesAndroidViewViewOnClickListener);
            this.buttonRemove.setOnClickListener(fragmentShowNextAndroidViewViewOnClickListener);
            this.buttonTrain.setOnClickListener(fragmentShowStatusAndroidViewViewOnClickListener);
            this.buttonUnequip.setOnClickListener(fragmentResetAndroidViewViewOnClickListener);
            this.buttonUseItem.setOnClickListener(fragmentShowPrevAndroidViewViewOnClickListener);
            this.iconAbilities.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconBody.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconHead.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconMind.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconShield.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconSpirit.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconTrait.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
            this.iconWeapon.setOnClickListener(fragmentShowTrainingAndroidViewViewOnClickListener);
        }
        // Each icon write uses the same mask as the read that filled its local, so a view is never
        // written with a local that this pass left at null.
        if ((0xa0040L & dirtyFlags) != 0) {
            this.iconAbilities.setImageBitmap(fragmentAccessory0IconGet);
        }
        if ((0xa0002L & dirtyFlags) != 0) {
            this.iconBody.setImageBitmap(fragmentAccessory1IconGet);
        }
        if ((0xa0080L & dirtyFlags) != 0) {
            this.iconHead.setImageBitmap(fragmentBodyIconGet);
        }
        if ((0xa0800L & dirtyFlags) != 0) {
            this.iconWeapon.setImageBitmap(fragmentHeadIconGet);
        }
        if ((0xa4000L & dirtyFlags) != 0) {
            this.iconMind.setImageBitmap(fragmentAccessory2IconGet);
        }
        if ((0xa2000L & dirtyFlags) != 0) {
            this.iconShield.setImageBitmap(fragmentMainHandIconGet);
        }
        if ((0xa1000L & dirtyFlags) != 0) {
            this.iconSpirit.setImageBitmap(fragmentAccessory3IconGet);
        }
        if ((0xa0020L & dirtyFlags) != 0) {
            this.iconTrait.setImageBitmap(fragmentOffHandIconGet);
        }
        if ((0xa0008L & dirtyFlags) != 0) {
            this.iconAvatar.setImageBitmap(fragmentNeutralIconGet);
        }
        // iconAlert takes its visibility from tooltipVisible and its image from creaturePortrait,
        // guarded by different bits, so either can change without the other.
        if ((0xa8000L & dirtyFlags) != 0) {
            this.iconAlert.setVisibility(portraitVisibility);
        }
        if ((0xa0200L & dirtyFlags) != 0) {
            this.iconAlert.setImageBitmap(fragmentCreaturePortraitGet);
        }
        if ((0xa0100L & dirtyFlags) != 0) {
            // The binding adapter is used for text writes; the three creature texts below are
            // written the same way.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, fragmentTrainingTextGet);
        }
        // The included header and footer run their own pending bindings here, inside this pass.
        executeBindingsOn(this.panelHeader);
        executeBindingsOn(this.panelFooter);
        // Bit 16 or a creature change or full refresh refreshes the title with the name.
        if ((0xd0000L & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, creatureNameGet);
        }
        if ((0xc0004L & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, creatureDescriptionGet);
        }
        if ((0xc0010L & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, creatureWealthGet);
        }
    }

    /**
     * Sends clicks on buttonUseItem to onInfoLogClick. Its fragment field is set before the
     * listener is attached to any view, because a null handler leaves the view without a listener.
     */
    public static final class ShowPrevListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onInfoLogClick(view);
        }
    }

    /**
     * Shared by the eight icon views and forwards each click to onEquipSlotClick, passing the
     * clicked view so the handler can tell which icon was pressed.
     */
    public static final class ShowTrainingListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onEquipSlotClick(view);
        }
    }

    /**
     * Sends clicks on buttonRemove to onRelationsClick.
     */
    public static final class ShowNextListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onRelationsClick(view);
        }
    }

    /**
     * Sends clicks on buttonNext to onInventoryClick.
     */
    public static final class ShowItemListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onInventoryClick(view);
        }
    }

    /**
     * Sends clicks on buttonTrain to onWorldClick.
     */
    public static final class ShowStatusListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onWorldClick(view);
        }
    }

    /**
     * Attached to buttonUnequip, and unlike the other listeners it calls two handler methods
     * instead of a single click method.
     */
    public static final class ResetListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            // Read once so both calls go to the same handler even if executeBindings repoints this
            // listener meanwhile.
            StatusCharacterHandler handler = fragment;
            // Clear the current selection, then refresh the screen
            handler.setSelectedCreature(null);
            handler.updateFromCampaign();
        }
    }

    /**
     * Sends clicks on buttonPrev to onPortraitClick.
     */
    public static final class ToggleAbilitiesListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onPortraitClick(view);
        }
    }

    /**
     * Sends clicks on buttonEquip to onScoreClick.
     */
    public static final class ToggleTraitsListener implements View.OnClickListener {
        StatusCharacterHandler fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.onScoreClick(view);
        }
    }
}
