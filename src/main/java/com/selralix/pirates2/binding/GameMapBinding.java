/*
 * Binds the game map layout to a GameMapFragment2 and keeps its views in step with the fragment's
 * observable fields. The constructor finds the views and the included menu_top binding, then marks
 * everything dirty. setFragment swaps the data source. onFieldChange turns each observable's
 * change report into one dirty bit. executeBindings consumes those bits and touches only the views
 * whose masks they hit, then attaches click listeners that forward to fragment methods. dirtyFlags
 * is only read or written under the binding's own lock.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralix.gfx.MicaSurfaceView;
import com.selralix.pirates2.fragment.GameMapFragment2;
import com.selralix.pirates2.mg.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Dirty-bit layout: 0x1 to 0x80 are observable slots 0 to 7, 0x100 means the fragment was replaced
 * and 0x200 forces the full first bind. Higher bits such as 0x1000 or 0x2000 exist only in
 * executeBindings' local copy, where they record which way a boolean went.
 */
@SuppressWarnings("all")
public final class GameMapBinding extends ViewDataBinding {

    /**
     * Thirteen binding slots in all; slot 0 is the root, and it includes the menu_top layout whose
     * binding object fills slot 10.
     */
    private static final IncludedLayouts sIncludes =
            new IncludedLayouts(13);
    /**
     * Views found by id rather than by binding tag: GameViewBottom lands in slot 11 and
     * GameViewMap in slot 12, and neither receives a bound value.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[] {"menu_top"}, new int[] {10}, new int[] {R.layout.menu_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.GameViewBottom, 11);
        sViewsWithIds.put(R.id.GameViewMap, 12);
    }
    public final CircleImageView shareButton;
    public final ImageView mapBackground;
    public final RecyclerView mapList;
    public final TextView mapTitle;
    public final ImageButton rateButton;
    public final Button settingsButton;
    public final Button backButton;
    public final ConstraintLayout gameViewBottom;
    public final MicaSurfaceView mapView;
    public final MenuTopBinding menuTop;
    public final CircleImageView topButton;
    public final CircleImageView avatarImage;
    private final ConstraintLayout rootLayout;
    // listeners
    private BackClickListener fListener;
    private ShareClickListener fListenerB;
    private RateClickListener fListenerC;
    private TopClickListener fListenerD;
    private SettingsClickListener fListenerE;
    private MapClickListener fListenerF;
    // dirty flag
    private long dirtyFlags = -1l;
    /**
     * Set through setFragment and copied into a local at the start of each executeBindings, so one
     * pass never mixes two fragments.
     */
    private GameMapFragment2 fragment;

