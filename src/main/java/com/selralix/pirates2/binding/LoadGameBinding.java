/*
 * Binds the load-game screen to a SaveFileManager. It shows the ad view only while saving is
 * enabled, fills the saved-games list from the manager's observable list, and wires the sign-in
 * button. setFragment and the two observable slots set dirty bits that executeBindings consumes.
 * backButton only gets its font in this binding and receives no click listener.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.fragment.SaveFileManager;
import com.selralix.pirates2.mg.R;
import com.selralix.support.FontHelper;

@SuppressWarnings("all")
public final class LoadGameBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot 5 holds the LoadGameMenu view, found by id and given no bound value.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.LoadGameMenu, 5);
    }
    public final Button signInButton;
    public final ListView savedGamesList;
    public final LinearLayout loadGameMenu;
    public final Button backButton;
    public final AdView adView;
    private final RelativeLayout rootLayout;
    // listeners
    private SignInClickListener loadListener;
    // dirty flag
    private long dirtyFlags = -1l;
    /**
     * Replaced through setFragment and copied to a local at the start of each pass; the sign-in
     * listener keeps its own reference.
     */
    private SaveFileManager fragment;

    private LoadGameBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, ids 0 and 1, dispatched by onFieldChange().
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.signInButton = ((Button) bindings[2]);
        this.signInButton.setTag(null);
        this.savedGamesList = ((ListView) bindings[4]);
        this.savedGamesList.setTag(null);
        this.loadGameMenu = ((LinearLayout) bindings[5]);
        this.backButton = ((Button) bindings[1]);
        this.backButton.setTag(null);
        this.adView = ((AdView) bindings[3]);
        this.adView.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x8 marks the first bind and is the only bit that applies the button fonts, so the
            // fonts are set once.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Raises 0x4, which lies in the 0xd, 0xc and 0xe masks, so the next pass re-reads saveEnabled,
     * rewires sign-in and rebuilds the adapter.
     */
    public void setFragment(SaveFileManager Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFlag0Changed(fieldId);
            case 1 :
                return onFlag1Changed(fieldId);
        }
        return false;
    }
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

    /**
     * Masks: 0xd (first bind, fragment, saveEnabled) drives adView visibility; 0xc (first bind,
     * fragment) drives the sign-in listener; 0xe (first bind, fragment, saves) rebuilds the list
     * adapter. For example, a saves change reports 0x2, which hits only 0xe, so only the adapter
     * is rebuilt.
     */
    @Override
    protected void executeBindings() {
        android.databinding.ObservableArrayList<SaveFileManager.SaveFile> fragmentSaves = null;
        int adViewVisibility = 0;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SaveFileManager fragment = this.fragment;
        SignInClickListener signInListener;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean saveEnabledField;
                if (fragment != null) {
                    saveEnabledField = fragment.saveEnabled;
                } else {
                    saveEnabledField = null;
                }
                updateRegistration(0, saveEnabledField);
                boolean saveEnabled;
                if (saveEnabledField != null) {
                    saveEnabled = saveEnabledField.get();
                } else {
                    saveEnabled = false;
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (saveEnabled) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // GONE rather than INVISIBLE, so the ad gives up its space while saving is
                // disabled; a null fragment or field counts as disabled.
                adViewVisibility = saveEnabled ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xcL) != 0 && fragment != null) {
                if (loadListener == null) {
                    signInListener = new SignInClickListener();
                    loadListener = signInListener;
                } else {
                    signInListener = loadListener;
                }
                signInListener.fragment = fragment;
                if (fragment == null) {
                    signInListener = null;
                }
            } else {
                signInListener = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (fragment != null) {
                    fragmentSaves = fragment.saves;
                }
                // Registers slot 1 on the current list so that later changes to it report back
                // through onFieldChange.
                updateRegistration(1, fragmentSaves);
            }
        } else {
            signInListener = null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The listener is null when the fragment is null, which clears the button's click
            // handler.
            this.signInButton.setOnClickListener(signInListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            FontHelper.setFont(this.signInButton, "gemelli");
            FontHelper.setFont(this.backButton, "gemelli");
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A fresh adapter is built on every pass that hits 0xe, and it receives null when
            // there is no fragment.
            this.savedGamesList.setAdapter(new SaveFileManager.SaveFileAdapter(fragmentSaves));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.adView.setVisibility(adViewVisibility);
        }
    }

    /**
     * Accepts only a root view tagged "layout/fragment_load_0"; any other tag, including null,
     * throws RuntimeException.
     */
    public static LoadGameBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_load_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadGameBinding(bindingComponent, view);
    }
    /**
     * Reaches the activity through the manager's hostFragment and casts it to GameViewActivity.
     * When signed in it shows the saved games; otherwise it shows a toast with the
     * load_txt_not_signedin text.
     */
    public static final class SignInClickListener implements android.view.View.OnClickListener{
        SaveFileManager fragment;
        @Override
        public void onClick(android.view.View arg0) {
            GameViewActivity activity = (GameViewActivity) fragment.hostFragment.getActivity();
            if (activity.isSignedIn()) {
                activity.showSavedGames();
            } else {
                activity.showToast(activity.getString(R.string.load_txt_not_signedin));
            }
        }
    }
}
