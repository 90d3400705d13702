/*
 * Binds the title screen layout to an AppVersionInfo, showing its version name and routing seven
 * buttons through one shared click listener. setFragment() stores the value, sets dirty bit 1 and
 * requests a rebind; executeBindings() then attaches the listener and version text, and on the
 * first pass only also applies the "gemelli" font to four buttons. The listener picks its action
 * from the clicked view's id: five buttons push a GameScreen state and ask the hosting
 * GameViewActivity to refresh, and one toggles sign-in. Any id not in the switch is logged as an
 * exception.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.AppVersionInfo;
import com.selralix.pirates2.fragment.TitleFragment;
import com.selralix.pirates2.mg.R;
import com.selralix.support.FontHelper;
import com.selralix.support.GameException;
import com.selralix.support.Logger;

public final class TitleFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Ids mapped here fill slots 9 to 16, the images and layouts that carry no binding tag; slots
     * 0 to 8 are located by tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.TitleTop, 9);
        viewIdMap.put(R.id.TitleLogo, 10);
        viewIdMap.put(R.id.TitleBottom, 11);
        viewIdMap.put(R.id.TitleBackground, 12);
        viewIdMap.put(R.id.TitleImage, 13);
        viewIdMap.put(R.id.TitleText, 14);
        viewIdMap.put(R.id.linearLayout, 15);
        viewIdMap.put(R.id.ContactLayout, 16);
    }

    public final LinearLayout contactLayout;
    public final ImageView titleBackground;
    public final ImageView titleBottom;
    public final Button googlePlusButton;
    public final ImageView titleImage;
    private AppVersionInfo fragment;
    public final ImageButton infoButton;
    public final Button loadButton;
    public final ImageView titleLogo;
    public final Button settingsButton;
    public final ImageButton startButton;
    public final Button storeButton;
    public final Button creditsButton;
    public final ImageView titleText;
    public final ImageView titleTop;
    public final TextView versionText;
    public final LinearLayout linearLayout;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    private TitleClickListener clickListener;

    private TitleFragmentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // The count 17 covers slots 0 through 16 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, bindingIncludes, viewIdMap);
        this.contactLayout = (LinearLayout) bindings[16];
        this.titleBackground = (ImageView) bindings[12];
        this.titleBottom = (ImageView) bindings[11];
        this.googlePlusButton = (Button) bindings[7];
        // Only tag-located views, slots 0 to 8, have their tags cleared; the id-mapped ones keep
        // theirs.
        this.googlePlusButton.setTag(null);
        this.titleImage = (ImageView) bindings[13];
        this.infoButton = (ImageButton) bindings[6];
        this.infoButton.setTag(null);
        this.loadButton = (Button) bindings[2];
        this.loadButton.setTag(null);
        this.titleLogo = (ImageView) bindings[10];
        this.settingsButton = (Button) bindings[4];
        this.settingsButton.setTag(null);
        this.startButton = (ImageButton) bindings[5];
        this.startButton.setTag(null);
        this.storeButton = (Button) bindings[1];
        this.storeButton.setTag(null);
        this.creditsButton = (Button) bindings[3];
        this.creditsButton.setTag(null);
        this.titleText = (ImageView) bindings[14];
        this.titleTop = (ImageView) bindings[9];
        this.versionText = (TextView) bindings[8];
        this.versionText.setTag(null);
        this.linearLayout = (LinearLayout) bindings[15];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Only bit 2 is set here, but executeBindings() tests mask 3. So the first pass still sets listeners
            // and version text, both null until a fragment is given.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (TitleFragmentBinding.this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Null is accepted; the next pass then detaches the listener from all seven buttons and clears
     * the version text.
     */
    public final void setFragment(final AppVersionInfo fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // ORing keeps bit 2 in place if the first pass hasn't run yet, so the fonts are still
            // applied on that pass.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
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
            // Zeroing under the lock lets a setFragment() that lands during this pass set a fresh
            // bit and cause another pass.
            this.dirtyFlags = 0L;
        }
        String versionInfoVersionName = null;

        AppVersionInfo fragment = this.fragment;
        TitleClickListener listener = null;
        // Values stay null unless a fragment is set, and both blocks test the same mask, so the
        // second always runs when this one does.
        if ((dirtyFlags & 3L) != 0) {
            if (fragment != null) {
                versionInfoVersionName = fragment.versionName;

                // One listener is created on first need and shared by every button; later passes
                // only replace its fragment field.
                if (this.clickListener == null) {
                    listener = new TitleClickListener();
                    this.clickListener = listener;
                } else {
                    listener = this.clickListener;
                }
                listener.fragment = fragment;
                if (fragment == null) {
                    listener = null;
                }
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            // The same listener object goes on all seven buttons, and its onClick tells them apart
            // by view id.
            this.googlePlusButton.setOnClickListener(listener);
            this.infoButton.setOnClickListener(listener);
            this.loadButton.setOnClickListener(listener);
            this.settingsButton.setOnClickListener(listener);
            this.startButton.setOnClickListener(listener);
            this.storeButton.setOnClickListener(listener);
            this.creditsButton.setOnClickListener(listener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, versionInfoVersionName);
        }
        // Fonts are only set on the first binding.
        if ((dirtyFlags & 2L) != 0) {
            FontHelper.setFont(this.loadButton, "gemelli");
            FontHelper.setFont(this.settingsButton, "gemelli");
            FontHelper.setFont(this.storeButton, "gemelli");
            FontHelper.setFont(this.creditsButton, "gemelli");
        }
    }

    // Binds an already inflated view; its tag has to name this layout.
    public static TitleFragmentBinding inflate(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/fragment_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleFragmentBinding(bindingComponent, view);
    }

    /**
     * executeBindings() sets fragment before attaching this listener, so onClick expects a
     * non-null value whose fragment field is hosted by a GameViewActivity.
     */
    public static final class TitleClickListener implements View.OnClickListener {
        AppVersionInfo fragment;

        @Override
        public final void onClick(final View view) {
            final AppVersionInfo fragment1 = fragment;
            switch (view.getId()) {
                case R.id.TitleInfoBtn:
                    // The new state is pushed before refreshState() runs so the refresh acts on
                    // it; the activity cast throws if the host is any other activity type.
                    GameViewActivity.pushState(GameScreen.GAME_INFO);
                    ((GameViewActivity) fragment1.fragment.getActivity()).refreshState();
                    break;
                case R.id.TitleLoadBtn:
                    GameViewActivity.pushState(GameScreen.GAME_LOADING);
                    ((GameViewActivity) fragment1.fragment.getActivity()).refreshState();
                    break;
                case R.id.TitleSettingsBtn:
                    GameViewActivity.pushState(GameScreen.GAME_SETTINGS);
                    ((GameViewActivity) fragment1.fragment.getActivity()).refreshState();
                    break;
                case R.id.TitleStoreBtn:
                    GameViewActivity.pushState(GameScreen.GAME_STORE);
                    ((GameViewActivity) fragment1.fragment.getActivity()).refreshState();
                    break;
                case R.id.TitleStartBtn:
                    GameViewActivity.pushState(GameScreen.GAME_CREATE);
                    ((GameViewActivity) fragment1.fragment.getActivity()).refreshState();
                    break;
                case R.id.TitleGooglePlusBtn:
                    // This case needs the wrapped fragment to be a TitleFragment, or the cast
                    // throws.
                    final TitleFragment fragment = (TitleFragment) fragment1.fragment;
                    // Calls signOut() when isSignedIn() reports true and signIn() otherwise.
                    if (((GameViewActivity) fragment.getActivity()).isSignedIn())
                        ((GameViewActivity) fragment.getActivity()).signOut();
                    else
                        ((GameViewActivity) fragment.getActivity()).signIn();
                    break;
                default:
                    final Logger logger = Logger.INSTANCE;
                    // Reached when a view using this listener has an id the switch doesn't name;
                    // the click is reported through the logger rather than thrown.
                    Logger.logException(new GameException("Should not be possible to press unhandled widget"));
                    break;
            }
        }
    }
}
