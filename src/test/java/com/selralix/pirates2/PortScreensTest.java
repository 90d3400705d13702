/*
 * Exercises the trading and refit screens of a port with Robolectric. Before each test a sailor
 * game is started and its port is given a market district and docks. The fence's stock is made
 * non-empty, the auction is cut to one fresh fluyt, and the port arrival story is shown. Tests
 * reach screens by choosing a story option by its text or by opening a GameScreen directly. They
 * set prices, stock and money on the shared fields' objects, press buttons, then check the wealth
 * and amounts that result.
 */
package com.selralix.pirates2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.MerchantViewModel;
import com.selralix.pirates2.fragment.PortModifyFragment;
import com.selralix.pirates2.location.DocksBuilding;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipBuilder;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipItem;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.trade.TradeGood;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.HashMap;

import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.portWith;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fence, equip, auction, shop and modify screens of a port, opened from the port hub. */
@RunWith(RobolectricTestRunner.class)
public class PortScreensTest {
    private GameViewActivity activity;
    private Campaign c;
    private ShipFleet fleet;
    private Ship ship;
    private MarketBuilding market;
    private DocksBuilding docks;

    @Before
    public void ashore() {
        activity = startSailorGame();
        c = (Campaign) Game.getGameState();
        portWith(c, LocationType.MARKET_DISTRICT, LocationType.DOCKS_AREA).refreshPort();
        market = (MarketBuilding) c.getLocation().getBuilding(LocationType.MARKET_DISTRICT.toString());
        docks = (DocksBuilding) c.getLocation().getBuilding(LocationType.DOCKS_AREA.toString());
        // The fence's stock is rolled; restocking until it holds an item keeps the test off the dice.
        for (int k = 0; k < 200 && market.getItems().isEmpty(); k++) market.restock(0);
        fleet = c.getPlayerFleet();
        ship = (Ship) fleet.getGroup(0);
        // The auction is emptied and refilled with one fluyt built at this port, so the auction
        // test knows exactly which ship is offered.
        docks.shipAuctions.clear();
        docks.shipAuctions.add(new ShipBuilder().setShoreline(Campaign.getCampaignData().getShipType("FLUYT")).setLocation(c.getLocation()).build(c));
        // Starting the arrival story, with the map as the screen to return to, and then showing
        // the current fragment puts the port hub on screen for choose().
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
    }

    private View choose(String option) {
        ScreenTestSupport.choose(activity, option);
        // Returns the view of the fragment the choice leads to, so each test reads the new
        // screen's controls from it.
        return shownFragment(activity).getView();
    }

    private static View row(ListView list, int k) {
        // Binds a fresh row straight from the adapter with no view to reuse, so its buttons
        // reflect the amounts and money at the time of the call rather than a row drawn earlier.
        return list.getAdapter().getView(k, null, list);
    }

    @Test
    public void fenceSellsAndBuysItemsAtItsPrices() {
        ListView list = choose("See the fence").findViewById(R.id.PortShopListView);
        CreatureItem trade = (CreatureItem) list.getAdapter().getItem(0);
        // The fence holds 5 copies and the ship 3, with 1000 gold. One sale is expected to leave 6
        // and 2 and to add the item's value.
        trade.setAmount(5);
        CreatureItem owned = new CreatureItem(trade);
        owned.setAmount(3);
        ship.addItem(owned);
        fleet.setWealth(1000);
        assertTrue(row(list, 0).findViewById(R.id.ItemSellBtn).performClick());
        assertEquals(1000 + trade.getValue(), fleet.getWealth());
        assertEquals(6, trade.getAmount());
        assertEquals(2, ship.containsItem(trade.itemId).getAmount());
        assertTrue("the fence asks more than it pays", trade.getBuyPrice() > trade.getSellPrice());
        int wealth = fleet.getWealth();
        assertTrue(row(list, 0).findViewById(R.id.ItemBuyBtn).performClick());
        assertEquals(wealth - trade.getBuyPrice(), fleet.getWealth());
        assertEquals(3, ship.containsItem(trade.itemId).getAmount());
        wealth = fleet.getWealth();
        // A long click on sell sells the whole holding at once: 3 × value is added and the ship
        // keeps none.
        assertTrue(row(list, 0).findViewById(R.id.ItemSellBtn).performLongClick());
        assertEquals(wealth + 3 * trade.getValue(), fleet.getWealth());
        assertEquals(0, ship.containsItem(trade.itemId).getAmount());
        assertFalse("nothing left to sell", row(list, 0).findViewById(R.id.ItemSellBtn).isEnabled());
        fleet.setWealth(trade.getBuyPrice());
        assertFalse("no money buys nothing", row(list, 0).findViewById(R.id.ItemBuyBtn).isEnabled());
    }

