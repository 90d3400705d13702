/*
 * Checks price rules for creature items and trade goods.
 */
package com.selralix.rpg.trade;

import com.selralix.rpg.TestData;
import com.selralix.rpg.creature.CreatureItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @Test
    public void itemsBuyForTheirValuePlusAMarkup() {
        CreatureItem shirt = new CreatureItem(new TestData().getItem("SHIRT"));
        assertEquals(100, shirt.computeSellPrice());
        int buy = shirt.computeBuyPrice();
        // The shirt of value 100 sells for 100 and buys for 195 to 200, a markup of nearly double
        // with a small spread.
        assertTrue(buy >= 195 && buy <= 200);
        CreatureItem rope = new CreatureItem("ROPE", "Rope", 0, 1, "COMMON", "", List.of("ACCESSORY"), null);
        rope.resetPrices();
        assertEquals(0, rope.getSellPrice());
        // A rope of value 0 sells for 0 yet buys for 1, so here the buy price does not go below 1.
        assertEquals(1, rope.getBuyPrice());
    }

    @Test
    public void goodsArePricedByDemandAndSkill() {
        // Value 100, no variance and no stock: demand 1.2 less 0.2 for a full market gives 100.
        TradeGood food = new TradeGood(new TestData().getGood("FOOD"));
        food.fluctuate(0.0, 1.2, 0);
        assertEquals(100, food.getSellPrice());
        assertEquals(130, food.getBuyPrice());
        // Raising the third argument from 0 to 10 lifts the buy price from 130 to 160, which is 3
        // for each step.
        food.fluctuate(0.0, 1.2, 10);
        assertEquals(160, food.getBuyPrice());
    }
}
