/*
 * Keeps the character footer's views in step with a CreatureTooltipFragment. setViewModel(...) and
 * the model's observed fields set bits in dirtyFlags, and the data binding framework later calls
 * executeBindings(), which reads and clears those bits and rewrites only the views they cover.
 * Three Bitmap fields feed the three CircleImageViews, tooltipVisible switches characterList and
 * secondPortrait, and three cached click listeners forward taps to the model. onFieldChange(int,
 * Object, int) maps each observed field to its bit, while updateRegistration(...) inside
 * executeBindings() keeps each observation on the field object the current model holds. Outside
 * the constructor, dirtyFlags is only read or written under synchronized(this).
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

import com.selralix.pirates2.fragment.CreatureTooltipFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the character footer to a CreatureTooltipFragment. Dirty bits: 0x1 playerPortrait, 0x2
 * shipImage, 0x4 portrait, 0x8 tooltipVisible, 0x10 view model, 0x20 full refresh. 0x3f covers all
 * six, and each mask in executeBindings() joins one field bit with 0x10 and 0x20.
 */
public final class PanelFooterCharactersBinding extends ViewDataBinding {

    /**
     * Both null: the layout has no included sub-layouts and no views looked up by id, so
     * mapBindings(...) finds all five views through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The three listeners are created on the first pass that has a non-null model and then reused;
     * each pass with bit 0x10 or 0x20 points them at the current model.
     */
    private TutorialClickListener tutorialClickListener;
    private StatusClickListener statusClickListener;
    private ShipClickListener shipClickListener;
    public final RecyclerView characterList;
    /**
     * May be null; executeBindings() then clears the images and listeners instead of failing.
     */
    private CreatureTooltipFragment panelViewModel;
    public final CircleImageView firstPortrait;
    public final ConstraintLayout footer;
    public final CircleImageView secondPortrait;
    public final CircleImageView thirdPortrait;
    /**
     * Pending-change bits as laid out in the class comment. setViewModel(...), the onChangeField
     * methods and the constructor add bits, and executeBindings() swaps them to zero.
     */
    private long dirtyFlags;

    /**
     * Private: instances come from bind(View, DataBindingComponent), which checks the root tag
     * first.
     */
    private PanelFooterCharactersBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is kept equal to the four field ids, 0 to 3, that onFieldChange(int, Object, int)
        // dispatches.
        super(bindingComponent, root, 4);
        // Each index in bindings is a view's binding tag number: 0 footer, 1 thirdPortrait, 2
        // firstPortrait, 3 characterList, 4 secondPortrait, and 5 is the size of that array.
        Object[] bindings = mapBindings(
                bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.dirtyFlags = -1;
        this.characterList = (RecyclerView) bindings[3];
        this.characterList.setTag(null);
        this.firstPortrait = (CircleImageView) bindings[2];
        this.firstPortrait.setTag(null);
        this.footer = (ConstraintLayout) bindings[0];
        this.footer.setTag(null);
        this.secondPortrait = (CircleImageView) bindings[4];
        this.secondPortrait.setTag(null);
        this.thirdPortrait = (CircleImageView) bindings[1];
        this.thirdPortrait.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // 32 (0x20) is the full-refresh bit. Every mask tested in executeBindings() includes it, so
        // the first pass writes every view.
        synchronized(this) {
            this.dirtyFlags = 32;
        }
        // Schedules the first executeBindings() pass rather than running it now; until it runs,
        // hasPendingBindings() returns true.
        requestRebind();
    }

