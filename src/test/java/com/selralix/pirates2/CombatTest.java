package com.selralix.pirates2;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.empire.Trial;
import com.selralix.pirates2.fragment.CargoFragment;
import com.selralix.pirates2.fragment.StatusShipHandler;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipItem;
import com.selralix.pirates2.ship.ShipRole2;
import com.selralix.pirates2.ship.combat.Attitude;
import com.selralix.pirates2.ship.combat.Battle;
import com.selralix.pirates2.ship.combat.Battle.CombatState;
import com.selralix.pirates2.ship.combat.CombatAction;
import com.selralix.pirates2.ship.combat.ShipCombatFragment;
import com.selralix.pirates2.ship.combat.ShipCombatant;
import com.selralix.pirates2.ship.combat.ShipPlunderFragment;
import com.selralix.rpg.trade.TradeGood;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.selralix.pirates2.ScreenTestSupport.*;
import static org.junit.Assert.*;

/** Ship combat from a new game: the turns, the ends of a battle and the plunder of a prize. */
@RunWith(RobolectricTestRunner.class)
public class CombatTest {
    private GameViewActivity activity;
    private Campaign c;
    private Battle battle;
    private ShipCombatFragment combat;

    @Before
    public void startGame() {
        seedDice(14);
        activity = startSailorAtSea();
        c = (Campaign) Game.getGameState();
    }

    /** An encounter at range; the enemy only acts when told to. */
    private ShipCombatant fight(int range, boolean enemyActs) {
        return fight(c.spawnOpposingFleet(c.getLocation()), range, enemyActs);
    }

    private ShipCombatant fight(ShipFleet enemy, int range, boolean enemyActs) {
        c.setCombat(battle = new Battle(c.getPlayerFleet(), enemy));
        open(activity, GameScreen.GAME_SHIP_COMBAT);
        combat = new ShipCombatFragment(shownFragment(activity), new LinearLayout(activity));
        for (ShipCombatant e : battle.getOpponents().getCurrent()) e.setAttitude(enemyActs ? Attitude.PIRATE : Attitude.IGNORE);
        battle.setRange(range);
        return battle.getOpponents().getCurrent().get(0);
    }

    private void turns(CombatAction action, String what, BooleanSupplier done) {
        for (int k = 0; k < 100 && !done.getAsBoolean(); k++) combat.onTacticChanged(action);
        assertTrue(what, done.getAsBoolean());
    }

    private ShipCombatant me() {
        return battle.getPlayerCombatant();
    }

    /** A ship of another fleet joins the player's as a subordinate. */
    private Ship addSubordinate() {
        Ship sub = c.spawnOpposingFleet(c.getLocation()).getShips().get(0);
        sub.setMission(ShipRole2.SUBORDINATE);
        c.getPlayerFleet().addShip(sub);
        return sub;
    }

    /** The shown view that can be tapped with this word, or with this id and (for list rows) a tag. */
    private View shown(String text, int id, Object tag) {
        ArrayList<View> found = new ArrayList<>();
        if (text != null)
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        else
            collect(activity.getWindow().getDecorView(), id, found);
        for (View v : found)
            if (v.isShown() && v.isEnabled() && (text == null ? v.getTag() != null && (tag == null || tag.equals(v.getTag()))
                    : text.equals(((TextView) v).getText().toString())))
                return v;
        return null;
    }