    @Test
    public void equipBuysSuppliesAndCannonsUntilMoneyOrSpaceRunsOut() {
        View screen = choose("Equip the ships");
        ViewGroup list = screen.findViewById(R.id.StatusShipItemList);
        TradeGood powder = market.getGood(TradeGood.getPowder());
        powder.setAmount(100000);
        fleet.setWealth(1000);
        // Filling the hold to one unit short of capacity leaves room for exactly one more unit of
        // powder. The first buy must therefore succeed and the next be disabled.
        ship.addGood(powder, ship.getAvailableCapacity() - 1);
        int held = ship.getGood(powder.getId()).getAmountShown();
        screen.findViewById(R.id.StatusNextBtn).performClick(); // redraws the rows, as every click does
        assertTrue(list.getChildAt(2).findViewById(R.id.ItemBuyBtn).performClick());
        assertEquals(1000 - powder.getBuyPrice(), fleet.getWealth());
        assertEquals(held + 1, ship.getGood(powder.getId()).getAmountShown());
        assertEquals(99, powder.getAmountShown());
        assertFalse("a full hold buys no more", list.getChildAt(2).findViewById(R.id.ItemBuyBtn).isEnabled());
        assertTrue(list.getChildAt(2).findViewById(R.id.ItemSellBtn).performClick());
        assertEquals(1000 - powder.getBuyPrice() + powder.getSellPrice(), fleet.getWealth());
        assertEquals(held, ship.getGood(powder.getId()).getAmountShown());

        // Cannon: every broadside mount but one is taken, the docks stock three 12-pounders.
        ShipItem gun = docks.findOrAddItem(Campaign.getCampaignData().getShipItem(ShipItem.getCannon12()));
        gun.setQuantity(3);
        // Every gun of this type is removed by adding its negative quantity, walking a copy of the
        // item set so the removals cannot disturb the loop. Then one gun short of the broadside is
        // mounted.
        for (ShipItem item : new java.util.ArrayList<>(ship.getShipItemSet()))
            if (item.getType() == gun.getType()) ship.addItem(item, -item.getQuantity());
        ship.addItem(gun, ship.shipType.getCannonsBroadside() - 1);
        // Money equal to one gun's value buys exactly one, leaving 0 gold and 2 guns at the docks.
        fleet.setWealth(gun.getValue());
        // StatusChoiceNext moves to the next item category, whose label must then read Cannon, and
        // the gun is its first row.
        screen.findViewById(R.id.StatusChoiceNext).performClick();
        assertEquals("Cannon", ((TextView) screen.findViewById(R.id.StatusChoiceNext)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.ItemBuyBtn).performClick());
        assertEquals(0, fleet.getWealth());
        assertEquals(2, gun.getQuantity());
        assertEquals(ship.shipType.getCannonsBroadside(), ship.countItem(gun));
        fleet.setWealth(10000);
        screen.findViewById(R.id.StatusNextBtn).performClick();
        assertFalse("every mount holds a gun", list.getChildAt(0).findViewById(R.id.ItemBuyBtn).isEnabled());
        assertTrue(list.getChildAt(0).findViewById(R.id.ItemSellBtn).performClick());
        // Selling a gun back pays a quarter of its value; a value of 400 would pay 100, with
        // integer division dropping any remainder. The gun returns to the docks' stock.
        assertEquals(10000 + gun.getValue() / 4, fleet.getWealth());
        assertEquals(3, gun.getQuantity());
        // One gold short of the price must disable buying even though a mount is now free.
        fleet.setWealth(gun.getValue() - 1);
        screen.findViewById(R.id.StatusNextBtn).performClick();
        assertFalse("money short of the price buys no gun", list.getChildAt(0).findViewById(R.id.ItemBuyBtn).isEnabled());
        screen.findViewById(R.id.StatusChoiceHome).performClick();
        assertEquals("leaving port shows the map", GameScreen.GAME_MAP, GameViewActivity.getState());
        // The map's music must be a sailing track or ambient noise, as the pattern allows.
        assertTrue(ScreenTestSupport.music(activity).matches("music_(sailing_.|ambient_noise)"));
    }

