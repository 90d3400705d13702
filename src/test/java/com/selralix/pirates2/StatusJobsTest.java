package com.selralix.pirates2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.characterselect.CharSelectDialog;
import com.selralix.pirates2.characterselect.CharacterSelectDialog;
import com.selralix.pirates2.character.CrewRole;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.fragment.StatusShipHandler;
import com.selralix.pirates2.fragment.component.DiplomacyLayout;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.PathFinder;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipClass;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipItem;
import com.selralix.pirates2.ship.ShipRole2;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.location.Place;
import com.selralix.rpg.trade.TradeGood;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.selralix.pirates2.ScreenTestSupport.fromTitle;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static org.junit.Assert.*;

/** The status screens' jobs, from a quick-started campaign. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {

    private GameViewActivity activity;
    private Campaign campaign;

    @Before
    public void quickStart() {
        ScreenTestSupport.seedDice(1);
        activity = fromTitle(R.id.TitleStartBtn);
        activity.findViewById(R.id.NewQuickBtn).performClick();
        idle();
        campaign = (Campaign) com.selralix.Game.getGameState();
    }

    private ShipFleet fleet() {
        return campaign.getPlayerFleet();
    }

    private Ship addShip() {
        Ship first = (Ship) fleet().getGroup(0);
        Ship s = ShipClass.Companion.createShip(campaign, Campaign.getCampaignData(), ShipRole2.MERCHANT,
                first.shipType, (Empire) campaign.findFaction("GB"), campaign.map.defaultLocation());
        s.setName("Second");
        s.setMission(ShipRole2.SUBORDINATE);
        fleet().addShip(s);
        return s;
    }

    private void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void equipAndUnequipAnItemFromItsSlot() {
        Creature player = campaign.getPlayer();
        player.addItem("COAT");
        open(activity, GameScreen.STATUS_CHARACTER);
        CreatureItem before = player.getItemForUsage(EquipSlot.BODY);

        activity.findViewById(R.id.StatusBody).performClick();
        pick(1);
        CreatureItem worn = player.getItemForUsage(EquipSlot.BODY);
        assertNotNull(worn);
        assertEquals("COAT", worn.itemId);
        assertNotSame(before, worn);

        activity.findViewById(R.id.StatusBody).performClick();
        pick(0);
        assertNull(player.getItemForUsage(EquipSlot.BODY));
    }

    private void pick(int row) {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestListPopupWindow().performItemClick(row);
        idle();
    }

    @Test
    public void longPressOnASkillFocusesTrainingOnIt() {
        Creature player = campaign.getPlayer();
        open(activity, GameScreen.STATUS_CHARACTER);
        View row = findTagged(activity.getWindow().getDecorView(), com.selralix.rpg.creature.Skill.class, 1);
        com.selralix.rpg.creature.Skill skill = (com.selralix.rpg.creature.Skill) row.getTag();
        assertNotEquals(skill.getId(), player.getSkillFocus());

        row.performLongClick();
        assertEquals(skill.getId(), player.getSkillFocus());
        String text = activity.getString(R.string.status_txt_training_current, skill.getName());
        String full = activity.getString(R.string.status_txt_training_full, skill.getName());
        assertTrue(ScreenTestSupport.shownTexts(activity).stream().anyMatch(t -> t.equals(text) || t.equals(full)));
    }

    /** The n-th view (from 0) whose tag is of the class, depth first. */
    private static View findTagged(View view, Class<?> type, int n) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(view, type, found);
        return found.size() > n ? found.get(n) : null;
    }

    private static void collect(View view, Class<?> type, java.util.List<View> found) {
        if (type.isInstance(view.getTag())) found.add(view);
        if (view instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) collect(((ViewGroup) view).getChildAt(k), type, found);
    }

    private Object presenter(String field) throws Exception {
        Object fragment = ScreenTestSupport.shownFragment(activity);
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(fragment);
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                T found = findView(((ViewGroup) view).getChildAt(k), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void flagshipCaptainRenameAndScuttleChangeTheFleet() throws Exception {
        Ship first = (Ship) fleet().getGroup(0);
        Ship second = addShip();
        CreatureItem ring = new CreatureItem(Campaign.getCampaignData().getItem("RING"));
        second.addItem(ring);
        StatusShipHandler.Companion.updateFlagship(second);
        StatusShipHandler.Companion.updateOtherShip(first);
        open(activity, GameScreen.STATUS_SHIP);
        StatusShipHandler handler = (StatusShipHandler) presenter("shipPresenter");
        View any = activity.getWindow().getDecorView();

        // A crewman of the player's ship, not its leader, captains the shown ship.
        Creature mate = null;
        for (Creature c : first.getCrewAboard(java.util.Collections.singletonList(campaign.getPlayer())))
            if (c != first.getLeader()) mate = c;
        handler.onSelectCaptainClick(any);
        idle();
        CharacterSelectDialog select = (CharacterSelectDialog) activity.getFragmentManager().findFragmentByTag("CHARACTER_SELECT_DIALOG");
        assertTrue(select.getController().getCreatures().contains(mate));
        select.getController().getSelectionCallback().onCreatureSelected(mate);
        assertTrue(second.contains(mate));
        assertFalse(first.contains(mate));
        assertTrue(mate.hasTrait(CrewRole.CAPTAIN.toString()));
        assertEquals(ShipRole2.SUBORDINATE, second.getMission());

        // Make flagship, there and back: the ships trade captains; the new flagship is the
        // player's and offers no Flag, Captain or Scuttle; the old one is a subordinate that
        // offers them again.
        for (Ship ship : new Ship[]{second, first}) {
            Ship old = (Ship) fleet().getGroup(0);
            Creature captain = old.getLeader();
            showShip(ship);
            tap(R.string.status_btn_flag);
            clickPositive();
            assertSame(ship, fleet().getGroup(0));
            assertSame(old, fleet().getGroup(1));
            assertTrue(ship.contains(captain));
            assertEquals(ShipRole2.PLAYER, ship.getMission());
            assertEquals(ShipRole2.SUBORDINATE, old.getMission());
            assertTrue(crewInfo(ship).contains("flagship"));
            for (int b : new int[]{R.string.status_btn_flag, R.string.status_btn_captain, R.string.status_btn_scuttle})
                assertNull(findByDescription(any, activity.getString(b)));
            showShip(old);
            assertFalse(crewInfo(old).contains("flagship"));
            for (int b : new int[]{R.string.status_btn_flag, R.string.status_btn_captain, R.string.status_btn_scuttle})
                assertNotNull(findByDescription(any, activity.getString(b)));
        }

        handler.onEditNameClick(any);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        findView(rename.getWindow().getDecorView(), EditText.class).setText("Kestrel");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Kestrel", second.getName());

        // Scuttling the shown ship hands its contents to the fleet's first ship, which was the
        // other ship; neither the footer strip nor the crew screen offers the scuttled ship.
        Ship third = addShip();
        third.setName("Third");
        tap(R.string.status_btn_scuttle);
        clickPositive();
        assertEquals(2, fleet().size());
        assertTrue(first.containsItem(ring));
        assertFalse(all(any, Ship.class).stream().anyMatch(v -> v.getTag() == second && v.isShown()));
        tap(R.string.status_btn_crew);
        assertFalse(ScreenTestSupport.shownTexts(activity).contains("Kestrel"));
        assertTrue(ScreenTestSupport.shownTexts(activity).contains("Third"));
        tap(R.string.panel_btn_back);
        showShip(third);
        tap(R.string.status_btn_scuttle);
        clickPositive();
        assertEquals(1, fleet().size());
        // The last ship is never scuttled.
        handler = (StatusShipHandler) presenter("shipPresenter");
        handler.onScuttleClick(any);
        clickPositive();
        assertEquals(1, fleet().size());
    }

    /** The captain of another ship trades places with the shown ship's; each ship keeps its role. */
    @Test
    public void aCaptainFromAnotherShipTradesPlacesAndEachShipKeepsItsRole() {
        Ship second = addShip(), prize = addShip();
        prize.setMission(ShipRole2.PRIZE);
        Creature prizeCaptain = prize.getLeader();
        StatusShipHandler.Companion.updateFlagship(second);
        open(activity, GameScreen.STATUS_SHIP);
        tap(R.string.status_btn_captain);
        CharacterSelectDialog select = (CharacterSelectDialog) activity.getFragmentManager().findFragmentByTag("CHARACTER_SELECT_DIALOG");
        select.getController().getSelectionCallback().onCreatureSelected(prizeCaptain);
        assertTrue(second.contains(prizeCaptain));
        assertEquals(ShipRole2.SUBORDINATE, second.getMission());
        assertEquals(ShipRole2.PRIZE, prize.getMission());
    }

    /**
     * With a fleet, the ship sheet's footer strip offers its ships on the first visit; a ship that
     * has since left the fleet (sold) is no longer the one shown.
     */
    @Test
    public void theShipStripOffersTheFleetAndDropsAShipThatLeftIt() {
        Ship first = (Ship) fleet().getGroup(0);
        addShip();
        Ship third = addShip();
        third.setName("Third");
        open(activity, GameScreen.STATUS_CHARACTER);
        tap(R.string.status_btn_ship);
        showShip(third);
        assertNotEquals("", crewInfo(third));
        fleet().removeShip(third);
        tap(R.string.panel_btn_back);
        tap(R.string.status_btn_ship);
        assertNotEquals("", crewInfo(first));
    }

    /** Taps the footer strip's picture of the ship, which shows it on the ship sheet. */
    private void showShip(Ship ship) {
        for (View v : all(activity.getWindow().getDecorView(), Ship.class))
            if (v.getTag() == ship) {
                v.performClick();
                idle();
                return;
            }
        fail(ship.getName() + " is not in the footer strip");
    }

    /** The ship sheet's line about the ship's place in the fleet. */
    private String crewInfo(Ship ship) {
        for (String t : ScreenTestSupport.shownTexts(activity))
            if (t.startsWith(ship.getName() + " ")) return t;
        return "";
    }

    /**
     * The score's Days: 0 on the first day, then the days since the campaign began. Its Wealth is
     * the player's purse, while its header shows the fleet's wealth as every screen's does.
     */
    @Test
    public void scoreCountsTheDaysSinceTheCampaignBegan() {
        activity = ScreenTestSupport.startSailorAtSea();
        campaign = (Campaign) com.selralix.Game.getGameState();
        assertEquals("0", scoreDays());
        open(activity, GameScreen.STATUS_INFO_SCORE);
        java.util.List<String> texts = ScreenTestSupport.shownTexts(activity);
        assertEquals(campaign.wealthText(), texts.get(1));
        assertEquals(String.valueOf(campaign.getPlayer().getWealth()), texts.get(texts.indexOf(activity.getString(R.string.status_lbl_wealth)) + 1));
        assertNotEquals(texts.get(1), String.valueOf(campaign.getPlayer().getWealth()));
        activity.onBackPressed();
        idle();
        // The longest route to a sea tile within four of the port, sailed from the map.
        Location start = campaign.getLocation();
        java.util.List<Place> route = new java.util.ArrayList<>();
        for (Location l : campaign.map.neighbours(start, 4)) {
            if (!l.isSea()) continue;
            java.util.List<Place> path = PathFinder.findPath(campaign.map, start, l, fleet());
            if (path.size() > route.size()) route = path;
        }
        fleet().setPath(route);
        activity.findViewById(R.id.GameMapWait).performClick();
        idle();
        assertTrue(campaign.getDateStamp() > 0);
        assertEquals(String.valueOf(campaign.getDateStamp()), scoreDays());
    }

    /** The Days value the score screen shows, next to its label. */
    private String scoreDays() {
        open(activity, GameScreen.STATUS_INFO_SCORE);
        java.util.List<String> texts = ScreenTestSupport.shownTexts(activity);
        activity.onBackPressed();
        idle();
        return texts.get(texts.indexOf(activity.getString(R.string.status_lbl_days)) + 1);
    }

    /**
     * Crew moves between the shown ship (first) and the other ship (second). Each row: button
     * (Item1Btn to the shown ship, Item2Btn to the other), long press, whether the receiving ship
     * is full first, and the change of the other ship's crew (MAX: as many as fit).
     */
    @Test
    public void crewTransfersMoveWhatTheySayAndStopAtFullShips() {
        Ship first = (Ship) fleet().getGroup(0);
        Ship second = addShip();
        StatusShipHandler.Companion.updateFlagship(first);
        StatusShipHandler.Companion.updateOtherShip(second);
        final int MAX = 99;
        int[][] cases = {{R.id.Item2Btn, 0, 0, 1}, {R.id.Item1Btn, 0, 0, -1}, {R.id.Item2Btn, 1, 0, MAX},
                {R.id.Item1Btn, 1, 0, -MAX}, {R.id.Item2Btn, 1, 1, 0}, {R.id.Item1Btn, 1, 1, 0}};
        for (int[] c : cases) {
            open(activity, GameScreen.STATUS_SHIP_CREW);
            View button = null;
            for (View v : all(activity.getWindow().getDecorView(), com.selralix.rpg.people.People.class))
                if (v.getId() == c[0]) button = v;
            assertNotNull(button);
            com.selralix.rpg.people.People kind = (com.selralix.rpg.people.People) button.getTag();
            Ship to = c[0] == R.id.Item2Btn ? second : first, from = to == first ? second : first;
            if (c[2] == 1) to.addPeople(new com.selralix.rpg.people.People(kind.getId(), kind.getName(),
                    kind.getValue(), to.getMaxSize() - to.getGroupSize(), kind.getStatus()));
            int available = from.findPeople(kind).getSize(), free = to.getMaxSize() - to.getGroupSize();
            int before = second.getGroupSize();
            if (c[1] == 1) button.performLongClick(); else button.performClick();
            int expected = Math.abs(c[3]) == MAX ? Integer.signum(c[3]) * Math.min(available, free) : c[3];
            if (Math.abs(c[3]) == MAX) assertTrue(expected != 0);
            assertEquals(expected, second.getGroupSize() - before);
            GameViewActivity.popState();
        }
    }

    @Test
    public void theCharacterListDialogShowsTheCreaturesItIsGiven() {
        List<Creature> crew = ((Ship) fleet().getGroup(0)).getCrewAboard(java.util.Collections.singletonList(campaign.getPlayer()));
        CharSelectDialog dialog = new CharSelectDialog();
        dialog.setCreatures("Crew", "Pick one", crew);
        dialog.show(activity.getFragmentManager(), CharSelectDialog.TAG);
        idle();
        assertEquals("Crew", ((TextView) dialog.getView().findViewById(R.id.SelectTitle)).getText().toString());
        assertEquals("Pick one", ((TextView) dialog.getView().findViewById(R.id.SelectText)).getText().toString());
        assertEquals(crew.size(), ((ListView) dialog.getView().findViewById(R.id.SelectListView)).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFactionThatChangesOnTheWorldMapIsDrawnOverTheCachedLines() {
        open(activity, GameScreen.STATUS_WORLD);
        DiplomacyLayout map = activity.findViewById(R.id.StatusFactionMap);
        Bitmap shown = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shown));
        View faction = map.getChildAt(0);
        faction.setBackgroundColor(Color.GREEN);
        map.draw(new Canvas(shown));
        assertEquals(Color.GREEN, shown.getPixel(faction.getLeft() + faction.getWidth() / 2, faction.getTop() + faction.getHeight() / 2));
    }

    /**
     * A user's tour from the map: the top bar's Status opens the character sheet; its buttons open
     * log, world, relations and score, each showing its data, and the header's Back returns; the
     * footer's Ship opens the ship sheet, whose buttons open cargo, treasure, items and crew; the
     * header's Menu offers the game menu; the footer's Status goes back to the character sheet.
     */
    @Test
    public void statusScreensOpenFromTheMapShowTheirDataAndGoBack() {
        GameViewActivity.resetStates();
        campaign.chooseStoryOption(0);
        activity.showCurrentFragment();
        idle();
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        tap(R.string.port_btn_status);
        assertEquals(GameScreen.STATUS_CHARACTER, GameViewActivity.getState());
        Creature player = campaign.getPlayer();
        Object[][] sheets = {
                {R.string.status_btn_log, GameScreen.STATUS_INFO_LOG, player.getTraits().get(0).getRefName()},
                {R.string.status_btn_world, GameScreen.STATUS_WORLD, ((Empire) player.getFaction()).getName()},
                {R.string.status_btn_relations, GameScreen.STATUS_CHAR_RELATIONS, activity.getResources().getStringArray(R.array.status_relations)[0]},
                {R.string.status_btn_score, GameScreen.STATUS_INFO_SCORE, activity.getResources().getStringArray(R.array.new_difficulty)[campaign.getDifficultyLevel()]}};
        for (Object[] sheet : sheets) {
            tap((Integer) sheet[0]);
            assertEquals(sheet[1], GameViewActivity.getState());
            assertTrue(sheet[1] + " shows " + sheet[2], ScreenTestSupport.shownTexts(activity).contains((String) sheet[2]));
            tap(R.string.panel_btn_back);
            assertEquals(GameScreen.STATUS_CHARACTER, GameViewActivity.getState());
        }
        tap(R.string.status_btn_ship);
        assertEquals(GameScreen.STATUS_SHIP, GameViewActivity.getState());
        assertTrue(ScreenTestSupport.shownTexts(activity).contains(((Ship) fleet().getGroup(0)).getName()));
        int[] parts = {R.string.status_btn_cargo, R.string.status_btn_treasure, R.string.status_btn_items, R.string.status_btn_crew};
        GameScreen[] screens = {GameScreen.STATUS_SHIP_CARGO, GameScreen.STATUS_SHIP_TREASURE, GameScreen.STATUS_SHIP_ITEMS, GameScreen.STATUS_SHIP_CREW};
        for (int k = 0; k < parts.length; k++) {
            tap(parts[k]);
            assertEquals(screens[k], GameViewActivity.getState());
            tap(R.string.panel_btn_back);
            assertEquals(GameScreen.STATUS_SHIP, GameViewActivity.getState());
        }
        tap(R.string.panel_btn_menu);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.menu_txt_save), menu.getListView().getAdapter().getItem(0));
        menu.dismiss();
        // The footer's Status leaves the ship's screens for the character sheet, whose Back is the map.
        tap(R.string.panel_btn_status);
        assertEquals(GameScreen.STATUS_CHARACTER, GameViewActivity.getState());
        tap(R.string.panel_btn_back);
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    /** Relations: the filter lists acquaintances around the player; a tap on one shows that person. */
    @Test
    public void relationsFilterListsPeopleAndATapShowsOne() {
        open(activity, GameScreen.STATUS_CHAR_RELATIONS);
        findView(activity.getWindow().getDecorView(), android.widget.Spinner.class).setSelection(2);
        idle();
        java.util.List<Creature> known = campaign.getAcquaintances(campaign.getPlayer());
        assertTrue(known.size() > 1);
        View map = activity.findViewById(R.id.StatusSocialMap);
        java.util.List<View> portraits = all(map, Creature.class);
        portraits.remove(map);
        assertEquals(known.size(), portraits.size());
        View last = portraits.get(portraits.size() - 1);
        last.performClick();
        idle();
        assertTrue(ScreenTestSupport.shownTexts(activity).contains(((Creature) last.getTag()).getName()));
    }

    /** Clicks the shown view that the string names, as a user reads it. */
    private void tap(int text) {
        View v = findByDescription(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(activity.getString(text), v);
        assertTrue(activity.getString(text) + " has room on the screen", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        idle();
    }

    /** The row button with the id whose tag is the good or item of the id named; the list scrolls to it. */
    private View rowButton(int id, String key) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.StatusListView);
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            list.scrollToPosition(k);
            idle();
            for (View v : all(list, Object.class))
                if (v.getId() == id && (v.getTag() instanceof TradeGood && ((TradeGood) v.getTag()).getId().equals(key)
                        || v.getTag() instanceof ShipItem && ((ShipItem) v.getTag()).getKey().equals(key)))
                    return v;
        }
        return null;
    }

    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE && v.isEnabled();
    }

    /**
     * Cargo, ship items and treasure between the shown ship (first) and the other ship (second):
     * Sell sends to the other ship, Buy takes from it, a long press moves as much as fits; a full
     * hold or full gun mounts stop a move; with no ship to receive it (mode 0 or a lone ship) Sell
     * jettisons the cargo. Treasure lists both ships' items with the shown ship's count.
     */
    @Test
    public void cargoItemsAndTreasureMoveBetweenTheShipsAndStopWhereTheRulesDo() {
        Ship first = (Ship) fleet().getGroup(0);
        Ship second = addShip();
        StatusShipHandler.Companion.updateFlagship(first);
        StatusShipHandler.Companion.updateOtherShip(second);
        StatusShipHandler.setState(0);
        TradeGood food = good("FOOD"), wood = good("LUMBER");
        first.addCargo(food, 11 - first.amountOf("FOOD"));
        second.addCargo(food, -second.amountOf("FOOD"));

        // Mode 0: Sell jettisons, nothing is taken from the other ship.
        open(activity, GameScreen.STATUS_SHIP_CARGO);
        assertFalse(shown(rowButton(R.id.ItemBuyBtn, "FOOD")));
        rowButton(R.id.ItemSellBtn, "FOOD").performClick();
        assertEquals(10, first.amountOf("FOOD"));
        assertEquals(0, second.amountOf("FOOD"));
        // The footer's mode button moves on to choosing the shown ship; Sell and Buy now move.
        clickFooterMode();
        assertEquals(1, StatusShipHandler.getState());
        rowButton(R.id.ItemSellBtn, "FOOD").performClick();
        assertEquals(9, first.amountOf("FOOD"));
        assertEquals(1, second.amountOf("FOOD"));
        rowButton(R.id.ItemBuyBtn, "FOOD").performClick();
        assertEquals(10, first.amountOf("FOOD"));
        assertEquals(0, second.amountOf("FOOD"));
        // A long press moves what the receiving hold has room for; a full hold takes none.
        second.addCargo(wood, second.getAvailableCapacity() - 3);
        rowButton(R.id.ItemSellBtn, "FOOD").performLongClick();
        assertEquals(7, first.amountOf("FOOD"));
        assertEquals(3, second.amountOf("FOOD"));
        idle();
        assertFalse(shown(rowButton(R.id.ItemSellBtn, "FOOD")));
        rowButton(R.id.ItemBuyBtn, "FOOD").performLongClick();
        assertEquals(10, first.amountOf("FOOD"));
        assertEquals(0, second.amountOf("FOOD"));
        GameViewActivity.popState();

        // Ship items: guns go only to a free mount, weighty items only into a free hold.
        ShipItem gun = Campaign.getCampaignData().getShipItem("CANNON12");
        ShipItem shot = Campaign.getCampaignData().getShipItem("GRAPESHOT");
        second.addCargo(wood, -second.amountOf("LUMBER"));
        second.addItem(gun, 1 - second.getAmount(gun));
        first.addItem(shot, 2);
        int guns = first.getAmount(gun);
        assertEquals(first.shipType.getCannonsBroadside(), guns);
        open(activity, GameScreen.STATUS_SHIP_ITEMS);
        assertFalse("the shown ship's mounts are full", shown(rowButton(R.id.ItemBuyBtn, "CANNON12")));
        rowButton(R.id.ItemSellBtn, "CANNON12").performClick();
        assertEquals(guns - 1, first.getAmount(gun));
        assertEquals(2, second.getAmount(gun));
        idle();
        rowButton(R.id.ItemBuyBtn, "CANNON12").performClick();
        assertEquals(guns, first.getAmount(gun));
        rowButton(R.id.ItemSellBtn, "GRAPESHOT").performClick();
        assertEquals(1, second.getAmount(shot));
        rowButton(R.id.ItemBuyBtn, "GRAPESHOT").performClick();
        assertEquals(2, first.getAmount(shot));
        assertEquals(0, second.getAmount(shot));
        second.addCargo(wood, second.getAvailableCapacity());
        GameViewActivity.popState();
        open(activity, GameScreen.STATUS_SHIP_ITEMS);
        assertFalse("a full hold takes no shot", shown(rowButton(R.id.ItemSellBtn, "GRAPESHOT")));
        GameViewActivity.popState();

        // Treasure: both ships' items, counted on the shown ship.
        first.addItem(new CreatureItem(Campaign.getCampaignData().getItem("RING")));
        second.addItem(new CreatureItem(Campaign.getCampaignData().getItem("COAT")));
        open(activity, GameScreen.STATUS_SHIP_TREASURE);
        java.util.List<String> texts = ScreenTestSupport.shownTexts(activity);
        assertTrue(texts.contains(Campaign.getCampaignData().getItem("RING").getName()));
        assertTrue(texts.contains(Campaign.getCampaignData().getItem("COAT").getName()));
        GameViewActivity.popState();

        // A lone ship jettisons: the cargo leaves the hold.
        fleet().removeShip(second);
        StatusShipHandler.Companion.updateOtherShip(null);
        open(activity, GameScreen.STATUS_SHIP_CARGO);
        rowButton(R.id.ItemSellBtn, "FOOD").performLongClick();
        assertEquals(0, first.amountOf("FOOD"));
        StatusShipHandler.setState(2);
    }

    private static TradeGood good(String id) {
        for (TradeGood g : Campaign.getCampaignData().getAllTradeGoods())
            if (g.getId().equals(id)) return g;
        return null;
    }

    private void clickFooterMode() {
        View next = findByDescription(activity.getWindow().getDecorView(), activity.getString(R.string.panel_btn_next));
        next.performClick();
        idle();
    }

    private static View findByDescription(View view, String text) {
        if (text.contentEquals(String.valueOf(view.getContentDescription())) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(k), text);
                if (found != null) return found;
            }
        return null;
    }

    private static java.util.List<View> all(View view, Class<?> tagType) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(view, tagType, found);
        return found;
    }
}