    /**
     * True while any change bit waits for executeBindings(); right after construction that is the
     * 0x20 bit.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * 0x10 is in every mask executeBindings() tests, so the next pass re-reads all four fields
     * from the new model, re-registers them and reattaches the listeners. A null model is
     * accepted: that pass unregisters the fields, writes null bitmaps, removes the click listeners
     * and shows characterList GONE and secondPortrait VISIBLE.
     */
    public final void setViewModel(CreatureTooltipFragment ViewModel) {
        this.panelViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10;
        }
        // The bit is set before the rebind is requested, so the scheduled pass sees it.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Called by the framework when an observable registered through updateRegistration(...)
     * changes. localFieldId is the id given at registration: 0 playerPortrait, 1 infoText, 2
     * portrait, 3 tooltipVisible. Returning true asks for a rebind; any other id returns false and
     * is ignored.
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
     * Only fieldId 0, the id an ObservableField reports when its whole value changes, marks bit
     * 0x1. The next pass then re-reads playerPortrait and sets thirdPortrait's image under mask
     * 0x31.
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
     * Bit 0x2 re-reads infoText and rewrites secondPortrait's image under mask 0x32.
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
     * Bit 0x4 re-reads portrait and rewrites firstPortrait's image under mask 0x34.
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
     * Bit 0x8 re-reads tooltipVisible and rewrites the visibility of characterList and
     * secondPortrait under mask 0x38.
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
     * The bits are copied and cleared under the lock before anything is read. A change that
     * arrives during the pass sets a fresh bit for the next pass instead of being wiped.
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
        CreatureTooltipFragment panelViewModel = this.panelViewModel;
        // The defaults below stand when the model or a field is null: no bitmap, tooltip hidden
        // and no listeners.
        boolean tooltipVisibleGet = false;
        int tooltipVisibleViewVISIBLEViewGONE = 0;
        android.graphics.Bitmap portraitGet = null;
        int tooltipVisibleViewINVISIBLEViewVISIBLE = 0;
        android.graphics.Bitmap shipImageGet = null;
        ObservableField Field = null;
        ObservableField Field1 = null;
        android.graphics.Bitmap playerPortraitGet = null;
        ObservableField Field2 = null;
        PanelFooterCharactersBinding.TutorialClickListener viewModelTutorialClickListener = null;
        PanelFooterCharactersBinding.StatusClickListener viewModelStatusClickListener = null;
        PanelFooterCharactersBinding.ShipClickListener viewModelShipClickListener = null;

        // 0x3f is the union of all six bits; a pass with none of them set writes no views.
        if ((dirtyFlags & 0x3fL) != 0) {

                // Example: a playerPortrait change sets only 0x1. Mask 0x31 matches here and again
                // at the thirdPortrait write, while 0x32, 0x34, 0x30 and 0x38 do not, so the other
                // views stay untouched.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (panelViewModel != null) {
                                Field = panelViewModel.playerPortrait;
                        }
                    // Runs even when Field is null. That drops the observer on the previous
                    // model's field, and a non-null Field takes its place, so a field of an old
                    // model no longer marks bit 0x1.
                    updateRegistration(0, Field);

