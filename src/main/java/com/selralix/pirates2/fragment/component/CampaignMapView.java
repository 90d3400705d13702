/*
 * Draws the campaign's tile map into the viewport's bitmap. drawMap first lets the Resource base
 * draw, then aligns the viewport with the map's view origin and size, works out which grid cells
 * fall in that view, and turns each cell into a screen rectangle. Each cell's Location then draws
 * itself, given the map's shared paints, the player, the player's force and two flags: whether the
 * force knows the place and whether the map marks it.
 */
package com.selralix.pirates2.fragment.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selralix.gfx.Resource;
import com.selralix.gfx.ScreenInfo;
import com.selralix.gfx.view.Viewport;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationMap;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.force.Force;
import com.selralix.rpg.location.Place;

import java.util.ArrayList;

public final class CampaignMapView extends Resource {
    /**
     * Source of the map, the player and the player's force, read again on every drawMap call.
     */
    private final Campaign campaign;

    public CampaignMapView(final Context context, final Campaign campaign) {
        // RGB_565 stores no alpha channel, so the bitmap keeps no transparency.
        super(context, Bitmap.Config.RGB_565);
        this.campaign = campaign;
    }

    @Override
    protected final void drawMap() {
        super.drawMap();
        final LocationMap map = campaign.map;
        final Viewport viewport = this.viewport;
        final Creature player = campaign.getPlayer();
        final Force force = campaign.getPlayerForce();
        final float scale = viewport.getScaleFactor();
        final Paint textPaint = LocationMap.getTextPaint();
        // The text paint is a static shared through LocationMap, so this resize reaches every user
        // of it; e.g. density 2 gives 26 at scale 1 and 13 at scale 2.
        textPaint.setTextSize(13.0F * ScreenInfo.Companion.getDensity() / scale);
        final Canvas canvas;
        try {
            // If no canvas can be built on the viewport's bitmap, the constructor throws and the
            // frame ends here, after the base draw and the text resize have already run.
            canvas = new Canvas(viewport.getBitmap());
        } catch (NullPointerException | IllegalStateException e) {
            return;
        }
        viewport.setOrigin(map.viewOrigin);
        viewport.setSize(map.viewSize);
        final int left = map.viewOrigin.x;
        final int top = map.viewOrigin.y;
        final int right = map.viewOrigin.x + map.viewSize.x;
        final int bottom = map.viewOrigin.y + map.viewSize.y;
        final Rect rect = new Rect();
        // Range of visible tiles, clamped to the 35 x 23 map grid
        int col = left / LocationMap.getTileSize();
        if (col < 0) {
            col = 0;
        }
        final int firstRowRaw = top / LocationMap.getTileSize();
        final int firstRow = firstRowRaw < 0 ? 0 : firstRowRaw;
        // The +1 makes this exclusive bound include the partly visible last column, e.g. tile size
        // 64 with right 900 gives 14 + 1 = 15; it also covers odd rows, which reach half a tile
        // further right.
        final int lastColRaw = right / LocationMap.getTileSize() + 1;
        final int lastCol = lastColRaw >= 35 ? 35 : lastColRaw;
        int lastRow = bottom / LocationMap.getTileSize() + 1;
        if (lastRow >= 23) {
            lastRow = 23;
        }
        for (; col < lastCol; col++) {
            for (int row = firstRow; row < lastRow; row++) {
                // Odd rows are shifted by half a tile
                final float shift;
                if (row % 2 == 1) {
                    shift = 0.5F;
                } else {
                    shift = 0.0F;
                }
                // World pixels minus the view origin plus the map offset, divided by scale for
                // bitmap pixels; e.g. tile 64, col 2, odd row 1, origin and offsets 0, scale 2
                // gives left 80, right 112, top 32, bottom 64.
                rect.left = (int) (((col + shift) * LocationMap.getTileSize() - left
                        + LocationMap.getOffsetX()) / scale);
                rect.top = (int) ((LocationMap.getTileSize() * row - top
                        + LocationMap.getOffsetY()) / scale);
                rect.right = (int) (((shift + col) * LocationMap.getTileSize()
                        + LocationMap.getTileSize() - left + LocationMap.getOffsetX()) / scale);
                rect.bottom = (int) ((LocationMap.getTileSize() * row
                        + LocationMap.getTileSize() - top + LocationMap.getOffsetY()) / scale);
                final ArrayList<Place> knownPlaces = force.getPlaces();
                final boolean known = knownPlaces.contains(map.grid.get(col, row));
                final ArrayList<Location> markedLocations = map.markedLocations;
                final boolean marked = markedLocations.contains(map.grid.get(col, row));
                final Location location = (Location) map.grid.get(col, row);
                final Rect bounds = map.bounds;
                // The same Rect is rewritten for every cell, so it holds this cell's bounds only
                // during the call; the grid cell is cast to Location, so each visible cell has to
                // hold one.
                location.draw(canvas, bounds, rect, scale, LocationMap.getFillPaint(),
                        LocationMap.getTextPaint(), LocationMap.getStrokePaint(), player, force,
                        known, marked);
            }
        }
    }
}
