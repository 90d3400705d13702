package com.selralix.pirates2.fragment;

import com.selralix.rpg.creature.Creature;

/**
 * A simple callback interface to notify that a Creature has been selected.
 */
public interface CreatureListener {
    /**
     * Receives the Creature that was selected.
     */
    void onCreatureSelected(Creature creature);
}
