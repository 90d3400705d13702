/*
 * Pairs a creature with the dialog that shows it, and reads the creature's title trait on demand
 * for display. Both getters ask the creature for its title on every call, so they follow any
 * reassignment of the creature field. Both treat a missing title resource as no title: the icon
 * falls back to a blank drawable and the description to null.
 */
package com.selralix.pirates2.character;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.characterselect.CharSelectDialog;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.Trait;

/**
 * Container class for a creature and its title.
 */
public final class CreatureTitle {

    public final CharSelectDialog game;

    public Creature creature;

    public CreatureTitle(CharSelectDialog game, Creature creature) {
        this.game = game;
        this.creature = creature;
    }

    public Bitmap getIcon() {
        Trait title;
        try {
            title = creature.getTitle();
        } catch (Resources.NotFoundException ignored) {
            return BitmapLoader.loadBitmap(R.drawable.ic_blank);
        }
        return title.getIconBitmap();
    }

    public String getDescription() {
        Trait title;
        try {
            title = creature.getTitle();
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
        return title.getDescription();
    }
}
