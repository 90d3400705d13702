/*
 * Keeps the ships footer in step with a ShipListFragment through a dirty-bit scheme:
 * setViewModel(...) and four observed fields set bits in dirtyFlags, and executeBindings() reads
 * and clears them, re-reads only the affected fields and rewrites only the views that depend on
 * them. navIcon, portrait and playerPortrait supply bitmaps for actionButton, secondPortrait and
 * firstPortrait. navVisible chooses between shipList and crewList and, together with the model's
 * updateTooltip() result, decides whether actionButton shows. Three cached listeners forward taps
 * to the model, and NextTurnClickListener also advances the StatusShipHandler state before asking
 * the model to update. Outside the constructor, dirtyFlags is only touched under
 * synchronized(this).
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import com.selralix.pirates2.fragment.ShipListFragment;
import com.selralix.pirates2.fragment.StatusShipHandler;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the ships footer to a ShipListFragment. Dirty bits: 0x1 actionImage, 0x2
 * secondPortraitImage, 0x4 firstPortraitImage, 0x8 actionVisible, 0x10 view model, 0x20 full
 * refresh. Bits from 0x40 up are set only on the local copy inside executeBindings().
 */
public final class PanelFooterShipsBinding extends ViewDataBinding {

    /**
     * Both null: the layout has no included sub-layouts and no views looked up by id, so all six
     * views are found through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The three listeners are created on the first pass with a non-null model and reused
     * afterwards, each repointed at the current model.
     */
    private ActionClickListener actionClickListener;
    private NextTurnClickListener nextTurnClickListener;
    private SelectClickListener selectClickListener;
    public final ImageButton actionButton;
    /**
     * May be null; executeBindings() then clears images and listeners and hides actionButton.
     */
    private ShipListFragment viewModel;
    public final CircleImageView firstPortrait;
    public final ConstraintLayout footer;
    public final RecyclerView crewList;
    public final CircleImageView secondPortrait;
    public final RecyclerView shipList;
    /**
     * Pending-change bits as laid out in the class comment; executeBindings() swaps them to zero.
     */
    private long dirtyFlags;

    /**
     * Private: instances come from bind(View, DataBindingComponent), which checks the root tag
     * first.
     */
    private PanelFooterShipsBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is kept equal to the four field ids, 0 to 3, that onFieldChange(int, Object, int)
        // dispatches.
        super(bindingComponent, root, 4);
        // Each index in bindings is a view's binding tag number: 0 footer, 1 secondPortrait, 2
        // firstPortrait, 3 shipList, 4 crewList, 5 actionButton, and 6 is that count.
        Object[] bindings = mapBindings(
                bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dirtyFlags = -1;
        this.actionButton = (ImageButton) bindings[5];
        this.actionButton.setTag(null);
        this.firstPortrait = (CircleImageView) bindings[2];
        this.firstPortrait.setTag(null);
        this.footer = (ConstraintLayout) bindings[0];
        this.footer.setTag(null);
        this.secondPortrait = (CircleImageView) bindings[1];
        this.secondPortrait.setTag(null);
        this.crewList = (RecyclerView) bindings[4];
        this.crewList.setTag(null);
        this.shipList = (RecyclerView) bindings[3];
        this.shipList.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, so every view is written once
        // before any change arrives.
        invalidateAll();
    }