    /** The list row's button with this id and tag, the list scrolled on until it shows. */
    private View row(int id, Object tag) {
        ArrayList<View> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, rows);
        ViewParent list = rows.get(0).getParent();
        while (!(list instanceof RecyclerView)) list = list.getParent();
        View v = shown(null, id, tag);
        for (int k = 0; v == null && k < ((RecyclerView) list).getAdapter().getItemCount(); k++) {
            ((RecyclerView) list).scrollToPosition(k);
            frame();
            v = shown(null, id, tag);
        }
        return v;
    }

    /** Taps the view and lets a frame pass, so that changed lists are bound again. */
    private void tap(View v) {
        assertNotNull(v);
        v.performClick();
        frame();
    }

    private static void frame() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), id, found);
    }

    /**
     * As a player: search from the map until a sail is sighted, board her dismasted (her crew is cut
     * to two and she strikes no blow, so the boarding carries whatever ship she is), leave the battle
     * for the plunder screen, move a good and an item between the prize and the own ship, and back
     * on the map find her in the fleet as a prize.
     */
    @Test
    public void aNewGameSearchesFightsAndPlunders() {
        for (int k = 0; k < 50 && GameViewActivity.getState() != GameScreen.GAME_SHIP_COMBAT; k++) {
            if (GameViewActivity.getState() != GameScreen.GAME_MAP) { GameViewActivity.resetStates(); activity.showCurrentFragment(); idle(); }
            activity.findViewById(R.id.GameMapSearch).performClick();
            idle();
        }
        assertEquals(GameScreen.GAME_SHIP_COMBAT, GameViewActivity.getState());
        battle = c.getCombat();
        Ship prize = battle.getOpponents().getCurrent().get(0).getShip();
        assertTrue(shownTexts(activity).contains(prize.getName()));
        battle.setRange(0);
        // Dismasted, the own ship still grapples and fights on.
        me().getShip().setMasts(0);
        for (ShipCombatant e : battle.getOpponents().getCurrent()) {
            e.getShip().damageCrew(e.getShip().getGroupSize() - 2);
            e.setAttitude(Attitude.IGNORE);
        }
        activity.showCurrentFragment();
        idle();
        for (int t = 0; t < 50 && !me().isGrappled(); t++) tap(shown(activity.getString(R.string.combat_btn_grapple), 0, null));
        // Grapple, tapped again while grappled, makes no second link: she is fought and taken once.
        tap(shown(activity.getString(R.string.combat_btn_grapple), 0, null));
        for (int t = 0; t < 50 && !battle.isOver(); t++)
            tap(shown(activity.getString(me().isGrappled() ? R.string.combat_btn_melee : R.string.combat_btn_grapple), 0, null));
        assertEquals(CombatState.PLUNDER, battle.getState());
        tap(shown(activity.getString(R.string.combat_btn_leave), 0, null));
        assertEquals(com.selralix.pirates2.fragment.ShipPlunderFragment.class, shownFragment(activity).getClass());
        assertSame(prize, ShipPlunderFragment.prizeShip);
        assertTrue(battle.prizeFleet.getShips().contains(prize));
        Ship own = ShipPlunderFragment.ownShip;
        // Cargo: a row's take button moves one unit of its good from the prize.
        tap(shown(activity.getString(R.string.plunder_btn_cargo), 0, null));
        assertEquals(com.selralix.pirates2.fragment.ShipCargoFragment.class, shownFragment(activity).getClass());
        View row = shown(null, R.id.ItemBuyBtn, null);
        String good = ((TradeGood) row.getTag()).getId();
        int had = own.getAmountAvailable(good), theirs = prize.getAmountAvailable(good);
        tap(row);
        assertEquals(had + 1, own.getAmountAvailable(good));
        assertEquals(theirs - 1, prize.getAmountAvailable(good));
        activity.onBackPressed();
        idle();
        // Items: the prize's boat comes aboard, and goes back.
        ShipItem boat = Campaign.getCampaignData().getShipItem(ShipItem.getShipBoat());
        prize.addItem2(boat, 1);
        int ours = own.countItem(boat), hers = prize.countItem(boat);
        tap(shown(activity.getString(R.string.plunder_btn_items), 0, null));
        assertEquals(com.selralix.pirates2.fragment.ShipEquipmentFragment.class, shownFragment(activity).getClass());
        tap(row(R.id.ItemBuyBtn, boat));
        assertEquals(ours + 1, own.countItem(boat));
        assertEquals(hers - 1, prize.countItem(boat));
        tap(row(R.id.ItemSellBtn, boat));
        assertEquals(ours, own.countItem(boat));
        assertEquals(hers, prize.countItem(boat));
        // Back to the map: the battle is over and the prize sails on in the fleet, shown as a prize.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        assertNull(c.getCombat());
        assertEquals(2, c.getPlayerFleet().size());
        assertTrue(c.getPlayerFleet().getPrizes().contains(prize));
        StatusShipHandler.Companion.updateFlagship(prize);
        open(activity, GameScreen.STATUS_SHIP);
        assertTrue(shownTexts(activity).stream().anyMatch(t -> t.startsWith(activity.getString(R.string.status_txt_prize_ship_crew,
                prize.getName(), String.valueOf(prize.shipType.getSailingCrew()), "2", String.valueOf(c.getPlayerFleet().getGroupSize())))));
    }

    @Test
    public void eachTurnChangesTheShips() {
        ShipCombatant e = fight(20, false);
        turns(CombatAction.CLOSE, "close", () -> me().distanceTo(e) < 20);
        int d = me().distanceTo(e);
        turns(CombatAction.EVADE, "evade", () -> me().distanceTo(e) > d);
        int powder = me().getShip().getCargo("POWDER").getAmount(), foe = e.getShip().getHull() + e.getShip().getRigging() + e.getShip().getGroupSize();
        battle.setRange(20);
        turns(CombatAction.BROADSIDE, "broadside", () -> e.getShip().getHull() + e.getShip().getRigging() + e.getShip().getGroupSize() < foe);
        assertTrue("powder spent", me().getShip().getCargo("POWDER").getAmount() < powder);
        ShipCombatant f = fight(3, false);
        int size = battle.getLog().size();
        combat.onTacticChanged(CombatAction.HAIL);
        assertTrue("hail", battle.getLog().size() > size && battle.getLog().get(size).contains(f.getShip().getName()));
        me().getShip().setRigging(me().getShip().getRigging() - 2);
        int rigging = me().getShip().getRigging();
        turns(CombatAction.REPAIR, "repair", () -> me().getShip().getRigging() > rigging);
        f.getShip().damageCrew(f.getShip().getGroupSize() - 5);
        turns(CombatAction.GRAPPLE, "grapple", () -> me().isGrappled() && me().distanceTo(f) == 0);
        int crew = f.getShip().getGroupSize();
        turns(CombatAction.MELEE, "melee", () -> f.getShip().getGroupSize() < crew || battle.getAllies().getCurrent().contains(f));
        Ship g = fight(0, false).getShip();
        g.damageCrew(g.getGroupSize() - 5);
        turns(CombatAction.GRAPPLE, "grapple", () -> me().isGrappled());
        turns(CombatAction.UNGRAPPLE, "cut loose", () -> !me().isGrappled());
        fight(40, false);
        combat.onTacticChanged(CombatAction.SURRENDER);
        assertTrue("surrender", battle.isOver() && battle.getState().name().startsWith("CAPTURED"));
    }

    @Test
    public void battlesEndAsTheyShould() {
        // Won by boarding a weak crew: the prize joins the prize fleet and the plunder screen opens.
        for (ShipCombatant e : fight(0, false) == null ? null : battle.getOpponents().getCurrent()) e.getShip().damageCrew(e.getShip().getGroupSize() - 2);
        turns(CombatAction.MELEE, "boarded", () -> {
            if (!me().isGrappled() && !battle.isOver()) { battle.setRange(0); combat.onTacticChanged(CombatAction.GRAPPLE); }
            return battle.isOver();
        });
        assertEquals(CombatState.PLUNDER, battle.getState());
        Ship prize = battle.getAllies().getCurrent().get(0).getShip();
        combat.onRetreatClick(activity.getWindow().getDecorView());
        assertTrue(battle.prizeFleet.getShips().contains(prize));
        assertEquals(GameScreen.SHIP_PLUNDER, GameViewActivity.getState());
        activity.showCurrentFragment();
        idle();
        assertSame(prize, ShipPlunderFragment.prizeShip);
        GameViewActivity.popState();
        // Sunk by cannon: won, back to the map. The sinking is a crime against her empire and earns
        // rank with an enemy of hers whose letter of marque the player holds.
        for (ShipCombatant e : fight(10, false) == null ? null : battle.getOpponents().getCurrent()) e.getShip().setHull(1);
        Empire theirs = (Empire) battle.getFleet().getFaction(), foe = (Empire) c.findFaction(theirs.getId().equals("SP") ? "GB" : "SP");
        theirs.declareWarOn(foe);
        foe.setLetterOfMarque(c.getPlayer(), java.math.BigDecimal.ZERO);
        int crimes = theirs.getStanding(c.getPlayer().getId()).getCrimes();
        turns(CombatAction.BROADSIDE, "sunk them", battle::isOver);
        assertEquals(CombatState.WON, battle.getState());
        assertTrue(theirs.getStanding(c.getPlayer().getId()).getCrimes() > crimes + 1);
        assertTrue(foe.getStanding(c.getPlayer().getId()).getRankPoints() > 0);
        assertTrue(music(activity).startsWith("music_battle"));
        combat.onRetreatClick(activity.getWindow().getDecorView());
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        assertTrue(music(activity).matches("music_(sailing_.|ambient_noise)"));
        // Got away.
        fight(40, false);
        turns(CombatAction.EVADE, "escaped", battle::isOver);
        assertEquals(CombatState.ESCAPED, battle.getState());
        combat.onRetreatClick(activity.getWindow().getDecorView());
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        // Lost in melee: boarded by a stronger crew, the player fights on until taken, and the capture story opens.
        fight(0, false);
        battle.getOpponents().getCurrent().get(0).setAttitude(Attitude.ORDER_BOARD);
        me().getShip().damageCrew(me().getShip().getGroupSize() - 2);
        for (int t = 0; t < 50 && !battle.isOver(); t++)
            combat.onTacticChanged(combat.canRetreatFire.get() ? CombatAction.SURRENDER : combat.canSwivel.get() ? CombatAction.MELEE : CombatAction.GRAPPLE);
        assertTrue(battle.getState().name().startsWith("CAPTURED"));
        combat.onRetreatClick(activity.getWindow().getDecorView());
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
        assertNotNull(c.getStory());
        c.chooseStoryOption(0);
        GameViewActivity.resetStates();
        // Sunk by the enemy's fire.
        for (int k = 0; k < 20 && battle.getState() != CombatState.SUNK; k++) {
            fight(20, true);
            me().getShip().setHull(1);
            for (int t = 0; t < 100 && !battle.isOver(); t++) combat.onTacticChanged(CombatAction.NONE);
        }
        assertEquals(CombatState.SUNK, battle.getState());
        combat.onRetreatClick(activity.getWindow().getDecorView());
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
        assertTrue(GameViewActivity.hasState(GameScreen.GAME_TITLE));
    }

    /** Grappled by one ship, the own ship is not shot to pieces by a second closing in: it always keeps a move. */
    @Test
    public void aSecondEnemyHoldsFireAtAGrappledShip() {
        ShipFleet enemy = c.spawnOpposingFleet(c.getLocation());
        enemy.addShip(c.spawnOpposingFleet(c.getLocation()).getShips().get(0));
        fight(enemy, 0, false);
        ShipCombatant second = battle.getOpponents().getCurrent().get(1);
        turns(CombatAction.GRAPPLE, "grapple", () -> me().isGrappled());
        ShipItem chaser = Campaign.getCampaignData().getShipItem("CANNON9B");
        second.getShip().addItem2(chaser, 2);
        second.setAttitude(Attitude.PIRATE);
        second.setPosition(me().getPosition() + 40);
        int hull = me().getShip().getHull(), rigging = me().getShip().getRigging();
        for (int t = 0; t < 10 && second.distanceTo(me()) > 5; t++) combat.onTacticChanged(CombatAction.NONE);
        assertEquals(hull, me().getShip().getHull());
        assertEquals(rigging, me().getShip().getRigging());
        assertTrue(combat.canSwivel.get());
    }

    /** Both ships grappling in one turn make one link between them, so their melee is fought once a turn. */
    @Test
    public void bothShipsGrapplingInOneTurnMakeOneLink() {
        ShipCombatant e = null;
        List<String> turn = new ArrayList<>();
        for (int k = 0; e == null || !(turn.contains(grapple(me(), e)) && turn.contains(grapple(e, me()))); k++) {
            assertTrue("both ships grapple in one turn", k < 50);
            e = fight(0, false);
            e.setAttitude(Attitude.ORDER_BOARD);
            int from = battle.getLog().size();
            combat.onTacticChanged(CombatAction.GRAPPLE);
            turn = battle.getLog().subList(from, battle.getLog().size());
        }
        assertEquals(List.of(e), me().getGrappled$pirates2());
        assertEquals(List.of(me()), e.getGrappled$pirates2());
    }

    private String grapple(ShipCombatant by, ShipCombatant onto) {
        return activity.getString(R.string.combat_txt_grapple_success, by.getShip().getName(), onto.getShip().getName());
    }

    /** Grappled in the turn she meant to fire, the enemy holds her broadside, so the grappled ship keeps its rigging. */
    @Test
    public void aBroadsideChosenBeforeTheGrappleIsHeld() {
        ShipCombatant e = fight(0, true);
        e.getShip().setRigging(1); // she handles badly, so the own ship acts first
        String grappled = activity.getString(R.string.combat_txt_grapple_success, me().getShip().getName(), e.getShip().getName());
        for (int k = 0; k < 100 && !me().isGrappled() && !battle.isOver(); k++) {
            int from = battle.getLog().size();
            combat.onTacticChanged(CombatAction.GRAPPLE);
            List<String> turn = battle.getLog().subList(from, battle.getLog().size());
            if (turn.contains(grappled))
                for (String line : turn.subList(turn.indexOf(grappled), turn.size())) assertFalse(line, line.contains(" fires "));
        }
        assertTrue(me().isGrappled());
    }

    /**
     * With a fleet: the fleet button lists the own ships under the own flag, a tap on another own
     * ship shows its orders, and ordered to engage it acts when the flagship does.
     */
    @Test
    public void anOwnShipPickedOnTheCombatScreenTakesOrders() {
        Ship sub = addSubordinate();
        fight(20, false);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.combat_btn_fleet), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(found.get(0));
        assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageButton) found.get(0)).getDrawable()).getBitmap()
                .sameAs(c.getPlayerFleet().getFlagBitmap()));
        tap(shown(null, View.NO_ID, sub));
        tap(shown(activity.getString(R.string.combat_btn_engage), 0, null));
        assertEquals(Attitude.ORDER_ENGAGE, battle.findCombatant(sub).getBehavior());
        tap(shown(null, View.NO_ID, me().getShip()));
        assertNull(shown(activity.getString(R.string.combat_btn_engage), 0, null));
        tap(shown(activity.getString(R.string.combat_btn_broadside), 0, null));
        assertNotEquals(CombatAction.NONE, battle.findCombatant(sub).getStance());
    }

    /**
     * A navy at peace with the player fires no shot, not even its chasers as it closes or sheers
     * off; shot at, it fights back; once the player is wanted by its power it opens the fight.
     */
    @Test
    public void aNavyOpensFireOnlyOnAWantedPlayer() {
        ShipFleet navy = c.spawnOpposingFleet(c.getLocation());
        for (Ship s : navy.getShips()) s.setMission(ShipRole2.WARSHIP);
        ShipCombatant e = fight(navy, 20, false);
        e.setAttitude(Attitude.WARLIKE);
        e.getShip().addItem2(Campaign.getCampaignData().getShipItem("CANNON9B"), 2);
        e.getShip().addItem2(Campaign.getCampaignData().getShipItem("CANNON9S"), 2);
        assertFalse(e.canEngage(me()));
        int harm = me().getShip().getHull() + me().getShip().getRigging() + me().getShip().getGroupSize();
        for (int t = 0; t < 10; t++) combat.onTacticChanged(CombatAction.NONE);
        assertEquals(harm, me().getShip().getHull() + me().getShip().getRigging() + me().getShip().getGroupSize());
        assertNotEquals(CombatState.ENGAGED, battle.getState());
        ShipCombatant shot = fight(navy, 20, false);
        shot.setAttitude(Attitude.WARLIKE);
        shot.getShip().addItem2(Campaign.getCampaignData().getShipItem("CANNON32"), 20);
        combat.onTacticChanged(CombatAction.BROADSIDE);
        turns(CombatAction.NONE, "fights back", () -> shot.getStance() == CombatAction.BROADSIDE);
        ((Empire) e.getShip().getFaction()).getStanding(c.getPlayer().getId()).addCrimes(16);
        e = fight(navy, 20, false);
        e.setAttitude(Attitude.WARLIKE);
        e.getShip().addItem2(Campaign.getCampaignData().getShipItem("CANNON32"), 20);
        turns(CombatAction.NONE, "engaged", () -> battle.getState() == CombatState.ENGAGED);
    }

    /** Struck to the navy: the capture story takes the player to trial, where a bribe buys defense and the verdict is told. */
    @Test
    public void aCaptureByTheNavyEndsInATrial() {
        ShipFleet navy = c.spawnOpposingFleet(c.getLocation());
        for (Ship s : navy.getShips()) s.setMission(ShipRole2.WARSHIP);
        fight(navy, 40, false);
        combat.onTacticChanged(CombatAction.SURRENDER);
        assertEquals(CombatState.CAPTURED_NAVY, battle.getState());
        combat.onRetreatClick(activity.getWindow().getDecorView());
        Trial trial = (Trial) c.getStory().getVariable("trial");
        c.getPlayer().adjustWealth(trial.getBribe());
        choose(activity, "Go before the court");
        assertTrue(shownTexts(activity).toString().contains("You are held for trial in " + trial.getLocation().getName()
                + ", charged by " + trial.getAccuser().getName() + ". The prosecution stands at " + trial.getProsecution()));
        int defense = trial.getDefense();
        choose(activity, "Bribe a clerk (" + trial.getBribe() + " gold)");
        assertEquals(defense + 1, trial.getDefense());
        assertEquals(0, c.getPlayer().getWealth());
        assertFalse("no purse for another", shownTexts(activity).contains("Bribe a clerk (" + trial.getBribe() + " gold)"));
        choose(activity, "Stand trial");
        int verdict = ((java.math.BigDecimal) c.getStory().getVariable("verdict")).intValue();
        choose(activity, verdict == 2 ? "Pardoned, on paying a fine of " + trial.getFine() + " gold" : verdict == 3 ? "Pardoned" : "Not pardoned");
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    /** On the plunder screen the own fleet is listed apart from the prizes: a tap picks the own ship that takes the plunder. */
    @Test
    public void plunderPicksTheOwnShip() {
        Ship sub = addSubordinate();
        ShipCombatant e = fight(0, false);
        e.getShip().damageCrew(e.getShip().getGroupSize() - 2);
        turns(CombatAction.MELEE, "boarded", () -> {
            if (!me().isGrappled() && !battle.isOver()) combat.onTacticChanged(CombatAction.GRAPPLE);
            return battle.isOver();
        });
        activity.showCurrentFragment();
        idle();
        tap(shown(activity.getString(R.string.combat_btn_leave), 0, null));
        assertSame(me().getShip(), ShipPlunderFragment.ownShip);
        tap(shown(null, View.NO_ID, sub));
        assertSame(sub, ShipPlunderFragment.ownShip);
        assertSame(e.getShip(), ShipPlunderFragment.prizeShip);
        assertTrue(shownTexts(activity).contains(sub.getName()));
    }

    @Test
    public void plunderMovesCargoUpToTheHold() {
        fight(0, false);
        Ship own = me().getShip(), prize = battle.getOpponents().getCurrent().get(0).getShip();
        ShipPlunderFragment.ownShip = own;
        ShipPlunderFragment.prizeShip = prize;
        TradeGood sugar = new TradeGood(Campaign.getCampaignData().getGood("SUGAR"));
        prize.addCargo(sugar, own.getAvailableCapacity() + 5);
        int room = own.getAvailableCapacity(), had = own.getAmountAvailable("SUGAR"), theirs = prize.getAmountAvailable("SUGAR");
        open(activity, GameScreen.SHIP_PLUNDER_CARGO);
        CargoFragment cargo = new CargoFragment((com.selralix.pirates2.fragment.ShipCargoFragment) shownFragment(activity));
        int row = cargo.getCargoItems().indexOf(cargo.getCargoItems().stream().filter(g -> g.getId().equals("SUGAR")).findFirst().get());
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        android.support.v7.widget.RecyclerView.ViewHolder holder = cargo.cargoAdapter.onCreateViewHolder(parent, 0);
        cargo.cargoAdapter.onBindViewHolder(holder, row);
        android.view.View take = holder.itemView.findViewById(com.selralix.pirates2.mg.R.id.ItemBuyBtn);
        take.performClick();
        assertEquals(had + 1, own.getAmountAvailable("SUGAR"));
        assertEquals(theirs - 1, prize.getAmountAvailable("SUGAR"));
        take.performLongClick();
        assertEquals(had + room, own.getAmountAvailable("SUGAR"));
        assertEquals(0, own.getAvailableCapacity());
        assertEquals(theirs - room, prize.getAmountAvailable("SUGAR"));
    }
}
