/*
 * Models one hex-grid map cell as a Place: its position, landscape, three owned shoreline edges,
 * resources, traits, people, buildings, forces stationed there and local counters for storms,
 * respect, suspicion and criminality. draw paints the cell's overlays in a fixed order: settlement
 * icon, name, faction flag, force icon, trait icons, storm. pathFrom works out which shared edge
 * lies between two adjacent cells, and travelCost and hasSeaAccess build on that result.
 * refreshPort restocks every building, takes all residents out and places them again by role,
 * weekday and period of day, then may start a weighted port story event. Most methods reach the
 * campaign through Game.gameState cast to Campaign, and access to the forces and traits lists
 * locks on the list object.
 */
package com.selralix.pirates2.location

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.support.annotation.Keep

import com.selralix.Game
import com.selralix.math.AttributeMath
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.event.CampaignEvent
import com.selralix.pirates2.event.EventType
import com.selralix.pirates2.event.StoryMap
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.faction.FlagType
import com.selralix.rpg.force.Force
import com.selralix.rpg.location.Place
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.support.Strings
import com.selralix.rpg.trade.TradeGood
import com.selralix.sequence.StoryEvent
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger

import java.math.BigDecimal
import java.util.Calendar

/**
 * pths must hold at least three entries and only the first three are kept; fts is copied into
 * features. A null name falls back to mapRegion.name, and a null point makes the label offset
 * equal to mapPosition.
 */