    @Test
    public void auctionBuysAShipIntoTheFleetAndSellsItBack() {
        Ship offered = docks.shipAuctions.get(0);
        // The fleet gets exactly the amount read here as the price, so a purchase must leave it at
        // 0.
        int price = offered.getBroadsideItems(Campaign.getCampaignData());
        fleet.setWealth(price);
        View screen = choose("Go to the auction");
        screen.findViewById(R.id.StatusAuctionBuy).performClick();
        confirm();
        assertEquals(0, fleet.getWealth());
        assertEquals(2, fleet.size());
        assertTrue(fleet.getPrizes().contains(offered));
        assertTrue(docks.shipAuctions.isEmpty());
        // The expected sale is the docks' sale price plus the ship's dock value, computed before
        // selling. Since wealth is 0 after the purchase, the wealth afterwards must equal it.
        int sale = docks.getSalePrice(c, offered) + offered.getDockValue(docks);
        assertTrue(sale > 0);
        assertEquals("with none left to buy the screen sells", View.VISIBLE, screen.findViewById(R.id.StatusAuctionSell).getVisibility());
        screen.findViewById(R.id.StatusAuctionSell).performClick();
        confirm();
        assertEquals(sale, fleet.getWealth());
        assertEquals(1, fleet.size());
        assertTrue(docks.shipAuctions.contains(offered));
    }

    private static void confirm() {
        // Presses the positive button of the latest dialog and runs idle() so whatever the
        // confirmation starts has finished before the test checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void shopSellsTheSailorsItemAndBuysItBack() {
        View screen = choose("Visit the shops");
        ListView list = null;
        // The list is found by scanning the root's direct children; if there were several
        // ListViews, the last would win.
        for (int v = 0; v < ((ViewGroup) screen).getChildCount(); v++)
            if (((ViewGroup) screen).getChildAt(v) instanceof ListView) list = (ListView) ((ViewGroup) screen).getChildAt(v);
        int k = 0;
        while (!((MerchantViewModel.TradeItemViewModel) list.getAdapter().getItem(k)).owned) k++;
        CreatureItem item = ((MerchantViewModel.TradeItemViewModel) list.getAdapter().getItem(k)).item;
        int purse = c.getPlayer().getWealth();
        // In the row's button group, child 1 sells and child 2 buys.
        buttons(list, k).getChildAt(1).performClick();
        assertEquals(purse + item.getSellPrice(), c.getPlayer().getWealth());
        assertFalse(c.getPlayer().getItems(EquipSlot.NONE).contains(item));
        assertTrue(market.getItems().contains(item));
        assertEquals(View.INVISIBLE, buttons(list, k).getChildAt(1).getVisibility());
        // Changes the purse by its difference from the buy price, so it holds exactly that price
        // and the purchase must leave 0.
        c.getPlayer().changeWealth(BigDecimal.valueOf(item.getBuyPrice() - c.getPlayer().getWealth()));
        buttons(list, k).getChildAt(2).performClick();
        assertEquals(0, c.getPlayer().getWealth());
        assertTrue(c.getPlayer().getItems(EquipSlot.NONE).contains(item));
        assertFalse(market.getItems().contains(item));
        assertTrue(shownTexts(activity).contains("Your purse: 0 gold"));
    }

    /** A shop row's equip, sell and buy buttons, once its binding has run. */
    private static ViewGroup buttons(ListView list, int k) {
        View row = row(list, k);
        idle();
        return row.findViewById(R.id.CreatureItemButtons);
    }

    @Test
    public void modifyMakesThisPortHomeAndOpensEquip() {
        open(activity, GameScreen.PORT_MODIFY);
        View screen = shownFragment(activity).getView();
        // The equip button pushes PORT_EQUIP. Popping that state and showing the current fragment
        // brings back the modify screen, whose view is then fetched again from the fragment now
        // shown.
        screen.findViewById(R.id.StatusChoiceEquip).performClick();
        assertEquals(GameScreen.PORT_EQUIP, GameViewActivity.getState());
        GameViewActivity.popState();
        activity.showCurrentFragment();
        screen = shownFragment(activity).getView();
        assertTrue(shownFragment(activity) instanceof PortModifyFragment);
        // Home must make the current location the fleet's home port and return to the map.
        screen.findViewById(R.id.StatusChoiceHome).performClick();
        assertEquals(c.getLocation(), fleet.getHomePort());
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }
}
