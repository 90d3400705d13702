/*
 * Binds a StoryViewModel's observable fields to the story screen's buttons, images and guide list,
 * plus an included header and footer. setStory or a change in a watched field sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock and reads the current model. It re-registers observers and updates only the views whose bit
 * masks overlap the taken bits. The header and footer bindings are invalidated at construction,
 * counted in hasPendingBindings and executed after this binding's own views. Instances come only
 * from bind, which rejects a root whose tag is not this layout's.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selralix.pirates2.fragment.StoryViewModel;
import com.selralix.pirates2.mg.R;

public final class StoryViewBinding extends android.databinding.ViewDataBinding {

    /**
     * Tells mapBindings where each view lands in the 9-slot array: tagged views at 0–4, the header
     * include at 5, the footer include at 6, and the id-only StoryLayout and StoryGuideline at 7
     * and 8.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * May be null, in which case executeBindings reads every observable as null: all dependent
     * views become GONE, bitmaps are cleared and the click listener is removed.
     */
    private StoryViewModel story;
    /**
     * Created on the first pass that has a non-null story, then reused with its value replaced on
     * each story-driven pass.
     */
    private StoryClickListener storyClickListener;
    // One dirty bit per observed field (0x1..0x80), 0x100 for the story model, 0x200 for a full rebind
    private long mDirtyFlags = -1L;

    private final ConstraintLayout container;
    public final View storyGuideline;
    public final ImageButton storyButton;
    public final ImageView storyImage;
    public final LinearLayout storyLayout;
    public final RecyclerView guideList;
    public final ImageView guideImage;
    public final PanelFooterBinding panelFooter;
    public final PanelHeaderBinding panelHeader;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer"}, new int[]{5, 6}, new int[]{R.layout.panel_header, R.layout.panel_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.StoryLayout, 7);
        sViewsWithIds.put(R.id.StoryGuideline, 8);
    }

    private StoryViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of local observed-field slots, matching ids 0–7 handled in
        // onFieldChange.
        super(bindingComponent, root, 8);
        final Object[] objects = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        storyGuideline = (View) objects[8];
        storyButton = (ImageButton) objects[3];
        storyButton.setTag(null);
        storyImage = (ImageView) objects[1];
        storyImage.setTag(null);
        storyLayout = (LinearLayout) objects[7];
        guideList = (RecyclerView) objects[2];
        guideList.setTag(null);
        guideImage = (ImageView) objects[4];
        guideImage.setTag(null);
        panelFooter = (PanelFooterBinding) objects[6];
        setContainedBinding(panelFooter);
        panelHeader = (PanelHeaderBinding) objects[5];
        setContainedBinding(panelHeader);
        container = (ConstraintLayout) objects[0];
        container.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Starting at 0x200 makes the first pass in executeBindings() run every branch, because
            // every mask tested there contains 0x200.
            mDirtyFlags = 0x200L;
        }
        // Included bindings also get a full first pass, so the whole screen is populated before
        // any model change arrives.
        panelHeader.invalidateAll();
        panelFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or either included binding still has work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (panelHeader.hasPendingBindings()) {
            return true;
        }
        if (panelFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Setting 0x100 reruns every story-derived branch, since each mask in executeBindings()
     * contains 0x100. A new model therefore refreshes all views, not just changed fields.
     */
    public void setStory(StoryViewModel Story) {
        this.story = Story;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value notification that ObservableBoolean and ObservableField send on
     * set; other ids set nothing. Registered slots map as hasImage 0x1, hasPersonList 0x2,
     * storyImage 0x8, hasOptions 0x10, creaturePortrait 0x20, tooltipVisible 0x80.
     */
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

    @Override
    protected final void executeBindings() {
        // Bits are copied and cleared inside the lock, so a change arriving during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int storyButtonVisibility = 0;
        int storyImageVisibility = 0;
        Bitmap storyImageStoryImage = null;
        ObservableBoolean storyHasOptions = null;
        StoryViewModel story = this.story;
        android.databinding.ObservableField storyStoryImage = null;
        int guideListVisibility = 0;
        ObservableBoolean storyHasImage = null;
        StoryClickListener storyClickAdapter = null;
        int guideImageVisibility = 0;
        Bitmap guideImageGuideBitmap = null;
        android.databinding.ObservableField storyGuideBitmap = null;
        ObservableBoolean storyHasPersonList = null;
        ObservableBoolean storyGuideVisible = null;

        // 0x3bb is the union of every mask below (0x200|0x100|0x80|0x20|0x10|0x8|0x2|0x1), so
        // nothing is read when no relevant bit is set.
        if ((dirtyFlags & 0x3bbL) != 0) {

            // Each mask is one field's bit plus 0x100 (story replaced) and 0x200 (full rebind).
            // For example, 0x380 = 0x80 | 0x100 | 0x200, so tooltipVisible is re-read when it
            // changes, when the model changes, or on the first pass.
            if ((dirtyFlags & 0x380L) != 0) {

                if (story != null) {
                    storyGuideVisible = story.tooltipVisible;
                }
                // Points slot 7's observer at the current model's field, or detaches it when there
                // is none, so a replaced model's field no longer marks this binding dirty.
                updateRegistration(7, storyGuideVisible);

                boolean storyGuideVisibleGet = false;
                if (storyGuideVisible != null) {
                    storyGuideVisibleGet = storyGuideVisible.get();
                }
                if ((dirtyFlags & 0x380L) != 0) {
                    if (storyGuideVisibleGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; tooltipVisible true shows the guide image,
                // while false or a missing field removes it from the layout.
                guideImageVisibility = (storyGuideVisibleGet) ? 0 : 8;
            }
            if ((dirtyFlags & 0x320L) != 0) {

                if (story != null) {
                    storyGuideBitmap = story.creaturePortrait;
                }
                updateRegistration(5, storyGuideBitmap);

                if (storyGuideBitmap != null) {
                    // A null field or null value leaves the bitmap null, and setImageBitmap(null)
                    // then clears the image.
                    guideImageGuideBitmap = (Bitmap) storyGuideBitmap.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                if (story != null) {
                    storyHasOptions = story.hasOptions;
                }
                updateRegistration(4, storyHasOptions);

                boolean storyHasOptionsGet = false;
                if (storyHasOptions != null) {
                    storyHasOptionsGet = storyHasOptions.get();
                }
                if ((dirtyFlags & 0x310L) != 0) {
                    if (storyHasOptionsGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                storyButtonVisibility = storyHasOptionsGet ? 0 : 8;
            }
            if ((dirtyFlags & 0x308L) != 0) {

                if (story != null) {
                    storyStoryImage = story.storyImage;
                }
                updateRegistration(3, storyStoryImage);

                if (storyStoryImage != null) {
                    storyImageStoryImage = (Bitmap) storyStoryImage.get();
                }
            }
            // With a null story the adapter stays null, so the later setOnClickListener(null)
            // detaches the button's listener. Otherwise the shared listener is pointed at the
            // current model before being attached.
            if ((dirtyFlags & 0x300L) != 0 && story != null) {

                    if (storyClickListener == null) {
                        storyClickListener = new StoryClickListener();
                    }
                    storyClickAdapter = storyClickListener;
                    storyClickAdapter.value = story;
            }
            if ((dirtyFlags & 0x302L) != 0) {

                if (story != null) {
                    storyHasPersonList = story.hasPersonList;
                }
                updateRegistration(1, storyHasPersonList);

                boolean storyHasPersonListGet = false;
                if (storyHasPersonList != null) {
                    storyHasPersonListGet = storyHasPersonList.get();
                }
                if ((dirtyFlags & 0x302L) != 0) {
                    if (storyHasPersonListGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                guideListVisibility = storyHasPersonListGet ? 0 : 8;
            }
            if ((dirtyFlags & 0x301L) != 0) {

                if (story != null) {
                    storyHasImage = story.hasImage;
                }
                updateRegistration(0, storyHasImage);

                boolean storyHasImageGet = false;
                if (storyHasImage != null) {
                    storyHasImageGet = storyHasImage.get();
                }
                if ((dirtyFlags & 0x301L) != 0) {
                    if (storyHasImageGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                storyImageVisibility = storyHasImageGet ? 0 : 8;
            }
        }
        // All writes happen after all reads, and each uses the same mask that computed its value.
        // If only hasOptions changed, the dirty bits are 0x10, so only the button's visibility is
        // written.
        if ((dirtyFlags & 0x310L) != 0) {
            this.storyButton.setVisibility(storyButtonVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.storyButton.setOnClickListener(storyClickAdapter);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.storyImage.setVisibility(storyImageVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.storyImage.setImageBitmap(storyImageStoryImage);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.guideList.setVisibility(guideListVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.guideImage.setVisibility(guideImageVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.guideImage.setImageBitmap(guideImageGuideBitmap);
        }
        // Included bindings run after this binding's own view updates.
        executeBindingsOn(panelHeader);
        executeBindingsOn(panelFooter);
    }
    public static StoryViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout was inflated with; any other view, including an
        // untagged one, throws.
        if (!"layout/fragment_story_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoryViewBinding(bindingComponent, view);
    }
    /**
     * Forwards a tap on the story button to value.updateTooltip(); executeBindings sets value
     * before attaching the listener.
     */
    public static final class StoryClickListener implements android.view.View.OnClickListener{
        StoryViewModel value;
        @Override
        public void onClick(android.view.View view) {
            this.value.updateTooltip();
        }
    }
}
