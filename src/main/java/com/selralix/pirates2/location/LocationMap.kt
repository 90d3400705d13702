/*
 * Builds the 35 by 23 grid of map tiles, in which odd rows are shifted half a tile, from a JSON
 * array read in row-major order, and writes the changing state of its settled tiles back out. The
 * parsing constructor fills the grid and sets the shared tile size, pixel offsets and paints in
 * the companion object. If asked, it then populates the settled cities, towns and villages. Lookup
 * methods scan the grid by position, id, faction or building, and neighbours and highlightAround
 * rely on the companion's hex distance. update is called with a date stamp and removes expired
 * traits, applying faction or governor effects; it shares each location's trait list with save
 * under a lock on that list.
 */
package com.selralix.pirates2.location

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.util.Array2D
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.util.GameLogicException
import com.selralix.support.Logger
import com.selralix.util.Resource
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.character.CreatureFactory
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.force.Force
import java.io.IOException
import java.util.ArrayList

class LocationMap {

    @JvmField
    val mapId: String
    /**
     * Indexed as [x][y], with x from 0 to 34 (column) and y from 0 to 22 (row); only the
     * no-argument constructor leaves cells null, and most methods below assert non-null with !!.
     */
    @JvmField
    val grid: Array2D<Location?>
    @JvmField
    val viewOrigin = Point()
    @JvmField
    val viewSize = Point()
    /**
     * A rectangle one tile in size at the origin.
     */
    @JvmField
    val bounds: Rect

    @JvmField
    var selected: Location? = null
    /**
     * Replaced as a whole, not appended to, by highlightAround.
     */
    @JvmField
    var markedLocations: ArrayList<Location> = ArrayList()

    /**
     * Gives an empty grid with all cells null, so save, getLocation, update and the other full
     * scans would throw NullPointerException on this map.
     */
    constructor() {
        grid = Array2D(Array(width, { arrayOfNulls<Location>(height) }))
        mapId = "NOT_INITIALIZED"
        bounds = Rect(0, 0, 1, 1)
    }

