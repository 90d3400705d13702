package com.selralix.pirates2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.fragment.component.CampaignMapView;
import com.selralix.pirates2.location.DocksBuilding;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationMap;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.mg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;

import static com.selralix.pirates2.ScreenTestSupport.*;
import static org.junit.Assert.*;

/** The map screen as a new sailor reaches it: select a tile and sail, search, go ashore. */
@RunWith(RobolectricTestRunner.class)
public class AtSeaTest {

    GameViewActivity activity;
    Campaign c;

    /** A new sailor's game, the intro read, on the map at the start port. */
    @Before
    public void newGame() {
        seedDice(14);
        activity = startSailorAtSea();
        c = (Campaign) Game.getGameState();
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    private View find(Class<?> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Taps the map view where the tile's centre is drawn. */
    private void tap(Location l) {
        CampaignMapView map = (CampaignMapView) find(CampaignMapView.class);
        float x = l.getMapPosition().x + LocationMap.getTileSize() / 2f - c.map.viewOrigin.x;
        float y = l.getMapPosition().y + LocationMap.getTileSize() / 2f - c.map.viewOrigin.y;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The colours the map view shows: its picture, settlements, labels, fleets. */
    private int coloursShown() {
        View map = find(CampaignMapView.class);
        Bitmap shown = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shown));
        HashSet<Integer> colours = new HashSet<>();
        for (int x = 0; x < shown.getWidth(); x += 2)
            for (int y = 0; y < shown.getHeight(); y += 2)
                colours.add(shown.getPixel(x, y));
        return colours.size();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapSelectsATileAndASecondTapSailsThere() {
        Location start = c.getLocation();
        Location target = null;
        for (Location l : c.map.neighbours(start, 1))
            if (l != start && l.travelCost(start, c.getPlayerFleet()) < Integer.MAX_VALUE)
                target = l;
        assertNotNull(target);
        long time = c.getDate().getTimeInMillis();
        tap(target);
        assertSame(target, c.map.selected);
        assertEquals(1, c.getPlayerFleet().getPath().size());
        assertTrue("the map draws its picture, the port and the fleet", coloursShown() > 3);
        tap(target);
        assertSame(target, c.getLocation());
        assertTrue("time passed on the way", c.getDate().getTimeInMillis() > time);
        assertTrue(c.getPlayerFleet().getPath().isEmpty());
        // Sail takes the fleet along a selected route as a second tap does.
        tap(start);
        activity.findViewById(R.id.GameMapWait).performClick();
        assertSame(start, c.getLocation());
    }

    @Test
    public void aDestinationPickedByLongPressSailsAndShowsTheArrivalDate() {
        Location target = null;
        for (Location l : c.map.locations(null))
            if (l.isPort() && l != c.getLocation() && target == null)
                target = l;
        String before = c.getDateText();
        find(CampaignMapView.class).performLongClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int k = 0; k < list.getCount(); k++)
            if (list.getItemAtPosition(k).equals(target.getName())) {
                list.performItemClick(null, k, k);
                break;
            }
        assertSame(target, c.getLocation());
        assertNotEquals(before, c.getDateText());
        assertTrue(shownTexts(activity).contains(c.getDateText()));
    }

    @Test
    public void searchPassesTimeAndFindsAFleetOrReportsFailure() {
        long time = c.getDate().getTimeInMillis();
        activity.findViewById(R.id.GameMapSearch).performClick();
        assertTrue(c.getDate().getTimeInMillis() > time);
        assertTrue(GameViewActivity.getState() == GameScreen.GAME_SHIP_COMBAT
                || shownTexts(activity).contains(activity.getString(R.string.report_txt_searchfailed)));
    }

    @Test
    public void goingAshoreAtNightWaitsForMorningThenStartsThePortArrival() {
        c.advanceHours(22 - c.hourOfDay());
        ArrayList<View> shore = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shore, activity.getString(R.string.map_btn_shore), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        seedDice(1); // the docks' restock puts a ship up for auction
        shore.get(0).performClick();
        assertEquals(6, c.hourOfDay());
        assertEquals(StoryViewFragment.class, shownFragment(activity).getClass());
        String shown = String.valueOf(shownTexts(activity));
        assertTrue(shown, shown.contains("You are in port"));
        DocksBuilding docks = (DocksBuilding) c.getLocation().getBuilding(LocationType.DOCKS_AREA.toString());
        assertTrue("the port restocked its auction on arrival", docks.isShipAuctionAvailable());
        assertTrue(shown, shown.contains("Go to the auction"));
    }
}
