package com.selralix.pirates2.character;

import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.Skill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Comparator utility class to compare two Creatures based on their
 * effective skill in a set of skills
 */
public final class SkillComparator implements Serializable, Comparator {
    private final ArrayList<Skill> skills;

    public SkillComparator(ArrayList<Skill> skills) {
        this.skills = skills;
    }

    /**
     * Orders creatures by ascending value for the skill list, so a sort puts the weakest first.
     * Both arguments must be Creatures or the cast throws ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        Creature cs1 = (Creature) o1;
        Creature cs2 = (Creature) o2;
        if (cs1.sumSkills(skills) > cs2.sumSkills(skills)) {
            return 1;
        } else if (cs1.sumSkills(skills) < cs2.sumSkills(skills)) {
            return -1;
        } else {
            return 0;
        }
    }
}
