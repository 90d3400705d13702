/*
 * Checks each repair order at a port's docks. For every row of ORDERS it starts a fresh sailor
 * game, damages the first ship by fixed amounts and gives the fleet 5000 gold. It then picks the
 * order on the repair spinner and presses repair. Finally it compares the fleet's wealth and the
 * ship's hull, masts and rigging with that row.
 */
package com.selralix.pirates2;

import android.view.View;
import android.widget.Spinner;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.portWith;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static org.junit.Assert.assertEquals;

/** The docks mend what each repair order names, for its price. */
@RunWith(RobolectricTestRunner.class)
public class PortRepairTest {
    // order, hull, masts and rigging mended, price (damage: 4 hull, 1 mast, 8 rigging)
    private static final int[][] ORDERS = {{0, 4, 1, 8, 4 * 50 + 400 + 8 * 25}, {1, 1, 0, 0, 50}, {2, 0, 1, 0, 400}, {3, 0, 0, 1, 25}};

    @Test
    public void eachOrderMendsItsPartForItsPrice() {
        // Worked for order 0: 4 × 50 + 400 + 8 × 25 = 800 mends all the damage. Orders 1 to 3 each
        // mend one unit, at 50 per hull point, 400 per mast and 25 per rigging point.
        for (int[] o : ORDERS) {
            // A new game per order keeps one order's repairs and spending from carrying into the
            // next.
            GameViewActivity activity = startSailorGame();
            Campaign c = (Campaign) Game.getGameState();
            portWith(c, LocationType.DOCKS_AREA);
            Ship ship = (Ship) c.getPlayerFleet().getGroup(0);
            ship.setHull(ship.shipType.getMaxHull() - 4);
            ship.setMasts(ship.shipType.getMaxMasts() - 1);
            ship.setRigging(ship.shipType.getMaxRigging() - 8);
            int hull = ship.getHull(), masts = ship.getMasts(), rigging = ship.getRigging();
            // 5000 covers the dearest order, 800, so no order is refused for lack of money.
            c.getPlayerFleet().setWealth(5000);
            open(activity, GameScreen.PORT_REPAIR);
            View screen = shownFragment(activity).getView();
            ((Spinner) screen.findViewById(R.id.StatusRepairSpinner)).setSelection(o[0]);
            ScreenTestSupport.idle();
            screen.findViewById(R.id.StatusRepairButton).performClick();
            String order = "order " + o[0];
            assertEquals(order, 5000 - o[4], c.getPlayerFleet().getWealth());
            assertEquals(order, hull + o[1], ship.getHull());
            assertEquals(order, masts + o[2], ship.getMasts());
            assertEquals(order, rigging + o[3], ship.getRigging());
        }
    }
}
