/*
 * Binds a footer with three round images to a CreatureTooltipFragment. The fragment exposes three
 * observable bitmaps and one observable boolean, registered as field ids 0 to 3. A change to any
 * of them calls back into onFieldChange, which sets one dirty bit. The next executeBindings pass
 * then updates only the image or visibility tied to that bit. setViewModel stores the fragment and
 * sets a broader bit that refreshes every image and repoints three reusable click listeners at it.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.selralix.pirates2.fragment.CreatureTooltipFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PanelFooterBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final CircleImageView portraitImage;
    public final ConstraintLayout root;
    public final CircleImageView flagImage;
    public final CircleImageView emblemImage;
    private CreatureTooltipFragment panel;
    /**
     * Bits: 0x1 playerPortrait, 0x2 infoText, 0x4 portrait, 0x8 tooltipVisible, 0x10 new panel,
     * 0x20 full rebind. Each view's mask includes 0x10 and 0x20 (0x30) plus its own field bit.
     */
    private long dirtyFlags = -1L;
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private ThirdClickListener thirdListener;

    private PanelFooterBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // The 4 matches the four field ids, 0 to 3, handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 4);
        // Four slots: slot 0 is the ConstraintLayout root and slots 1 to 3 are the three images,
        // so emblemImage is slot 1 even though it is declared last.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.portraitImage = (CircleImageView) bindings[2];
        this.portraitImage.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.flagImage = (CircleImageView) bindings[3];
        this.flagImage.setTag(null);
        this.emblemImage = (CircleImageView) bindings[1];
        this.emblemImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags are replaced with 0x20 rather than OR-ed; because every mask includes 0x20, all
     * pending work is still done on the next pass.
     */
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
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
     * The panel is stored and 0x10 is set, so the next pass rereads all four fields and rewires
     * the listeners; a null panel removes the listeners and clears the images.
     */
    public final void setViewModel(final CreatureTooltipFragment Panel) {
        this.panel = Panel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, Object object, final int variableId) {
        // Ids 0 to 3 match the updateRegistration slots used in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangePanelPlayerPortrait(variableId);
            case 1:
                return onChangePanelInfoText(variableId);
            case 2:
                return onChangePanelPortrait(variableId);
            case 3:
                return onChangePanelTooltipVisible(variableId);
        }
        return false;
    }

    private boolean onChangePanelPlayerPortrait(final int variableId) {
        // Only variableId 0 sets the bit and returns true; any other id reports no change, so no
        // rebind follows.
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePanelInfoText(final int variableId) {
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePanelPortrait(final int variableId) {
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePanelTooltipVisible(final int variableId) {
        if (variableId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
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
            // The flags are taken and cleared under the lock, so a field change that arrives
            // mid-pass sets a fresh bit for the next pass.
            this.dirtyFlags = 0;
        }
        FirstClickListener firstlistener = null;
        SecondClickListener secondlistener = null;
        ThirdClickListener thirdlistener = null;
        boolean PanelTooltipVisible = false;
        Bitmap PanelPlayerPortrait = null;
        final CreatureTooltipFragment panel = this.panel;
        Bitmap PanelInfoText = null;
        int FlagImageAndroidVisible = 0;
        Bitmap PanelPortrait = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a playerPortrait change sets 0x1, and 0x1 & 0x31 is nonzero, so this field
            // is reread and only the emblem image is redrawn below.
            if ((dirtyFlags & 0x31L) != 0) {
                android.databinding.ObservableField playerPortraitField = null;
                if (panel != null) {
                    // read panel.playerPortrait
                    playerPortraitField = panel.playerPortrait;
                }

                // Registering slot 0 on the current field, or on null when there is no panel,
                // routes later changes of that field back here as field id 0.
                this.updateRegistration(0, playerPortraitField);
                if (playerPortraitField != null) {
                    PanelPlayerPortrait = (Bitmap) playerPortraitField.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                android.databinding.ObservableField infoTextField = null;
                if (panel != null) {
                    // read panel.infoText
                    infoTextField = panel.infoText;
                }

                this.updateRegistration(1, infoTextField);
                if (infoTextField != null) {
                    // The infoText field holds a Bitmap, and this value becomes the flag image's
                    // picture.
                    PanelInfoText = (Bitmap) infoTextField.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                android.databinding.ObservableField portraitField = null;
                if (panel != null) {
                    // read panel.portrait
                    portraitField = panel.portrait;
                }

                this.updateRegistration(2, portraitField);
                if (portraitField != null) {
                    PanelPortrait = (Bitmap) portraitField.get();
                }
            }
            // Listeners are repointed only for a new panel or a full rebind; a change to a field
            // alone never rewires the clicks.
            if ((dirtyFlags & 0x30L) != 0 && panel != null) {
                if (this.firstListener == null) {
                    this.firstListener = new FirstClickListener();
                }
                this.firstListener.panel = panel;
                firstlistener = panel == null ? null : this.firstListener;


                if (this.secondListener == null) {
                    this.secondListener = new SecondClickListener();
                }
                this.secondListener.panel = panel;
                secondlistener = panel == null ? null : this.secondListener;


                if (this.thirdListener == null) {
                    this.thirdListener = new ThirdClickListener();
                }
                this.thirdListener.panel = panel;
                thirdlistener = panel == null ? null : this.thirdListener;

            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean tooltipVisibleField = null;
                if (panel != null) {
                    // read panel.tooltipVisible
                    tooltipVisibleField = panel.tooltipVisible;
                }

                this.updateRegistration(3, tooltipVisibleField);
                // With no panel or no field the value stays false, so the flag stays VISIBLE.
                if (tooltipVisibleField != null) {
                    PanelTooltipVisible = tooltipVisibleField.get();
                }

                if ((dirtyFlags & 0x38L) != 0) {
                    if (PanelTooltipVisible) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // the flag is hidden while the tooltip is visible
                FlagImageAndroidVisible = PanelTooltipVisible ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The wiring crosses over: the portrait calls onTutorialClick, the flag calls
            // onShipClick and the emblem calls onStatusClick.
            this.portraitImage.setOnClickListener(firstlistener);
            this.flagImage.setOnClickListener(thirdlistener);
            this.emblemImage.setOnClickListener(secondlistener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.portraitImage.setImageBitmap(PanelPortrait);
        }
        // The flag's visibility and its bitmap are set under separate masks, so a tooltip toggle
        // (0x8) changes only visibility and keeps the current picture.
        if ((dirtyFlags & 0x38L) != 0) {

            this.flagImage.setVisibility(FlagImageAndroidVisible);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.flagImage.setImageBitmap(PanelInfoText);
        }
        // The emblem shows the panel's playerPortrait, while the portrait view above shows the
        // panel's portrait field.
        if ((dirtyFlags & 0x31L) != 0) {

            this.emblemImage.setImageBitmap(PanelPlayerPortrait);
        }
    }

    /**
     * A root whose tag is not the layout marker is refused with a RuntimeException that names the
     * tag it found.
     */
    public static PanelFooterBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/panel_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PanelFooterBinding(bindingComponent, view);
    }

    public static final class FirstClickListener implements View.OnClickListener {

        CreatureTooltipFragment panel;

        @Override
        public final void onClick(final View arg0) {
            // Each listener passes the clicked view through, and uses the panel set by the most
            // recent rebind.
            this.panel.onTutorialClick(arg0);
        }
    }

    public static final class SecondClickListener implements View.OnClickListener {

        CreatureTooltipFragment panel;

        @Override
        public final void onClick(final View arg0) {
            this.panel.onStatusClick(arg0);
        }
    }

    public static final class ThirdClickListener implements View.OnClickListener {

        CreatureTooltipFragment panel;

        @Override
        public final void onClick(final View arg0) {
            this.panel.onShipClick(arg0);
        }
    }
}
