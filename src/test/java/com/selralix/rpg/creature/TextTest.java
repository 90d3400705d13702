/*
 * Checks how text is built: a string resource filled with a name and a trait, a trait description
 * that lists related creatures by id, and a list joined with a serial comma. Both creatures are
 * added to the running TestWorld, since describeRelations is given only their ids.
 */
package com.selralix.rpg.creature;

import com.selralix.rpg.R;
import com.selralix.rpg.TestWorld;
import com.selralix.rpg.support.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void expandsResourceAndTraitTexts() {
        TestWorld world = new TestWorld();
        CreatureSpec spec = new CreatureSpec();
        spec.setOrigin(world.data.getCreatureType("ORI@ENE"));
        spec.setTitle("Ann");
        spec.setName("Bonny");
        Creature ann = new Creature(spec);
        // The spec is reused with a new title and name after ann was built, and ann still reads as
        // Ann Bonny.
        spec.setTitle("Mary");
        spec.setName("Read");
        Creature mary = new Creature(spec);
        world.getCreatures().add(ann);
        world.getCreatures().add(mary);

        assertEquals("Ann Bonny is Brave", Strings.formatResource(R.string.relation_txt_trait, ann.getName(), "Brave"));
        assertEquals("husband of Ann Bonny and Mary Read",
                Creature.Companion.describeRelations("HUSBAND", List.of(ann.getId(), mary.getId())));
        assertEquals("a, b, and c", Strings.INSTANCE.joinList(List.of("a", "b", "c")));
    }
}
