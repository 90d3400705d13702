/*
 * Binds the ship status screen's views to two observable sources. A StatusShipHandler supplies the
 * ship name, images, several value texts, button visibilities and the click targets. A
 * ShipViewModel supplies the header, title, labels and stat values. Setters and field-change
 * callbacks only OR bits into the shared dirtyFlags under the object's lock and request a rebind;
 * executeBindings() then takes and clears those bits, rereads and re-registers just the
 * observables whose bits are set, and writes only the matching views. Eight small listener classes
 * forward clicks to handler methods and are cached across passes, and the header and footer
 * include bindings are run at the end of every pass and counted in hasPendingBindings().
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
import android.widget.TextView;

import com.selralix.gui.LinearListView;
import com.selralix.pirates2.fragment.StatusShipHandler;
import com.selralix.pirates2.ship.ShipViewModel;

/**
 * Instances come only from bind(View, DataBindingComponent), since the constructor is private.
 * setViewModel and setShip may be called in either order, and until one is set its views show null
 * text, no bitmap and GONE buttons.
 */
public final class FragmentStatusShipBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes the two layouts included under the root in slot 0: panel_header filling slot 25
     * and panel_footer_ships filling slot 26. The constructor casts those slots to their binding
     * types.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps nine layout ids to slots 27 to 35; these views are found by id rather than by a binding
     * expression, so they are only exposed through their fields.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each view field is assigned once in the constructor from its mapBindings slot. The seven
     * buttons receive click listeners only on passes where the new-view-model bit or the
     * full-rebind bit is set.
     */
    public final ImageButton buttonMain;
    public final ImageButton buttonPrimary;
    public final ImageButton buttonQuaternary;
    public final ImageButton buttonQuinary;
    public final ImageButton buttonSecondary;
    public final ImageButton buttonSenary;
    public final ImageButton buttonTertiary;
    /**
     * Slot 28, located through the StatusCrewListView id.
     */
    public final LinearListView crewListView;
    /**
     * Nested binding for panel_footer_ships in slot 26; it is rebound after this binding's own
     * views on every pass, and its pending work also makes hasPendingBindings() true.
     */
    public final PanelFooterShipsBinding footerShipsInclude;
    /**
     * Nested binding for panel_header in slot 25, handled exactly like footerShipsInclude but run
     * before it.
     */
    public final PanelHeaderBinding headerInclude;
    /**
     * Shows viewModel.shipImage, registered under local field id 15 with dirty bit 0x8000.
     */
    public final ImageView imageShip;
    /**
     * Shows the same viewModel.shipImage observable, registered separately under id 11 (bit
     * 0x800); its visibility follows viewModel.isPrize under id 21 (bit 0x200000).
     */
    public final ImageView imageShipTrait;
    /**
     * Root ConstraintLayout in slot 0; it hosts both includes and receives no value of its own.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Clicking it calls the handler's onEditNameClick through ActionLayoutClickListener.
     */
    public final LinearLayout layoutAction;
    /**
     * Slot 27, located through the StatusShipTraits id.
     */
    public final LinearLayout shipTraits;
    public final TextView shipCannonDesc;
    public final TextView shipCargoDesc;
    public final TextView shipCrewDesc;
    public final TextView shipHandlingDesc;
    public final TextView shipHullDesc;
    public final TextView shipRiggingDesc;
    public final TextView shipSpeedDesc;
    /**
     * textCannonLabel, textCannonValue, textCargoValue, textCrewValue, textHeader, textHullValue,
     * textLayoutTitle, textSpeedLabel and textSpeedValue take their text from ShipViewModel
     * fields; the remaining bound text views read StatusShipHandler fields.
     */
    public final TextView textCannonLabel;
    public final TextView textCannonValue;
    public final TextView textCargoValue;
    public final TextView textCrewValue;
    /**
     * Shows viewModel.shotText under id 17, while textHandlingValue shows viewModel.gunsText under
     * id 20.
     */
    public final TextView textHandlingLabel;
    public final TextView textHandlingValue;
    public final TextView textHeader;
    public final TextView textHullValue;
    public final TextView textLayoutTitle;
    /**
     * Shows viewModel.victualsText, registered under id 2.
     */
    public final TextView textRiggingValue;
    /**
     * Shows viewModel.moraleText, registered under id 7.
     */
    public final TextView textShipName;
    public final TextView textSpeedLabel;
    public final TextView textSpeedValue;
    /**
     * Shows viewModel.crewInfo, registered under id 16.
     */
    public final TextView textTraitsValue;
    /**
     * Copied into a local once at the start of each pass, so a setViewModel call made during a
     * pass takes effect on the next one, which its 0x800000 bit schedules.
     */
    private StatusShipHandler mViewModel;

    /**
     * Observed itself under local field id 13. Its bit 0x2000 is part of every ShipViewModel read
     * mask, so replacing the ship, or a whole-object change on it, rereads all nine ship texts.
     */
    private ShipViewModel mShip;

    // Bits 0x1-0x400000 mark changed observed fields (0x2000 also a new ship),
    // 0x800000 a new view model and 0x1000000 a full rebind.
    private long dirtyFlags = -1L;

    /**
     * Maps the inflated tree into slots, stores each view in its field, links the two include
     * bindings, then marks a full rebind and schedules the first pass.
     */
    private FragmentStatusShipBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 is the count of local field ids, 0 to 22, dispatched in onFieldChange(int, Object, int) below.
        super(bindingComponent, root, 23);
        // Slots 0 to 24 hold views with binding expressions, 25 and 26 the include bindings
        // described by sIncludes, and 27 to 35 the views listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buttonMain = (ImageButton) bindings[18];
        this.buttonMain.setTag(null);
        this.buttonPrimary = (ImageButton) bindings[17];
        this.buttonPrimary.setTag(null);
        this.buttonQuaternary = (ImageButton) bindings[19];
        this.buttonQuaternary.setTag(null);
        this.buttonQuinary = (ImageButton) bindings[22];
        this.buttonQuinary.setTag(null);
        this.buttonSecondary = (ImageButton) bindings[20];
        this.buttonSecondary.setTag(null);
        this.buttonSenary = (ImageButton) bindings[23];
        this.buttonSenary.setTag(null);
        this.buttonTertiary = (ImageButton) bindings[21];
        this.buttonTertiary.setTag(null);
        // crewListView and the views at 27 to 35 get no setTag(null) and no value in executeBindings(). They are
        // only reachable through these fields.
        this.crewListView = (LinearListView) bindings[28];
        this.footerShipsInclude = (PanelFooterShipsBinding) bindings[26];
        // Links the footer binding to this one as its container; the header is linked the same way
        // just below.
        setContainedBinding(this.footerShipsInclude);
        this.headerInclude = (PanelHeaderBinding) bindings[25];
        setContainedBinding(this.headerInclude);
        this.imageShip = (ImageView) bindings[1];
        this.imageShip.setTag(null);
        this.imageShipTrait = (ImageView) bindings[24];
        this.imageShipTrait.setTag(null);
        this.layoutAction = (LinearLayout) bindings[15];
        this.layoutAction.setTag(null);
        this.shipCannonDesc = (TextView) bindings[34];
        this.shipCargoDesc = (TextView) bindings[35];
        this.shipCrewDesc = (TextView) bindings[33];
        this.shipHandlingDesc = (TextView) bindings[31];
        this.shipHullDesc = (TextView) bindings[29];
        this.shipRiggingDesc = (TextView) bindings[30];
        this.shipSpeedDesc = (TextView) bindings[32];
        this.shipTraits = (LinearLayout) bindings[27];
        this.textCannonLabel = (TextView) bindings[11];
        this.textCannonLabel.setTag(null);
        this.textCannonValue = (TextView) bindings[14];
        this.textCannonValue.setTag(null);
        this.textCargoValue = (TextView) bindings[8];
        this.textCargoValue.setTag(null);
        this.textCrewValue = (TextView) bindings[12];
        this.textCrewValue.setTag(null);
        this.textHandlingLabel = (TextView) bindings[7];
        this.textHandlingLabel.setTag(null);
        this.textHandlingValue = (TextView) bindings[6];
        this.textHandlingValue.setTag(null);
        this.textHeader = (TextView) bindings[2];
        this.textHeader.setTag(null);
        this.textHullValue = (TextView) bindings[13];
        this.textHullValue.setTag(null);
        this.textLayoutTitle = (TextView) bindings[16];
        this.textLayoutTitle.setTag(null);
        this.textRiggingValue = (TextView) bindings[5];
        this.textRiggingValue.setTag(null);
        this.textShipName = (TextView) bindings[4];
        this.textShipName.setTag(null);
        this.textSpeedLabel = (TextView) bindings[9];
        this.textSpeedLabel.setTag(null);
        this.textSpeedValue = (TextView) bindings[10];
        this.textSpeedValue.setTag(null);
        this.textTraitsValue = (TextView) bindings[3];
        this.textTraitsValue.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from that view
        // later.
        setRootTag(root);
        synchronized (this) {
            // Replaces the initial -1 with only the full-rebind bit. Every read and write mask in
            // executeBindings() includes 0x1000000, so the first pass fills every bound view.
            dirtyFlags = 0x1000000L;
        }
        // Forces both includes into a full first pass as well, alongside this binding's own full
        // pass, which requestRebind() schedules.
        headerInclude.invalidateAll();
        footerShipsInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Accepts only a root whose tag is exactly layout/fragment_status_ship_0. A different or null
     * tag throws a RuntimeException that names the tag, so a view from another layout is never
     * cast into these slots.
     */
    public static FragmentStatusShipBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_status_ship_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStatusShipBinding(bindingComponent, view);
    }

    /**
     * Runs one pass: snapshot the dirty bits, compute handler values, then ship values, write each
     * view whose mask matches the snapshot, and finally run the includes. A view is written only
     * when its write mask shares a bit with the snapshot, so nulls and zeros left by skipped
     * branches never reach the screen.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the same lock the setters and onChange methods use
        // means a change that arrives mid-pass sets a fresh bit for the next pass instead of being
        // wiped here.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StatusShipHandler viewModel = mViewModel;
        ShipViewModel ship = mShip;
        TertiaryButtonClickListener tertiaryButtonClick;
        QuinaryButtonClickListener quinaryButtonClick;
        String riggingValueText;
        int tertiaryButtonVisibility;
        Bitmap shipImage;
        QuaternaryButtonClickListener quaternaryButtonClick;
        int traitImageVisibility;
        String shipNameText;
        int senaryButtonVisibility;
        String handlingLabelText;
        PrimaryButtonClickListener primaryButtonClick;
        String traitsText;
        Bitmap traitImage;
        int quinaryButtonVisibility;
        ActionLayoutClickListener actionLayoutClick;
        MainButtonClickListener mainButtonClick;
        SecondaryButtonClickListener secondaryButtonClick;
        SenaryButtonClickListener senaryButtonClick;
        String handlingValueText;

        // Handler block: 0x1b78e84 is the union of the eleven handler field bits, 0x800000 and
        // 0x1000000. Example: only crewInfo changed, so the flags are 0x10000; this test passes,
        // but inside only the 0x1810000 test matches, so traitsText alone is reread.
        if ((dirtyFlags & 0x1b78e84L) != 0L) {
            // Listeners are rebuilt only on a new view model or a full rebind, and only when a
            // handler exists. A handler field change alone leaves the attached listeners
            // untouched, because their write below uses the same 0x1800000 mask.
            if ((dirtyFlags & 0x1800000L) != 0L && viewModel != null) {
                // Each listener is created on first use and cached in its field; later passes only
                // update its value, so setOnClickListener keeps receiving the same object.
                if (mActionLayoutClickListener == null) {
                    actionLayoutClick = new ActionLayoutClickListener();
                    mActionLayoutClickListener = actionLayoutClick;
                } else {
                    actionLayoutClick = mActionLayoutClickListener;
                }
                actionLayoutClick.value = viewModel;
                if (viewModel == null) {
                    actionLayoutClick = null;
                }
                if (mPrimaryButtonClickListener == null) {
                    primaryButtonClick = new PrimaryButtonClickListener();
                    mPrimaryButtonClickListener = primaryButtonClick;
                } else {
                    primaryButtonClick = mPrimaryButtonClickListener;
                }
                primaryButtonClick.value = viewModel;
                if (viewModel == null) {
                    primaryButtonClick = null;
                }
                if (mQuaternaryButtonClickListener == null) {
                    quaternaryButtonClick = new QuaternaryButtonClickListener();
                    mQuaternaryButtonClickListener = quaternaryButtonClick;
                } else {
                    quaternaryButtonClick = mQuaternaryButtonClickListener;
                }
                quaternaryButtonClick.value = viewModel;
                if (viewModel == null) {
                    quaternaryButtonClick = null;
                }
                if (mQuinaryButtonClickListener == null) {
                    quinaryButtonClick = new QuinaryButtonClickListener();
                    mQuinaryButtonClickListener = quinaryButtonClick;
                } else {
                    quinaryButtonClick = mQuinaryButtonClickListener;
                }
                quinaryButtonClick.value = viewModel;
                if (viewModel == null) {
                    quinaryButtonClick = null;
                }
                if (mSenaryButtonClickListener == null) {
                    senaryButtonClick = new SenaryButtonClickListener();
                    mSenaryButtonClickListener = senaryButtonClick;
                } else {
                    senaryButtonClick = mSenaryButtonClickListener;
                }
                senaryButtonClick.value = viewModel;
                if (viewModel == null) {
                    senaryButtonClick = null;
                }
                if (mTertiaryButtonClickListener == null) {
                    tertiaryButtonClick = new TertiaryButtonClickListener();
                    mTertiaryButtonClickListener = tertiaryButtonClick;
                } else {
                    tertiaryButtonClick = mTertiaryButtonClickListener;
                }
                tertiaryButtonClick.value = viewModel;
                if (viewModel == null) {
                    tertiaryButtonClick = null;
                }
                if (mMainButtonClickListener == null) {
                    mainButtonClick = new MainButtonClickListener();
                    mMainButtonClickListener = mainButtonClick;
                } else {
                    mainButtonClick = mMainButtonClickListener;
                }
                mainButtonClick.value = viewModel;
                if (viewModel == null) {
                    mainButtonClick = null;
                }
                // The secondary listener follows the same cache-then-assign pattern, with the null
                // choice written as a conditional expression.
                SecondaryButtonClickListener secondaryListener;
                if (mSecondaryButtonClickListener == null) {
                    secondaryListener = new SecondaryButtonClickListener();
                    mSecondaryButtonClickListener = secondaryListener;
                } else {
                    secondaryListener = mSecondaryButtonClickListener;
                }
                secondaryListener.value = viewModel;
                secondaryButtonClick = viewModel == null ? null : secondaryListener;
            } else {
                quinaryButtonClick = null;
                quaternaryButtonClick = null;
                primaryButtonClick = null;
                actionLayoutClick = null;
                mainButtonClick = null;
                tertiaryButtonClick = null;
                senaryButtonClick = null;
                secondaryButtonClick = null;
            }
            // Each handler read tests its own bit plus 0x1800000, so a new handler rereads and
            // re-registers every field against the new object. A null handler registers null for
            // that id and yields null text.
            if ((dirtyFlags & 0x1800004L) != 0L) {
                // read viewModel.victualsText
                android.databinding.ObservableField riggingValueField = viewModel != null ? viewModel.victualsText : null;
                updateRegistration(2, riggingValueField);
                riggingValueText = riggingValueField != null ? (String) riggingValueField.get() : null;
            } else {
                riggingValueText = null;
            }
            if ((dirtyFlags & 0x1800080L) != 0L) {
                // read viewModel.moraleText
                android.databinding.ObservableField shipNameField = viewModel != null ? viewModel.moraleText : null;
                updateRegistration(7, shipNameField);
                shipNameText = shipNameField != null ? (String) shipNameField.get() : null;
            } else {
                shipNameText = null;
            }
            // isSubordinateOrPrize is read here under id 9 for buttonTertiary and again under id
            // 18 for buttonQuinary, so both buttons follow one flag but refresh on separate bits.
            if ((dirtyFlags & 0x1800200L) != 0L) {
                // read viewModel.isSubordinateOrPrize
                ObservableBoolean tertiaryButtonShown = viewModel != null ? viewModel.isSubordinateOrPrize : null;
                updateRegistration(9, tertiaryButtonShown);
                boolean visible = tertiaryButtonShown != null ? tertiaryButtonShown.get() : false;
                if ((dirtyFlags & 0x1800200L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // true gives VISIBLE; false, a null handler or a null field gives GONE.
                tertiaryButtonVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                // This 0 is never applied, because the visibility write for buttonTertiary uses
                // the identical 0x1800200 mask.
                tertiaryButtonVisibility = 0;
            }
            // buttonSenary follows viewModel.isSubordinate under id 10, bit 0x400.
            if ((dirtyFlags & 0x1800400L) != 0L) {
                // read viewModel.isSubordinate
                ObservableBoolean senaryButtonShown = viewModel != null ? viewModel.isSubordinate : null;
                updateRegistration(10, senaryButtonShown);
                boolean visible = senaryButtonShown != null ? senaryButtonShown.get() : false;
                if ((dirtyFlags & 0x1800400L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                senaryButtonVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                senaryButtonVisibility = 0;
            }
            // imageShipTrait receives the same viewModel.shipImage bitmap that imageShip shows.
            // This registration under id 11 is separate from the one under id 15, so each view
            // refreshes on its own bit.
            if ((dirtyFlags & 0x1800800L) != 0L) {
                // read viewModel.shipImage
                android.databinding.ObservableField traitImageField = viewModel != null ? viewModel.shipImage : null;
                updateRegistration(11, traitImageField);
                traitImage = traitImageField != null ? (Bitmap) traitImageField.get() : null;
            } else {
                traitImage = null;
            }
            if ((dirtyFlags & 0x1808000L) != 0L) {
                // read viewModel.shipImage
                android.databinding.ObservableField shipImageField = viewModel != null ? viewModel.shipImage : null;
                updateRegistration(15, shipImageField);
                shipImage = shipImageField != null ? (Bitmap) shipImageField.get() : null;
            } else {
                shipImage = null;
            }
            if ((dirtyFlags & 0x1810000L) != 0L) {
                // read viewModel.crewInfo
                android.databinding.ObservableField traitsField = viewModel != null ? viewModel.crewInfo : null;
                updateRegistration(16, traitsField);
                traitsText = traitsField != null ? (String) traitsField.get() : null;
            } else {
                traitsText = null;
            }
            if ((dirtyFlags & 0x1820000L) != 0L) {
                // read viewModel.shotText
                android.databinding.ObservableField handlingLabelField = viewModel != null ? viewModel.shotText : null;
                updateRegistration(17, handlingLabelField);
                handlingLabelText = handlingLabelField != null ? (String) handlingLabelField.get() : null;
            } else {
                handlingLabelText = null;
            }
            // Second read of isSubordinateOrPrize, under id 18 and bit 0x40000, driving
            // buttonQuinary.
            if ((dirtyFlags & 0x1840000L) != 0L) {
                // read viewModel.isSubordinateOrPrize
                ObservableBoolean quinaryButtonShown = viewModel != null ? viewModel.isSubordinateOrPrize : null;
                updateRegistration(18, quinaryButtonShown);
                boolean visible = quinaryButtonShown != null ? quinaryButtonShown.get() : false;
                if ((dirtyFlags & 0x1840000L) != 0L) {
                    if (visible) {
                        dirtyFlags = 0x100000000L | dirtyFlags;
                    } else {
                        dirtyFlags = 0x80000000L | dirtyFlags;
                    }
                }
                quinaryButtonVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                quinaryButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x1900000L) != 0L) {
                // read viewModel.gunsText
                android.databinding.ObservableField handlingValueField = viewModel != null ? viewModel.gunsText : null;
                updateRegistration(20, handlingValueField);
                handlingValueText = handlingValueField != null ? (String) handlingValueField.get() : null;
            } else {
                handlingValueText = null;
            }
            // isPrize under id 21 decides whether imageShipTrait is VISIBLE or GONE.
            if ((dirtyFlags & 0x1a00000L) != 0L) {
                // read viewModel.isPrize
                ObservableBoolean traitImageShown = viewModel != null ? viewModel.isPrize : null;
                updateRegistration(21, traitImageShown);
                boolean visible = traitImageShown != null ? traitImageShown.get() : false;
                if ((dirtyFlags & 0x1a00000L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                traitImageVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                traitImageVisibility = 0;
            }
        } else {
            handlingLabelText = null;
            quinaryButtonVisibility = 0;
            secondaryButtonClick = null;
            mainButtonClick = null;
            tertiaryButtonClick = null;
            handlingValueText = null;
            senaryButtonClick = null;
            quinaryButtonClick = null;
            riggingValueText = null;
            tertiaryButtonVisibility = 0;
            primaryButtonClick = null;
            actionLayoutClick = null;
            traitImageVisibility = 0;
            shipImage = null;
            traitsText = null;
            traitImage = null;
            quaternaryButtonClick = null;
            shipNameText = null;
            senaryButtonVisibility = 0;
        }
        String speedValueText;
        String speedLabelText;
        String crewValueText;
        String cannonValueText;
        String layoutTitleText;
        String headerText;
        String hullValueText;
        String cargoValueText;
        String cannonLabelText;
        // Ship block: 0x1486173 is the union of the nine ShipViewModel field bits, the ship bit
        // 0x2000 and 0x1000000. 0x800000 is absent, so setViewModel alone never rereads ship
        // texts.
        if ((dirtyFlags & 0x1486173L) != 0L) {
            // Every ship read tests its own bit, 0x2000 and 0x1000000. Example: setShip sets
            // 0x2000, so all nine tests pass, each field is re-registered on the new ship and all
            // nine views are rewritten; a lone headerText change sets only 0x1, so only this read
            // and the textHeader write run.
            if ((dirtyFlags & 0x1002001L) != 0L) {
                // read ship.headerText
                android.databinding.ObservableField headerField = ship != null ? ship.headerText : null;
                updateRegistration(0, headerField);
                headerText = headerField != null ? (String) headerField.get() : null;
            } else {
                headerText = null;
            }
            if ((dirtyFlags & 0x1002002L) != 0L) {
                // read ship.speedValueText
                android.databinding.ObservableField speedValueField = ship != null ? ship.speedValueText : null;
                updateRegistration(1, speedValueField);
                speedValueText = speedValueField != null ? (String) speedValueField.get() : null;
            } else {
                speedValueText = null;
            }
            if ((dirtyFlags & 0x1002010L) != 0L) {
                // read ship.speedLabelText
                android.databinding.ObservableField speedLabelField = ship != null ? ship.speedLabelText : null;
                updateRegistration(4, speedLabelField);
                speedLabelText = speedLabelField != null ? (String) speedLabelField.get() : null;
            } else {
                speedLabelText = null;
            }
            if ((dirtyFlags & 0x1002020L) != 0L) {
                // read ship.cannonLabelText
                android.databinding.ObservableField cannonLabelField = ship != null ? ship.cannonLabelText : null;
                updateRegistration(5, cannonLabelField);
                cannonLabelText = cannonLabelField != null ? (String) cannonLabelField.get() : null;
            } else {
                cannonLabelText = null;
            }
            if ((dirtyFlags & 0x1002040L) != 0L) {
                // read ship.crewValueText
                android.databinding.ObservableField crewValueField = ship != null ? ship.crewValueText : null;
                updateRegistration(6, crewValueField);
                crewValueText = crewValueField != null ? (String) crewValueField.get() : null;
            } else {
                crewValueText = null;
            }
            if ((dirtyFlags & 0x1002100L) != 0L) {
                // read ship.cannonValueText
                android.databinding.ObservableField cannonValueField = ship != null ? ship.cannonValueText : null;
                updateRegistration(8, cannonValueField);
                cannonValueText = cannonValueField != null ? (String) cannonValueField.get() : null;
            } else {
                cannonValueText = null;
            }
            // Id 14 owns bit 0x4000; together with 0x2000 and 0x1000000 it forms 0x1006000.
            if ((dirtyFlags & 0x1006000L) != 0L) {
                // read ship.hullValueText
                android.databinding.ObservableField hullValueField = ship != null ? ship.hullValueText : null;
                updateRegistration(14, hullValueField);
                hullValueText = hullValueField != null ? (String) hullValueField.get() : null;
            } else {
                hullValueText = null;
            }
            if ((dirtyFlags & 0x1082000L) != 0L) {
                // read ship.layoutTitleText
                android.databinding.ObservableField layoutTitleField = ship != null ? ship.layoutTitleText : null;
                updateRegistration(19, layoutTitleField);
                layoutTitleText = layoutTitleField != null ? (String) layoutTitleField.get() : null;
            } else {
                layoutTitleText = null;
            }
            // Id 22 owns 0x400000, the highest field bit; 0x1402000 adds the ship bit and the
            // full-rebind bit.
            if ((dirtyFlags & 0x1402000L) != 0L) {
                // read ship.cargoValueText
                android.databinding.ObservableField cargoValueField = ship != null ? ship.cargoValueText : null;
                updateRegistration(22, cargoValueField);
                cargoValueText = cargoValueField != null ? (String) cargoValueField.get() : null;
            } else {
                cargoValueText = null;
            }
        } else {
            cannonLabelText = null;
            headerText = null;
            hullValueText = null;
            cargoValueText = null;
            speedLabelText = null;
            crewValueText = null;
            layoutTitleText = null;
            speedValueText = null;
            cannonValueText = null;
        }

        // All eight listeners are written together, possibly as null, on every pass that has a new
        // view model or a full rebind.
        if ((dirtyFlags & 0x1800000L) != 0L) {
            this.buttonPrimary.setOnClickListener(primaryButtonClick);
            this.buttonSecondary.setOnClickListener(secondaryButtonClick);
            this.buttonTertiary.setOnClickListener(tertiaryButtonClick);
            this.buttonQuaternary.setOnClickListener(quaternaryButtonClick);
            this.buttonQuinary.setOnClickListener(quinaryButtonClick);
            this.buttonSenary.setOnClickListener(senaryButtonClick);
            this.layoutAction.setOnClickListener(actionLayoutClick);
            this.buttonMain.setOnClickListener(mainButtonClick);
        }
        // Each write mask from here on equals its read mask, so a view is written only in a pass
        // that just computed its value.
        if ((dirtyFlags & 0x1800200L) != 0L) {
            this.buttonTertiary.setVisibility(tertiaryButtonVisibility);
        }
        if ((dirtyFlags & 0x1840000L) != 0L) {
            this.buttonQuinary.setVisibility(quinaryButtonVisibility);
        }
        if ((dirtyFlags & 0x1800400L) != 0L) {
            this.buttonSenary.setVisibility(senaryButtonVisibility);
        }
        // Ship-derived texts are written when their own bit, the ship bit 0x2000 or the
        // full-rebind bit is set.
        if ((dirtyFlags & 0x1006000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHullValue, hullValueText);
        }
        if ((dirtyFlags & 0x1002100L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textCannonValue, cannonValueText);
        }
        if ((dirtyFlags & 0x1002040L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textCrewValue, crewValueText);
        }
        if ((dirtyFlags & 0x1800004L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textRiggingValue, riggingValueText);
        }
        if ((dirtyFlags & 0x1900000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHandlingValue, handlingValueText);
        }
        if ((dirtyFlags & 0x1002002L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSpeedValue, speedValueText);
        }
        if ((dirtyFlags & 0x1402000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textCargoValue, cargoValueText);
        }
        // Only bits 0x8000, 0x800000 or 0x1000000 refresh the main image.
        if ((dirtyFlags & 0x1808000L) != 0L) {
            this.imageShip.setImageBitmap(shipImage);
        }
        if ((dirtyFlags & 0x1810000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTraitsValue, traitsText);
        }
        if ((dirtyFlags & 0x1800080L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textShipName, shipNameText);
        }
        if ((dirtyFlags & 0x1082000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLayoutTitle, layoutTitleText);
        }
        if ((dirtyFlags & 0x1002010L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSpeedLabel, speedLabelText);
        }
        if ((dirtyFlags & 0x1820000L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHandlingLabel, handlingLabelText);
        }
        if ((dirtyFlags & 0x1002020L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textCannonLabel, cannonLabelText);
        }
        if ((dirtyFlags & 0x1002001L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHeader, headerText);
        }
        // Visibility and bitmap for imageShipTrait use different masks, so one can change without
        // the other being rewritten.
        if ((dirtyFlags & 0x1a00000L) != 0L) {
            this.imageShipTrait.setVisibility(traitImageVisibility);
        }
        if ((dirtyFlags & 0x1800800L) != 0L) {
            this.imageShipTrait.setImageBitmap(traitImage);
        }
        // Runs the header, then the footer include binding, on every pass, after this binding's
        // own views.
        executeBindingsOn(this.headerInclude);
        executeBindingsOn(this.footerShipsInclude);
    }

    /**
     * Returns true if this binding has any dirty bit or either include reports pending work. The
     * own check runs under the lock so it sees bits set from other threads.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        if (footerShipsInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the handler, marks 0x800000, notifies observers of this binding and schedules a pass.
     * The old handler's fields stay registered until that pass re-registers each id against the
     * new one.
     */
    public final void setViewModel(StatusShipHandler viewModel) {
        // Unlike setShip, the handler object itself gets no local field id. Only its individual
        // fields appear with ids (2, 7, 9, 10, 11, 15 to 18, 20, 21) in executeBindings().
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x800000L;
        }
        // Property id 2 is announced to observers of this binding before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Registers the new ship under id 13 before storing it, which replaces the old ship's
     * registration, then marks 0x2000 so the next pass moves all nine field registrations to the
     * new object.
     */
    public final void setShip(ShipViewModel ship) {
        updateRegistration(13, ship);
        this.mShip = ship;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        // Property id 12 is announced to observers of this binding, and a pass is then requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Routes a change from the observable registered under localFieldId to the method that sets
     * its bit, always 1 << localFieldId. A true return means a bit was set; an unknown id, or a
     * fieldId other than 0, returns false.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeShipHeaderText(fieldId);
            }
            case 1: {
                return onChangeShipSpeedValueText(fieldId);
            }
            case 2: {
                return onChangeViewModelRiggingValueText(fieldId);
            }
            case 3: {
                return onChangeUnusedField3(fieldId);
            }
            case 4: {
                return onChangeShipSpeedLabelText(fieldId);
            }
            case 5: {
                return onChangeShipCannonLabelText(fieldId);
            }
            case 6: {
                return onChangeShipCrewValueText(fieldId);
            }
            case 7: {
                return onChangeViewModelShipNameText(fieldId);
            }
            case 8: {
                return onChangeShipCannonValueText(fieldId);
            }
            case 9: {
                return onChangeViewModelTertiaryButtonVisible(fieldId);
            }
            case 10: {
                return onChangeViewModelSenaryButtonVisible(fieldId);
            }
            case 11: {
                return onChangeViewModelTraitImage(fieldId);
            }
            case 12: {
                return onChangeUnusedField12(fieldId);
            }
            case 13: {
                return onChangeShip(fieldId);
            }
            case 14: {
                return onChangeShipHullValueText(fieldId);
            }
            case 15: {
                return onChangeViewModelShipImage(fieldId);
            }
            case 16: {
                return onChangeViewModelTraitsText(fieldId);
            }
            case 17: {
                return onChangeViewModelHandlingLabelText(fieldId);
            }
            case 18: {
                return onChangeViewModelQuinaryButtonVisible(fieldId);
            }
            case 19: {
                return onChangeShipLayoutTitleText(fieldId);
            }
            case 20: {
                return onChangeViewModelHandlingValueText(fieldId);
            }
            case 21: {
                return onChangeViewModelTraitImageVisible(fieldId);
            }
            case 22: {
                return onChangeShipCargoValueText(fieldId);
            }
        }
        return false;
    }

    /**
     * Bit 0x1: the next pass rereads ship.headerText and sets textHeader through mask 0x1002001.
     */
    private boolean onChangeShipHeaderText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2: textSpeedValue is refreshed from ship.speedValueText.
     */
    private boolean onChangeShipSpeedValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4: textRiggingValue is refreshed from viewModel.victualsText.
     */
    private boolean onChangeViewModelRiggingValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // Local field 3 is never registered by this binding.
    private boolean onChangeUnusedField3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10: textSpeedLabel is refreshed from ship.speedLabelText.
     */
    private boolean onChangeShipSpeedLabelText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20: textCannonLabel is refreshed from ship.cannonLabelText.
     */
    private boolean onChangeShipCannonLabelText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40: textCrewValue is refreshed from ship.crewValueText.
     */
    private boolean onChangeShipCrewValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80: textShipName is refreshed from viewModel.moraleText.
     */
    private boolean onChangeViewModelShipNameText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100: textCannonValue is refreshed from ship.cannonValueText.
     */
    private boolean onChangeShipCannonValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200: buttonTertiary visibility is recomputed from isSubordinateOrPrize.
     */
    private boolean onChangeViewModelTertiaryButtonVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400: buttonSenary visibility is recomputed from isSubordinate.
     */
    private boolean onChangeViewModelSenaryButtonVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800: imageShipTrait's bitmap is reread from viewModel.shipImage.
     */
    private boolean onChangeViewModelTraitImage(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    // Local field 12 is never registered by this binding.
    private boolean onChangeUnusedField12(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 is the same bit setShip sets, so a whole-object change reported by the ship
     * rereads all nine ship fields.
     */
    private boolean onChangeShip(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000: textHullValue is refreshed from ship.hullValueText.
     */
    private boolean onChangeShipHullValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000: imageShip's bitmap is reread from viewModel.shipImage.
     */
    private boolean onChangeViewModelShipImage(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000: textTraitsValue is refreshed from viewModel.crewInfo.
     */
    private boolean onChangeViewModelTraitsText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000: textHandlingLabel is refreshed from viewModel.shotText.
     */
    private boolean onChangeViewModelHandlingLabelText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000: buttonQuinary visibility is recomputed from isSubordinateOrPrize.
     */
    private boolean onChangeViewModelQuinaryButtonVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80000: textLayoutTitle is refreshed from ship.layoutTitleText.
     */
    private boolean onChangeShipLayoutTitleText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100000: textHandlingValue is refreshed from viewModel.gunsText.
     */
    private boolean onChangeViewModelHandlingValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200000: imageShipTrait visibility is recomputed from isPrize.
     */
    private boolean onChangeViewModelTraitImageVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400000: textCargoValue is refreshed from ship.cargoValueText.
     */
    private boolean onChangeShipCargoValueText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each listener holds the handler in value and calls it with no null check. executeBindings() attaches a
     * listener only when the current view model is non-null.
     */
    public static final class SecondaryButtonClickListener implements View.OnClickListener {
        /**
         * Updated on each pass that has a non-null handler and a view-model or full-rebind bit; on
         * a null-handler pass the listener is detached instead, and this keeps the last handler.
         */
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onItemsClick(view);
        }
    }

    /**
     * Attached to buttonMain; forwards to the handler's onCargoClick.
     */
    public static final class MainButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onCargoClick(view);
        }
    }

    /**
     * Attached to buttonTertiary, whose visibility follows isSubordinateOrPrize; forwards to
     * onNewFlagClick.
     */
    public static final class TertiaryButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onNewFlagClick(view);
        }
    }

    /**
     * Attached to buttonSenary, whose visibility follows isSubordinate; forwards to
     * onScuttleClick.
     */
    public static final class SenaryButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onScuttleClick(view);
        }
    }

    /**
     * Attached to buttonQuinary, shown only when isSubordinateOrPrize is true; forwards to
     * onSelectCaptainClick.
     */
    public static final class QuinaryButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onSelectCaptainClick(view);
        }
    }

    /**
     * Attached to buttonQuaternary; forwards to onCrewClick.
     */
    public static final class QuaternaryButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onCrewClick(view);
        }
    }

    /**
     * Attached to buttonPrimary; forwards to onTreasureClick.
     */
    public static final class PrimaryButtonClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onTreasureClick(view);
        }
    }

    /**
     * Attached to layoutAction; forwards to onEditNameClick.
     */
    public static final class ActionLayoutClickListener implements View.OnClickListener {
        StatusShipHandler value;

        @Override
        public final void onClick(View view) {
            this.value.onEditNameClick(view);
        }
    }

    static {
        // Declares 36 slots and, for the root in slot 0, the two include tags, their slots and
        // their layout resources, listed in matching order.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(
            0, new String[] {"panel_header", "panel_footer_ships"}, new int[] {25, 26},
            new int[] {com.selralix.pirates2.mg.R.layout.panel_header,
                    com.selralix.pirates2.mg.R.layout.panel_footer_ships});
        // These ids point into slots 27 to 35, the views with no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipTraits, 27);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusCrewListView, 28);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipHullDesc, 29);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipRiggingDesc, 30);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipHandlingDesc, 31);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipSpeedDesc, 32);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipCrewDesc, 33);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipCannonDesc, 34);
        sViewsWithIds.put(com.selralix.pirates2.mg.R.id.StatusShipCargoDesc, 35);
    }

    /**
     * Listener cache: each is null until the first pass with a non-null handler creates it, and
     * later passes reuse it, changing only its value.
     */
    private ActionLayoutClickListener mActionLayoutClickListener;
    private PrimaryButtonClickListener mPrimaryButtonClickListener;
    private QuaternaryButtonClickListener mQuaternaryButtonClickListener;
    private QuinaryButtonClickListener mQuinaryButtonClickListener;
    private SenaryButtonClickListener mSenaryButtonClickListener;
    private TertiaryButtonClickListener mTertiaryButtonClickListener;
    private MainButtonClickListener mMainButtonClickListener;
    private SecondaryButtonClickListener mSecondaryButtonClickListener;
}