    /**
     * Replaces the bits rather than adding to them: 0x20 alone already covers every view, so
     * pending field bits add nothing. Callers can use it to force a complete rewrite.
     */
    public final void invalidateAll() {
        synchronized(this) {
            // 32 (0x20) is in every mask tested by executeBindings(), so the next pass rewrites all
            // views.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * True while any change bit waits for executeBindings().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    /**
     * 0x10 is in every mask, so the next pass re-reads all four fields from the new model. With a
     * null model that pass unregisters them, clears the three bitmaps and the click listeners,
     * shows crewList, hides shipList and hides actionButton without calling updateTooltip().
     */
    public final void setViewModel(ShipListFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration(...): 0 navIcon, 1 portrait, 2
     * playerPortrait, 3 navVisible. Any other id returns false, so no rebind follows.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 brings back the navIcon read and the actionButton image write under mask 0x31.
     */
    private boolean onChangeField0(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 re-reads portrait and rewrites secondPortrait's image under mask 0x32.
     */
    private boolean onChangeField1(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 re-reads playerPortrait and rewrites firstPortrait's image under mask 0x34.
     */
    private boolean onChangeField2(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reruns the visibility block, which also calls updateTooltip() again when navVisible
     * is false.
     */
    private boolean onChangeField3(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared under the lock before any read, so changes that arrive
     * mid-pass wait for the next pass. Higher bits added to the local copy during the pass never
     * reach the field.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // One snapshot of the model serves the whole pass, even if setViewModel(...) runs
        // meanwhile.
        ShipListFragment viewModel = this.viewModel;
        boolean actionVisibleGet = false;
        int actionVisibleViewGONEViewVISIBLE = 0;
        int actionVisibleViewVISIBLEViewGONE = 0;
        boolean actionNotVisible = false;
        android.graphics.Bitmap secondPortraitImageGet = null;
        ObservableField secondPortraitImage = null;
        android.graphics.Bitmap firstPortraitImageGet = null;
        ObservableField Field = null;
        android.graphics.Bitmap actionImageGet = null;
        PanelFooterShipsBinding.ActionClickListener viewModelActionClickListener = null;
        PanelFooterShipsBinding.NextTurnClickListener viewModelNextTurnClickListener = null;
        PanelFooterShipsBinding.SelectClickListener viewModelSelectClickListener = null;
        ObservableField actionImage = null;
        ObservableBoolean actionVisible = null;
        // Result of updateTooltip(), kept only while navVisible is false; it alone decides whether
        // actionButton is visible.
        boolean viewModelActionVisibleAndViewModelUpdateTooltipAnd = false;

        // 0x3f is the union of all six bits; with none set no view is written.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                                actionImage = viewModel.navIcon;
                        }
                    // Runs even when actionImage is null, which drops the observer on the previous
                    // model's field so an old model no longer marks bit 0x1.
                    updateRegistration(0, actionImage);

                        if (actionImage != null) {
                                actionImageGet = (Bitmap) actionImage.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                                // portrait feeds secondPortrait here, and playerPortrait feeds
                                // firstPortrait under mask 0x34.
                                secondPortraitImage = viewModel.portrait;
                        }
                    updateRegistration(1, secondPortraitImage);

                        if (secondPortraitImage != null) {
                                secondPortraitImageGet = (Bitmap) secondPortraitImage.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                                Field = viewModel.playerPortrait;
                        }
                    updateRegistration(2, Field);

                        if (Field != null) {
                                firstPortraitImageGet = (Bitmap) Field.get();
                        }
                }
                // Only the model and full-refresh bits reattach listeners; field changes do not
                // alter which model they call.
                if ((dirtyFlags & 0x30L) != 0) {

                        // With a null model the listener locals stay null, and the writes below
                        // remove the click listeners from all three views.
                        if (viewModel != null) {
                                viewModelActionClickListener = actionClickListener;
                                if (viewModelActionClickListener == null) {
                                        viewModelActionClickListener = new ActionClickListener();
                                        actionClickListener = viewModelActionClickListener;
                                }
                                viewModelActionClickListener.viewModel = viewModel;
                            viewModelNextTurnClickListener = nextTurnClickListener;
                            if (viewModelNextTurnClickListener == null) {
                                    viewModelNextTurnClickListener = new NextTurnClickListener();
                                    nextTurnClickListener = viewModelNextTurnClickListener;
                            }
                            viewModelNextTurnClickListener.viewModel = viewModel;
                        viewModelSelectClickListener = selectClickListener;
                        if (viewModelSelectClickListener == null) {
                                viewModelSelectClickListener = new SelectClickListener();
                                selectClickListener = viewModelSelectClickListener;
                        }
                        viewModelSelectClickListener.viewModel = viewModel;
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                                actionVisible = viewModel.navVisible;
                        }
                    // Registration id 3 ties navVisible changes to onChangeField3 and bit 0x8.
                    updateRegistration(3, actionVisible);

                            if (actionVisible != null) {
                                    actionVisibleGet = actionVisible.get();
                            }
                    if ((dirtyFlags & 0x38L) != 0) {

                                    if(actionVisibleGet) {
                                        dirtyFlags |= 0x80L | 0x200L;
                                    } else {
                                        dirtyFlags |= 0x40L | 0x100L;
                                    }
                    }
                            // Example: navVisible true gives shipList VISIBLE and crewList GONE;
                            // false, or no model, gives crewList VISIBLE and shipList GONE, so
                            // exactly one list shows.
                            actionVisibleViewGONEViewVISIBLE = actionVisibleGet? View.GONE : View.VISIBLE;
                            actionVisibleViewVISIBLEViewGONE = actionVisibleGet? View.VISIBLE : View.GONE;
                        actionNotVisible = !actionVisibleGet;

                    // A false navVisible sets 0x2000 here, and that bit is what lets the
                    // updateTooltip() call below run.
                    if ((dirtyFlags & 0x38L) != 0) {

                                    if(actionNotVisible) {
                                        dirtyFlags |= 0x2000L;
                                    } else {
                                        dirtyFlags |= 0x1000L;
                                    }
                    }
                }
        }

                    // The tooltip is only asked for while the action is hidden (bit 0x2000).
                    if ((dirtyFlags & 0x2000L) != 0) {
                        // updateTooltip() runs only with that bit set and a model present, so a
                        // navVisible change, a model swap or a full refresh triggers it; an image
                        // change alone does not.
                        if (viewModel != null) {
                            viewModelActionVisibleAndViewModelUpdateTooltipAnd = viewModel.updateTooltip();
                        }
                    }
        // Example: navVisible false with updateTooltip() true shows actionButton; navVisible false
        // with updateTooltip() false, or navVisible true, sets it GONE.
        if ((dirtyFlags & 0x38L) != 0) {

                    // Keeps the tooltip result only while navVisible is false.
                    if (!actionNotVisible) {
                        viewModelActionVisibleAndViewModelUpdateTooltipAnd = false;
                    }
                    if(viewModelActionVisibleAndViewModelUpdateTooltipAnd) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
            // actionButton and both lists are written from one navVisible reading, so they agree
            // within a pass.
            this.actionButton.setVisibility((viewModelActionVisibleAndViewModelUpdateTooltipAnd? View.VISIBLE : View.GONE));
            this.crewList.setVisibility(actionVisibleViewGONEViewVISIBLE);
            this.shipList.setVisibility(actionVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // actionButton taps go to NextTurnClickListener, firstPortrait taps to
            // ActionClickListener and secondPortrait taps to SelectClickListener.
            this.actionButton.setOnClickListener(viewModelNextTurnClickListener);
            this.firstPortrait.setOnClickListener(viewModelActionClickListener);
            this.secondPortrait.setOnClickListener(viewModelSelectClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.firstPortrait.setImageBitmap(firstPortraitImageGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.secondPortrait.setImageBitmap(secondPortraitImageGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // actionButton's image comes from navIcon and is set even while the button is GONE, so
            // it is current once the button shows.
            this.actionButton.setImageBitmap(actionImageGet);
        }
    }
    /**
     * Accepts only a root view carrying this layout's tag; any other view, including one with no
     * tag, throws RuntimeException before a binding is built.
     */
    public static PanelFooterShipsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/panel_footer_ships_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PanelFooterShipsBinding(bindingComponent, view);
    }
    /**
     * Attached to firstPortrait; forwards taps to the model's onStatusClick.
     */
    public static final class ActionClickListener implements View.OnClickListener{
        ShipListFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onStatusClick(view);
        }
    }
    /**
     * Attached to actionButton. Unlike the other two listeners it changes state held by
     * StatusShipHandler through its static setState(...), so later getState() callers see the new
     * mode.
     */
    public static final class NextTurnClickListener implements View.OnClickListener{
        ShipListFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            // Cycles the mode through 0, 1 and 2.
            StatusShipHandler.setState(StatusShipHandler.getState() + 1);
            // Example: from 2 the increment gives 3, which is over 2, so the state resets to 0;
            // from 0 it becomes 1. Any result above 2 resets to 0.
            if (StatusShipHandler.getState() > 2) {
                StatusShipHandler.setState(0);
            }
            // refresh() runs after the mode is settled, so it never sees the out-of-range value.
            // viewModel is non-null here because the listener is attached only after
            // executeBindings() sets it.
            viewModel.updateFromCampaign();
        }
    }
    /**
     * Attached to secondPortrait; forwards taps to the model's onTutorialClick.
     */
    public static final class SelectClickListener implements View.OnClickListener{
        ShipListFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onTutorialClick(view);
        }
    }
}
