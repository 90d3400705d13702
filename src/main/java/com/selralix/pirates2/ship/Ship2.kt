/*
 * Ship2 holds the stats of one ship type and can be built in two ways: by Jackson through the
 * annotated constructor, or by streaming fields from a JsonParser and checking them against the
 * base type that GameData holds for the same id. Both constructors end by resolving three drawable
 * resource ids from the ship id through Game.context. A Ship2 that GameData returns acts as the
 * base record in two places: the streaming constructor uses it to floor handling and speed, and
 * calculateValue uses it to price each stat difference. So Game.context must be ready before
 * either constructor runs, and the parser path needs GameData to already know the id.
 */
package com.selralix.pirates2.ship

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.location.RigType
import com.selralix.rpg.support.Rarity
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.ArrayList
import java.util.Locale

/**
 * All stat fields are vals set once in either constructor; only shipClasses is a mutable list.
 */
@Suppress("unused")
class Ship2 {
    val shipId: String
    val displayName: String
    /**
     * Base price that calculateValue starts from before adding per-stat differences.
     */
    internal val value: Int
    internal val description: String

    val availability: Rarity

    val hull: Int
    val rigging: Int
    val masts: Int
    internal val decks: Int

    val cannonsBroadside: Int
    internal val cannonsChasing: Int
    internal val cannonsStern: Int
    val cargoSpace: Int
    val crewSpace: Int
    val sailingCrew: Int

    val size: Int
    internal val handling: Int
    internal val speed: Int
    internal val movementType: RigType
    val techLevel: Int

    /**
     * Class tags that matchesMission searches; empty for ships built by the streaming constructor.
     */
    internal val shipClasses: ArrayList<String>
    /**
     * Drawable ids resolved by name at construction; each is 0 when no such resource exists, and a
     * warning is logged in that case.
     */
    internal val imageId: Int
    internal val combatImageId: Int
    internal val harborImageId: Int

    // Names the game reads the hull record under.
    @JvmField val name: String
    /**
     * Read-only aliases over stored fields; cannonCount sums all three mounts, e.g. 10 broadside,
     * 2 chasing and 2 stern give 14.
     */
    val id: String get() = shipId
    val maxHull: Int get() = hull
    val maxMasts: Int get() = masts
    val maxRigging: Int get() = rigging
    val maxCrew: Int get() = crewSpace
    val crewCapacity: Int get() = crewSpace
    val cargoCapacity: Int get() = cargoSpace
    val cannonCount: Int get() = cannonsBroadside + cannonsChasing + cannonsStern

