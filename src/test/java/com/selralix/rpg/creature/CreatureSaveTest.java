/*
 * Round-trips game state through Jackson's streaming JSON. One test saves a creature built from
 * the sailor template with wealth, a trait with a parameter, an opinion, items and an appearance;
 * the other saves a TradeGoods stock with prices. Each test writes into a string with a
 * JsonGenerator, reads it back with a JsonParser and compares the loaded copy with the original
 * field by field.
 */
package com.selralix.rpg.creature;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.selralix.rpg.TestWorld;
import com.selralix.rpg.creature.origin.CreatureBuilder;
import com.selralix.rpg.trade.TradeGood;
import com.selralix.rpg.trade.TradeGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreatureSaveTest {

    private final JsonFactory json = new JsonFactory();

    /**
     * A writer callback that, unlike a plain Consumer, may throw the generator's IOException.
     */
    private interface Body {
        void write(JsonGenerator g) throws IOException;
    }

    /** Writes body inside an object and returns a parser standing on the first field's value. */
    private JsonParser roundTrip(Body body) throws IOException {
        StringWriter out = new StringWriter();
        // Closing the generator flushes its buffer into out, which has to happen before out is
        // read.
        try (JsonGenerator g = json.createGenerator(out)) {
            g.writeStartObject();
            body.write(g);
            g.writeEndObject();
        }
        JsonParser p = json.createParser(out.toString());
        // These two calls read START_OBJECT and then the first FIELD_NAME, so the parser stands on
        // the field name; callers move one more token to reach its value.
        p.nextToken();
        p.nextToken();
        return p;
    }

    /**
     * Puts each skill's id, second value and level into one string, so two creatures' skills
     * compare with a single equals that also checks their order.
     */
    private static List<String> skills(Creature c) {
        List<String> list = new ArrayList<>();
        for (Skill s : c.getSkills())
            list.add(s.getId() + " " + s.getValue2() + " " + c.getSkillLevel(s.getId()));
        return list;
    }

    @Test
    public void creatureSurvivesSaveAndLoad() throws IOException {
        TestWorld world = new TestWorld();
        Creature c = CreatureBuilder.Factory.create(world.data.getCreatureSpec("POP@SAILORS"), world.getCreatures(), world)
                .setFaction(world.faction).build();
        c.changeWealth(BigDecimal.valueOf(100));
        // A trait made from the HUSBAND entry with a "who" parameter, to check that trait
        // parameters survive the save.
        Trait husband = new Trait(world.data.getTrait("HUSBAND"), 20);
        husband.putParam("who", "CHR@9");
        c.addTrait(husband);
        // The asserts after loading show the opinion stored as a trait keyed by the other
        // creature's id, named by the first change's reason and valued by the later change.
        c.changeAttitude("CHR@9", 0, "met at sea");
        c.changeAttitude("CHR@9", 4, "");
        // Reads the appearance before writing, so it is in place when the creature is saved and
        // its hair can be compared after loading.
        c.getAppearance();

        JsonParser p = roundTrip(g -> world.getCreatures().writeJson(g));
        // Moves from the field name onto its value, where the Creature constructor starts reading
        // the creature with this id.
        p.nextToken();
        Creature loaded = new Creature(world, world.data, c.getId(), p, 300);

        assertEquals(c.getName(), loaded.getName());
        assertEquals(c.getWealth(), loaded.getWealth());
        assertEquals(c.getBirthDay(), loaded.getBirthDay());
        assertEquals("CHR@9", loaded.findTrait("HUSBAND").getParam("who"));
        Trait opinion = loaded.findTrait("CHR@9");
        assertEquals("met at sea", opinion.getName());
        assertEquals(4, opinion.getValue());
        assertEquals(skills(c), skills(loaded));
        assertEquals("SHIRT", loaded.getItemForUsage(EquipSlot.BODY).itemId);
        assertEquals(c.getAppearance().hair, loaded.getAppearance().hair);
        assertEquals(world.faction, loaded.getFaction());
    }

    @Test
    public void goodsSurviveSaveAndLoad() throws IOException {
        TestWorld world = new TestWorld();
        TradeGoods goods = new TradeGoods();
        goods.addToStock(world.data.getGood("FOOD"), 3);
        goods.findById("FOOD").setBuyPrice(130);
        goods.findById("FOOD").setSellPrice(100);

        TradeGoods loaded = new TradeGoods();
        loaded.readJson(world.data, roundTrip(goods::writeJson));

        TradeGood food = loaded.findById("FOOD");
        // Adding 3 to the stock reads back as an amount of 3000, a factor of 1000 between the two.
        assertEquals(3000, food.getAmount());
        assertEquals(130, food.getBuyPrice());
        assertEquals(100, food.getSellPrice());
    }
}