    /**
     * The first nextToken is expected to reach the array's opening bracket; each object after it
     * is one tile, filled left to right and then row by row, so the array needs width*height
     * objects to fill every cell.
     */
    constructor(campaign: Campaign, data: GameData, p: JsonParser, mapId: String, isSettled: Boolean) {
        grid = Array2D(Array(width, { arrayOfNulls<Location>(height) }))
        this.mapId = mapId
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig =  BitmapLoader.config
        // Only reads the map image's size into outWidth and outHeight; no pixels are decoded.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeResource(Game.context.resources, R.raw.game_map, opts)
        LocationMap.tileSize = 172
        // Centres the map horizontally over 35.5 tile widths (6106 px at 172), the extra half
        // covering the shifted odd rows.
        LocationMap.offsetX = ((opts.outWidth - LocationMap.tileSize * (width + 0.5)) / 2.0).toInt()
        // Places the grid one eighth of the leftover image height (image height minus 3956 px)
        // from the top, using integer division.
        LocationMap.offsetY = (opts.outHeight - LocationMap.tileSize * height)/8
        bounds = Rect(0, 0, LocationMap.tileSize, LocationMap.tileSize)
        val extras = ArrayList<LocationPopulator>()
        try {
            p.nextToken()
            var y = 0
            var x = 0
            while (p.nextToken() != JsonToken.END_ARRAY) {
                val e = LocationPopulator(campaign)
                while (p.nextToken() != JsonToken.END_OBJECT) {
                    // A fresh array is made for every field. Only the "paths" field assigns it,
                    // and that field must hold exactly three Shoreline names.
                    val paths: Array<Shoreline> = arrayOf(Shoreline.SEA, Shoreline.SEA, Shoreline.SEA)
                    when (p.currentName) {
                    "id" -> e.key = p.nextTextValue()
                    "name" -> e.label = p.nextTextValue()
                    "description" -> e.title = p.nextTextValue()
                    "population" -> e.count = p.nextIntValue(0)
                    "demos" -> e.locationType = LocationType2.valueOf(p.nextTextValue())
                    "terrain" -> e.status = Landscape.valueOf(p.nextTextValue())
                    "features" -> {
                        p.nextToken() // [
                        while (p.nextToken() != JsonToken.END_ARRAY)
                            e.resources.add(LocationFeature.valueOf(p.text))
                    }
                    "paths" -> {
                        p.nextToken() // [
                        paths[0] = Shoreline.valueOf(p.nextTextValue())
                        paths[1] = Shoreline.valueOf(p.nextTextValue())
                        paths[2] = Shoreline.valueOf(p.nextTextValue())
                        p.nextToken() // ]
                        e.surroundings = paths
                    }
                    "cityPos" -> {
                        p.nextToken() // [
                        val cx = p.nextIntValue(0)
                        val cy = p.nextIntValue(0)
                        e.position = Point(cx, cy)
                        p.nextToken() // ]
                    }
                    "level" -> e.level = p.nextIntValue(0)
                    "fortLevel" -> e.garrison = p.nextIntValue(0)
                    "empire" -> e.faction = campaign.findFaction(p.nextTextValue())
                    "region" -> e.data = data.getMapRegion(p.nextTextValue())
                    }
                }
                // Example: for x=2, y=1, xOffset is 86, so px = offsetX + 344 + 86 and py =
                // offsetY + 172.
                val xOffset = if (y % 2 == 0) 0 else LocationMap.tileSize/2
                val px = LocationMap.offsetX + (LocationMap.tileSize * x) + xOffset
                val py = LocationMap.offsetY + (LocationMap.tileSize * y)
                // Grid coordinates are kept on the populator so that the populate pass below can
                // find its tile again.
                e.index = x
                e.extra = y
                if (e.key == null)
                    // A tile without an id gets one from its region and position, e.g. region R at
                    // x=3, y=5 becomes "LOC@R_3_5"; a missing "region" field makes the !! throw.
                    e.key = "LOC@${e.data!!.name}_${x}_$y"
                grid.array[x][y] =
                        Location(e.key!!, e.label, e.title, Point(x, y), Point(px, py), e.data!!,
                                e.status, e.surroundings, e.resources, e.locationType, e.faction, e.position)
                // Only settled tiles are queued for populating.
                if (grid[x, y]!!.isSettled())
                    extras.add(e)
                x++
                if (x >= width) {
                    x = 0
                    y++
                }
            }
        } catch (e: IOException) {
            // Read errors are logged and rethrown as GameException naming the map; an unknown enum
            // name makes valueOf throw IllegalArgumentException, which is not caught here.
            Logger.logException(e)
            throw GameException("Map $mapId could not be read")
        } catch (e: GameException) {
            Logger.logException(e)
            throw e
        }
        // Populating runs only after every tile has been read, and only for CITY, TOWN and VILLAGE
        // demographics.
        if (isSettled) {
            for (e in extras) {
                val loc = grid[e.index, e.extra]!!
                Logger.logDebug(LocationPopulator.TAG, "Building ${loc.name}")
                when (loc.demographic) {
                    LocationType2.CITY,
                    LocationType2.TOWN,
                    LocationType2.VILLAGE -> e.populate(loc)
                    else -> { }
                }
            }
        }
        // These paints live in the companion object, so each parsed map sets them again for all
        // instances.
        LocationMap.fillPaint.isAntiAlias = true
        LocationMap.fillPaint.isFilterBitmap = true
        LocationMap.fillPaint.isDither = true
        LocationMap.textPaint.typeface = Resource.getTypeface("gemelli")
        LocationMap.textPaint.isAntiAlias = true
        LocationMap.textPaint.textSize = 16f
        LocationMap.textPaint.color = Color.WHITE
        LocationMap.textPaint.textAlign = Paint.Align.CENTER
        LocationMap.strokePaint.isAntiAlias = true
        LocationMap.strokePaint.color = Color.WHITE
        LocationMap.strokePaint.alpha = 120
        LocationMap.dimPaint.alpha = 150
    }

    /**
     * Writes fields straight into an object the caller has already opened: the map size, then one
     * object per settled tile keyed by its id, scanned row by row.
     */
    fun save(g: JsonGenerator) {
        g.writeNumberField("mapWidth", width)
        g.writeNumberField("mapHeight", height)
        for (k in 0 until height) {
            for (i in 0 until width) {
                val l = grid[i, k]!!
                // Unsettled tiles are not written at all.
                if (l.isSettled()) {
                    g.writeFieldName(l.id)
                    g.writeStartObject()
                    if (!l.features.isEmpty()) {
                        g.writeFieldName("features")
                        g.writeStartArray()
                        for (feature: LocationFeature in l.features)
                            g.writeString(feature.toString())
                        g.writeEndArray()
                    }
                    // This locks the same list that update modifies.
                    synchronized(l.traits) {
                        if (!l.traits.isEmpty()) {
                            g.writeFieldName("traits")
                            g.writeStartArray()
                            for (t: Trait in l.traits)
                                t.write(g)
                            g.writeEndArray()
                        }
                    }
                    g.writeStringField("demos", l.demographic.toString())
                    if (l.faction != null)
                        g.writeStringField("faction", l.faction!!.id)
                    l.people.writeJson(g)
                    for (b: Building in l.buildings) {
                        b.save(g)
                    }
                    // Forces are saved by id only.
                    if (l.forces.isNotEmpty()) {
                        g.writeFieldName("forces")
                        g.writeStartArray()
                        for (m: Force in l.forces)
                            g.writeString(m.id)
                        g.writeEndArray()
                    }
                    g.writeNumberField("respect", l.respect)
                    g.writeNumberField("suspicion", l.suspicion)
                    g.writeNumberField("criminal", l.criminal)
                    // The field is written as "lastRefresh", from the location's lastRefreshDate.
                    g.writeNumberField("lastRefresh", l.lastRefreshDate)
                    g.writeEndObject()
                }
            }
        }
    }