class Location(id: String, name: String?, @get:Keep val description: String?, val gridPosition: Point,
               val mapPosition: Point, val mapRegion: LocationDefinition, val landscape: Landscape,
               pths: Array<Shoreline>, fts: List<Resource>,
               var demographic: LocationType2, faction: Faction?, point: Point?
) : Place {

    @get:Keep
    override val id: String = id
    @get:Keep
    override val name = name ?: mapRegion.name
    override var faction: Faction? = faction

    /**
     * Edges this cell owns, read by pathFrom as index 0 northeast, 1 east and 2 southeast; edges
     * facing the other three directions are stored by the neighbour on that side. The SEA defaults
     * are overwritten in init.
     */
    private val paths: Array<Shoreline> = arrayOf(Shoreline.SEA, Shoreline.SEA, Shoreline.SEA)
    val features: MutableList<Resource> = mutableListOf()
    /**
     * draw, hasTrait, addTrait and rumors lock on this list object while reading or adding.
     */
    var traits: MutableList<Trait> = mutableListOf()
    var people: PeopleList = PeopleList()
    val buildings: MutableList<Building> = mutableListOf()
    /**
     * addForce, removeForce and draw lock on this list so the icon choice sees a consistent size
     * and last element.
     */
    val forces: MutableList<Force> = mutableListOf()
    private val campaignEvents: MutableList<CampaignEvent> = mutableListOf()
    /**
     * A positive value is a drawable id and marks the cell as a settlement for draw.
     */
    private var iconRes = -1
    /**
     * When no point is given, the label is offset by mapPosition.
     */
    private val labelOffset = point ?: mapPosition

    /**
     * Raised by addStorm; any value above zero makes draw show the storm icon.
     */
    var stormCount = 0
    var respect = 0
    /**
     * changeSuspicion clamps this to 0..120.
     */
    var suspicion = 0
    /**
     * changeCriminal clamps this to 0..100, and getCriminalResponse maps it to a -3..3 modifier.
     */
    var criminal = 0
    /**
     * dateStamp of the last refreshPort; the gap to the current stamp is passed to each building's
     * restock.
     */
    var lastRefreshDate = 0

    /**
     * Once describeMerchant sets this, every later call returns it whatever merchant is passed;
     * nothing in this class resets it.
     */
    private var cachedMerchantText: String? = null

    init {
        // A pths array shorter than three entries throws here.
        paths[0] = pths[0]
        paths[1] = pths[1]
        paths[2] = pths[2]
        features.addAll(fts)
        // Any other demographic keeps -1, so draw skips the icon, label, flag and trait
        // icons.
        iconRes = when (demographic) {
            LocationType2.CITY -> R.drawable.mp_city
            LocationType2.TOWN -> R.drawable.mp_town
            LocationType2.VILLAGE -> R.drawable.mp_village
            else -> iconRes
        }
    }

    override fun toString(): String {
        return "<Location: $id>"
    }

    /**
     * Every position is destRect's centre plus an offset divided by scale. For example, a 64-pixel
     * icon at scale 2 centred on x=100 with no label offset spans 84 to 116. left and bottom carry
     * the name's position from the settlement block into the trait row further down.
     */
    fun draw(canvas: Canvas, tileRect: Rect, destRect: Rect, scale: Float,
                     paint: Paint, paintText: Paint, paintFaded: Paint, player: Creature,
                     force: Force, highlight: Boolean, icons: Boolean) {
        var left = 0
        var bottom = 0
        val boundsText = Rect()

        // Only settlements get an icon, a name and a flag.
        if (iconRes > 0) {
            val settlement = BitmapLoader.loadBitmap(iconRes)
            var src = Rect(0, 0, settlement.width, settlement.height)
            var dst = Rect((destRect.centerX() - 0.5 * settlement.width / scale + labelOffset.x / scale).toInt(),
                    (destRect.centerY() - 0.5 * settlement.height / scale + labelOffset.y / scale).toInt(),
                    (destRect.centerX() + 0.5 * settlement.width / scale + labelOffset.x / scale).toInt(),
                    (destRect.centerY() + 0.5 * settlement.height / scale + labelOffset.y / scale).toInt())
            canvas.drawBitmap(settlement, src, dst, null)
            // The text bounds are measured once and reused for the flag position and the start of
            // the trait row.
            paintText.getTextBounds(name, 0, name.length, boundsText)
            left = (dst.left + dst.right) / 2
            // The name's baseline sits half a text height below the icon's bottom edge, centred
            // under the icon.
            bottom = dst.bottom + boundsText.height() / 2
            canvas.drawText(name, left.toFloat(), bottom.toFloat(), paintText)
            // A settlement needs a faction here; the !! throws when faction is null.
            val bitmap = faction!!.loadFlag(FlagType.SMALL)
            src = Rect(0, 0, bitmap.width, bitmap.height)
            // The flag goes to the left of the name, 4 scaled pixels away from the text, with its
            // top two thirds of a text height above the baseline.
            dst = Rect((left - boundsText.width() / 2f - (bitmap.width + 4) / scale).toInt(),
                    bottom - boundsText.height() * 2 / 3, left - boundsText.width() / 2 - (4f / scale).toInt(),
                    (bottom - boundsText.height() * 2 / 3 + bitmap.height / scale).toInt())
            canvas.drawBitmap(bitmap, src, dst, null)
        }

        // Moves left to the left edge of the name text. For a non-settlement boundsText is empty,
        // but the trait row is not drawn in that case anyway.
        left -= boundsText.width() / 2
        var src: Bitmap? = null
        var dst = Rect()
        var paintMod: Paint? = null
        // Picks one force icon. highlight always shows the given force, dimmed, even when it is
        // elsewhere. Otherwise the given force is shown if it is here, and failing that the last
        // force in the list is shown when icons is true.
        synchronized(forces) {
            if (highlight) {
                src = force.icon
                paintMod = LocationMap.dimPaint
            } else if (force.place === this) {
                src = force.icon
                paintMod = null
            } else if (forces.size <= 0 || !icons) {
                src = null

            } else {
                src = forces[forces.size - 1].icon
                paintMod = null
            }
        }
        if (src != null) {
            // Copies the var into a val so the non-null icon can be used directly after it was
            // assigned inside the lambda.
            val s = src!!
            dst = Rect((destRect.centerX() - 0.5 * s.width / scale).toInt(),
                    (destRect.centerY() - 0.5 * s.height / scale).toInt(),
                    (destRect.centerX() + 0.5 * s.width / scale).toInt(),
                    (destRect.centerY() + 0.5 * s.height / scale).toInt())
            canvas.drawBitmap(s, Rect(0, 0, s.width, s.height), dst, paintMod)
        }

        if (iconRes > 0) {
            // Trait icons run left to right from the name's left edge at the name baseline, each
            // advancing by its scaled width. Two 32-pixel icons at scale 2 start 16 pixels apart.
            synchronized(traits) {
                for (trait in traits) {
                    var bitmap2 = trait.iconBitmap
                    canvas.drawBitmap(bitmap2, Rect(0, 0, bitmap2.width, bitmap2.height),
                            Rect(left, bottom, (left + bitmap2.width / scale).toInt(), (
                                    bottom + bitmap2.height / scale).toInt()), null)
                    left += (bitmap2.width / scale).toInt()
                }
            }
        }

        // Drawn last, so it sits centred on top of any force icon.
        if (stormCount > 0 && icons) {
            val storm = BitmapLoader.loadBitmap(R.drawable.ev_storm)
            dst = Rect((destRect.centerX() - 0.5 * storm.width / scale).toInt(),
                    (destRect.centerY() - 0.5 * storm.height / scale).toInt(),
                    (destRect.centerX() + 0.5 * storm.width / scale).toInt(),
                    (destRect.centerY() + 0.5 * storm.height / scale).toInt())
            canvas.drawBitmap(storm, Rect(0, 0, storm.width, storm.height), dst, null)
        }
    }

    @get:Keep
    val isSea: Boolean
        get() = landscape == Landscape.SEA

    @get:Keep
    val isCoastal: Boolean
        get() {
            // True when any neighbour within radius 1 differs from this cell in being sea. If
            // neighbours returns this cell itself, it never matches, because its isSea is equal.
            val campaign = Game.gameState as Campaign
            val locations = campaign.map.neighbours(this, 1)
            return locations.any { (isSea && !it.isSea) || (!isSea && it.isSea) }
        }

    // Shoreline a ship has to cross to get from 'from' to this location; NONE if not adjacent.
    private fun pathFrom(from: Location): Shoreline {
        val fromPos = from.gridPosition
        val toPos = gridPosition

        // On the same row only east or west is possible. Identical positions log an error and fall
        // back to NORTH, which the final when maps to NONE.
        val direction: Direction = if (fromPos.y == toPos.y) {
            when {
                fromPos.x < toPos.x -> Direction.EAST
                fromPos.x > toPos.x -> Direction.WEST
                else -> {
                    Logger.error(LocationMap.TAG, "x and y are the same")
                    Direction.NORTH
                }
            }
        } else {
            // Odd and even rows of the hex grid are offset against each other
            val adjacent: Direction? = if (fromPos.y % 2 == 0) {
                when {
                    // Worked example: from (3,4), an even row, to (3,3) gives NORTHEAST, and to
                    // (2,3) gives NORTHWEST. From (3,5), an odd row, to (4,4) gives NORTHEAST. The
                    // row above or below is shifted right for odd rows compared with even ones.
                    fromPos.x == toPos.x && fromPos.y > toPos.y -> Direction.NORTHEAST
                    fromPos.x == toPos.x && fromPos.y < toPos.y -> Direction.SOUTHEAST
                    fromPos.x > toPos.x && fromPos.y > toPos.y -> Direction.NORTHWEST
                    fromPos.x > toPos.x && fromPos.y < toPos.y -> Direction.SOUTHWEST
                    else -> null
                }
            } else {
                when {
                    fromPos.x < toPos.x && fromPos.y > toPos.y -> Direction.NORTHEAST
                    fromPos.x < toPos.x && fromPos.y < toPos.y -> Direction.SOUTHEAST
                    fromPos.x == toPos.x && fromPos.y > toPos.y -> Direction.NORTHWEST
                    fromPos.x == toPos.x && fromPos.y < toPos.y -> Direction.SOUTHWEST
                    else -> null
                }
            }
            // A non-adjacent pair is logged and becomes NORTH, so the result is NONE.
            if (adjacent != null) {
                adjacent
            } else {
                Logger.error(LocationMap.TAG, "Trying to getDirection on non-adjacent locations " + fromPos + " and " + toPos)
                Direction.NORTH
            }
        }

        // A move to the NE, E or SE crosses an edge owned by from. A move to the SW, W or NW
        // crosses the destination's own opposite edge. Either way each edge is read from the
        // single cell that stores it.
        return when (direction) {
            Direction.NORTHEAST -> from.paths[0] // To
            Direction.EAST -> from.paths[1] // To
            Direction.SOUTHEAST -> from.paths[2] // To
            Direction.SOUTHWEST -> paths[0] // From
            Direction.WEST -> paths[1] // From
            Direction.NORTHWEST -> paths[2] // From
            else -> Shoreline.NONE
        }
    }

    /**
     * The cost of entering this cell from place. Without a force every move costs 150. With a
     * force, a LAND edge or a NONE result for a non-adjacent place gives Integer.MAX_VALUE, which
     * makes it impassable, and any other edge costs 150. A place that is not a Location fails the
     * cast.
     */
    override fun travelCost(place: Place?, force: Force?): Int {
        if (place == null || place == this) {
            return 0
        }
        val path = pathFrom(place as Location)
        return if (force == null) {
            150
        } else when (path) {
            Shoreline.LAND, Shoreline.NONE -> Integer.MAX_VALUE
            else -> 150
        }
    }

    val defaultEconomy: TradeGood? get() = null
    fun hasSeaAccess(): Boolean {
        val campaign = Game.gameState as Campaign
        // The cell itself is filtered out because pathFrom on identical positions logs an error.
        val locations = ArrayList(campaign.map.neighbours(this, 1).filter { it != this })
        // it.pathFrom(this) gives the edge crossed when leaving this cell towards each neighbour.
        // One SEA or COASTAL edge is enough.
        return locations
                .map { it.pathFrom(this) }
                .any { it == Shoreline.SEA || it == Shoreline.COASTAL }
    }

    @Keep
    fun getBattleDescription(): String {
        return ""
    }

    fun hasFeature(feature: Resource): Boolean {
        return features.any { it == feature }
    }

    /**
     * Duplicates are detected with equals and ignored.
     */
    fun addFeature(feature: Resource) {
        if (!hasFeature(feature)) {
            features.add(feature)
        }
    }

    @Keep
    fun hasTrait(id: String): Boolean {
        synchronized(traits) {
            return traits.any { it.id == id }
        }
    }

    fun addTrait(t: Trait) {
        // No duplicate check, so hasTrait may match several entries with one id.
        synchronized(traits) { traits.add(t) }
    }

    fun isSettled(): Boolean {
        return when (demographic) {
            LocationType2.CITY, LocationType2.TOWN, LocationType2.VILLAGE -> true
            else -> false
        }
    }

    /**
     * A settlement that ships can reach.
     */
    fun isPort(): Boolean = isSettled() && hasSeaAccess()

    fun hasDocks(): Boolean = hasBuilding(LocationType.DOCKS_AREA.toString())

    /**
     * Weight of this location in the threat around it: the more slots a settlement has, the more
     * ships sail near it.
     */
    fun strength(): Int = getSlotCount()

    /**
     * Returns a new list built under the lock, so callers can iterate it without holding the lock.
     */
    fun rumors(): List<Trait> = synchronized(traits) { traits.filter { it.type == PersonAttribute.LOCATION_RUMOR } }

    fun addStorm(): Int {
        // Returns the count before the increment: at 0 it returns 0 and leaves 1.
        return stormCount++
    }

    @Keep
    fun getDemographicText(): String {
        return demographic.toString()
    }

    @Keep
    fun hasBuilding(id: String): Boolean {
        // LocationType.valueOf throws IllegalArgumentException when id is not the name of a
        // constant. Callers pass LocationType constants through toString.
        val type = LocationType.valueOf(id)
        return buildings.any { it.type == type }
    }

    @Keep
    fun getBuilding(id: String): Building? {
        val type = LocationType.valueOf(id)
        return buildings.find { it.type == type }
    }

    fun addBuilding(building: Building) {
        // A building is rejected when it is the same instance as, or shares a buildingId with, one
        // already stored.
        if (!buildings.contains(building) && buildings.none { it.buildingId == building.buildingId }) {
            buildings.add(building)
        }
    }

    @Keep
    fun getHomeBuilding(home: BigDecimal): Building? {
        val campaign = Game.gameState as Campaign
        // home indexes the HOME buildings in list order, so 1 selects the second one. That
        // building is returned only if the player is a friendly resident, otherwise null. Every
        // HOME building is expected to be a HomeBuilding.
        return buildings
                .filter { it.type == LocationType.HOME }
                .filterIndexed { i, b -> i == home.toInt() && (b as HomeBuilding).hasFriendlyResident(campaign.player) }
                .firstOrNull()
    }

    private fun findHomeBuilding(creature: Creature): Building? {
        // The first HOME building that lists the creature as a resident. refreshPort uses it to
        // send unassigned creatures back home.
        return buildings.find { it.type == LocationType.HOME && (it as HomeBuilding).residents.contains(creature) }
    }

    @Keep
    fun getSalonBuilding(): Building? {
        // The salon is the first home with a resident who holds the HOSTESS trait.
        return buildings.find {
            it.type == LocationType.HOME && (it as HomeBuilding)
                    .residents
                    .hasCreatureWithTrait(CrewRole.HOSTESS.toString())
        }
    }

    fun getMarketDistrict(): Building? {
        return buildings.find { it.type == LocationType.MARKET_DISTRICT }
    }

    fun hasCreature(creature: Creature): Boolean {
        // Counts both people present in a building and building owners.
        return buildings.any { it.hasPerson(creature) || it.owner == creature }
    }

    @Keep
    fun refreshPort() {
        // Runs in a fixed order: restock, empty every building, place each creature again, fill
        // the salon, send the rest home, then possibly start a port event.
        val campaign = Game.gameState as Campaign
        val now = campaign.date

        val portSalon = getSalonBuilding()
        val portSalon2 = if (portSalon != null) portSalon as HomeBuilding else null
        // Weekday means Monday to Friday by Calendar. Daytime means periodOfDay 1 or 2.
        val isWeekday = now.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && now.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
        val periodOfDay = campaign.periodOfDay()
        val day = periodOfDay == 1 || periodOfDay == 2
        val salonIsOpen = portSalon2 != null && portSalon2 .isSalonToday() > 0
        val dateStamp = campaign.dateStamp
        val population = ArrayList<Creature>()
        val homeless = ArrayList<Creature>()

        // Restock all stores, collect population
        for (b in buildings) {
            // The first refresh, with lastRefreshDate still 0, passes the whole current dateStamp
            // as the elapsed time.
            b.restock(dateStamp - lastRefreshDate)
            population.addAll(b.persons.creatures)
            // Clearing after collecting means every creature is placed again from scratch on each
            // refresh.
            b.persons.clear()
        }
        // Find homes for all citizens
        for (creature in population) {
            // SPOKEN is removed from everyone on each refresh.
            if (creature.hasTrait("SPOKEN")) {
                creature.removeTrait("SPOKEN")
            }
            if (creature.hasTrait(CrewRole.GOVERNOR.toString()) && isWeekday && day) {
                val building = getBuilding(LocationType.GOVERNMENT_HALL.toString())
                building?.addPerson(creature)
                continue
            }
            if (creature.hasTrait(CrewRole.COMMANDER.toString()) && isWeekday && day) {
                // On a roll of 5 or more the commander is not placed here and goes on to the later
                // checks, usually ending up among the homeless.
                if (Dice.roll(6) < 5) {
                    val building = getBuilding(LocationType.FORTRESS.toString())
                    building?.addPerson(creature)
                    continue
                }
            }
            if (creature.hasTrait(CrewRole.MERCHANT.toString()) && isWeekday && day) {
                if (Dice.roll(6) < 5) {
                    val building = getBuilding(LocationType.MARKET_DISTRICT.toString())
                    building?.addPerson(creature)
                    continue
                }
            }
            if (creature.hasTrait(CrewRole.HOSTESS.toString()) && salonIsOpen) {
                if (salonIsOpen) {
                    portSalon2!!.addPerson(creature)
                } else {
                    homeless.add(creature)
                }
                continue
            }
            homeless.add(creature)
        }
        // Build customers for salon
        if (salonIsOpen && periodOfDay == 2) {
            // Half of the unassigned creatures plus a roll over the other half, then capped at 5.
            // With 7 unassigned this is 3 + Dice.roll(4). Each pick indexes the shrinking list, so
            // a creature is not taken twice.
            val customerCount = homeless.size / 2 + Dice.roll(homeless.size - homeless.size / 2)
            val toRemove = Math.min(customerCount, 5)
            for (i in 0..toRemove - 1) {
                val creature = homeless[Dice.roll(homeless.size)]
                if (portSalon2 != null) {
                    portSalon2.addPerson(creature)
                    homeless.remove(creature)
                }
            }
        }

        // Creatures that are not a resident of any home stay unplaced until the next refresh.
        for (creature in homeless) {
            val building = findHomeBuilding(creature)
            building?.addPerson(creature)
        }
        triggerPortEvent()
        // Updated last, so the next restock counts from this refresh.
        lastRefreshDate = dateStamp
    }

    @Keep
    fun setSalon() {
        // Builds the salon on demand: the hostess plus some customers drawn from everyone in the
        // port. Previous occupants who were not picked move to the tavern quarter.
        val campaign = Game.gameState as Campaign
        val now = campaign.date

        val portSalon = getSalonBuilding() as HomeBuilding?
        if (portSalon != null) {
            val isWeekday = now.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && now.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY

            // Set hostess
            val hostess = getPersonByTitle(CrewRole.HOSTESS.toString())
            // allCreatures returns a new list, so removing the hostess here does not touch the
            // buildings themselves.
            val creatures = allCreatures
            (creatures as MutableCollection<Creature?>).remove(hostess)
            for (b in buildings) {
                // A hostess must exist somewhere in the port; the !! throws otherwise.
                if (b.hasPerson(hostess!!)) {
                    b.persons.remove(hostess)
                }
            }

            // More than 8 candidates gives 4 customers, otherwise half of them, so 7 gives 3.
            val customerCount = if (creatures.size > 8) 4 else creatures.size / 2
            val wasThere = portSalon.persons.creatures
            portSalon.persons.clear()

            portSalon.addPerson(hostess!!)
            for (i in 0..customerCount - 1) {
                // removeAt takes each pick out of the pool so it cannot be chosen twice. The pick
                // is also taken out of whatever building held it.
                val creature = creatures.removeAt(Dice.roll(creatures.size))
                for (b in buildings) {
                    if (b.hasPerson(creature)) {
                        b.persons.remove(creature)
                    }
                }
                if (creature.hasTrait(CrewRole.GOVERNOR.toString()) && !isWeekday) {
                    portSalon.addPerson(creature)
                } else if (creature.hasTrait(CrewRole.COMMANDER.toString())) {
                    if (!isWeekday) {
                        portSalon.addPerson(creature)
                    } else if (Dice.roll(6) < 5) {
                        portSalon.addPerson(creature)
                    } else {
                        portSalon.addPerson(creature)
                    }
                } else {
                    portSalon.addPerson(creature)
                }
            }
            val tq = getBuilding(LocationType.TAVERN_QUARTER.toString())
            for (creature in wasThere) {
                if (!portSalon.hasPerson(creature)) {
                    // The tavern quarter must exist when earlier occupants are displaced.
                    tq!!.addPerson(creature)
                }
            }
        }
    }

    @Keep
    fun changeRespect(amount: BigDecimal, limit: BigDecimal): Boolean {
        // The limit is compared with the derived attribute value of respect before the raw amount
        // is added. Positive changes apply only while below the limit and negative ones only while
        // above it, so a single change can move past the limit. A zero amount never applies.
        // Returns whether respect changed.
        val amt = amount.toInt()
        val maxRespect = limit.toInt()
        val r = AttributeMath.attributeValue(respect)
        if (amt > 0 && r < maxRespect || amt < 0 && r > maxRespect) {
            respect += amt
            return true
        }
        return false
    }

    @Keep
    fun getPopulationSize(): Int {
        // Rounds to the nearest hundred: 1249 becomes 1200 and 1250 becomes 1300.
        return Math.round(people.totalSize() / 100f) * 100
    }

    fun addPeople(p: People) {
        people.addPeople(p)
    }

    fun natives(): Empire? {
            // null when the map region has no natives, otherwise the empire registered for them.
            return if (mapRegion.natives == null) null else Campaign.empireFor(mapRegion.natives)
        }

    /**
     * Inactive traits of type LOCATION or FACTION. Active LOCATION traits are returned by
     * getPersistentLocationTraits instead.
     */
    fun eventTraits(): List<Trait> {
            val traits = ArrayList<Trait>()
            for (t in this.traits) {
                if (!t.active) {
                    when (t.type) {
                        PersonAttribute.LOCATION -> traits.add(t)
                        PersonAttribute.FACTION -> traits.add(t)
                        else -> {}
                    }
                }
            }
            return traits
        }

    fun getPersistentLocationTraits(): List<Trait> {
        return traits.filter { it.active && it.type == PersonAttribute.LOCATION }
    }

    fun describeMerchant(merchant: Creature): String? {
        if (cachedMerchantText != null) {
            return cachedMerchantText
        }
        // Without a market district the method returns null and caches nothing, so a later call
        // tries again.
        val marketDistrict1 = getBuilding(LocationType.MARKET_DISTRICT.toString()) as MarketBuilding?
        if (marketDistrict1 == null) {
            return null
        }
        val economy = marketDistrict1.goods
        var list = ArrayList<TradeGood>()
        for (g in economy) {
            // A deal: a good whose sellPrice is no higher than maxBuyPrice and with at least 5
            // units in stock. It is used only when Dice.roll(2) returns 0.
            if (g.sellPrice <= g.maxBuyPrice && g.amount >= 5) {
                list.add(g)
            }
        }
        if (list.isNotEmpty() && Dice.roll(2) == 0) {
            val g = list[Dice.roll(list.size)]
            cachedMerchantText = Strings.formatResource(R.string.adv_txt_merchant_deal, g.name)
            return cachedMerchantText
        }
        list.clear()
        for (g in economy) {
            // A need: a good whose buyPrice is at least 1.5 times maxBuyPrice, so 15 qualifies
            // when maxBuyPrice is 10.
            if (g.buyPrice >= 1.5 * g.maxBuyPrice) {
                list.add(g)
            }
        }
        if (list.isNotEmpty() && Dice.roll(2) == 0) {
            val g = list[Dice.roll(list.size)]
            cachedMerchantText = Strings.formatResource(R.string.adv_txt_merchant_need, g.name)
            return cachedMerchantText
        }
        // When neither branch was taken, a generic line is cached.
        cachedMerchantText = Strings.resourceText(R.string.adv_txt_merchant_random)
        return cachedMerchantText
    }

    @Keep
    fun hasNatives(): Boolean {
        return natives() != null
    }

    fun isClosed(): Boolean {
        return false
    }

    override fun addForce(force: Force) {
        synchronized(forces) { forces.add(force) }
    }

    override fun removeForce(force: Force) {
        synchronized(forces) { forces.remove(force) }
    }

    /**
     * Also serves as strength(): 6 for a city, 4 for a town, 2 for a village and 0 for anything
     * else.
     */
    fun getSlotCount(): Int {
        return when (demographic) {
            LocationType2.CITY -> 6
            LocationType2.TOWN -> 4
            LocationType2.VILLAGE -> 2
            else -> 0
        }
    }

    /**
     * A new list on each call, concatenating the persons of each building in list order. A
     * creature present in two buildings appears twice.
     */
    val allCreatures: MutableList<Creature> get() {
        val creatures = ArrayList<Creature>()
        for (b in buildings) {
            creatures.addAll(b.persons.creatures)
        }
        return creatures
    }

    @Keep
    fun getMilitiaSize(): Int {
        // Ten percent of the population, rounded, then cut down to a multiple of 50 with a minimum
        // of 50. A population of 3700 gives 370, which becomes 350. A population of 400 gives 40,
        // which becomes 50.
        val militia = (Math.round(getPopulationSize().toDouble() * 0.1) / 50L).toInt() * 50
        return if (militia < 50) 50 else militia
    }

    @Keep
    fun getPersonByTitle(title: String): Creature? {
        val cl = CreatureList(allCreatures)
        // A GameException from findByTrait becomes null.
        return try {
            cl.findByTrait(title)
        } catch (e: GameException) {
            null
        }
    }

    @Keep
    fun getPersonByPrestige(): Creature? {
        val cl = CreatureList(allCreatures)
        return try {
            var prestigiousLocal:Creature? = null
            // The highest prestige wins, and on a tie the earlier creature is kept. An empty port
            // reaches the throw, which the catch below turns into null.
            for (c in cl.creatures) {
                if (prestigiousLocal == null) {
                    prestigiousLocal = c
                }
                if (prestigiousLocal!!.prestige < c.prestige) {
                    prestigiousLocal = c
                }
            }
            if (prestigiousLocal == null) {
                throw GameException("Could not find any character in the character list")
            }
            prestigiousLocal
        } catch (e: GameException) {
            null
        }
    }

    @Keep
    fun getCriminalResponse(): Int {
        val attrValue = AttributeMath.attributeValue(criminal)
        // Steps of three around zero. An attribute value of 3 gives 1, and -6 gives -2.
        return when {
            attrValue <= -8 -> -3
            attrValue <= -5 -> -2
            attrValue <= -2 -> -1
            attrValue <= 1 -> 0
            attrValue <= 4 -> 1
            attrValue <= 7 -> 2
            else -> 3
        }
    }

    @Keep
    fun changeCriminal(value: BigDecimal) {
        // Clamps to 0..100, but the toast shows the requested change rather than the applied one.
        // From 95, a change of +10 stores 100 and still shows "+10".
        criminal += value.toInt()
        if (criminal > 100) {
            criminal = 100
        }
        if (criminal < 0) {
            criminal = 0
        }
        if (value > BigDecimal.ZERO) {
            Game.gameState!!.showToast(Strings.formatResource(R.string.location_txt_local_criminal, "+" + value.toString()), 0)
        } else {
            Game.gameState!!.showToast(Strings.formatResource(R.string.location_txt_local_criminal, "-" + value.abs().toString()), 0)
        }
    }

    @Keep
    fun changeSuspicion(value: BigDecimal) {
        // Same as changeCriminal but clamped to 0..120.
        suspicion += value.toInt()
        if (suspicion > 120) {
            suspicion = 120
        }
        if (suspicion < 0) {
            suspicion = 0
        }
        if (value > BigDecimal.ZERO) {
            Game.gameState!!.showToast(Strings.formatResource(R.string.location_txt_local_suspicion, "+" + value.toString()), 0)
        } else {
            Game.gameState!!.showToast(Strings.formatResource(R.string.location_txt_local_suspicion, "-" + value.abs().toString()), 0)
        }
    }

    @Keep
    fun shoreLeave(): String {
        val campaign = Game.gameState as Campaign
        // Collects the surplus crew each ship gives up and names them in one desertion message.
        // With no leavers it returns an empty string. Every group in the fleet is cast to Ship.
        val fleet = campaign.playerFleet
        val crew = ArrayList<Creature>()
        for (ship in fleet.groups) {
            crew.addAll((ship as Ship).removeSurplusCrew())
        }
        return if (crew.isNotEmpty()) {
            val fmt = ArrayList<String>()
            for (p in crew) {
                fmt.add(p.name)
            }
            Strings.formatResource(R.string.location_txt_desertion, Strings.joinList(fmt))
        } else {
            ""
        }
    }

    @Keep
    fun hasGovernor(): Boolean {
        return getPersonByTitle(CrewRole.GOVERNOR.toString()) != null
    }

    companion object {
        private val MAP_TAG = "MAP"

        val logTag = "LOC"
        private val CLASSNAME = Location::class.java.name
        private var encodedData = "vYZrwLqdbbtO31Es9081Udm+Z7g7zfd56i+Sg"
        const val idPrefix = "LOC"

        fun isBlockaded(): Boolean {
            return false
        }

        fun isOccupied(): Boolean {
            return false
        }

        @JvmStatic
        fun updateStatus() {
        }

        /**
         * Called at the end of refreshPort, and continues only when Dice.roll(12) returns 0 and
         * the story has a port_hub page.
         */
        private fun triggerPortEvent() {
            if (Dice.roll(12) == 0) {
                val campaign = Game.gameState as Campaign
                val story = campaign.story
                if (story != null && story.hasPage("port_hub")) {
                    // The story variables are cleared first, so at most the one chosen event is
                    // left in them.
                    story.variables.clear()
                    // Weighted pick over the cumulative values. With values 3 and 1 the total is
                    // 4: a roll of 0, 1 or 2 picks the first event and a roll of 3 picks the
                    // second. A total of 0 picks nothing.
                    var weight = 0
                    val contextMap = StoryMap(campaign.scriptBindings)
                    val events = Campaign.campaignData.getStoryEvents(EventType.PORT_TRAVEL, contextMap)
                    for (e in events) {
                        weight += e.value
                    }
                    if (weight > 0) {
                        var roll = Dice.roll(weight)
                        var calc = 0
                        for (e in events) {
                            calc += e.value
                            if (roll < calc) {
                                // The chosen event's weight field is overwritten with the current
                                // dateStamp before the event is stored.
                                e.weight = campaign.dateStamp
                                story.variables.add(e as StoryEvent)
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
