/*
 * Exercises a port market's trader screen, opened as PORT_TRADER once the fleet is placed in a
 * port with a market district and the port is refreshed. Setup keeps the fleet, its first ship and
 * the trader's list view. The tests press buy and sell buttons on rows built from the list's
 * adapter and compare the fleet's wealth, the good's shown stock and the ship's cargo. A separate
 * test sizes the screen like a phone and checks the ship status dialog.
 */
package com.selralix.pirates2;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.rpg.trade.TradeGood;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.portWith;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trader in a port's market: goods and money move both ways, buying stops at space and money, the ship panel shows the ship. */
@RunWith(RobolectricTestRunner.class)
public class PortTraderTest {
    private GameViewActivity activity;
    private Campaign c;
    private ShipFleet fleet;
    private Ship ship;
    private ListView list;

    @Before
    public void inPort() {
        activity = startSailorGame();
        c = (Campaign) Game.getGameState();
        portWith(c, LocationType.MARKET_DISTRICT).refreshPort();
        fleet = c.getPlayerFleet();
        // The fleet's first group is the trading ship; every purchase in these tests lands in its
        // hold.
        ship = (Ship) fleet.getGroup(0);
        open(activity, GameScreen.PORT_TRADER);
        list = shownFragment(activity).getView().findViewById(R.id.PortShopListView);
    }

    /** Row k of the trader's list, as the screen draws it now. */
    private View row(int k) {
        // A fresh row is built on each call, so the buttons' enabled state is read after each
        // change of wealth, space and stock.
        return list.getAdapter().getView(k, null, list);
    }

    private int stockedRow() {
        // Returns the first row showing more than three in stock, so the tests' buys of one or two
        // units cannot empty it.
        for (int k = 0; k < list.getAdapter().getCount(); k++)
            if (((TradeGood) list.getAdapter().getItem(k)).getAmountShown() > 3) return k;
        throw new AssertionError("the market stocks no good after restocking");
    }

    @Test
    public void buyingAndSellingMoveStockAndMoney() {
        int k = stockedRow();
        TradeGood good = (TradeGood) list.getAdapter().getItem(k);
        // Wealth is set to a round 10000 so the change after one purchase is exactly the buy
        // price.
        fleet.setWealth(10000);
        int stock = good.getAmountShown(), held = ship.getCargo(good.getId()).getAmountShown();
        assertTrue(row(k).findViewById(R.id.ItemBuyBtn).isEnabled());
        // A single click buys one unit: wealth falls by the buy price, stock by one, and the hold
        // gains one.
        assertTrue(row(k).findViewById(R.id.ItemBuyBtn).performClick());
        assertEquals(10000 - good.getBuyPrice(), fleet.getWealth());
        TextView shown = shownFragment(activity).getView().findViewById(R.id.GameMenuTreasure);
        assertEquals("the menu bar shows the fleet's wealth", c.wealthText(), shown.getText().toString());
        assertEquals(stock - 1, good.getAmountShown());
        assertEquals(held + 1, ship.getCargo(good.getId()).getAmountShown());
        int wealth = fleet.getWealth();
        // Selling the same unit back pays the sell price and restores stock and cargo to their
        // starting counts.
        assertTrue(row(k).findViewById(R.id.ItemSellBtn).performClick());
        assertEquals(wealth + good.getSellPrice(), fleet.getWealth());
        assertEquals(stock, good.getAmountShown());
        assertEquals(held, ship.getCargo(good.getId()).getAmountShown());
    }

    /** The ship panel opens the trading ship's status, readable on a common phone's screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShipPanelShowsTheTradingShipReadably() {
        // The ShipPlyPanel click opens the ship's status as the latest dialog.
        shownFragment(activity).getView().findViewById(R.id.ShipPlyPanel).performClick();
        idle();
        Dialog status = ShadowDialog.getLatestDialog();
        TextView crew = status.findViewById(R.id.StatusShipCrew);
        assertEquals(ship.getCrewString(), crew.getText().toString());
        // Native graphics and a 360dp-wide screen let getLineCount measure real wrapping of the
        // crew text.
        assertEquals("the crew reads on one line", 1, crew.getLineCount());
    }

    @Test
    public void buyingAllStopsAtSpaceThenMoney() {
        int k = stockedRow();
        TradeGood good = (TradeGood) list.getAdapter().getItem(k);
        fleet.setWealth(100000);
        // Fills the hold to two below capacity, so a long click on buy can add only two before
        // space runs out.
        ship.addCargo(good, ship.getAvailableCapacity() - 2);
        int held = ship.getCargo(good.getId()).getAmountShown(), stock = good.getAmountShown();
        // A long click buys as many as space and money allow; here the two free units stop it.
        row(k).findViewById(R.id.ItemBuyBtn).performLongClick();
        assertEquals(0, ship.getAvailableCapacity());
        assertEquals(held + 2, ship.getCargo(good.getId()).getAmountShown());
        assertEquals(stock - 2, good.getAmountShown());
        assertEquals(100000 - 2 * good.getBuyPrice(), fleet.getWealth());
        assertFalse("a full hold buys no more", row(k).findViewById(R.id.ItemBuyBtn).isEnabled());
        // A long click on sell sells every held unit of the good.
        row(k).findViewById(R.id.ItemSellBtn).performLongClick();
        assertEquals(0, ship.getCargo(good.getId()).getAmountShown());
        // Money for two units plus one gold: a buy price of 30 gives 61, two units cost 60 and 1
        // gold remains.
        fleet.setWealth(good.getBuyPrice() * 2 + 1);
        row(k).findViewById(R.id.ItemBuyBtn).performLongClick();
        assertEquals("money buys two", 2, ship.getCargo(good.getId()).getAmountShown());
        assertEquals(1, fleet.getWealth());
        assertFalse("no money buys no more", row(k).findViewById(R.id.ItemBuyBtn).isEnabled());
    }
}
