package com.selralix.pirates2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.characterselect.CharacterSelectDialog;
import com.selralix.pirates2.character.CrewRole;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.fragment.StatusShipHandler;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipClass;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipRole2;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.EquipSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static com.selralix.pirates2.ScreenTestSupport.clearScreens;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static org.junit.Assert.*;

/** The status screens' jobs, from a quick-started campaign. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {

    private GameViewActivity activity;
    private Campaign campaign;

    @Before
    public void quickStart() {
        clearScreens();
        activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        activity.findViewById(R.id.TitleStartBtn).performClick();
        idle();
        activity.findViewById(R.id.NewQuickBtn).performClick();
        idle();
        campaign = (Campaign) com.selralix.Game.getGameState();
    }

    private void open(GameScreen screen) {
        GameViewActivity.pushState(screen);
        activity.showCurrentFragment();
        idle();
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
        open(GameScreen.STATUS_CHARACTER);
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
        open(GameScreen.STATUS_CHARACTER);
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
        open(GameScreen.STATUS_SHIP);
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

        handler.onNewFlagClick(any);
        clickPositive();
        assertSame(second, fleet().getGroup(0));
        assertSame(first, fleet().getGroup(1));
        assertTrue(second.contains(campaign.getPlayer()));
        assertFalse(first.contains(campaign.getPlayer()));

        handler.onEditNameClick(any);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        findView(rename.getWindow().getDecorView(), EditText.class).setText("Kestrel");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Kestrel", second.getName());

        // Scuttling the fleet's first ship hands its contents to the other ship.
        StatusShipHandler.Companion.updateFlagship(second);
        handler.onScuttleClick(any);
        clickPositive();
        assertEquals(1, fleet().size());
        assertSame(first, fleet().getGroup(0));
        assertTrue(first.containsItem(ring));
        // The last ship is never scuttled.
        handler.onScuttleClick(any);
        clickPositive();
        assertEquals(1, fleet().size());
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
            open(GameScreen.STATUS_SHIP_CREW);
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

    private static java.util.List<View> all(View view, Class<?> tagType) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(view, tagType, found);
        return found;
    }
}
