/*
 * Builds a creature from the POP@SAILORS template and checks each rule in the template: the single
 * name choices, gender, age range, trait, skill, wealth range and items. It also checks that
 * building without a faction throws CreatureException. The builder adds the new creature to the
 * world list passed to create.
 */
package com.selralix.rpg.creature.origin;

import com.selralix.rpg.TestWorld;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.creature.Gender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreatureBuilderTest {

    /**
     * Both bounds count as inside the range, so a template's minimum and maximum pass.
     */
    private static boolean within(int v, int low, int high) {
        return v >= low && v <= high;
    }

    @Test
    public void buildsACreatureFromItsTemplate() {
        TestWorld world = new TestWorld();
        Creature c = CreatureBuilder.Factory.create(world.data.getCreatureSpec("POP@SAILORS"), world.getCreatures(), world)
                .setFaction(world.faction).build();

        assertTrue(world.getCreatures().contains(c));
        assertEquals("John Smith", c.getName());
        assertEquals(Gender.MALE, c.getGender());
        // A starting age of 25 with a variation of 5 allows ages from 20 to 30.
        assertTrue(within(c.ageIn(world), 20, 30));
        assertTrue(c.hasTrait("SEAMAN"));
        assertTrue(c.hasSkill("SAILING"));
        assertTrue(within(c.getWealth(), 10, 50));
        // The template's shirt is carried and worn; its "NULL" entry gives nothing.
        assertEquals(1, c.getItems(EquipSlot.NONE).size());
        assertEquals("SHIRT", c.getItemForUsage(EquipSlot.BODY).itemId);
        assertTrue(within(c.getAgility() + c.getBrawn() + c.getWill() + c.getWits(), 4, 11));
    }

    @Test(expected = CreatureException.class)
    public void refusesACreatureWithoutFaction() {
        TestWorld world = new TestWorld();
        // There is no setFaction call before build, which is the case under test.
        CreatureBuilder.Factory.create(world.data.getCreatureSpec("POP@SAILORS"), world.getCreatures(), world).build();
    }
}
