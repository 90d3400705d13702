/*
 * Binds the person info panel's views to a CharacterBinding. Each of seven observable model fields
 * owns a registration slot and a dirty bit; bit 7 marks a new model and bit 8 a full rebind. Field
 * changes arrive through onFieldChange(), set their bit and request a rebind. executeBindings()
 * then takes and clears the bits and, for each set bit, re-registers that field and copies its
 * value into one image, text or content description. The model also drives one reused
 * PersonClickListener, attached to the avatar and badge images, which toasts the clicked view's
 * content description.
 */
package com.selralix.pirates2.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selralix.pirates2.character.CharacterBinding;
import com.selralix.pirates2.mg.R;

public final class PersonInfoPanelBinding
    extends android.databinding.ViewDataBinding
{
    /**
     * Shows model.attitudeIcon, carries model.attitudeText as its content description and, with
     * badgeImage, receives the click listener.
     */
    public final ImageView avatarImage;
    /**
     * Shows model.familyText.
     */
    public final TextView nameText;
    /**
     * Found by the PersonIcons id, so its tag is kept and nothing in executeBindings() binds it.
     */
    public final RecyclerView personList;
    /**
     * Shows model.nameText.
     */
    public final TextView detailText;
    public final ConstraintLayout rootLayout;
    /**
     * Shows model.portrait.
     */
    public final ImageView flagImage;
    /**
     * Shows model.titleIcon and carries model.titleText as its content description.
     */
    public final ImageView badgeImage;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Null is allowed: every field read then yields null, registrations are dropped and the click
     * listeners are removed.
     */
    private CharacterBinding model;
    /**
     * Created on the first pass that has a model and reused afterward; only its model reference
     * changes.
     */
    private PersonClickListener listener;
    // Bits 0-6: observed model fields, bit 7: model, bit 8: full rebind.
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.PersonIcons, 6);
    }

    private PersonInfoPanelBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root)
    {
        // 7 reserves observer slots 0 to 6, one per model field registered in executeBindings().
        super(bindingComponent, root, 7);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        avatarImage = (ImageView) bindings[3];
        avatarImage.setTag(null);
        nameText = (TextView) bindings[5];
        nameText.setTag(null);
        personList = (RecyclerView) bindings[6];
        detailText = (TextView) bindings[4];
        detailText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        flagImage = (ImageView) bindings[1];
        flagImage.setTag(null);
        badgeImage = (ImageView) bindings[2];
        badgeImage.setTag(null);
        setRootTag(root);
        // Sets bit 8 and schedules the first pass.
        markAllDirty();
    }

    /**
     * Public, so a caller can force every view to be rewritten from the current model; the pass is
     * scheduled, not run here.
     */
    public final void markAllDirty()
    {
        synchronized (this) {
            // 256 is bit 8 only, and every mask in executeBindings() includes it, so the next pass
            // re-reads every field and rewrites every view. Pending field bits are dropped by the
            // assignment but are covered anyway.
            dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 7 sits in every mask of executeBindings(), so a new model refreshes every view, moves
     * all seven registrations and rewires the listener. notifyPropertyChanged(2) also tells
     * callbacks registered on this binding about property id 2.
     */
    public final void setModel(CharacterBinding Model)
    {
        model = Model;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int localizedvalue)
    {
        boolean localizedchanged = false;
        switch (localFieldId) {
            case 0:
                localizedchanged = onChangeModelPortrait(localizedvalue);
                break;
            case 1:
                localizedchanged = onChangeModelTitle(localizedvalue);
                break;
            case 2:
                localizedchanged = onChangeModelSubtitle(localizedvalue);
                break;
            case 3:
                localizedchanged = onChangeModelBadge(localizedvalue);
                break;
            case 4:
                localizedchanged = onChangeModelNote(localizedvalue);
                break;
            case 5:
                localizedchanged = onChangeModelName(localizedvalue);
                break;
            case 6:
                localizedchanged = onChangeModelIcon(localizedvalue);
                break;
            default:
                localizedchanged = false;
                break;
        }
        return localizedchanged;
    }

    /**
     * Like the six handlers below, reacts only to property id 0, which ObservableField.set()
     * sends; other ids leave the bits alone and return false, so no rebind is requested.
     */
    private boolean onChangeModelPortrait(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeModelTitle(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeModelSubtitle(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeModelBadge(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeModelNote(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeModelName(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onChangeModelIcon(int ModelObj)
    {
        if (ModelObj != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        return true;
    }

    @Override
    protected final void executeBindings()
    {
        long dirtyFlagsValue;
        // Reading and zeroing the bits together lets a change that lands mid-pass set fresh bits
        // and trigger another pass.
        synchronized (this) {
            dirtyFlagsValue = dirtyFlags;
            dirtyFlags = 0L;
        }
        android.graphics.Bitmap attitudeIconField = null;
        CharacterBinding Model = model;
        android.graphics.Bitmap portraitField = null;
        android.databinding.ObservableField titleIconInstancej = null;
        android.databinding.ObservableField nameTextInstancej = null;
        PersonClickListener listenerAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField familyTextInstancej = null;
        android.graphics.Bitmap badgeField1 = null;
        String subtitleTextString = null;
        android.databinding.ObservableField badgeInstancej = null;
        android.databinding.ObservableField titleInstancej = null;
        android.databinding.ObservableField nameInstancej = null;
        android.databinding.ObservableField iconInstancej = null;
        String titleTextString = null;
        String attitudeTextString = null;
        String familyTextString = null;
        // 0x1FF covers all nine bits. Each field mask is 0x180 plus that field's own bit, so a new
        // model or a full rebind reads every field, while a single field change reads only its
        // own.
        if ((dirtyFlagsValue & 0x1FFL) != 0)
        {
            if ((dirtyFlagsValue & 0x181L) != 0) {
                if (Model != null) {
                    iconInstancej = Model.attitudeIcon;
                }
                updateRegistration(0, iconInstancej);
                if (iconInstancej != null) {
                    attitudeIconField = (Bitmap)iconInstancej.get();
                }
            }
            if ((dirtyFlagsValue & 0x182L) != 0) {
                if (Model != null) {
                    titleInstancej = Model.titleText;
                }
                updateRegistration(1, titleInstancej);
                if (titleInstancej != null) {
                    titleTextString = (String)titleInstancej.get();
                }
            }
            // No field bit here, so only a new model or a full rebind rewires the listener. With a
            // null model the local stays null, both images get a null listener, and the cached
            // listener keeps its previous model.
            if ((dirtyFlagsValue & 0x180L) != 0)
            {
                if (Model != null) {
                    if (listener == null) {
                        listener = new PersonClickListener();
                    }
                    listener.model = Model;
                    listenerAndroidViewViewOnClickListener = listener;
                }
            }
            if ((dirtyFlagsValue & 0x184L) != 0) {
                if (Model != null) {
                    nameInstancej = Model.nameText;
                }
                updateRegistration(2, nameInstancej);
                if (nameInstancej != null) {
                    subtitleTextString = (String)nameInstancej.get();
                }
            }
            if ((dirtyFlagsValue & 0x188L) != 0) {
                if (Model != null) {
                    titleIconInstancej = Model.portrait;
                }
                updateRegistration(3, titleIconInstancej);
                if (titleIconInstancej != null) {
                    portraitField = (Bitmap)titleIconInstancej.get();
                }
            }
            // Example: after attitudeText changes, onFieldChange(4, ..., 0) leaves dirtyFlags at
            // 0x10. 0x10 & 0x190 is nonzero, so slot 4 is re-registered and only avatarImage's
            // content description is set, since 0x10 misses every other mask.
            if ((dirtyFlagsValue & 0x190L) != 0) {
                if (Model != null) {
                    nameTextInstancej = Model.attitudeText;
                }
                updateRegistration(4, nameTextInstancej);
                if (nameTextInstancej != null) {
                    attitudeTextString = (String)nameTextInstancej.get();
                }
            }
            if ((dirtyFlagsValue & 0x1A0L) != 0) {
                if (Model != null) {
                    badgeInstancej = Model.familyText;
                }
                updateRegistration(5, badgeInstancej);
                if (badgeInstancej != null) {
                    familyTextString = (String)badgeInstancej.get();
                }
            }
            if ((dirtyFlagsValue & 0x1C0L) != 0) {
                if (Model != null) {
                    familyTextInstancej = Model.titleIcon;
                }
                updateRegistration(6, familyTextInstancej);
                if (familyTextInstancej != null) {
                    badgeField1 = (Bitmap)familyTextInstancej.get();
                }
            }
        }
        if ((dirtyFlagsValue & 0x190L) != 0) {
            // The content description is skipped unless Build.VERSION.SDK_INT is at least 4. The
            // click toast shows whatever description the view has at that time.
            if (android.os.Build.VERSION.SDK_INT >= 4) {
                avatarImage.setContentDescription(attitudeTextString);
            }
        }
        if ((dirtyFlagsValue & 0x180L) != 0) {
            avatarImage.setOnClickListener(listenerAndroidViewViewOnClickListener);
            badgeImage.setOnClickListener(listenerAndroidViewViewOnClickListener);
        }
        // Bitmaps and strings left null by a null model or field are passed through as null.
        if ((dirtyFlagsValue & 0x181L) != 0) {
            avatarImage.setImageBitmap(attitudeIconField);
        }
        if ((dirtyFlagsValue & 0x1A0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(nameText, familyTextString);
        }
        if ((dirtyFlagsValue & 0x184L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(detailText, subtitleTextString);
        }
        if ((dirtyFlagsValue & 0x188L) != 0) {
            flagImage.setImageBitmap(portraitField);
        }
        if ((dirtyFlagsValue & 0x182L) != 0) {
            if (android.os.Build.VERSION.SDK_INT >= 4) {
                badgeImage.setContentDescription(titleTextString);
            }
        }
        if ((dirtyFlagsValue & 0x1C0L) != 0) {
            badgeImage.setImageBitmap(badgeField1);
        }
    }

    public static PersonInfoPanelBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent)
    {
        // A null or different tag fails the check and throws, so only a root carrying exactly this
        // tag is accepted.
        if (!"layout/panel_person_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonInfoPanelBinding(bindingComponent, view);
    }


    /**
     * Its model is written only by executeBindings() and read on each click.
     */
    public static final class PersonClickListener
        implements android.view.View.OnClickListener
    {
        CharacterBinding model;

        @Override
        public final void onClick(android.view.View view)
        {
            CharacterBinding binding = model;
            // Fails fast if a null view is passed.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            // binding is not null here, because executeBindings() attaches this listener only after
            // it has set model to a non-null value.
            Context context = binding.fragment.getActivity();
            // Duration 1 is Toast.LENGTH_LONG. The text is the clicked view's content description:
            // attitudeText for avatarImage and titleText for badgeImage, when the SDK check let
            // them be set.
            Toast toast = Toast.makeText(context, view.getContentDescription(), 1);
            toast.show();
        }
    }
}