    /**
     * The JSON key "id" lands in shipId, and "name" goes to both displayName and name.
     */
    @JsonCreator
    constructor(
            @JsonProperty("id") id: String,
            @JsonProperty("name") name: String,
            @JsonProperty("value") value: Int,
            @JsonProperty("description") description: String,
            @JsonProperty("availability") availability: Rarity,
            @JsonProperty("hull") hull: Int,
            @JsonProperty("rigging") rigging: Int,
            @JsonProperty("masts") masts: Int,
            @JsonProperty("decks") decks: Int,
            @JsonProperty("cannonsBroadside") cannonsBroadside: Int,
            @JsonProperty("cannonsChasing") cannonsChasing: Int,
            @JsonProperty("cannonsStern") cannonsStern: Int,
            @JsonProperty("cargoSpace") cargoSpace: Int,
            @JsonProperty("crewSpace") crewSpace: Int,
            @JsonProperty("sailingCrew") sailingCrew: Int,
            @JsonProperty("size") size: Int,
            @JsonProperty("handling") handling: Int,
            @JsonProperty("speed") speed: Int,
            @JsonProperty("movementType") movementType: RigType,
            @JsonProperty("techLevel") techLevel: Int,
            @JsonProperty("shipClass") shipClass: ArrayList<String>?
    ) {
        this.shipId = id
        this.displayName = name
        this.name = name
        this.value = value
        this.description = description
        this.availability = availability
        this.hull = hull
        this.rigging = rigging
        this.masts = masts
        this.decks = decks
        this.cannonsBroadside = cannonsBroadside
        this.cannonsChasing = cannonsChasing
        this.cannonsStern = cannonsStern
        this.cargoSpace = cargoSpace
        this.crewSpace = crewSpace
        this.sailingCrew = sailingCrew
        this.size = size
        this.handling = handling
        this.speed = speed
        this.movementType = movementType
        this.techLevel = techLevel
        // Copying the list keeps later changes to the caller's list out of this object; a missing
        // "shipClass" gives an empty list.
        this.shipClasses = if (shipClass != null) ArrayList(shipClass) else ArrayList()
        // Needs Game.context and its application context to be ready before any ship is built.
        val resources = Game.context.applicationContext.resources
        val packageName = Game.context.applicationContext.packageName
        // Names follow sh_<lowercased id> plus optional _combat or _harbor, so id "Sloop" looks up
        // sh_sloop, sh_sloop_combat and sh_sloop_harbor; Locale.US keeps the lowercasing the same
        // on every device locale.
        imageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US), "drawable", packageName)
        if (imageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + ".png was not found in drawable")
        combatImageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US) + "_combat", "drawable", packageName)
        if (combatImageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + "_combat.png was not found in drawable")
        harborImageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US) + "_harbor", "drawable", packageName)
        if (harborImageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + "_harbor.png was not found in drawable")
    }

    /**
     * Reads one ship object field by field instead of through Jackson binding.
     */
    constructor(
            parser: JsonParser,
            data: GameData) {
        // Consumes one token before the field loop, so the parser must sit just before the
        // object's opening brace.
        parser.nextToken()
        // Fields absent from the stream keep these defaults: empty strings, 0, Rarity.NONE or
        // RigType.NONE.
        var id = ""
        var name = ""
        var value = 0
        var description = ""

        var availability = Rarity.NONE

        var hull = 0
        var rigging = 0
        var masts = 0
        var decks = 0
        var cannonsBroadside = 0
        var cannonsChasing = 0
        var cannonsStern = 0
        var cargoSpace = 0
        var crewSpace = 0
        var sailingCrew = 0

        var size = 0
        var handling = 0
        var speed = 0
        var movementType: RigType = RigType.NONE
        var techLevel = 0

        // Each pass lands on a field name and the matching branch pulls the following value;
        // nextIntValue(0) yields 0 when that value is not an integer, and an enum name that Rarity
        // or RigType lacks makes valueOf throw.
        while (parser.nextToken() !== JsonToken.END_OBJECT) {
            when (parser.currentName) {
                "id" -> id = parser.nextTextValue()
                "name" -> name = parser.nextTextValue()
                "value" -> value = parser.nextIntValue(0)
                "description" -> description = parser.nextTextValue()

                "availability" -> availability = Rarity.valueOf(parser.nextTextValue())

                "hull" -> hull = parser.nextIntValue(0)
                "rigging" -> rigging = parser.nextIntValue(0)
                "masts" -> masts = parser.nextIntValue(0)
                "decks" -> decks = parser.nextIntValue(0)

                "cannonsBroadside" -> cannonsBroadside = parser.nextIntValue(0)
                "cannonsChasing" -> cannonsChasing = parser.nextIntValue(0)
                "cannonsStern" -> cannonsStern = parser.nextIntValue(0)
                "cargoSpace" -> cargoSpace = parser.nextIntValue(0)
                "crewSpace" -> crewSpace = parser.nextIntValue(0)
                "sailingCrew" -> sailingCrew = parser.nextIntValue(0)

                "size" -> size = parser.nextIntValue(0)
                "handling" -> handling = parser.nextIntValue(0)
                "speed" -> speed = parser.nextIntValue(0)
                "movementType" -> movementType = RigType.valueOf(parser.nextTextValue())
                "techLevel" -> techLevel = parser.nextIntValue(0)
            }
        }
        // The base type is looked up by the id read from the stream, and it is used only for the
        // handling and speed floor below. For example, with base handling 10, a read value of 4
        // gives 10 because 8 < 10, while a read value of 5 stays 5 because 10 is not below 10.
        val shipBase = data.getShipType(id)
        shipId = id
        displayName = name
        this.name = name
        this.value = value
        this.description = description
        this.availability = availability
        this.hull = hull
        this.rigging = rigging
        this.masts = masts
        this.decks = decks
        this.cannonsBroadside = cannonsBroadside
        this.cannonsChasing = cannonsChasing
        this.cannonsStern = cannonsStern
        this.cargoSpace = cargoSpace
        this.crewSpace = crewSpace
        this.sailingCrew = sailingCrew
        this.size = size
        // Handling and speed below half of the base type's fall back to the base values
        this.handling = if (handling * 2 < shipBase.handling) shipBase.handling else handling
        this.speed = if (speed * 2 < shipBase.speed) shipBase.speed else speed
        this.movementType = movementType
        this.techLevel = techLevel
        // The stream carries no class tags, so matchesMission returns false for ships built this
        // way.
        shipClasses = ArrayList()
        val resources = Game.context.applicationContext.resources
        val packageName = Game.context.applicationContext.packageName
        imageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US), "drawable", packageName)
        if (imageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + ".png was not found in drawable")
        combatImageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US) + "_combat", "drawable", packageName)
        if (combatImageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + "_combat.png was not found in drawable")
        harborImageId = resources.getIdentifier("sh_" + shipId.toLowerCase(Locale.US) + "_harbor", "drawable", packageName)
        if (harborImageId == 0) Logger.warn(className, "sh_" + shipId.toLowerCase(Locale.US) + "_harbor.png was not found in drawable")
    }

    /**
     * Returns true as soon as any class tag contains the mission's string form as a substring, so
     * a tag "Escort,Trade" matches a mission printing "Trade"; an empty list gives false.
     */
    fun matchesMission(mission: ShipRole2): Boolean {
        for (s in shipClasses) {
            if (s.contains(mission.toString())) return true
        }
        return false
    }

    @Suppress("KDocUnresolvedReference", "UsePropertyAccessSyntax")
    fun calculateValue(data: GameData): Int {
        var v: Int = value
        try {
            val st: Ship2 = data.getShipType(shipId)
            v += if (hull > st.hull)
                (hull - st.hull) * 500
            else
                (hull - st.hull) * 250
            v += if (rigging > st.rigging)
                (rigging - st.rigging) * 300
            else
                (rigging - st.rigging) * 100
            v += if (speed > st.speed)
                (speed - st.speed) * 200
            else
                (speed - st.speed) * 100
            v += if (handling > st.handling)
                (handling - st.handling) * 200
            else
                (handling - st.handling) * 100
            v += if (cannonsBroadside > st.cannonsBroadside)
                (cannonsBroadside - st.cannonsBroadside) * 100
            else
                (cannonsBroadside - st.cannonsBroadside) * 50
            v += if (cargoSpace > st.cargoSpace)
                (cargoSpace - st.cargoSpace) * 200
            else
                (cargoSpace - st.cargoSpace) * 100
        } catch (e: GameException) {
            Logger.error(e)
        }
        return v
    }

    companion object {
        /**
         * Tag passed to Logger for the missing-drawable warnings.
         */
        val className = Ship2::class.java.name
    }
}
