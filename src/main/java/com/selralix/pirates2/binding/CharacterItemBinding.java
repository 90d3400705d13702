/*
 * Binds one character row of a selection list to a CreatureTitle, filling a portrait, class icon,
 * attitude icon, name and description, and wiring two click handlers. setCharacter() stores the
 * title, sets dirty bit 1 and requests a rebind; the data binding framework then calls
 * executeBindings(), which reads every value and pushes it to the views in one pass. The attitude
 * icon and its text are computed against the player of the current World game state. A tap on the
 * action button hands the creature to the dialog's character list and closes the dialog, while a
 * tap on the portrait looks up the creature's GAME_NOW advice through Advice.getAdviceText().
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.Advice;
import com.selralix.pirates2.character.CreatureTitle;
import com.selralix.pirates2.characterselect.CharSelectDialog;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.World;
import com.selralix.rpg.creature.Attitude;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureRenderer;

import a.b.a.a.d.a_2;

/**
 * The views are fixed at construction; only the bound CreatureTitle, the two lazily made listeners
 * and the dirty flags change, and the flags are read and written under the instance lock.
 */
public final class CharacterItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Maps the PersonIcons id to slot 7, since that view is located by its id rather than by a
     * binding tag.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.PersonIcons, 7);
    }

    public final ImageView attitudeIcon;
    public final TextView descriptionText;
    private CreatureTitle character;
    public final LinearLayout iconsLayout;
    public final TextView nameText;
    public final RelativeLayout rootLayout;
    public final ImageView portraitView;
    public final ImageButton actionButton;
    public final ImageView classIcon;
    /**
     * Bit 1 marks a new character and bit 2 the first pass; executeBindings() acts on either.
     */
    private long dirtyFlags = -1L;
    private CharacterSelectListener selectListener;
    private CharacterMenuListener menuListener;

    private CharacterItemBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers slots 0 through 7 read below; slots 0 to 6 are located by their
        // binding tags and slot 7 through viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, bindingIncludes, viewIdMap);
        this.attitudeIcon = (ImageView) bindings[3];
        // Clearing the tag drops the binding marker once the view has been found; iconsLayout,
        // found by id, keeps its own tag.
        this.attitudeIcon.setTag(null);
        this.descriptionText = (TextView) bindings[6];
        this.descriptionText.setTag(null);
        this.iconsLayout = (LinearLayout) bindings[7];
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.portraitView = (ImageView) bindings[1];
        this.portraitView.setTag(null);
        this.actionButton = (ImageButton) bindings[5];
        this.actionButton.setTag(null);
        this.classIcon = (ImageView) bindings[2];
        this.classIcon.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The mask 3 in executeBindings() includes this bit. So the first pass pushes null texts, bitmaps
            // and listeners before any character is set.
            this.dirtyFlags = 2L;
        }
        // Schedules the first executeBindings() pass rather than running it right away.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (CharacterItemBinding.this) {
            // Stays true until executeBindings() takes the flags, so a character set but not yet
            // applied counts as pending.
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Replaces the bound title; null is accepted and, on the next pass, clears both texts, all
     * three bitmaps and both click listeners.
     */
    public final void setCharacter(final CreatureTitle character) {
        this.character = character;
        synchronized (this) {
            // ORing keeps bit 2 in place if the first pass hasn't run yet.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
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
            // Taking and zeroing the flags under the lock means a setCharacter() that lands during
            // this pass sets a fresh bit and causes another pass instead of being lost.
            this.dirtyFlags = 0L;
        }
        String description = null;
        Bitmap iconBitmap = null;
        CharacterMenuListener menuClickListener = null;
        Bitmap attitudeBitmap = null;
        Bitmap portraitBitmap = null;
        String iconDescription = null;
        String name = null;
        CharacterSelectListener selectClickListener = null;
        String attitudeDescription = null;
        // Read once so the whole pass works on one title even if setCharacter() runs meanwhile.
        final CreatureTitle character = this.character;

        if ((dirtyFlags & 3L) != 0) {
            if (character != null) {
                description = character.creature.getDescription();
                iconBitmap = character.getIcon();

                // The listener is created on first need and then reused; later passes only change
                // its character field, so the same object stays attached across rebinds.
                if (this.menuListener == null) {
                    menuClickListener = new CharacterMenuListener();
                    this.menuListener = menuClickListener;
                } else {
                    menuClickListener = this.menuListener;
                }
                menuClickListener.character = character;
                if (character == null) {
                    menuClickListener = null;
                }
                Game.Companion companion = Game.Companion;
                // Attitude is measured against the world's player. Game.getGameState() must return a
                // World, or the cast throws.
                final Creature player = ((World) Game.getGameState()).getPlayer();
                final Attitude attitude = character.creature.getAttitude(player);
                // Both thresholds are inclusive: an opinion of 10 gives the happy icon, 9 or -9
                // the neutral one, and -10 the angry one.
                if (attitude.opinionValue() >= 10) {
                    attitudeBitmap = BitmapLoader.load(R.drawable.ic_attitude_happy);
                } else if (attitude.opinionValue() <= -10) {
                    attitudeBitmap = BitmapLoader.load(R.drawable.ic_attitude_angry);
                } else {
                    attitudeBitmap = BitmapLoader.load(R.drawable.ic_attitude_neutral);
                }
                portraitBitmap = CreatureRenderer.cropCreature(character.creature);
                iconDescription = character.getDescription();
                name = character.creature.getName();

                if (this.selectListener == null) {
                    selectClickListener = new CharacterSelectListener();
                    this.selectListener = selectClickListener;
                } else {
                    selectClickListener = this.selectListener;
                }
                selectClickListener.character = character;
                if (character == null) {
                    selectClickListener = null;
                }
                companion = Game.Companion;
                // The player is fetched again and the same attitude recomputed, this time only for
                // its text description.
                final Creature player1 = ((World) Game.getGameState()).getPlayer();
                attitudeDescription = character.creature.getAttitude(player1).describe(player1);
            }
        }
        // Runs in the same cases as the block above, so views get either the new values or, with
        // no character, the nulls from the declarations.
        if ((dirtyFlags & 3L) != 0) {
            // setContentDescription() exists from API level 4, so older devices skip only the
            // accessibility text while the images and texts below still update.
            if (android.os.Build.VERSION.SDK_INT >= 4) {
                this.attitudeIcon.setContentDescription(attitudeDescription);
                this.classIcon.setContentDescription(iconDescription);
            }
            this.attitudeIcon.setImageBitmap(attitudeBitmap);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, description);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            // The portrait carries the menu listener and the action button the select listener.
            this.portraitView.setOnClickListener(menuClickListener);
            this.portraitView.setImageBitmap(portraitBitmap);
            this.actionButton.setOnClickListener(selectClickListener);
            this.classIcon.setImageBitmap(iconBitmap);
        }
    }

    // Binds an already inflated view; its tag has to name this layout.
    public static CharacterItemBinding inflate(final View view, final DataBindingComponent bindingComponent) {
        // equals() is called on the literal, so a null tag also reaches the throw instead of
        // failing with a null pointer.
        if (!"layout/list_character_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CharacterItemBinding(bindingComponent, view);
    }

    /**
     * Attached to the action button; executeBindings() sets character before attaching it, so
     * onClick expects a non-null title whose game field holds the open dialog.
     */
    public static final class CharacterSelectListener implements View.OnClickListener {
        CreatureTitle character;

        @Override
        public final void onClick(final View view) {
            final CreatureTitle character1 = character;
            final CharSelectDialog dialog = character1.game;
            dialog.characterList.onCreatureSelected(character1.creature);
            // Dismiss only after onCreatureSelected() has received the creature.
            dialog.dismiss();
        }
    }

    /**
     * Attached to the portrait; executeBindings() sets character before attaching the listener.
     */
    public static final class CharacterMenuListener implements View.OnClickListener {
        CreatureTitle character;

        @Override
        public final void onClick(final View view) {
            final CreatureTitle character = this.character;
            // Shows the creature's current advice in a bubble above the portrait.
            final a_2 tutorialBubbleBuilder = new a_2(view.getContext());
            tutorialBubbleBuilder.h = view;
            tutorialBubbleBuilder.g = Advice.getAdviceText(character.creature, Advice.AdviceType.GAME_NOW);
            tutorialBubbleBuilder.j = Gravity.TOP;
            tutorialBubbleBuilder.a().a();
        }
    }
}