    fun locationAt(x: Int, y: Int): Location? {
        // Returns null for any position outside the grid, which lets neighbours scan past the
        // edges.
        return if (x in 0..(width-1) && y in 0..(height-1)) grid[x, y] else null
    }

    /**
     * Scans the whole grid and throws GameException if nothing matches.
     */
    fun getLocation(id: String): Location {
        for (i in 0 until width) {
            for (j in 0 until height) {
                val l = grid[i, j]!!
                if (l.id == id)
                    return l
                // An id with the "MAP@" prefix also matches the location whose id has "LOC@" in
                // its place.
                if (l.id == id.replace("MAP@", "LOC@"))
                    return l
            }
        }
        throw GameException("No LOCATION with ID $id")
    }

    /**
     * Scans the square of side 2*dist+1 around the target and keeps the tiles within hex distance
     * dist, the target itself included (distance 0); with dist 2 that is up to 25 candidates.
     */
    fun neighbours(target: Location, dist: Int): ArrayList<Location> {
        val l = ArrayList<Location>()
        val cx = target.gridPosition.x
        val cy = target.gridPosition.y
        for (i in cx - dist..cx + dist) {
            for (j in cy - dist..cy + dist) {
                val loc = locationAt(i, j)
                if (loc != null)
                    if (distance(target, loc) <= dist)
                        l.add(loc)
            }
        }
        return l
    }

    /**
     * Picks a random sea tile outside the region named "GS"; gives null when there is none.
     */
    fun defaultLocation(): Location? {
        val allSea = ArrayList<Location>()
        for (i in 0 until width) {
            for (j in 0 until height) {
                val n = grid[i, j]!!
                if (n.isSea) {
                    if (n.mapRegion.name != "GS")
                        allSea.add(n)
                }
            }
        }
        return if (allSea.isEmpty()) null else allSea[Dice.roll(allSea.size)]
    }

    fun randomLocation(): Location {
        // locations(null) returns every settled location, whatever its faction.
        val ls = locations(null)
        if (ls.isEmpty())
            throw GameException("get settlement area")
        return ls[Dice.roll(ls.size)]
    }

    fun randomHaven(): Location {
        // Havens are settled tiles with sea access that lack the PACIFIC feature; GameException is
        // thrown if none qualify.
        val ls = locations(null).filter { it.hasSeaAccess() && !it.hasFeature(LocationFeature.PACIFIC) }
        if (ls.isEmpty())
            throw GameException("get settlement area")
        return ls[Dice.roll(ls.size)]
    }

    /**
     * Marks the locations within two steps of the tile at x, y and returns that tile.
     */
    fun highlightAround(x: Int, y: Int): Location? {
        val loc = locationAt(x, y) ?: return null
        // Marks the tile at x, y together with every tile within hex distance 2 of it.
        markedLocations = neighbours(loc, 2)
        return loc
    }

    /**
     * The player's fleet has entered loc: the fleets within two steps of it show.
     */
    fun visit(loc: Location) {
        highlightAround(loc.gridPosition.x, loc.gridPosition.y)
    }