    private GameMapBinding(DataBindingComponent bindingComponent, View root) {
        // Eight observable slots, numbered 0 to 7, matching onFlag0Changed through onFlag7Changed.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.shareButton = ((CircleImageView) bindings[2]);
        // Only views located through binding tags have their tags cleared; the id-only views in
        // slots 11 and 12 are left untouched.
        this.shareButton.setTag(null);
        this.mapBackground = ((ImageView) bindings[9]);
        this.mapBackground.setTag(null);
        this.mapList = ((RecyclerView) bindings[3]);
        this.mapList.setTag(null);
        this.mapTitle = ((TextView) bindings[8]);
        this.mapTitle.setTag(null);
        this.rateButton = ((ImageButton) bindings[7]);
        this.rateButton.setTag(null);
        this.settingsButton = ((Button) bindings[5]);
        this.settingsButton.setTag(null);
        this.backButton = ((Button) bindings[6]);
        this.backButton.setTag(null);
        this.gameViewBottom = ((ConstraintLayout) bindings[11]);
        this.mapView = ((MicaSurfaceView) bindings[12]);
        this.menuTop = ((MenuTopBinding) bindings[10]);
        // Registers menuTop as a child binding of this one, so its pending state is tied into this
        // binding's checks and passes.
        setContainedBinding(this.menuTop);
        this.topButton = ((CircleImageView) bindings[4]);
        this.topButton.setTag(null);
        this.avatarImage = ((CircleImageView) bindings[1]);
        this.avatarImage.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x200 is part of every group mask that executeBindings tests on the stored bits, so
            // the first pass sets every bound view; it replaces the -1 from the field initializer.
            dirtyFlags = 0x200L;
        }
        // The included binding keeps its own dirty bits, so it must be invalidated separately to
        // get its own full first bind.
        menuTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (menuTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Stores the fragment and raises 0x100, which is in every group mask (0x3fe, 0x382, 0x300 and
     * 0x304 through 0x380). The next pass therefore re-reads every observable from the new
     * fragment and re-registers each slot. requestRebind only schedules executeBindings; it does
     * not run it here.
     */
    public void setFragment(GameMapFragment2 Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFlag0Changed(fieldId);
            case 1 :
                return onFlag1Changed(fieldId);
            case 2 :
                return onFlag2Changed(fieldId);
            case 3 :
                return onFlag3Changed(fieldId);
            case 4 :
                return onFlag4Changed(fieldId);
            case 5 :
                return onFlag5Changed(fieldId);
            case 6 :
                return onFlag6Changed(fieldId);
            case 7 :
                return onFlag7Changed(fieldId);
        }
        return false;
    }
    /**
     * Each onFlagNChanged sets bit 1 << N only when fieldId is 0, the id for a change of the whole
     * observable; any other field id is ignored and returns false. For example, a change reported
     * in slot 3 (creatureIcon) sets 0x8.
     */
    private boolean onFlag0Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag1Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag2Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag3Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag4Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag5Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag6Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlag7Changed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are snapshotted and cleared under the lock first, so a change reported while the
     * views are being updated sets fresh bits and triggers another pass rather than being lost.
     * Values are then computed group by group, each guarded by its slot bit plus 0x100 and 0x200,
     * and pushed to the views under the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean portAvailableField = null;
        GameMapFragment2 fragment = this.fragment;
        boolean portAvailable = false;
        ObservableBoolean dockedField;
        ShareClickListener shareListener;
        Bitmap avatarIcon;
        int dockedVisibility;
        Bitmap mapBackgroundImage;
        int titleVisibility;
        RateClickListener rateListener;
        MapClickListener mapListener;
        Bitmap shipImage;
        Bitmap shareIcon;
        int buttonsVisibility;
        TopClickListener topListener;
        BackClickListener backListener;
        SettingsClickListener settingsListener;
        String statusTextValue;
        boolean docked;
        // 0x3fe covers bits 0x2 through 0x200. If only 0x1 is dirty, every local keeps its default
        // and no view of this layout is touched.
        if ((dirtyFlags & 0x3feL) != 0) {
            // 0x382 is slot 1, slot 7, fragment change and first bind, which together cover both
            // inputs of the rate button.
            if ((dirtyFlags & 0x382L) != 0) {
                if (fragment != null) {
                    portAvailableField = fragment.portAvailable;
                }
                // Re-registering slot 1 on every pass moves the observer from the old fragment's
                // field to the current one; a null field leaves the slot with nothing observed.
                updateRegistration(1, portAvailableField);
                if (portAvailableField != null) {
                    portAvailable = portAvailableField.get();
                } else {
                    portAvailable = false;
                }
                if ((dirtyFlags & 0x382L) != 0) {
                    // 0x2000 records that portAvailable is true, and the rate-button step below
                    // tests it to decide whether tutorialVisible must be read.
                    if (portAvailable) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                portAvailable = false;
            }
            // Listeners are built only on first bind or after a fragment change, and only while a
            // fragment is set. If the new fragment is null, all six stay null and are attached
            // below, which removes every click handler.
            if ((dirtyFlags & 0x300L) != 0 && fragment != null) {
                // Reusing the cached object keeps one listener instance per button across rebinds;
                // only its fragment reference changes.
                if (fListener == null) {
                    backListener = new BackClickListener();
                    fListener = backListener;
                } else {
                    backListener = fListener;
                }
                backListener.fragment = fragment;
                if (fragment == null) {
                    backListener = null;
                }
                if (fListenerB == null) {
                    shareListener = new ShareClickListener();
                    fListenerB = shareListener;
                } else {
                    shareListener = fListenerB;
                }
                shareListener.fragment = fragment;
                if (fragment == null) {
                    shareListener = null;
                }
                if (fListenerC == null) {
                    rateListener = new RateClickListener();
                    fListenerC = rateListener;
                } else {
                    rateListener = fListenerC;
                }
                rateListener.fragment = fragment;
                if (fragment == null) {
                    rateListener = null;
                }
                if (fListenerD == null) {
                    topListener = new TopClickListener();
                    fListenerD = topListener;
                } else {
                    topListener = fListenerD;
                }
                topListener.fragment = fragment;
                if (fragment == null) {
                    topListener = null;
                }
                if (fListenerE == null) {
                    settingsListener = new SettingsClickListener();
                    fListenerE = settingsListener;
                } else {
                    settingsListener = fListenerE;
                }
                settingsListener.fragment = fragment;
                if (fragment == null) {
                    settingsListener = null;
                }
                MapClickListener mapClickListener;
                if (fListenerF == null) {
                    mapClickListener = new MapClickListener();
                    fListenerF = mapClickListener;
                } else {
                    mapClickListener = fListenerF;
                }
                mapClickListener.fragment = fragment;
                mapListener = fragment == null ? null : mapClickListener;
            } else {
                shareListener = null;
                backListener = null;
                topListener = null;
                rateListener = null;
                mapListener = null;
                settingsListener = null;
            }
            // statusText (slot 2) becomes the map title; a null fragment or a null field both give
            // null text.
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableField statusText;
                if (fragment != null) {
                    statusText = fragment.statusText;
                } else {
                    statusText = null;
                }
                updateRegistration(2, statusText);
                if (statusText != null) {
                    statusTextValue = (String) statusText.get();
                } else {
                    statusTextValue = null;
                }
            } else {
                statusTextValue = null;
            }
            // creatureIcon (slot 3) is shown in avatarImage.
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableField avatarIconField;
                if (fragment != null) {
                    avatarIconField = fragment.creatureIcon;
                } else {
                    avatarIconField = null;
                }
                updateRegistration(3, avatarIconField);
                if (avatarIconField != null) {
                    avatarIcon = (Bitmap) avatarIconField.get();
                } else {
                    avatarIcon = null;
                }
            } else {
                avatarIcon = null;
            }
            // creaturePortrait (slot 4) is shown as the mapBackground image.
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableField mapBackgroundImageField;
                if (fragment != null) {
                    mapBackgroundImageField = fragment.creaturePortrait;
                } else {
                    mapBackgroundImageField = null;
                }
                updateRegistration(4, mapBackgroundImageField);
                if (mapBackgroundImageField != null) {
                    mapBackgroundImage = (Bitmap) mapBackgroundImageField.get();
                } else {
                    mapBackgroundImage = null;
                }
            } else {
                mapBackgroundImage = null;
            }
            // shipImage (slot 5) is shown on topButton.
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableField shipImageField;
                if (fragment != null) {
                    shipImageField = fragment.shipImage;
                } else {
                    shipImageField = null;
                }
                updateRegistration(5, shipImageField);
                if (shipImageField != null) {
                    shipImage = (Bitmap) shipImageField.get();
                } else {
                    shipImage = null;
                }
            } else {
                shipImage = null;
            }
            // playerIcon (slot 6) is shown on shareButton.
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableField shareIconField;
                if (fragment != null) {
                    shareIconField = fragment.playerIcon;
                } else {
                    shareIconField = null;
                }
                updateRegistration(6, shareIconField);
                if (shareIconField != null) {
                    shareIcon = (Bitmap) shareIconField.get();
                } else {
                    shareIcon = null;
                }
            } else {
                shareIcon = null;
            }
            // tutorialVisible (slot 7) drives three visibilities at once. True gives mapBackground
            // and mapList VISIBLE, mapTitle GONE, and the settings, back and top buttons
            // INVISIBLE, so those buttons keep their layout space. False gives the list and
            // background GONE and the rest VISIBLE.
            if ((dirtyFlags & 0x380L) != 0) {
                if (fragment != null) {
                    dockedField = fragment.tutorialVisible;
                } else {
                    dockedField = null;
                }
                updateRegistration(7, dockedField);
                if (dockedField != null) {
                    docked = dockedField.get();
                } else {
                    docked = false;
                }
                if ((dirtyFlags & 0x380L) != 0) {
                    if (docked) {
                        dirtyFlags |= 0x800L | 0x8000L | 0x20000L;
                    } else {
                        dirtyFlags |= 0x400L | 0x4000L | 0x10000L;
                    }
                }
                dockedVisibility = docked ? View.VISIBLE : View.GONE;
                titleVisibility = docked ? View.GONE : View.VISIBLE;
                buttonsVisibility = docked ? View.INVISIBLE : View.VISIBLE;
            } else {
                // These zeros are never applied, because the visibility setters below use the same
                // 0x380 mask.
                dockedField = null;
                docked = false;
                dockedVisibility = 0;
                titleVisibility = 0;
                buttonsVisibility = 0;
            }
        } else {
            dockedField = null;
            mapListener = null;
            shipImage = null;
            settingsListener = null;
            topListener = null;
            rateListener = null;
            buttonsVisibility = 0;
            titleVisibility = 0;
            shareListener = null;
            avatarIcon = null;
            docked = false;
            statusTextValue = null;
            mapBackgroundImage = null;
            backListener = null;
            dockedVisibility = 0;
            shareIcon = null;
        }
        // the rate button is shown only while a port is available and the ship is not docked
        int rateShown;
        // Reached only when portAvailable was true. If only slot 1 changed (dirty 0x2), the
        // tutorialVisible block above was skipped because 0x2 & 0x380 is 0, so the field is
        // fetched and registered here instead.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (fragment != null) {
                dockedField = fragment.tutorialVisible;
            }
            updateRegistration(7, dockedField);
            if (dockedField != null) {
                docked = dockedField.get();
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (docked) {
                    dirtyFlags = dirtyFlags | 0x800L | 0x8000L | 0x20000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400L | 0x4000L | 0x10000L;
                }
            }
            // 1 when tutorialVisible is false. The default of 0 also covers the case where
            // portAvailable was false, since 0x2000 is then never set.
            rateShown = !docked ? 1 : 0;
        } else {
            rateShown = 0;
        }
        int rateButtonVisibility;
        // Traced values: portAvailable true and tutorialVisible false give VISIBLE. portAvailable
        // false, or tutorialVisible true, give INVISIBLE, which hides the button but keeps its
        // place in the layout.
        if ((dirtyFlags & 0x382L) != 0) {
            if (!portAvailable) {
                rateShown = 0;
            }
            if ((dirtyFlags & 0x382L) != 0) {
                if (rateShown != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            rateButtonVisibility = rateShown != 0 ? View.VISIBLE : View.INVISIBLE;
        } else {
            rateButtonVisibility = 0;
        }
        // Wiring as coded: shareButton runs onStatusButtonClick, rateButton onShoreClick,
        // settingsButton onWaitClick, backButton onSearchClick, topButton onStatusShipClick and
        // avatarImage onTutorialTapped.
        if ((dirtyFlags & 0x300L) != 0) {
            this.shareButton.setOnClickListener(backListener);
            this.rateButton.setOnClickListener(rateListener);
            this.settingsButton.setOnClickListener(settingsListener);
            this.backButton.setOnClickListener(shareListener);
            this.topButton.setOnClickListener(mapListener);
            this.avatarImage.setOnClickListener(topListener);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.shareButton.setImageBitmap(shareIcon);
        }
        // Applies the three tutorialVisible-derived visibilities computed above, under the same
        // mask that guarded their computation.
        if ((dirtyFlags & 0x380L) != 0) {
            this.mapBackground.setVisibility(dockedVisibility);
            this.mapList.setVisibility(dockedVisibility);
            this.mapTitle.setVisibility(titleVisibility);
            this.settingsButton.setVisibility(buttonsVisibility);
            this.backButton.setVisibility(buttonsVisibility);
            this.topButton.setVisibility(buttonsVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.mapBackground.setImageBitmap(mapBackgroundImage);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.mapTitle, statusTextValue);
        }
        if ((dirtyFlags & 0x382L) != 0) {
            this.rateButton.setVisibility(rateButtonVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.topButton.setImageBitmap(shipImage);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.avatarImage.setImageBitmap(avatarIcon);
        }
        // The included menu_top binding is executed last, so its pending changes land in the same
        // pass as this layout's views.
        executeBindingsOn(menuTop);
    }

    /**
     * Accepts only a root view whose tag equals "layout/fragment_game_map_0"; any other tag,
     * including null, throws RuntimeException before any view is mapped.
     */
    public static GameMapBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_game_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameMapBinding(bindingComponent, view);
    }
    /**
     * Forwards the click to fragment.onStatusButtonClick. Its fragment field is set by
     * executeBindings, and the listener is attached only while that fragment is non-null.
     */
    public static final class BackClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onStatusButtonClick(arg0);
        }
    }
    /**
     * Forwards the click to fragment.onStatusShipClick; it is attached to topButton.
     */
    public static final class MapClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onStatusShipClick(arg0);
        }
    }
    /**
     * Forwards the click to fragment.onShoreClick; it is attached to rateButton.
     */
    public static final class RateClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onShoreClick(arg0);
        }
    }
    /**
     * Forwards the click to fragment.onSearchClick; it is attached to backButton.
     */
    public static final class ShareClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onSearchClick(arg0);
        }
    }
    /**
     * Forwards the click to fragment.onWaitClick; it is attached to settingsButton.
     */
    public static final class SettingsClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onWaitClick(arg0);
        }
    }
    /**
     * Forwards the click to fragment.onTutorialTapped; it is attached to avatarImage.
     */
    public static final class TopClickListener implements android.view.View.OnClickListener{
        GameMapFragment2 fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onTutorialTapped(arg0);
        }
    }
}
