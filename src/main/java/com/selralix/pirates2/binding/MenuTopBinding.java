/*
 * Binds a top bar to a CampaignStatusViewModel: a title, score and gold texts, and two image
 * buttons that forward clicks to the view model. The view model's three observable string fields
 * are registered as field ids 0 to 2, so a change in any one of them calls back into
 * onFieldChange. That sets one dirty bit, and the next executeBindings pass rereads and redraws
 * only the views tied to that bit. setViewModel and invalidateAll set broader bits that refresh
 * every view and rewire both listeners.
 */
package com.selralix.pirates2.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.fragment.CampaignStatusViewModel;
import com.selralix.pirates2.mg.R;

public final class MenuTopBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // GameMenuButtons is found by its resource id instead of a binding tag and lands in slot
        // 6, which is why menuButtons, unlike the other views, has no tag cleared.
        sViewsWithIds.put(R.id.GameMenuButtons, 6);
    }

    public final RelativeLayout root;
    public final LinearLayout menuButtons;
    public final TextView titleText;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final TextView scoreText;
    public final TextView goldText;
    public CampaignStatusViewModel viewModel;
    /**
     * Bits: 0x1 title field changed, 0x2 gold field, 0x4 score field, 0x8 new view model, 0x10
     * full rebind. Each mask used in executeBindings includes 0x10, and each text mask also
     * includes 0x8.
     */
    private long dirtyFlags = -1L;
    private FirstButtonListener firstListener;
    private SecondButtonListener secondListener;

    private MenuTopBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // The 3 matches the three field ids, 0 to 2, handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.menuButtons = (LinearLayout) bindings[6];
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.firstButton = (ImageButton) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (ImageButton) bindings[1];
        this.secondButton.setTag(null);
        this.scoreText = (TextView) bindings[3];
        this.scoreText.setTag(null);
        this.goldText = (TextView) bindings[4];
        this.goldText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags are replaced with 0x10 instead of OR-ed, and nothing is lost: 0x10 appears in
     * every mask, so it covers all pending bits.
     */
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Setting 0x8 causes a full refresh through the masks 0x18, 0x19, 0x1a and 0x1c, so all three
     * texts are reread and both listeners are repointed at the new view model or removed if it is
     * null.
     */
    public final void setViewModel(final CampaignStatusViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, Object object, final int variableId) {
        // Field ids 0, 1 and 2 are the registration slots given to updateRegistration in
        // executeBindings; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle(variableId);
            case 1:
                return onChangeViewModelGold(variableId);
            case 2:
                return onChangeViewModelScore(variableId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(final int variableId) {
        // Only variableId 0 sets the bit and returns true; any other id leaves the flags as they
        // are and reports no change.
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelGold(final int variableId) {
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelScore(final int variableId) {
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so a field change during this pass
            // sets a new bit and triggers a later pass instead of vanishing.
            this.dirtyFlags = 0;
        }
        FirstButtonListener firstlistener = null;
        String viewModelScore = null;
        SecondButtonListener secondlistener = null;
        String viewModelTitle = null;
        final CampaignStatusViewModel viewModel = this.viewModel;
        String viewModelGold = null;
        // 0x1f is the union of all five bits; when none is set, every view is left unchanged.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Listeners are rewired only for a new view model or a full rebind; a title, gold or
            // score change alone never touches them.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (this.firstListener == null) {
                    this.firstListener = new FirstButtonListener();
                }
                this.firstListener.viewModel = viewModel;
                firstlistener = viewModel == null ? null : this.firstListener;


                if (this.secondListener == null) {
                    this.secondListener = new SecondButtonListener();
                }
                this.secondListener.viewModel = viewModel;
                secondlistener = viewModel == null ? null : this.secondListener;

            }
            if ((dirtyFlags & 0x19L) != 0) {
                android.databinding.ObservableField titleField = null;
                if (viewModel != null) {
                    // read viewModel.nameText
                    titleField = viewModel.nameText;
                }

                // Registering slot 0 on the current field, or on null when there is no view model,
                // means later title changes come back to onFieldChange as field id 0.
                this.updateRegistration(0, titleField);
                if (titleField != null) {
                    // The field's value is cast to String; a null value gives an empty title
                    // rather than a failure.
                    viewModelTitle = (String) titleField.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                android.databinding.ObservableField goldField = null;
                if (viewModel != null) {
                    // read viewModel.infoText
                    goldField = viewModel.infoText;
                }

                this.updateRegistration(1, goldField);
                if (goldField != null) {
                    viewModelGold = (String) goldField.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                android.databinding.ObservableField scoreField = null;
                if (viewModel != null) {
                    // read viewModel.statusText
                    scoreField = viewModel.statusText;
                }

                this.updateRegistration(2, scoreField);
                if (scoreField != null) {
                    viewModelScore = (String) scoreField.get();
                }
            }
        }
        // Example: a gold change sets only 0x2, and 0x2 & 0x19 and 0x2 & 0x18 are both 0, so only
        // the 0x1a block below runs and only goldText is redrawn.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.firstButton.setOnClickListener(firstlistener);
            this.secondButton.setOnClickListener(secondlistener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, viewModelScore);
        }
        // The gold text comes from the view model's infoText field, because it is registered as
        // field id 1.
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goldText, viewModelGold);
        }
    }

    /**
     * A root whose tag is not the layout marker is refused with a RuntimeException that names the
     * tag it found.
     */
    public static MenuTopBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/menu_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuTopBinding(bindingComponent, view);
    }

    public static final class FirstButtonListener implements View.OnClickListener {

        CampaignStatusViewModel viewModel;

        @Override
        public final void onClick(final View arg0) {
            // The clicked view is passed on, so the view model can see which button was pressed.
            this.viewModel.openPrimaryMenu(arg0);
        }
    }

    public static final class SecondButtonListener implements View.OnClickListener {

        CampaignStatusViewModel viewModel;

        @Override
        public final void onClick(final View arg0) {
            this.viewModel.onStatusClick(arg0);
        }
    }
}