                        if (Field != null) {
                                playerPortraitGet = (Bitmap) Field.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (panelViewModel != null) {
                                // Bit 0x2 tracks the model's infoText field, whose value is cast
                                // to Bitmap and shown in secondPortrait.
                                Field1 = panelViewModel.infoText;
                        }
                    updateRegistration(1, Field1);

                        if (Field1 != null) {
                                shipImageGet = (Bitmap) Field1.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (panelViewModel != null) {
                                Field2 = panelViewModel.portrait;
                        }
                    updateRegistration(2, Field2);

                        if (Field2 != null) {
                                portraitGet = (Bitmap) Field2.get();
                        }
                }
                // Only the model and full-refresh bits reattach listeners; a field change does not
                // alter which model the listeners call.
                if ((dirtyFlags & 0x30L) != 0) {

                        // With a null model the three listener locals stay null, and the writes
                        // below remove the click listeners from the portraits.
                        if (panelViewModel != null) {
                                viewModelTutorialClickListener = tutorialClickListener;
                                if (viewModelTutorialClickListener == null) {
                                        viewModelTutorialClickListener = new TutorialClickListener();
                                        tutorialClickListener = viewModelTutorialClickListener;
                                }
                                // Each cached listener is pointed at the current model rather than
                                // recreated, so swapping the model keeps the same listener
                                // objects.
                                viewModelTutorialClickListener.viewModel = panelViewModel;
                            viewModelStatusClickListener = statusClickListener;
                            if (viewModelStatusClickListener == null) {
                                    viewModelStatusClickListener = new StatusClickListener();
                                    statusClickListener = viewModelStatusClickListener;
                            }
                            viewModelStatusClickListener.viewModel = panelViewModel;
                        viewModelShipClickListener = shipClickListener;
                        if (viewModelShipClickListener == null) {
                                viewModelShipClickListener = new ShipClickListener();
                                shipClickListener = viewModelShipClickListener;
                        }
                        viewModelShipClickListener.viewModel = panelViewModel;
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        ObservableBoolean tooltipVisibleObservableBoolean = null;
                        if (panelViewModel != null) {
                                tooltipVisibleObservableBoolean = panelViewModel.tooltipVisible;
                        }
                        // Registration id 3 ties tooltipVisible changes to onChangeField3 and bit
                        // 0x8.
                        updateRegistration(3, tooltipVisibleObservableBoolean);

                                if (tooltipVisibleObservableBoolean != null) {
                                        tooltipVisibleGet = tooltipVisibleObservableBoolean.get();
                                }
                        if ((dirtyFlags & 0x38L) != 0) {

                                        if(tooltipVisibleGet) {
                                            dirtyFlags |= 0x80L | 0x200L;
                                        } else {
                                            dirtyFlags |= 0x40L | 0x100L;
                                        }
                        }

                            // Example: tooltipVisible true gives characterList VISIBLE and
                            // secondPortrait INVISIBLE; false, or no model, gives GONE and
                            // VISIBLE. INVISIBLE keeps the portrait's layout space while the list
                            // shows.
                            tooltipVisibleViewVISIBLEViewGONE = tooltipVisibleGet ? View.VISIBLE : View.GONE;
                            tooltipVisibleViewINVISIBLEViewVISIBLE = tooltipVisibleGet ? View.INVISIBLE : View.VISIBLE;
                }
        }
        // Each view write uses the same mask as the read that fed it, so a view is written only
        // when its inputs were re-read in this pass.
        if ((dirtyFlags & 0x38L) != 0) {

                this.characterList.setVisibility(tooltipVisibleViewVISIBLEViewGONE);
                this.secondPortrait.setVisibility(tooltipVisibleViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // firstPortrait taps reach onTutorialClick, secondPortrait taps onShipClick and
                // thirdPortrait taps onStatusClick.
                this.firstPortrait.setOnClickListener(viewModelTutorialClickListener);
                this.secondPortrait.setOnClickListener(viewModelShipClickListener);
                this.thirdPortrait.setOnClickListener(viewModelStatusClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // firstPortrait shows the model's portrait field, secondPortrait infoText and
            // thirdPortrait playerPortrait.
            this.firstPortrait.setImageBitmap(portraitGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.secondPortrait.setImageBitmap(shipImageGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.thirdPortrait.setImageBitmap(playerPortraitGet);
        }
    }
    /**
     * Accepts only a root view carrying this layout's tag; any other view, including one with no
     * tag, throws RuntimeException before a binding is built.
     */
    public static PanelFooterCharactersBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/panel_footer_characters_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PanelFooterCharactersBinding(bindingComponent, view);
    }
    /**
     * Attached only after executeBindings() has set viewModel to a non-null model, so onClick
     * always has a model to call.
     */
    public static final class TutorialClickListener implements View.OnClickListener{
        CreatureTooltipFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onTutorialClick(view);
        }
    }
    /**
     * Attached to thirdPortrait; forwards taps to onStatusClick on the model that
     * executeBindings() set.
     */
    public static final class StatusClickListener implements View.OnClickListener{
        CreatureTooltipFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onStatusClick(view);
        }
    }
    /**
     * Attached to secondPortrait; forwards taps to onShipClick on the model that executeBindings()
     * set.
     */
    public static final class ShipClickListener implements View.OnClickListener{
        CreatureTooltipFragment viewModel;

        @Override
        public final void onClick(View view)
        {
            this.viewModel.onShipClick(view);
        }
    }
}