    /**
     * A trait counts as expired once dateStamp is greater than its value, so its value serves as
     * its expiry date stamp.
     */
    fun update(dateStamp: Int) {
        for (i in 0..width-1) {
            for (j in 0..height-1) {
                val l = grid[i, j]!!
                // Throws ClassCastException if the current game state is not a Campaign.
                val campaign = Game.gameState as Campaign
                val expiredTraits: List<Trait>
                synchronized(l.traits) {
                    // Expired traits are copied out under the lock, and each is removed under its
                    // own lock, so save never iterates the list while it changes.
                    expiredTraits = l.traits.filter { dateStamp > it.value }
                }
                for (t in expiredTraits) {
                    synchronized(l.traits) {
                        l.traits.remove(t)
                    }
                    // Each expired trait is removed before its effect runs, even if the effect
                    // then stops the loop.
                    when (t.type) {
                        PersonAttribute.FACTION -> {
                            // An incomplete faction trait stops processing the remaining expired traits of this location
                            if (l.faction == null)
                                break
                            if (!t.hasParam("faction") || !t.hasParam("target"))
                                break
                            // Only the "target" parameter is read, though both must be present;
                            // the location's and target's factions are cast to Empire.
                            val ef = campaign.findFaction(t.getParam("target")) as Empire
                            val df = l.faction as Empire
                            when (t.id) {
                            "DECLARE_WAR" -> df.diplomacy.announceWar(ef)
                            "CREATE_ALLY" -> df.diplomacy.announceAlliance(ef)
                            "BREAK_ALLY" -> df.diplomacy.removeAlly(ef)
                            "MAKE_PEACE" -> df.diplomacy.endWar(ef)
                            }
                        }
                        // Expiring plain location traits and rumours only removes them.
                        PersonAttribute.LOCATION -> { }
                        PersonAttribute.LOCATION_RUMOR -> { }
                        PersonAttribute.LOCATION_GOVERNOR -> {
                            // The old governor loses the trait before a new one is made, so at
                            // most the new family holds it afterwards.
                            for (per in l.allCreatures.filter { it.hasTrait("GOVERNOR") })
                                per.removeTrait("GOVERNOR")
                            // The last argument is the population divided by 500, e.g. 12000
                            // people give 24.
                            val per = CreatureFactory.createFamily(campaign, l, "GOVERNOR", l.getPopulationSize() / 500)
                            if (per != null) {
                                // If the location has a government hall, its owner changes;
                                // otherwise a new GovernmentBuilding is added, owned by the new
                                // governor.
                                val gov = l.getBuilding(BuildingType.GOVERNMENT_HALL.toString())
                                if (gov == null) {
                                    val building: Building = GovernmentBuilding(l, 1)
                                    building.owner = per
                                    l.addBuilding(building)
                                } else {
                                    gov.owner = per
                                }
                                // The rumour names the new governor and this location, and it
                                // expires 30 date stamps from now.
                                val rumor = Trait(Campaign.campaignData.getMapTrait("LOCATION_RUMOR_GOVERNOR"))
                                rumor.putParam("person", per.id)
                                rumor.putParam("location", l.id)
                                rumor.value = campaign.getDateStamp() + 30
                                l.addTrait(rumor)
                            }
                        }
                        else -> Logger.logException(GameLogicException("Trait ${t.id} has unknown type."))
                    }
                }
            }
        }
    }

    /**
     * Returns settled locations, all of them for a null empire or only those whose faction equals
     * E.
     */
    fun locations(E: Empire?): List<Location> {
        val ls = ArrayList<Location>()
        for (i in 0 until width) {
            for (j in 0 until height) {
                val l = grid[i, j]!!
                if (l.isSettled()) {
                    if (E != null && l.faction != E)
                        continue
                    ls.add(l)
                }
            }
        }
        return ls
    }

    /**
     * Scans column by column and returns the first building with this id, or null.
     */
    fun getBuilding(id: String): Building? {
        for (i in 0 until width) {
            for (j in 0 until height) {
                val l = grid[i, j]!!
                if (l.isSettled()) {
                    for (s: Building in l.buildings)
                        if (s.buildingId == id)
                            return s
                }
            }
        }
        return null
    }

    companion object {
        val TAG: String = LocationMap::class.java.name
        const val width = 35
        const val height = 23
        private var unusedString = "UD8HPYwsFsqXBdUBsanx4zltvGFTT2tqF6GgG"
        @JvmStatic
        var offsetX: Int = 0
            private set
        @JvmStatic
        var offsetY: Int = 0
            private set
        @JvmStatic
        val fillPaint: Paint = Paint()
        @JvmStatic
        val textPaint: Paint = Paint()
        @JvmStatic
        val strokePaint: Paint = Paint()
        val dimPaint: Paint = Paint()
        /**
         * Stays 0 until a map has been parsed.
         */
        @JvmStatic
        var tileSize: Int = 0
            private set

        // Hex distance on a grid whose odd rows are shifted by half a tile
        fun distance(from: Location?, to: Location?): Int {
            var dist = 0
            if (from != null && to != null) {
                // The division by -2 is on Ints and rounds toward zero, which for non-negative
                // rows equals ceil(-y/2), so Math.ceil leaves the value unchanged.
                val max = Math.max(Math.abs(Math.ceil((to.gridPosition.y / -2).toDouble()) + to.gridPosition.x
                        - Math.ceil((from.gridPosition.y / -2).toDouble()) - from.gridPosition.x),
                        Math.abs(-to.gridPosition.y - Math.ceil((to.gridPosition.y / -2).toDouble()) - to.gridPosition.x + from.gridPosition.y
                        + Math.ceil((from.gridPosition.y / -2).toDouble()) + from.gridPosition.x))
                // Example: from (0,0) to (0,1) the terms are 0 and 1, giving 1; from (0,0) to
                // (1,1) they are 1 and 2, giving 2, since the tile at (1,1) lies one and a half
                // tiles to the right.
                dist = Math.max(Math.abs(to.gridPosition.y - from.gridPosition.y).toDouble(), max).toInt()
            }
            return dist
        }
    }
}
