/*
 * Holds the state of one running campaign and advances it: the date, the fleets (fleets[0] is the
 * player's), the location map, storms, factions, the active story and the save cache. advanceHour
 * is the clock tick. travelFleet calls it directly, and advanceHours (used by passHour,
 * passTimeNext, passDay, careen and, through passHour, createTrial) calls it in a loop; each tick
 * moves fleets, feeds crews and rolls for desertion, storms, diplomacy, events and autosaves.
 * Saving runs prepareSave, then writeCache streams gzip-compressed JSON to a private cache file,
 * which the activity then stores under the campaign id. Story scripts reach the campaign through
 * findObject ids and the @Keep methods, and screen changes go through the GameViewActivity state
 * stack, whose top screen gates travel and sea events.
 */
package com.selralix.pirates2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Rect
import android.support.annotation.Keep
import android.widget.Toast
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.selralix.Game
import com.selralix.audio.AudioManager
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.empire.PowerLevel
import com.selralix.pirates2.empire.Trial
import com.selralix.pirates2.event.CampaignEvent
import com.selralix.pirates2.event.EventType
import com.selralix.pirates2.event.StoryMap
import com.selralix.pirates2.fragment.StatusShipHandler
import com.selralix.pirates2.location.Building
import com.selralix.pirates2.location.DocksBuilding
import com.selralix.pirates2.location.Direction
import com.selralix.pirates2.location.Landscape
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.location.LocationType
import com.selralix.pirates2.location.LocationMap
import com.selralix.pirates2.location.PathFinder
import com.selralix.pirates2.location.Resource
import com.selralix.pirates2.location.Weather
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.FleetType
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipClass
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipMission
import com.selralix.pirates2.ship.TimeUtil
import com.selralix.pirates2.ship.combat.Battle
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.billing.Period
import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.AscendingStatComparator
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureGroup
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.DescendingStatComparator
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.creature.Skill
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.creature.rank
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.force.Force
import com.selralix.rpg.location.Place
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.support.Scaling
import com.selralix.rpg.support.Strings
import com.selralix.rpg.support.WorldData
import com.selralix.rpg.trade.TradeGood
import com.selralix.sequence.Container
import com.selralix.sequence.Story
import com.selralix.sequence.StoryHost
import com.selralix.sequence.StoryLoader
import com.selralix.sequence.StoryWriter
import com.selralix.sequence.error.LoadException
import com.selralix.sequence.error.ScriptException
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.support.PathNotFoundException
import com.selralix.support.RandomHandle
import com.selralix.support.StringUtils
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream

/**
 * Both a World and a StoryHost: the overrides below let the scripting side look up objects,
 * variables, dates and raw resources here. The player accessors go through fleets[0] and its group
 * 0, so both must exist before any of them is read. createPlayerShip fills group 0 but expects the
 * fleet itself to be present already.
 */
class Campaign : World(), StoryHost {
    var story: Story? = null
    var trial: Trial? = null
    var combat: Battle? = null
    /**
     * Number-picker state for the UI: pickNumber fills it from script arguments and
     * clearNumberPick zeroes it. confirmNumberPick and cancelNumberPick answer the story by choice
     * index and do not read the selected value.
     */
    var numberPickActive = false
    var numberPickTitle: String? = null
    var numberPickMin: Int = 0
    var numberPickMax: Int = 0
    private var numberPickSelected: Int = 0
    @JvmField var map = LocationMap()
    /**
     * Index 0 is the player's fleet, as every player accessor assumes. Deserters and enemies
     * spawned during travel are appended after it, and advanceHour drops non-player fleets whose
     * type is NONE.
     */
    val fleets: MutableList<ShipFleet> = ArrayList()
    /**
     * Live storms: updateWeather spawns, moves and drops them each hour, and writeState saves only
     * those that still have a location.
     */
    val weathers: MutableList<Weather> = ArrayList()
    /**
     * A clone, because Calendar.add mutates in place and START_DATE must stay fixed as the zero
     * point that getDaysIn measures from.
     */
    var date: GregorianCalendar = START_DATE.clone() as GregorianCalendar
    var storyImage = ""
    /**
     * Filled by resolveTag from story tags that match none of its other cases, emptied by a
     * "comments:" tag, and written to the save.
     */
    val storyComments = ArrayList<String>()
    val stats = CampaignStats()
    /**
     * Autosave frequency, which advanceHour compares by ordinal against the Period constants; NONE
     * turns autosaving off.
     */
    var saveMode: Period = Period.NONE
    var id = ""
    var name = ""
    var difficultyLevel = 0
    /**
     * Restarted to the current time after every saveGame and autoSave, whether or not the write
     * succeeded. generateId also embeds this value in the campaign id.
     */
    var startTime = System.currentTimeMillis()

    init {
        // Installs a fresh global GameData and resets the shared id counter to zero before
        // anything else is created, so ids minted during this campaign count up from there.
        Game.data = GameData()
        World.idCounter.set(0)

        // Load factions definitions
        val mapper = ObjectMapper()
        // Factions are read from a raw JSON resource with Jackson, using the type given by
        // EmpireListTypeReference. Any failure is only logged, and factions keeps whatever was
        // added before the failure.
        try {
            factions.addAll(mapper.readValue(Game.context.resources.openRawResource(R.raw.data_faction),
                    EmpireListTypeReference()))
        } catch (e: Exception) {
            Logger.exception(e)
        }

        // Both status ship displays are reset to show no ship.
        StatusShipHandler.updateFlagship(null)
        StatusShipHandler.updateOtherShip(null)
    }

    override fun getData(): WorldData {
        return getCampaignData()
    }

    /** A trait parameter's value: the object with that id. */
    override fun getVariable(kind: String): Any = getObject(kind) ?: kind

    val player: Creature
        @JvmName("player") get() = getPlayer()
    val playerFleet: ShipFleet
        @JvmName("playerFleet") get() = getPlayerFleet()
    val playerShip: Ship
        @JvmName("playerShip") get() = getPlayerShip()
    val playerForce: Force
        @JvmName("playerForce") get() = getPlayerForce()
    val playerGroup: CreatureGroup
        @JvmName("playerGroup") get() = getPlayerGroup()
    val location: Location?
        @JvmName("location") get() = getLocation()
    val dateStamp: Int
        @JvmName("dateStamp") get() = getDateStamp()
    val isAtSettlement: Boolean
        @JvmName("atSettlement") get() = isAtSettlement()
    val wealthText: String
        get() = wealthText()
    val foodText: String
        get() = foodText()
    val shipNames: ArrayList<String>
        @JvmName("shipNames") get() = getShipNames()

    /** The first nation that the given origin belongs to. */
    fun factionFor(originId: String): Faction = factions.first { originId in it.origins }

    /** Before a save: the play time so far and the ship each crew member serves on. */
    fun prepareSave() {
        accumulateTime()
        assignGroupTraits()
    }

    /**
     * Group 0 of fleets[0]. getPlayerShip casts it to Ship, so the first group of the player's
     * fleet must be a Ship.
     */
    fun getPlayerGroup(): CreatureGroup {
        return getPlayerForce().getGroup(0)
    }

    /**
     * Reads fleets[0] directly, so this throws when no fleet exists. Of the accessors here, only
     * getLocation checks for an empty list first.
     */
    fun getPlayerForce(): Force {
        return fleets[0]
    }

    @Keep
    fun createPlayerShip(shipId: String) {
        val s = this.player.faction as Empire?
        val a = this.map
        val countries = ArrayList<Location>()
        // Scans columns 0 to 34 and rows 0 to 22 of the grid. When the player has no faction,
        // every cell qualifies.
        for (i1 in 0 until 35) {
            for (i2 in 0 until 23) {
                if (a.grid.get(i1, i2)!!.faction == s || s == null) {
                    countries.add(a.grid.get(i1, i2)!!)
                }
            }
        }
        // RandomHandle.random(n) serves as a list index throughout this class, so it yields 0 to
        // n−1. If no cell matched, the map's default location is used.
        var location: Location? = if (countries.isEmpty()) null else countries[RandomHandle.random(countries.size)]
        if (location == null) {
            location = this.map.defaultLocation()!!
        }
        // In debug builds the requested shipId is ignored and the frigate type is always used.
        val shipModel = if (FeatureFlags.isDebug()) getCampaignData().getShipType(frigateShipType) else getCampaignData().getShipType(shipId)
        val c1 = getCampaignData()
        val ship = ShipClass.createShip(this, c1, ShipMission.PLAYER, shipModel, s!!, location) as Ship
        ship.rename("Revenge")
        // Existing groups are dropped, so the new ship becomes group 0, which getPlayerShip and
        // getPlayerGroup depend on.
        getPlayerFleet().groups.clear()
        getPlayerFleet().addGroup(ship)
        getPlayerFleet().startDate = getDateStamp()
        if (FeatureFlags.isDebug()) {
            // Debug builds start with 250000 in wealth; normal builds start with 500.
            getPlayerFleet().setWealth(250000)
        } else {
            getPlayerFleet().setWealth(500)
        }
        val c2 = getCampaignData()
        val food = c2.getGood(TradeGood.food)
        // Five units of food, which the 18:00 check in advanceHour consumes at one unit per crew
        // member per day.
        ship.addCargo(TradeGood(food), 5)
        getPlayerFleet().place = location
    }

    /**
     * Builds the id from the player's full name and startTime. For example, "Cap'n Red Hand" with
     * startTime 12345 becomes "Cap'n_Red_Hand" after the whitespace step, then "Capn_Red_Hand",
     * because \W drops the apostrophe but keeps underscores. The result is "Capn_Red_Hand_12345",
     * and the final [^\w] pass finds nothing left to remove.
     */
    fun generateId() {
        val sequence = this.player.fullName()
        val sequence1 = Regex("\\s").replace(sequence, "_")
        val s = Regex("\\W+").replace(sequence1, "")
        val s1 = java.lang.Long.toString(startTime)
        val s2 = "_" + s1
        this.id = s + s2
        this.id = Regex("[^\\w]").replace(this.id, "")
    }

    /**
     * prepareSave must run before writeCache so that the traits and play time are current in the
     * written file. After the activity copies the campaign into its save, the cache file is
     * deleted. A failed cache write is only logged, and writeSave is skipped in that case.
     */
    fun saveGame(activity: GameViewActivity) {
        prepareSave()
        if (writeCache()) {
            try {
                activity.writeSave(id, this)
                activity.deleteFile(saveFileName)
            } catch (e: IOException) {
                Logger.exception(e)
            }
        } else {
            Logger.error(TAG, "Error while saving a local file.!")
        }
        this.startTime = System.currentTimeMillis()
    }

    /**
     * Follows the same steps as saveGame, but hands the cache to writeAutoSave, which takes only
     * the id. Reached only from advanceHour, and only when an activity was passed in.
     */
    private fun autoSave(activity: GameViewActivity) {
        prepareSave()
        if (writeCache()) {
            try {
                activity.writeAutoSave(id)
                activity.deleteFile(saveFileName)
            } catch (e: IOException) {
                Logger.exception(e)
            }
        } else {
            Logger.error(TAG, "Error while auto saving local file.!")
        }
        this.startTime = System.currentTimeMillis()
    }

    /**
     * Cuts a square of the full game map around the player's location at half resolution and draws
     * the player ship's icon in its centre. Used as a save preview image. Without a location, or
     * on an IOException, the blank drawable is returned instead.
     */
    fun renderMapSnapshot(activity: GameViewActivity): Bitmap {
        val bitmap: Bitmap
        try {
            val map = activity.resources.openRawResource(R.raw.game_map).use {
                BitmapRegionDecoder.newInstance(it, false)
            }
            val decodeOptions = BitmapFactory.Options()
            // With inSampleSize 2, width and height are halved on decode: a 600×600 source region
            // yields a 300×300 bitmap.
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
            decodeOptions.inSampleSize = 2
            val l = getLocation()
            // The decoder is recycled on this early exit as well, so no path leaves it unreleased.
            if (l == null) {
                map?.recycle()
                return BitmapLoader.load(R.drawable.ic_blank)
            }
            val x = l.mapPosition.x
            val y = l.mapPosition.y
            val size2 = Math.min(LocationMap.tileSize, 200)
            val rect = Rect(x, y, x + size2, y + size2)
            // inset with negative values grows every side by size2, so the square becomes three
            // tiles wide with the player's tile in the middle. With size2 200 and position (100,
            // 50), the rect goes from (100,50,300,250) to (−100,−150,500,450).
            rect.inset(-size2, -size2)
            // The rect is shifted rather than shrunk, so its size is kept. Continuing the example,
            // the two offsets below move (−100,−150,500,450) to (0,0,600,600). The right and
            // bottom checks do the same against 6144 and 4096.
            if (rect.left < 0) {
                rect.offset(-rect.left, 0)
            }
            if (rect.top < 0) {
                rect.offset(0, -rect.top)
            }
            if (rect.right > 6144) {
                rect.offset(-(rect.right - 6144), 0)
            }
            if (rect.bottom > 4096) {
                rect.offset(0, -(rect.bottom - 4096))
            }
            // The decoder is recycled in finally, so it is freed whether decodeRegion returns or
            // throws.
            val region = try {
                map!!.decodeRegion(rect, decodeOptions)
            } finally {
                map?.recycle()
            }
            // Canvas requires a mutable bitmap, hence the mutable copy before drawing the icon
            // onto it.
            bitmap = region.copy(Bitmap.Config.RGB_565, true)
            val bmp = getPlayerShip().icon()
            val canvas = Canvas(bitmap)
            val src = Rect(0, 0, bmp.width, bmp.height)
            // Centres the icon using integer halves. For a 33-pixel-wide icon in a 300-pixel
            // region: left = 150 − 16 = 134 and right = 150 + 16 = 166, so the icon is drawn 32
            // pixels wide.
            val dest = Rect(
                    region.width / 2 - src.width() / 2,
                    region.height / 2 - src.height() / 2,
                    region.width / 2 + src.width() / 2,
                    region.height / 2 + src.height() / 2)
            canvas.drawBitmap(bmp, src, dest, null)
        } catch (e: IOException) {
            Logger.exception(e)
            return BitmapLoader.load(R.drawable.ic_blank)
        }

        return bitmap
    }

    /**
     * Writes the whole campaign as gzip-compressed JSON into the app-private file saveFileName,
     * replacing it. Returns false only when an IOException escapes; saveGame and autoSave skip the
     * activity step in that case.
     */
    fun writeCache(): Boolean {
        val game = Game.context
        val jfactory = JsonFactory()
        try {
            game.openFileOutput(saveFileName, Context.MODE_PRIVATE).use { fos ->
                GZIPOutputStream(fos).use { os ->
                    val jGen = jfactory.createGenerator(os)
                    // writeState closes the generator itself; the use blocks then close the gzip
                    // stream, which writes its trailer, and then the file.
                    writeState(jGen)
                }
            }
            return true

        } catch (e: IOException) {
            Logger.exception(e)
            return false
        }
    }

    /**
     * Emits one JSON object. It starts with the header fields and the screen state, then has an
     * "objects" map keyed by object id holding factions, creatures, fleets, the map, storms and
     * the trial. The current story, story image, comments and story event counts follow. Cleaning
     * the creature list here also changes the live campaign, not just the file.
     */
    private fun writeState(jGen: JsonGenerator) {
        jGen.writeStartObject()
        try {
            val pm = Game.context.packageManager
            val pkgInfo = pm.getPackageInfo(Game.context.packageName, 0)
            // The app's versionCode is written first. If the package info can't be read, the
            // method returns before anything further is written.
            jGen.writeNumberField("version", pkgInfo.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.exception(e)
            return
        }

        jGen.writeStringField("id", this.id)
        jGen.writeStringField("name", this.name)
        jGen.writeNumberField("difficulty", this.difficultyLevel)
        jGen.writeStringField("save", this.saveMode.toString())
        // The id counter is written twice, under unique_seed and under seed.
        jGen.writeNumberField("unique_seed", World.idCounter.toInt())

        jGen.writeFieldName("state")
        GameViewActivity.saveState(jGen)

        // The date is stored as [year, month, day, hour], and month is Calendar's zero-based
        // value, so January is written as 0.
        jGen.writeFieldName("date")
        jGen.writeStartArray()
        jGen.writeNumber(date.get(Calendar.YEAR))
        jGen.writeNumber(date.get(Calendar.MONTH))
        jGen.writeNumber(date.get(Calendar.DAY_OF_MONTH))
        jGen.writeNumber(date.get(Calendar.HOUR_OF_DAY))
        jGen.writeEndArray()

        jGen.writeStringField("map", map.mapId)
        jGen.writeNumberField("seed", World.idCounter.toInt())
        jGen.writeNumberField("statsDeliveriesAttempted", stats.deliveriesAttempted)
        jGen.writeNumberField("statsDeliveriesCompleted", stats.deliveriesCompleted)
        jGen.writeNumberField("statsShipsSunk", stats.shipsSunk)
        jGen.writeNumberField("statsShipsCaptured", stats.shipsCaptured)
        jGen.writeNumberField("elapsedTime", this.elapsedMillis)

        jGen.writeFieldName("objects")
        jGen.writeStartObject()

        // Write Factions
        for (faction in this.factions) {
            jGen.writeFieldName(faction.id)
            (faction as Empire).save(jGen)
        }

        // Each Empire.saveObjects call receives the count returned by the previous call and the
        // list of factions already handled. Both grow in factions order.
        var i6 = 0
        val f = ArrayList<Faction>()
        for (faction in this.factions) {
            i6 = (faction as Empire).saveObjects(jGen, f, i6)
            f.add(faction)
        }

        // Clean the CreatureList
        val creatureCopy = ArrayList(creatures.creatures)
        for (c in creatureCopy) {
            if (!isInPlayerScope(c)) {
                creatures.remove(c)
                Logger.debug(TAG, "Cleaning " + c.id)
            }
        }
        creatures.writeJson(jGen)

        // Write Fleets
        for (fleet in this.fleets) {
            fleet.save(jGen)
        }

        // Write Map object
        map.save(jGen)

        // Write Weathers
        for (weather in this.weathers) {
            // Each storm is stored under its id as [strength, locationId, progress, speed]. Storms
            // without a location are skipped.
            if (weather.location != null) {
                jGen.writeFieldName(weather.id)
                jGen.writeStartArray()
                jGen.writeNumber(weather.strength)
                jGen.writeString((weather.location as Location).id)
                jGen.writeNumber(weather.progress)
                jGen.writeNumber(weather.speed)
                jGen.writeEndArray()
            }
        }

        // Write Trial
        val trial = this.trial
        // The trial is stored under its own id as [defendantId, locationId, accuserId, bribes,
        // time].
        if (trial != null) {
            jGen.writeFieldName(trial.id)
            jGen.writeStartArray()

            jGen.writeString(trial.defendant.id)
            jGen.writeString(trial.location.id)
            jGen.writeString(trial.accuser.id)
            jGen.writeNumber(trial.bribes)
            jGen.writeNumber(trial.time)

            jGen.writeEndArray()
        }

        jGen.writeEndObject()

        // Write Story object
        val story = this.story
        // An ended story is not written, so loading such a save starts with no story.
        if (story != null) {
            if (!story.isEnded()) {
                jGen.writeFieldName("story")
                StoryWriter.write(jGen, story)
            }
        }

        jGen.writeStringField("storyImage", this.storyImage)
        jGen.writeFieldName("storyComments")
        jGen.writeStartArray()
        for (s in this.storyComments) {
            jGen.writeString(s)
        }
        jGen.writeEndArray()

        jGen.writeFieldName("storyEvents")
        jGen.writeStartObject()
        // Per-event counters from GameData go into their own "storyEvents" object.
        getCampaignData().saveStoryEventCounts(jGen)
        jGen.writeEndObject()

        jGen.writeEndObject()

        jGen.close()
    }


    /**
     * For every ship of every fleet, any crew trait with one of the seven group roles gets a
     * "group" parameter set to that ship's id. A crew member whose title id is empty also gains a
     * SEAMAN trait tagged with the ship. Every group is cast to Ship, so non-ship groups would
     * fail here.
     */
    fun assignGroupTraits() {
        for (f in this.fleets) {
            for (g in f.groups) {
                for (p in (g as Ship).creatures) {
                    for (t in p.traits) {
                        val m = t.type in (listOf(
                                PersonAttribute.GROUP_LEADER,
                                PersonAttribute.GROUP_SECOND,
                                PersonAttribute.GROUP_PATHFINDER,
                                PersonAttribute.GROUP_MAINTAINER,
                                PersonAttribute.GROUP_HEALER,
                                PersonAttribute.GROUP_ATTENDANT,
                                PersonAttribute.GROUP_MEMBER))
                        if (m) {
                            t.putParam("group", g.id)
                        }
                    }
                    // The SEAMAN trait is added after the role loop, so the new trait is not
                    // re-tagged by that loop in this pass.
                    if (p.getTitle().id == "") {
                        val t = Trait(getCampaignData().getTrait("SEAMAN"))
                        t.putParam("group", g.id)
                        p.addTrait(t)
                        continue
                    }
                }
            }
        }
    }


    /**
     * A creature counts as in scope if it is the player, or is found in any location returned by
     * map.locations(null), or in any fleet. The location list is built only to test whether it is
     * empty.
     */
    private fun isInPlayerScope(c: Creature): Boolean {
        if (c == player) {
            return true
        }
        val l = ArrayList<Location>()
        for (o in this.map.locations(null)) {
            if (o.hasCreature(c)) {
                l.add(o)
            }
        }
        if (!l.isEmpty()) {
            return true
        }
        for (f in this.fleets) {
            if (f.hasCreature(c)) {
                return true
            }
        }
        return false
    }


    /**
     * Wraps findObject for callers that should not see a GameException: the exception is logged
     * and the string "Error" comes back in place of an object.
     */
    override fun getObject(objId: String): Any? {
        return try {
            findObject(objId)
        } catch (g: GameException) {
            Logger.exception(g)
            "Error"
        }
    }


    /**
     * Resolves a script id. The campaign's own id and worldId return this. Any string without '@'
     * is returned unchanged as plain text. Otherwise the prefix before the first '@' selects the
     * lookup. A GameException from a lookup falls through to the later checks and finally to the
     * trade good lookup, which throws if that fails too. For example, an unknown "FLT@9" ends in
     * getGood("FLT@9").
     */
    override fun findObject(s: String): Any? {
        if (s == id) {
            return this
        }
        if (s.indexOf('@') < 0) {
            return s
        }
        // The limit of 2 splits only at the first '@': "CHR@12" gives ["CHR", "12"]. Creature,
        // fleet, ship, location and building lookups use the whole id, while the faction lookup
        // uses the part after the '@'.
        val ss = separatorPattern.split(s, 2)

        if (s == worldId) {
            return this
        }
        if (ss[0] == "CHR") {
            try {
                return this.creatures.findById(s)
            } catch (g: GameException) {
            }
        }
        if (ss[0] == "FLT") {
            try {
                return this.findFleet(s)
            } catch (e: GameException) {
            }
        }
        // Ships are found by scanning every group of every fleet. The thrown exception is caught
        // just below, so a missing ship also falls through to the later checks.
        if (ss[0] == Ship.idPrefix) {
            try {
                for (f in this.fleets) {
                    val size = f.size()
                    for (i in 0 until size) {
                        if (f.getGroup(i).id == s) return f.getGroup(i)
                    }
                }
                throw GameException("Could not find a ship with id $s")
            } catch (g: GameException) {
            }
        }
        if (ss[0] == Location.idPrefix) {
            try {
                return this.map.getLocation(s)
            } catch (g: GameException) {
            }
        }
        if (ss[0] == "BLD") {
            return this.map.getBuilding(s)!!
        } else if (ss[0] == "BLD") {
            return this.map.getBuilding(ss[1])!!
        }
        if (ss[0] == Faction.TAG) {
            try {
                return findFaction(ss[1])
            } catch (g: GameException) {
            }
        }
        // Returns the current trial for any id with the TRIAL prefix, whatever follows the '@'.
        if (ss[0] == "TRIAL") {
            return this.trial!!
        }
        try {
            return getCampaignData().getGood(s)
        } catch (g: GameException) {
            Logger.error(TAG, "Text string or invalid game object: " + s)
            throw GameException("Text string or invalid game object: " + s)
        }
    }

    /**
     * Values bound into sea-event conditions through StoryMap in checkSeaEvents. When the player
     * has no location, the cell at (0, 0) stands in for it.
     */
    val scriptBindings: Map<String, Any> get() {
        var l = getLocation()
        if (l == null) {
            l = map.locationAt(0, 0)!!
        }
        return mapOf("world" to this, "player" to player, "playerFleet" to getPlayerFleet(), "playerShip" to getPlayerShip(), "location" to (l as Any))
    }


    /**
     * Every message from the scripting side is logged at error level.
     */
    override fun logMessage(m: String) {
        Logger.error(TAG, m)
    }

    override fun logException(e1: Exception) {
        Logger.exception(e1)
    }

    @Keep
    fun hourOfDay(): Int {
        return date.get(Calendar.HOUR_OF_DAY)
    }

    @Keep
    fun periodOfDay(): Int {
        val hod = hourOfDay()

        // Night is between midnight to 6am
        if (0 <= hod && 5 >= hod) {
            return 0
        }
        // Morning is between 6am to 11am
        if (6 <= hod && 11 >= hod) {
            return 1
        }
        // Afternoon is between 12pm to 5pm
        if (12 <= hod && 17 >= hod) {
            return 2
        }
        // Evening is between 6pm to 11pm
        if (18 <= hod && 23 >= hod) {
            return 3
        }
        return 0
    }

    /**
     * The script's BigDecimal is truncated by toInt, so 2.7 passes 2 hours. Zero or negative
     * values pass no time.
     */
    @Keep
    fun passHour(decimal: BigDecimal) {
        advanceHours(decimal.toInt())
    }


    /**
     * Each hour runs advanceHour(null). Without an activity no autosave can trigger, so scripted
     * waits, careening and trials never autosave.
     */
    fun advanceHours(i1: Int) {
        if (i1 > 0) {
            for (i in 1..i1) {
                advanceHour(null)
            }
        }
    }

    /**
     * One hour of game time. Field values from before and after the increment give the change
     * flags that gate the daily, weekly, monthly, quarterly and yearly work below. From 23:00 on
     * the last day of December, one call sets the year, month, day, period and quarter flags
     * together; the week flag depends on the calendar's week rules.
     */
    fun advanceHour(activity: GameViewActivity?) {
        val previousYear = date.get(Calendar.YEAR)
        val previousMonth = date.get(Calendar.MONTH)
        val previousDay = date.get(Calendar.DAY_OF_MONTH)
        val previousWeek = date.get(Calendar.WEEK_OF_YEAR)
        val previousPeriod = periodOfDay()
        date.add(Calendar.HOUR_OF_DAY, 1)
        val yearChange = (date.get(Calendar.YEAR) != previousYear)
        val monthChange = (date.get(Calendar.MONTH) != previousMonth)
        val weekChange = (date.get(Calendar.WEEK_OF_YEAR) != previousWeek)
        val dayChange = (date.get(Calendar.DAY_OF_MONTH) != previousDay)
        val periodChange = (periodOfDay() != previousPeriod)
        // A quarter ends when the month being left is 2, 5, 8 or 11 (zero-based): (2 + 1) % 3 == 0
        // means moving from March into April counts.
        val quarterChange = (monthChange && ((previousMonth + 1) % 3 == 0))

        // Deserters join the fleets once the walk over them is done.
        val deserters = ArrayList<ShipFleet>()
        val fi = this.fleets.iterator()
        while (fi.hasNext()) {
            val f = fi.next()
            // This is the hour after the increment, so the midnight, noon and 18:00 checks fire on
            // the tick that reaches those hours.
            val hod = this.getCurrentHour()
            if (f.isPlayer()) {
                if (f.groups.isEmpty()) {
                    continue
                }
                // At midnight, a subordinate captain may desert an oversized fleet
                if (hod == 0) {
                    if (!f.groups.isEmpty()) {
                        val admiral = f.admiral
                        // Desertion is considered only when the fleet has more ships than the
                        // admiral's tier value from Scaling.tierGroup (or more than 4), that tier
                        // is positive, the 1-in-7 roll hits, and there is more than one group. The
                        // candidate is the SUBORDINATE ship whose leader has the highest rank.
                        val leaderQr = Scaling.tierGroup(if (admiral == null) 0 else admiral.rank)
                        val fleetSize = f.shipCount()
                        if ((fleetSize > leaderQr || fleetSize > 4) && leaderQr > 0) {
                            val lottery = RandomHandle.random(7)
                            if (lottery == 0 && f.groupSize > 1) {
                                val bestAdmiral = f.groups
                                        .filter { (it as Ship).mission == ShipMission.SUBORDINATE }
                                        .maxByOrNull { (it as Ship).leader?.rank ?: 0 }
                                if (bestAdmiral != null) {
                                    val leadership = f.admiral?.getSkill("LEADERSHIP") ?: 0
                                    // The desertion threshold. It starts at 2; morale below 0 sets
                                    // it to 3, and morale below 2 adds 1, so morale −1 gives 4 and
                                    // morale 1 gives 3. A leader who is missing or is not the
                                    // admiral's friend adds 1 more. The captain leaves when the
                                    // admiral's LEADERSHIP roll scores no more successes than this
                                    // threshold.
                                    var baseLevel = 2
                                    if (f.moraleLevel < 0) {
                                        baseLevel = 3
                                    }
                                    if (f.moraleLevel < 2) {
                                        baseLevel++
                                    }
                                    val leader = bestAdmiral.leader
                                    if (leader == null || !leader.isFriend(f.admiral)) {
                                        baseLevel++
                                    }
                                    if (World.rollSuccesses(leadership) <= baseLevel) {
                                        // The captain leaves with his ship and his share of the wealth
                                        val w = Game.gameState as Campaign
                                        val newFleet = ShipFleet()
                                        newFleet.factionId = "PI"
                                        newFleet.fleetType = FleetType.PIRATE
                                        newFleet.home = w.map.randomHaven()
                                        // The deserter's ship takes crewShares times the fleet's
                                        // per-crew share: 12 shares at 10 each moves 120 wealth
                                        // from the player's fleet to the new one.
                                        val oneCrewSharePeriodic = f.oneCrewShare
                                        val share = (bestAdmiral as Ship).crewShares() * oneCrewSharePeriodic
                                        f.changeWealth(-share)
                                        f.removeGroup(bestAdmiral)
                                        newFleet.addGroup(bestAdmiral)
                                        newFleet.changeWealth(share)
                                        newFleet.waitStart = w.getDateStamp()
                                        // A head start on the first hop. Deserters join fleets
                                        // only after this loop, so they first move on the next
                                        // tick, when their speed is added to the 200.
                                        newFleet.travelProgress = 200
                                        newFleet.place = f.place
                                        newFleet.place?.addForce(newFleet)
                                        deserters.add(newFleet)
                                        try {
                                            // The path starts from the player's location, which is
                                            // the fleet's place. If no path is found, the error is
                                            // logged and the deserter stays where it is.
                                            newFleet.setPath(PathFinder.findPath(w.map, w.getLocation(), newFleet.home, newFleet))
                                        } catch (g: PathNotFoundException) {
                                            Logger.exception(g)
                                        }
                                        showToast("The " + bestAdmiral.name + " has abandoned your cause and left your fleet")
                                    }
                                }
                            }
                        }
                    }
                }
                // At noon, a discontented fleet loses morale
                if (hod == 12 && f.isDiscontent()) {
                    f.addMorale(-1)
                }
                // During sunset, check for food...
                if (hod == 18) {
                    // Each ship first feeds its own crew at one unit of food per member. Any
                    // shortfall is summed in food and then taken from ships with leftovers. For
                    // example, ship A with crew 10 and food 4 is short by 6 and left at 0, while
                    // ship B with crew 5 and food 20 keeps 15; the second pass takes 6 from B,
                    // leaving 9, and nobody starves.
                    var food = 0
                    var people = 0
                    for (g in f.groups) {
                        val groupCrew = (g as Ship).groupSize
                        val groupFood = g.getCargo(TradeGood.food)
                        for (j in 1..1) {
                            if (groupFood.amount > groupCrew) {
                                groupFood.setAmount(groupFood.amount - groupCrew)
                            } else {
                                food += groupCrew
                                if (groupFood.amount > 0) {
                                    food -= groupFood.amount
                                    groupFood.setAmount(0)
                                }
                            }
                        }
                        people += g.groupSize
                    }
                    if (food > 0) {
                        for (g in f.groups) {
                            val groupFood = (g as Ship).getCargo(TradeGood.food)
                            if (groupFood.amount > 0) {
                                if (groupFood.amount > food) {
                                    groupFood.setAmount(groupFood.amount - food)
                                    food = 0
                                    continue
                                }
                                food -= groupFood.amount
                                groupFood.setAmount(0)
                            }
                        }
                    }
                    // Any shortfall left after both passes counts one more day of starvation,
                    // costs 1 morale and puts an urgent advice message on the fleet's second. A
                    // fed day resets the starvation count to 0.
                    if (food > 0 && people > 0) {
                        f.starvation += 1
                        f.addMorale(-1)
                        val second = f.second
                        second?.setWord(Advice.AdviceType.GAME_URGENT.toString(),
                                Strings.formatResource(R.string.adv_txt_no_more_food))
                    } else {
                        f.starvation = 0
                    }
                }
                if (monthChange) {
                    // The player's fleet loses 1 morale at every month change, before the
                    // passenger rolls and updateMonthly run for each ship.
                    f.addMorale(-1)
                    for (g in f.groups) {
                        val ship = g as Ship
                        val p = PeopleList()
                        for (i in ship.passengers.indices) {
                            val q = ship.passengers.get(i)
                            if (q.status == People.Status.ACTIVE) {
                                // The chance per person is out of 1000: value 0 or less gives 48,
                                // value 1 gives 24, value 5 gives 4, and any value above 24 gives
                                // 0. Each hit moves one person out of q into a new single-person
                                // entry, and those entries are appended to passengers after the
                                // scan.
                                val healthChance: Int = if (q.value <= 0) 48 else 24 / q.value
                                for (k in 1..q.size) {
                                    if (RandomHandle.random(1000) < healthChance) {
                                        p.addPeople(People(q.id, q.name, q.value, 1, q.status))
                                        q.size = q.size - 1
                                    }
                                }
                            }
                        }
                        if (p.people.size > 0) {
                            ship.passengers.addAll(p)
                        }
                    }
                    for (g in f.groups) {
                        (g as Ship).updateMonthly()
                    }
                }
            }
            // If the fleet is at its home, an idle AI fleet may set out again
            if (f.home == f.place) {
                if (!f.isPlayer() && f.path.isEmpty()) {
                    val w = Game.gameState as Campaign
                    when (f.fleetType) {
                        FleetType.PIRATE -> {
                            val time = TimeUtil.daysSince(f.waitStart)
                            // An idle pirate fleet waits between 30 and 60 days (random(31) + 30)
                            // at home before restarting its wait clock and sailing toward a random
                            // location.
                            if (time > (RandomHandle.random(31) + 30)) {
                                f.waitStart = w.getDateStamp()
                                val point = w.map.randomLocation()
                                f.setPath(PathFinder.findPath(w.map, f.place as Location, point, f))
                            }
                        }
                        FleetType.PRIVATEER -> TODO()
                        FleetType.WARFLEET -> TODO()
                        FleetType.PATROL -> TODO()
                        FleetType.MERCHANT -> TODO()
                        FleetType.SMUGGLER -> TODO()
                        FleetType.COLONIST -> TODO()
                        FleetType.SLAVER -> TODO()
                        FleetType.TREASURE -> TODO()
                        FleetType.GOVERNOR -> TODO()
                        FleetType.INVASION -> TODO()
                        FleetType.REFIT -> TODO()
                        FleetType.HUNTING -> TODO()
                        FleetType.NONE -> TODO()
                        else -> {
                        }
                    }
                }
            }

            // For those still travelling, move them closer to their destination
            var arrived = false
            // Each hour adds the fleet's speed to travelProgress. Once it reaches the cost of
            // entering the next node, the fleet moves there, its progress resets to 0 and the
            // leftover is lost. With cost 30 and speed 8, the move happens on the 4th hour (32 ≥
            // 30). arrived is set only when that node was the last one on the path.
            if (!f.path.isEmpty()) {
                val p0 = f.place as Location?
                val p1 = f.path[0] as Location
                val cost = p1.travelCost(p0, f)
                f.travelProgress += f.speed()
                if (f.travelProgress >= cost) {
                    f.place?.removeForce(f)
                    f.place = p1
                    f.place?.addForce(f)
                    f.travelProgress = 0
                    f.path.removeAt(0)
                    arrived = f.path.isEmpty()
                }
            }
            // If there's no more path to take, setup a new one
            if (arrived) {
                // A non-player pirate that has arrived starts waiting if it is at home. Otherwise,
                // if more than 90 days have passed since waitStart (set when it left home), it
                // heads home; if not, it picks a new random destination.
                if (f.path.isEmpty() && !f.isPlayer()) {
                    val w = Game.gameState as Campaign
                    if (f.fleetType == FleetType.PIRATE) {
                        // If already at destination, start waiting
                        if (f.place == f.home) {
                            f.path.clear()
                            f.waitStart = w.getDateStamp()
                        } else {
                            // After a long time away, head home
                            val timePeriodic = TimeUtil.daysSince(f.waitStart)
                            if (timePeriodic > 90) {
                                f.setPath(PathFinder.findPath(w.map, f.place as Location, f.home, f))
                            } else {
                                val point = w.map.randomLocation()
                                f.setPath(PathFinder.findPath(w.map, f.place as Location, point, f))
                            }
                        }
                    }
                }
            }
            // Non-player fleets of type NONE are removed through the iterator after taking their
            // step this hour.
            if (f.fleetType == FleetType.NONE && !f.isPlayer()) {
                fi.remove()
            }
        }
        // Deserters are added only now because adding to fleets while iterating over it would
        // break the iterator.
        fleets.addAll(deserters)

        // Individual rolls
        if (monthChange || quarterChange || yearChange) {
            val l = this.creatures
            val dp: WorldData = getCampaignData()
            val hod = this.getCurrentHour()
            for (c in l.creatures) {
                if (monthChange) {
                    // A creature with a skill focus improves that skill by 1, and nothing happens
                    // if it lacks the skill. A creature without a focus gains one random skill
                    // point instead.
                    if (c.skillFocus != null) {
                        val skillDP = c.findSkill(c.skillFocus!!)
                        skillDP?.let { c.improveSkill(it, 1) }
                    } else {
                        c.randomSkills(dp, 1)
                    }
                }
                if (quarterChange) {
                    c.randomSkills(dp, 1)
                }
                // Remove healed injuries
                val traits = (c.traits.indices).map { c.traits[it] }
                val injuries = traits.filter { t -> t.type == PersonAttribute.INJURY }
                for (inj in injuries) {
                    if (inj.value <= 0) {
                        c.traits.remove(inj)
                    }
                }

                // Notes are cleared at a month change with a chance of the ended month's days in 30.
                if (c.words != null) {
                    // previousDay here is the last day of the ended month, 28 to 31. The chance is
                    // therefore 28/30 in a 28-day month and certain in a 30- or 31-day one.
                    if (RandomHandle.random(30) < previousDay) {
                        c.words!!.clear()
                    }
                }
            }
        }

        // Weather
        updateWeather(previousMonth)

        // Refresh the port when the time of day changes during a story
        val l = getLocation()
        // Only while a story is on top and the player is at a settled location: the port is
        // refreshed each time the period of day changes.
        if ((l?.isSettled() ?: false) && GameViewActivity.getState() == GameScreen.GAME_STORY && periodChange) {
            getLocation()?.refreshPort()
        }

        if (dayChange) {
            // Once per day: the map updates with the new day stamp, and with a 30% chance a rolled
            // location trait is added at a random location, built with a stamp 60 days ahead.
            map.update(getDateStamp())

            // Generate some general events!
            val eventChance = 30
            if (RandomHandle.random(100) < eventChance) {
                val event = map.randomLocation()
                val eventTrait = getCampaignData().rollLocationTrait()
                eventTrait.putParam("location", event.id)
                event.addTrait(Trait(eventTrait, getDateStamp() + 60))
                Logger.debug(TAG, "Generating event " + eventTrait.id + " at " + event.id)
            }
        }

        // Called every hour, but updateFactions returns at once unless a day boundary was crossed.
        updateFactions(dayChange)

        // Check end of merchant mission
        if (dayChange) {
            // Once per day, and only on the map screen, an overdue delivery on the player's ship
            // starts a story. The late version runs while the item still has a fee; after
            // refreshCargo sets the fee to 0, the failed version runs instead. Values go to the
            // script as BigDecimal.
            val item = getPlayerShip().dueCargo()
            if (item != null && isOnMapForEvents) {
                val c = mapOf("item" to item, "worth" to BigDecimal(item.worth),
                        "fee" to BigDecimal(item.fee), "weight" to BigDecimal(item.amount))
                if (item.fee > 0) {
                    startStory("merchant_job_late", "port_merchant_delivery", c, GameScreen.GAME_MAP)
                } else {
                    startStory("merchant_job_failed_delivery", "port_merchant_delivery", c, GameScreen.GAME_MAP)
                }
            }
        }

        // Random events at sea
        checkSeaEvents()

        // Check if should do an auto-save
        if (activity != null && saveMode != Period.NONE) {
            if (yearChange && saveMode.ordinal >= Period.YEARLY.ordinal) {
                autoSave(activity)
            } else if (monthChange && saveMode.ordinal >= Period.MONTHLY.ordinal) {
                autoSave(activity)
            } else if (weekChange && saveMode.ordinal >= Period.WEEKLY.ordinal) {
                autoSave(activity)
            } else if (dayChange && saveMode.ordinal >= Period.DAILY.ordinal) {
                autoSave(activity)
            }
        }

    }

    /**
     * Moves every storm, spawns new ones and halts the player's travel when a storm is at the
     * player's location. m is the zero-based month that selects the spawn chance.
     */
    private fun updateWeather(m: Int) {
        val weatheri = this.weathers.iterator()
        while (weatheri.hasNext()) {
            val w = weatheri.next()
            val a = this.map
            w.progress += w.speed
            // Progress carries over: a storm at (3, 7) with progress 145 and speed 10 reaches 155,
            // moves to (2, 7) and keeps 5. The tile it leaves loses one from its storm count,
            // floored at 0, and the new tile gains one.
            if (w.progress >= 150) {
                val c = w.location
                if (c != null) {
                    c.stormCount = (c.stormCount - 1)
                    if (c.stormCount < 0) {
                        c.stormCount = 0
                    }
                }
                // Storms drift one tile to the west
                val c2 = w.location
                val direction = Direction.WEST
                var next: Location? = null
                if (c2 != null) {
                    var x = c2.gridPosition.x
                    var y = c2.gridPosition.y
                    // The when covers all six directions of an offset-row grid, where even and odd
                    // rows shift x differently. With direction fixed as WEST, only the x-- branch
                    // runs.
                    next = when (direction) {
                        Direction.NORTHEAST -> {
                            if (y % 2 == 0) {
                                y--
                            } else {
                                x++
                                y--
                            }
                            a.locationAt(x, y)
                        }
                        Direction.EAST -> {
                            x++
                            a.locationAt(x, y)
                        }
                        Direction.SOUTHEAST -> {
                            if (y % 2 == 0) {
                                y++
                            } else {
                                x++
                                y++
                            }
                            a.locationAt(x, y)
                        }
                        Direction.SOUTHWEST -> {
                            if (y % 2 == 0) {
                                x--
                            }
                            y++
                            a.locationAt(x, y)
                        }
                        Direction.WEST -> {
                            x--
                            a.locationAt(x, y)
                        }
                        Direction.NORTHWEST -> {
                            if (y % 2 == 0) {
                                x--
                            }
                            y--
                            a.locationAt(x, y)
                        }
                        Direction.SOUTH, Direction.NORTH, Direction.NONE -> null
                        else -> a.locationAt(x, y)
                    }
                }
                // next is null when the storm had no location or locationAt returned nothing, for
                // example when moving west from x = 0; the check below then drops the storm.
                w.location = next
                w.location?.addStorm()
                w.progress = w.progress - 150
            }

            // Weather that has left the map
            if (w.location == null) {
                weatheri.remove()
            }
        }

        // New weather?
        val weatherChance = if (4 <= m && 5 >= m) 3
                            else if (7 <= m && 8 >= m) 10
                            else if (9 <= m && 10 >= m) 3
                            else 1
        if (RandomHandle.random(100) < weatherChance) {
            // New storms enter at column 34, the last column scanned elsewhere, on a random row
            // from 0 to 22, with strength 2 to 12 and an id of "STM@" followed by the next counter
            // value. If that cell has no location, the method returns early and skips the storm
            // check below.
            val row = RandomHandle.random(23)
            val location = this.map.locationAt(34, row)
            if (location == null) return

            val s = "STM@" + World.idCounter.incrementAndGet().toString()
            val w = Weather(s, RandomHandle.random(11) + 2, location)

            this.weathers.add(w)

            location.addStorm()
        }

        // A storm at the player's location stops travel
        val l = getLocation()
        // Only on the map screen. The player's path is cleared and the storm story starts over the
        // current screen with no starting knot. Because the story then takes the top of the stack,
        // canTravel is false for the rest of the travel loop.
        if ((l?.stormCount ?: 0) > 0 && canTravel()) {
            getPlayerFleet().path.clear()
            val s = seaStormEventId

            val event = HashMap<String, Any>()
            val state = GameViewActivity.getState()
            startStory(null, s, event, state)
        }
    }

    @Throws(Throwable::class)
    private fun updateFactions(dayChange: Boolean) {
        if (!dayChange) return

        for (faction in this.factions) {
            val e = faction as Empire
            if (e.isAtWar()) {
                e.diplomacy.warDays = e.diplomacy.warDays + 1
            } else {
                e.diplomacy.warDays = e.diplomacy.warDays - 1
            }
            if (e.diplomacy.warDays < 0) {
                e.diplomacy.warDays = 0
            }
            val d = e.diplomacy
            // Major powers occasionally change their diplomacy
            if (d.owner.type == PowerLevel.MAJOR_POWER) {
                // A major power reconsiders diplomacy on 1% of days. If it has been at war for
                // more than 547.5 days (1.5 × 365), a 1 in 3 roll makes peace with every enemy and
                // leaves allies still fighting them. Otherwise it may toggle war with a random
                // active empire, or, when at peace, ally with another random major power.
                if (RandomHandle.random(100) == 0) {
                    val campaign = Game.gameState as Campaign
                    // At war for over 18 months: make peace with all enemies
                    if (d.owner.isAtWar() && RandomHandle.random(3) == 0 && d.warDays > 547.5) {
                        // Iterates over a copy of enemies, so makePeace may change the live
                        // collection without disturbing the loop.
                        for (enemy in d.enemies.toList()) {
                            d.makePeace(enemy)
                            val frenemies = d.allies.filter { it.diplomacy.enemies.contains(enemy) }
                            for (f in frenemies) {
                                d.breakAlliance(f)
                            }
                        }
                    } else if (RandomHandle.random(3) == 0) {
                        val g = campaign.randomActiveEmpire()
                        if (!d.allies.contains(g) && d.owner != g) {
                            if (d.owner.isAtWarWith(g)) {
                                d.makePeace(g)
                            } else {
                                d.declareWar(g)
                            }
                        }
                    } else if (!d.owner.isAtWar()) {
                        campaign.randomMajorPower().takeIf { it != d.owner }?.let { d.createAlliance(it) }
                    }
                }
            }
            e.economy.update()
        }
    }

    /**
     * Check for minor events that might crop up along the way
     */
    private fun checkSeaEvents() {
        var currentChance = 0
        if (isOnMapForEvents) {
            if (RandomHandle.random(100) < 2) {
                val findEvents = getCampaignData().getStoryEvents(EventType.SEA_TRAVEL,
                        StoryMap(scriptBindings))
                var highestChance = 0
                // Calculate the total value of each available event type
                for (evt in findEvents) {
                    highestChance += evt.value
                }
                // Pick one event by weight
                if (highestChance > 0) {
                    // Weighted pick. With values 5, 10 and 5 the total is 20: draws 0 to 4 pick
                    // the first event, 5 to 14 the second, and 15 to 19 the third.
                    val distribution = RandomHandle.random(highestChance)

                    for (evt in findEvents) {
                        currentChance += evt.value
                        if (distribution < currentChance) {
                            // The chosen event's weight field is set to today's day stamp before
                            // its story starts on the map screen.
                            evt.weight = getDateStamp()
                            startStory(evt.knot, evt.storyName, HashMap(), GameScreen.GAME_MAP)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances to the start of the next period: hour 3 → 3 hours to 06:00, hour 9 → 3 hours to
     * noon, hour 20 → 4 hours to midnight.
     */
    @Keep
    fun passTimeNext() {
        val hod = this.hourOfDay()
        var amount = 0
        val period = this.periodOfDay()

        when (period) {
            0 -> {
                amount = 6 - hod
            }
            1 -> {
                amount = 12 - hod
            }
            2 -> {
                amount = 18 - hod
            }
            3 -> {
                amount = 24 - hod
            }
        }
        advanceHours(amount)
    }

    /**
     * Advances to the next 06:00: hour 4 → 2 hours, hour 10 → 24 − 10 + 6 = 20 hours.
     */
    @Keep
    fun passDay() {
        val hod = this.hourOfDay()
        val amount: Int
        if (hod < 6) {
            amount = 6 - hod
        } else {
            amount = 24 - hod + 6
        }
        advanceHours(amount)
    }

    /**
     * Attempts to move player along path
     */
    fun travelFleet(activity: GameViewActivity) {
        val f = getPlayerFleet()
        val l2 = f.path
        if (!l2.isEmpty()) {
            if (f.isOverBurdened()) {
                startStory(cargoProblemsKey, problemsEventId, HashMap(), GameViewActivity.getState())
            } else if (f.isInsufficientCrew()) {
                startStory(crewProblemsKey, problemsEventId, HashMap(), GameViewActivity.getState())
            } else {
                // advanceHour gets the activity here, so autosaves can happen during travel. Any
                // story or combat pushed during a tick ends the loop through canTravel.
                while (!l2.isEmpty() && canTravel()) {
                    val oldLocation = l2.size
                    advanceHour(activity)

                    // The path shrinks when a hop completes, and only then is the new place marked
                    // as visited.
                    if (l2.size < oldLocation && f.place != null) {
                        this.map.visit(f.place as Location)
                    }

                    if (canTravel() && isOnMapForEvents) {
                        val l = getLocation() ?: continue

                        // Chance of an encounter grows with nearby threat
                        val strengthDifference = (nearbyRivals(l) + 8) * 0.5
                        val lottery = RandomHandle.random(2400)
                        if (lottery < strengthDifference) {
                            val enemy = spawnOpposingFleet(l)

                            Logger.debug(TAG, "Generated opposing fleet of " + enemy.size() + " ships")
                            // An empty spawned fleet is discarded. Otherwise it joins fleets,
                            // becomes the opponent in a new Battle, and the combat screen is
                            // pushed.
                            if (!enemy.groups.isEmpty()) {
                                fleets.add(enemy)
                                combat = Battle(getPlayerFleet(), enemy)
                                GameViewActivity.pushState(GameScreen.GAME_SHIP_COMBAT)
                            }
                        }
                    }
                }
                map.selected = null
                getPlayerFleet().setPath(null)
            }
        }
    }

    /**
     * Threat from all locations within reach of the given location
     */
    fun nearbyRivals(l: Location): Int {
        var strengthDifference = 0
        val locations = map.locations(null)
        for (other in locations) {
            val distance = LocationMap.distance(l, other)

            val potentialThreat = if (other.strength() > distance) other.strength() - distance else 0
            strengthDifference += potentialThreat
        }

        return strengthDifference
    }

    /**
     * Creates a hostile fleet at the given location
     */
    fun spawnOpposingFleet(l: Location): ShipFleet {

        var e: Empire? = null

        // Half the time, the faction of the location itself
        if (RandomHandle.random(100) < 50) {
            e = l.faction as Empire?
        }
        // Otherwise possibly the faction of a neighbouring location
        if (e == null) {
            val locations = map.neighbours(l, 1)
            locations.removeAll { it.faction == null }
            if (!locations.isEmpty()) {
                if (RandomHandle.random(100) < 50) {
                    e = locations[RandomHandle.random(locations.size)].faction as Empire
                }
            }
        }
        // Otherwise a random active empire
        val empire = e ?: randomActiveEmpire()

        // One extra draw per 5 years past 1680: 10 years past gives round(2.0) = 2, and 20 years
        // before gives −4.
        val rb = Math.round((date.get(Calendar.YEAR) - 1680) / 5.0f)

        // Pick random fleet design, generate ships based upon empire
        // and then assign them to a fleet, set location and wait
        val campaignData0 = getCampaignData()
        val shipClasses = campaignData0.shipClasses
        val d = shipClasses[RandomHandle.random(campaignData0.shipClasses.size)]

        val campaignData1 = getCampaignData()
        val machtGruppe = ShipFleet()
        val numECs = d.typeIds.size
        var i = 0
        while (i < numECs) {
            val ec = d.typeIds[i]
            val freq = d.typeNumbers[i]
            // random(freq) + rb + 1 can be zero or negative, which yields no ships of that type.
            // The first type is forced to at least one ship. With freq 3 and rb −4, each type gets
            // −3 to −1 draws, so the fleet holds exactly one ship.
            var numDraws = RandomHandle.random(freq) + rb + 1
            if (i == 0 && numDraws <= 0) {
                numDraws = 1
            }
            var ship: Ship? = null
            // The first draw of a type lets createShip choose the model; later draws pass
            // ship.model, so all ships of that type share it.
            for (numDraw in 0 until numDraws) {
                if (ship == null) {
                    ship = ShipClass.createShip(this, campaignData1, ShipMission.fromString(ec), empire = empire, location = l)
                } else {
                    ship = ShipClass.createShip(this, campaignData1, ShipMission.fromString(ec), ship.model, empire, l)
                }
                if (ship != null) {
                    machtGruppe.addGroup(ship)
                }
            }
            ++i
        }

        machtGruppe.assignType(FleetType.valueOf(d.fleetType))
        machtGruppe.place = l

        return machtGruppe
    }

    /**
     * Check if the player fleet is at an inhabited location on land
     */
    fun isAtSettlement(): Boolean {
        if (getLocation() != null) {
            val l = getLocation()!!
            var res: Boolean
            when (l.landscape) {
                Landscape.NONE, Landscape.SEA -> res = false
                else -> res = l.isSettled()
            }

            if (res) return true
        }
        return false
    }

    @Keep
    fun setMerchantEvent() {
    }

    /**
     * Get the location of the player fleet
     *
     * @return player's current location
     */
    @Keep
    fun getLocation(): Location? {
        // Null before any fleet exists; otherwise the player fleet's place, which may also be
        // null.
        return if (fleets.isEmpty()) null else getPlayerForce().place as Location?
    }

    /**
     * Formats the date i days from today, at midnight, in US English. With the format "MMMM d,
     * yyyy", the month name is spelled out and the day has no leading zero.
     */
    override fun formatDate(i: Int): String {
        val d = GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        d.add(Calendar.DAY_OF_MONTH, i)
        return SimpleDateFormat(dateFormat, Locale.US).format(d.time)

    }

    /**
     * Counts whole days from START_DATE to the current date plus i1 days, truncating the
     * remainder. Because START_DATE is at 06:00, day stamps roll over at 06:00: 05:00 the next day
     * is still 0 (23 hours), and 06:00 is 1.
     */
    override fun getDaysIn(i1: Int): Int {
        val tempDate = date.clone() as GregorianCalendar
        tempDate.add(Calendar.DAY_OF_MONTH, i1)
        return TimeUnit.DAYS.convert(tempDate.time.time - START_DATE.time.time, TimeUnit.MILLISECONDS).toInt()
    }


    @Keep
    fun getDateText(decimal: BigDecimal): String {
        return formatDate(decimal.toInt())
    }

    /**
     * Days elapsed since the start date
     */
    @Keep
    fun getDateStamp(): Int {
        return this.getDaysIn(0)
    }


    private fun getCurrentHour(): Int {
        return date.get(Calendar.HOUR_OF_DAY)
    }

    fun wealthText(): String {
        return Integer.toString(getPlayerFleet().wealth)
    }

    fun foodText(): String {
        val food = getPlayerFleet().foodDays()
        // Below 500 days of food the text shows days; from 500 up it shows whole weeks, so 700
        // days is shown as 100 weeks.
        return if (food < 500) Strings.formatResource(R.string.main_txt_food_days, food.toString()) else Strings.formatResource(R.string.main_txt_food_weeks, (food / 7).toString())
    }

    fun getLocationText(): String {
        // The name of the location selected on the map takes precedence; otherwise the player's
        // location name is used, or "" when there is none.
        return if (map.selected == null) if (getLocation() == null) "" else getLocation()!!.name else map.selected?.name ?: ""
    }

    /**
     * Sums the travel cost of each hop, starting from the player's place, and divides by speed,
     * rounding up. A cost of 100 at speed 8 gives 13 hours; 60 hours shows as 2 days, because the
     * remaining hours are dropped. Returns "" when the fleet has no path.
     */
    fun getTravelTimeText(): String {
        var result = ""
        if (!getPlayerFleet().path.isEmpty()) {
            val path = getPlayerFleet().path
            var p0 = getPlayerForce().place as Location
            val f = getPlayerFleet()
            var speedCost = 0
            for (p in path) {
                speedCost += p.travelCost(p0, f)
                p0 = p as Location
            }
            val travelTime = Math.ceil(speedCost.toDouble() / f.speed()).toInt()
            val days = travelTime / 24
            if (days <= 0) {
                result = Strings.formatResource(R.string.main_txt_travel_hours, travelTime)
            } else {
                result = Strings.formatResource(R.string.main_txt_travel_days, days)
            }
        }
        return result
    }


    /**
     * Shows the change in fleet morale
     *
     * @param delta positive or negative morale change
     */
    @Keep
    fun moraleChange(delta: BigDecimal) {
        // Zero and positive deltas get a leading "+": 2 shows "+2", 0 shows "+0", and −1 shows
        // "−1".
        showToast("Fleet Morale: " + (if (delta.toInt() >= 0) "+" + delta.toString() else delta.toString()))
    }

    @Keep
    fun getPlayerShip(): Ship {
        // Group 0 of the player's fleet, cast to Ship.
        return getPlayerGroup() as Ship
    }

    /** Makes the port the fleet lies in its home port. */
    fun setHome() {
        getPlayerFleet().homePort = getLocation()
    }

    @Keep
    fun getPlayerFleet(): ShipFleet {
        return getPlayerForce() as ShipFleet
    }

    /**
     * Starts a story in the given game state
     *
     * @param sKey   the knot to start from, if any
     * @param target the name of the story to load
     * @param o      objects made available to the story
     */
    fun startStory(sKey: String?, target: String, o: Map<String, Any?>, state: GameScreen) {
        try {
            // If the target screen is already on the stack, screens are popped until it is on top;
            // otherwise it is pushed. The story screen then goes directly above it. Both state
            // calls run before loading, so a null story still leaves the story screen pushed.
            if (GameViewActivity.hasState(state)) {
                while (GameViewActivity.getState() != state) {
                    GameViewActivity.popState()
                }
            } else {
                GameViewActivity.pushState(state)
            }
            GameViewActivity.pushState(GameScreen.GAME_STORY)
            story = StoryLoader.load(this, target)
            if (story != null) {
                story!!.putVariable("world", this)
                if (o.isNotEmpty()) {
                    // The world variable is always set, and the caller's variables are added after
                    // it, so an entry named "world" in o replaces it.
                    story!!.putVariables(o)
                }
                if (sKey != null) {
                    // With a start knot, the story begins there instead of at its default
                    // container. The cast fails if the knot is missing.
                    story!!.container = story!!.content[sKey] as Container
                }
                story!!.proceed()
            }
        } catch (g: LoadException) {
            Logger.exception(g)
            throw RuntimeException(g)
        } catch (g: ScriptException) {
            Logger.exception(g)
            throw RuntimeException(g)
        }
    }


    /**
     * Confirming the number picker selects the last current choice, while cancelNumberPick selects
     * choice 0. The story's choices must follow that order.
     */
    fun confirmNumberPick() {
        if (story != null) {
            try {
                story!!.choose((story!!.choices.size - 1))
                story!!.proceed()
            } catch (g: ScriptException) {
                Logger.exception(g)
            }

        }
    }


    fun cancelNumberPick() {
        if (story == null) {
            Logger.error(TAG, "Cannot abort null story.")
        } else {
            try {
                story!!.choose(0)
                story!!.proceed()
            } catch (g: ScriptException) {
                Logger.exception(g)
            }

        }
    }

    /** A port screen's Home: the port story goes back to its main page. */
    fun returnHome() {
        val s = story ?: return
        s.container = s.content[portHubId]
        s.proceed()
    }


    /**
     * Returns one string per current choice; a choice whose text throws is logged and left out,
     * which shifts the index of every later choice in the list.
     */
    fun getStoryText(): List<String> {
        val choiceList = ArrayList<String>()
        if (story != null) {
            for (i in 0 until story!!.choices.size) {
                try {
                    choiceList.add(story!!.choices[i].getText(story!!))
                } catch (e: ScriptException) {
                    Logger.exception(e)
                }

            }
        }
        return choiceList
    }


    /**
     * Returns false when there is no story, or when this choice ended it, in which case the story
     * screen is popped. A script error is only logged and still returns true.
     */
    fun chooseStoryOption(i1: Int): Boolean {
        try {
            if (story == null) {
                Logger.error(TAG, "Story is null in evaluateStoryChoice")
                return false
            }
            story!!.choose(i1)
            story!!.proceed()
            if (story!!.isEnded()) {
                GameViewActivity.popState()
                return false
            }
        } catch (g: ScriptException) {
            Logger.exception(g)
        }
        return true
    }

    /**
     * The people of the Building held in the story's "zone" variable. Any other case yields an
     * empty list.
     */
    val storyZoneCreatures: CreatureList get() {
        if (this.story == null) {
            return CreatureList()
        } else if (!this.story!!.hasVariable("zone")) {
            return CreatureList()
        }

        val c = story!!.getVariable("zone")
        return if (c is Building)
                    c.persons
               else
                   CreatureList()
    }

    /**
     * "clear" empties the story text. "image: harbor " sets storyImage to "harbor", trimming
     * control characters and spaces. Any tag starting with "comments:" empties the comments and
     * ignores the rest of the tag. Every other tag is appended to the comments.
     */
    override fun resolveTag(t: String) {
        if (t == "clear") {
            if (story != null) {
                story!!.text.clear()
            }
        } else if (t.startsWith("image:")) {
            val s1 = t.substring(t.indexOf(":", 0) + 1)
            storyImage = s1.trim { it <= ' ' }
        } else if (t.startsWith("comments:")) {
            storyComments.clear()
        } else {
            storyComments.add(t)
        }
    }


    /**
     * Looks the id up directly. On a GameException, an id starting with "MAP@" is retried with
     * "LOC@" in its place, so "MAP@12" becomes "LOC@12". Returns null when neither lookup
     * succeeds; only GameException is caught.
     */
    @Throws(Throwable::class)
    fun findPlace(sid: String): Place? {
        var p: Place?
        try {
            p = map.getLocation(sid) as Place
        } catch (g: GameException) {
            if (sid.startsWith("MAP@")) {
                val s = sid.replace("MAP@", "LOC@")
                p = null
                try {
                    p = map.getLocation(s) as Place
                } catch (g2: GameException) {

                }
            } else {
                p = null
            }
        }

        return p
    }

    fun updateShip(ship: Ship) {
    }

    @Keep
    fun getStoryRumor(): String {
        return pickRumor() ?: Strings.formatResource(R.string.rumor_txt_fail)
    }

    /**
     * Gathers rumours from every non-sea cell of the 35 by 23 grid and returns the description of
     * one picked at random. Picking it also marks it active. Returns null when there are none, and
     * getStoryRumor then uses the failure text.
     */
    fun pickRumor(): String? {
        val a = this.map
        val traits = ArrayList<Trait>()
        for (i1 in 0 until 35) {
            val rows = (0 until 23).filter { !a.grid.get(i1, it)!!.isSea }
            for (i2 in rows) {
                traits.addAll(a.grid.get(i1, i2)!!.rumors())
            }
        }
        if (traits.isEmpty()) {
            return null
        }
        val rumor = traits[RandomHandle.random(traits.size)]
        rumor.active = true
        return rumor.refDescription
    }


    /**
     * Distinct ship names across all fleets, in first-seen order, so the player's ships come
     * first.
     */
    fun getShipNames(): ArrayList<String> {
        val ships = ArrayList<Ship>()
        for (f in this.fleets) {
            for (s in f.groups) {
                ships.add(s as Ship)
            }
        }
        val result = ArrayList<String>()
        for (s in ships) {
            if (!result.contains(s.name)) {
                result.add(s.name)
            }
        }
        return result
    }

    /**
     * Only the quartermaster and boatswain roles have skill lists; any other id returns an empty
     * list. If a skill lookup fails, the list keeps the skills added before it.
     */
    fun getRoleSkills(chrId: String): ArrayList<Skill> {
        val list = ArrayList<Skill>()
        try {
            if (chrId == CrewRole.QUARTERMASTER.toString()) {
                list.add(getCampaignData().getSkill("SAILING"))
                list.add(getCampaignData().getSkill("PERSUASION"))
                list.add(getCampaignData().getSkill("LEADERSHIP"))
            } else if (chrId == CrewRole.BOATSWAIN.toString()) {
                list.add(getCampaignData().getSkill("SAILING"))
                list.add(getCampaignData().getSkill("PERSUASION"))
                list.add(getCampaignData().getSkill("BARGAINING"))
            }
        } catch (g: GameException) {
            Logger.exception(g)
        }
        return list
    }

    /**
     * Uniform pick among major and minor powers; the list must not be empty.
     */
    private fun randomActiveEmpire(): Empire {
        val list = this.factions.map { it as Empire }.filter { it.isMajorOrMinorPower }
        return list[RandomHandle.random(list.size)]
    }

    private fun randomMajorPower(): Empire {
        val list = this.factions.map { it as Empire }.filter { it.type == PowerLevel.MAJOR_POWER }
        return list[RandomHandle.random(list.size)]
    }

    /**
     * Each ship rolls against the storm; returns the average damage score
     */
    @Keep
    fun storyResolveStorm(storm: BigDecimal): Int {
        var result = 0
        for (f in getPlayerFleet().groups) {
            val craft = f as Ship
            val pd = craft.hull
            val sd = World.rollSuccesses(World.rollSuccesses(craft.getCrewSkill("SAILING")) + pd)
            val td = World.rollSuccesses(storm.toInt())
            if (td > sd) {
                result += 1
                if (td - sd > f.hull / 4) {
                    result += 2
                }
                for (i in 0 until td - sd) {
                    f.takeDamage()
                }
            }
        }
        val average = result / getPlayerFleet().size()
        return average
    }

    fun newEventList(): ArrayList<CampaignEvent> {
        return ArrayList()
    }

    /**
     * Event traits from every non-sea cell, sorted by ascending value.
     */
    fun getNews(): ArrayList<Trait> {
        val a = this.map
        val traits = ArrayList<Trait>()

        for (i1 in 0 until 35) {
            val rows = (0 until 23).filter { !a.grid.get(i1, it)!!.isSea }
            for (i2 in rows) {
                traits.addAll(a.grid.get(i1, i2)!!.eventTraits())
            }
        }
        if (traits.size > 1) {
            traits.sortWith(Comparator { t1, t2 -> t1.value.compareTo(t2.value) })
        }
        return traits
    }

    fun zero(): Int {
        return 0
    }

    /**
     * Running totals that writeState saves.
     */
    fun addShipsTaken(shipsSunk: Int, shipsCaptured: Int) {
        stats.shipsSunk += shipsSunk
        stats.shipsCaptured += shipsCaptured
    }

    /**
     * Removes the fleet from the campaign and clears its place.
     */
    fun removeFleet(fleet: ShipFleet) {
        this.fleets.remove(fleet)
        fleet.place = null
    }

    /**
     * The names of the player's traits with the factions AR, CA, MA, MU and NA, joined by
     * StringUtils.SEPARATOR. A failed lookup stops the string at the last faction that worked.
     */
    val factionOpinions: String get() {
        var result = ""
        val player = this.player
        try {
            result += (findFaction("AR") as Empire).getCharTrait(player.id).name
            result += StringUtils.SEPARATOR
            result += (findFaction("CA") as Empire).getCharTrait(player.id).name
            result += StringUtils.SEPARATOR
            result += (findFaction("MA") as Empire).getCharTrait(player.id).name
            result += StringUtils.SEPARATOR
            result += (findFaction("MU") as Empire).getCharTrait(player.id).name
            result += StringUtils.SEPARATOR
            result += (findFaction("NA") as Empire).getCharTrait(player.id).name
        } catch (g: GameException) {
            Logger.exception(g)
        }

        return result
    }

    @Throws(Throwable::class)
    fun findFleet(s: String): Force {
        for (f in this.fleets) {
            if (f.id == s) return f
        }
        throw GameException("Could not find a fleet with id $s")
    }

    /**
     * Every creature aboard any group of the player's fleet except the given one, ordered by
     * AscendingStatComparator relative to that creature.
     */
    fun getAcquaintances(creature: Creature): List<Creature> {
        val f: Force = getPlayerFleet()
        val creatures = ArrayList<Creature>()
        for (g in f.groups) {
            creatures.addAll(g.creatures)
        }
        creatures.remove(creature)
        Collections.sort(creatures, AscendingStatComparator(creature))
        return creatures
    }

    /**
     * Acquainted creatures whose attitude score toward the given creature is above 0, sorted, and
     * cut to the first 10. The cut is a subList view of the sorted list. Iterating backwards lets
     * removals leave the indices still to be visited unchanged.
     */
    fun getNearbyAllies(creature: Creature): List<Creature> {
        val creatures = ArrayList(this.creatures.creatures)
        for (i in creatures.size - 1 downTo 0) {
            val c = creatures[i]
            if (c == creature || !c.isAcquaintedWith(creature) || c.getRelation(creature).attitudeScore() <= 0) {
                creatures.remove(c)
            }
        }
        Collections.sort(creatures, AscendingStatComparator(creature))
        return if (creatures.size > 10) creatures.subList(0, 10) else creatures
    }

    /**
     * The mirror of getNearbyAllies: acquaintances with an attitude score below 0, sorted with
     * DescendingStatComparator, at most 10.
     */
    fun getNearbyRivals(creature: Creature): List<Creature> {
        val creatures = ArrayList(this.creatures.creatures)
        for (i in creatures.size - 1 downTo 0) {
            val c = creatures[i]
            if (c == creature || !c.isAcquaintedWith(creature) || c.getRelation(creature).attitudeScore() >= 0) {
                creatures.remove(c)
            }
        }
        Collections.sort(creatures, DescendingStatComparator(creature))
        return if (creatures.size > 10) creatures.subList(0, 10) else creatures
    }

    override fun getStream(fileId: String): InputStream {
        val game = Game.context
        val resources = game.resources
        // Resolves a raw resource by name. An unknown name gives identifier 0, and openRawResource
        // then throws Resources.NotFoundException.
        return resources.openRawResource(resources.getIdentifier(fileId, rawFolder, game.packageName))
    }


    /**
     * Script numbers arrive as BigDecimal and are truncated by toInt, so 7.9 becomes 7.
     */
    @Keep
    fun pickNumber(title: String, min: BigDecimal, max: BigDecimal, sel: BigDecimal) {
        this.numberPickActive = true
        this.numberPickTitle = title
        this.numberPickMin = min.toInt()
        this.numberPickMax = max.toInt()
        this.numberPickSelected = sel.toInt()
    }


    @Keep
    fun storyPickNumber(title: String, min: BigDecimal, max: BigDecimal, sel: BigDecimal) {
        pickNumber(title, min, max, sel)
    }

    fun clearNumberPick() {
        this.numberPickActive = false
        this.numberPickTitle = null
        this.numberPickMin = 0
        this.numberPickMax = 0
        this.numberPickSelected = 0
    }


    /**
     * Return a merchant target location other than the start location
     * @param loc the start location
     */
    @Keep
    fun getMerchantTarget(loc: Location): Location? {
        val settlements = this.map.locations(null).filter { it != loc }
        val foreign = ArrayList<Location>()
        val destination = ArrayList<Location>()
        for (o in settlements) {
            // Should not pick non-ports, or pacific trading posts!
            if (o.isPort() && !o.hasFeature(Resource.PACIFIC)) {
                destination.add(o)
                // Prefer ports of factions that are not hostile
                if (!(loc.faction as Empire).isAtWarWith(o.faction as Empire)) {
                    foreign.add(o)
                }
            }
        }
        if (foreign.isEmpty()) {
            if (destination.isEmpty()) {
                Logger.error(TAG, "Could not identify any suitable settlement for merchant target. This should not be possible.")
                return null
            } else
                return destination[RandomHandle.random(destination.size)]
        } else {
            settlements[RandomHandle.random(settlements.size)]
            return foreign[RandomHandle.random(foreign.size)]
        }
    }

    @Keep
    fun storyAcceptCargo() {
        if (story != null) {
            try {
                // The story must define weight, fee, deadline, destination and jobDescription with
                // these types; only GameException is caught, so a missing or mistyped variable
                // throws out of the method.
                val weight = (story!!.getVariable(weightKey) as Number).toInt()
                val fee = (story!!.getVariable(feeKey) as BigDecimal).toInt()
                val deadline = (story!!.getVariable("deadline") as BigDecimal).toInt()
                val destination = story!!.getVariable(destinationKey) as Location
                val description = story!!.getVariable(jobDescriptionKey) as String
                val playerShip = getPlayerShip()
                val template = getCampaignData().getItem(merchantDeliveryId)
                // deadline is a number of days from now, turned into a day stamp by getDaysIn: 20
                // gives today's stamp plus 20. The tag "delivery: -> " plus the destination id is
                // how the cargo is recognised later.
                val cargo = CreatureItem(template.itemId, Strings.formatResource(R.string.quest_txt_cargo_name), getDaysIn(deadline), 0,
                        Rarity.UNIQUE.toString(), description, ArrayList(), ArrayList())
                cargo.amount = weight
                cargo.fee = fee
                cargo.tag = "delivery: -> " + destination.id
                playerShip.addItem(cargo)
                stats.deliveriesAttempted++
            } catch (g: GameException) {
                Logger.exception(g)
            }
        }
    }

    /**
     * A BARGAINING contest with WILL as the aptitude, against the story's MERCHANT if one is set,
     * or a fixed 5 otherwise. The result of compareSkills is returned to the script as BigDecimal.
     */
    @Keep
    fun storyNegotiateCargo(): BigDecimal {
        if (story == null) {
            return BigDecimal.ZERO
        }
        val result: Int
        if (story!!.hasVariable("MERCHANT")) {
            val merchant = story!!.getVariable("MERCHANT") as Creature
            result = World.compareSkills(player.skillTotal("BARGAINING", Aptitude.WILL),
                    merchant.skillTotal("BARGAINING", Aptitude.WILL))
        } else {
            result = World.compareSkills(player.skillTotal("BARGAINING", Aptitude.WILL), 5)
        }
        return BigDecimal(result)
    }

    @Keep
    @Throws(Throwable::class)
    fun storyDeliverCargo(ev: CampaignEvent) {
        if (story != null) {
            val id = ev.id
            val playerShip = getPlayerShip()
            val groupItemByTag = getGroupItemByTag(id)
            if (groupItemByTag != null) {
                val value = groupItemByTag.value
                playerShip.removeItem(groupItemByTag)
                getPlayerFleet().changeWealth(value)
                stats.deliveriesCompleted++
            }
        }
    }

    /**
     * Returns the storm at the player's location, if any. Otherwise a temporary "TEMP" storm of
     * strength 2 to 12 is created; it is not added to weathers and does not raise any storm count.
     */
    @Keep
    fun storyGetStorm(): Weather {
        for (weather in weathers) {
            if (weather.location == getLocation()) {
                return weather
            }
        }
        val strength = RandomHandle.random(11) + 2
        val location = getLocation()
        return Weather("TEMP", strength, location)
    }

    /**
     * Returns the first item with this exact tag, searching the player's fleet group by group, or
     * null. A null tag also returns null.
     */
    @Keep
    @Throws(Throwable::class)
    fun getGroupItemByTag(s: String?): CreatureItem? {
        if (s != null) {
            val playerFleet = getPlayerFleet()
            val size = playerFleet.size()
            for (i in 0 until size) {
                val group: CreatureGroup = playerFleet.getGroup(i) as Ship
                try {
                    for (myItem in group.items) {
                        if (s == myItem.tag) {
                            return myItem
                        }
                    }
                    val sb = StringBuilder("Could not find group item tagged as " + s + "Tags: ")
                    for (item in group.items) {
                        sb.append(if (item.tag == null) "null " else item.tag + ' ')
                    }
                    throw GameException(sb.toString())
                } catch (g: GameException) {
                }
            }
            return null
        }
        return null
    }

    @Keep
    fun storyRemoveGroupItem(it: CreatureItem) {
        getPlayerShip().removeItem(it)
    }

    @Keep
    fun refreshCargo(item: CreatureItem) {
        // Gives the cargo a new deadline 30 days from now as a day stamp and clears the fee, so if
        // it comes due again advanceHour starts the failed-delivery story instead of the late one.
        item.deadline = getDaysIn(30)
        item.fee = 0
    }

    @Keep
    fun storyRefreshCargo(event: CampaignEvent) {
    }

    /**
     * Like storyDeliverCargo, but no payment is made; the delivery still counts as completed.
     */
    @Keep
    @Throws(Throwable::class)
    fun storyLateCargo(ev: CampaignEvent) {
        if (story != null) {
            val id = ev.id
            val playerShip = getPlayerShip()
            val groupItemByTag = getGroupItemByTag(id)
            if (groupItemByTag != null) {
                playerShip.removeItem(groupItemByTag)
                stats.deliveriesCompleted++
            }
        }
    }

    @Keep
    fun storyAddCargo(s: String, amt: BigDecimal) {
        try {
            // The amount is truncated to an int, and an unknown good is only logged.
            getPlayerShip().hold.addToStock(getCampaignData().getGood(s), amt.toInt())
        } catch (g: GameException) {
            Logger.exception(g)
        }
    }

    /**
     * Keeps the highest-valued rank trait across factions, with ties going to the earlier faction.
     * With values 2, 5, 5 the second faction's trait is returned. Returns null when there are no
     * factions.
     */
    @Keep
    fun getMilitaryRank(creature: Creature): Trait? {
        var trait: Trait? = null
        for (faction in factions) {
            var rank = (faction as Empire).getCharTrait(creature.id)
            if (trait != null && trait.value >= rank.value) {
                rank = trait
            }
            trait = rank
        }
        return trait
    }

    @Keep
    fun getNativeOpinion(): Int {
        var result = 0
        val location = getLocation()
        if (location != null) {
            val natives = location.natives()
            if (natives != null) {
                // The player's fame level with the location's natives; 0 without a location or
                // natives.
                result = natives.getStanding(player.id).getFameLevel()
            }
        }
        return result
    }

    @Keep
    fun setNativeAmbush(surprise: BigDecimal) {
        val location = getLocation()
        if (location != null) {
            val natives = location.natives()
            if (natives == null) {
                Logger.error(TAG, "Error in setNativeAmbush")
            } else {
                // One more ship than the player's fleet, or two more at random, capped at 8: a
                // fleet of 3 meets 4 or 5 native ships.
                val count = getPlayerFleet().size() + 1 + RandomHandle.random(2)
                val ships = if (count <= 8) count else 8
                val typeIds = ArrayList<String>()
                typeIds.add("NATIVE")
                val typeNumbers = ArrayList<Int>()
                typeNumbers.add(ships)
                val fleet = ShipClass("NONE", typeIds, typeNumbers).createFleet(this, getCampaignData(), natives, location)
                if (!fleet.groups.isEmpty()) {
                    combat = Battle(getPlayerFleet(), fleet)
                    combat!!.start()
                    // compareTo ignores scale, so 1.0 from a script also counts as a surprise and
                    // sets range 15; any other value sets 30.
                    if (surprise.compareTo(BigDecimal.ONE) == 0) {
                        combat!!.setRange(15)
                    } else {
                        combat!!.setRange(30)
                    }
                    // Replaces the current screen with combat and puts the story back on top, so
                    // the story continues first and combat follows when it closes.
                    GameViewActivity.popState()
                    GameViewActivity.pushState(GameScreen.GAME_SHIP_COMBAT)
                    GameViewActivity.pushState(GameScreen.GAME_STORY)
                }
            }
        }
    }

    @Keep
    fun setStoryEvent(evt: String, value: BigDecimal) {
    }


    @Keep
    fun disableEvent(eid: String) {
    }

    /**
     * Picks the nearest governed port of the fleet's faction, or failing that of the first
     * faction, in list order, allied with it. Then it passes 48 hours per unit of distance from
     * the player, so distance 3 costs 144 hours, and opens a trial there with bribes and time at
     * 0. Returns null, with no time passed, when no such port exists. The fleet must have a
     * faction.
     */
    @Keep
    fun createTrial(creature: Creature, fleet: ShipFleet): Trial? {
        val officer = fleet.faction as Empire?
        var closest = findTrialLocation(officer!!)
        for (i in factions.indices) {
            if (closest != null) {
                break
            }
            val e = factions[i] as Empire
            if (e.isAlly(officer)) {
                closest = findTrialLocation(e)
            }
        }
        if (closest == null) {
            return null
        }
        val distance = BigDecimal.valueOf((LocationMap.distance(getLocation(), closest) * 48).toLong())
        passHour(distance)
        return Trial(creature, closest, officer, 0, 0)
    }


    /**
     * The governed port of this empire nearest to the player's location; on equal distance the
     * earlier port is kept.
     */
    private fun findTrialLocation(empire: Empire): Location? {
        val ports = this.map.locations(empire)
        val location = getLocation()
        var result: Location? = null
        for (port in ports) {
            if (!port.hasGovernor()) {
                continue
            }
            if (result == null) {
                result = port
            } else if (LocationMap.distance(location, port) < LocationMap.distance(location, result)) {
                result = port
            }
        }
        return result
    }


    companion object {
        val TAG: String = Campaign::class.java.name

        /**
         * Splits object ids at '@' in findObject.
         */
        val separatorPattern: Pattern = Pattern.compile("[@]")

        val dateFormat = "MMMM d, yyyy"
        val seaStormEventId = "sea_event_storm"
        val worldId = "@WORLD"
        val rawFolder = "raw"
        /**
         * The private cache file that writeCache fills and that saveGame and autoSave delete once
         * the activity has stored it.
         */
        const val saveFileName = "savegame.cached"
        val problemsEventId = "sea_event_problems"
        val frigateShipType = "SFRIGATE"
        val mapName = "map_caribbean_1660"
        val mapNameId = "intro_"
        val portArrivalEventId = "port_arrival"
        val cargoProblemsKey = "problems_with_cargo"
        val crewProblemsKey = "problems_with_crew"
        val weightKey = "weight"
        val feeKey = "fee"
        val destinationKey = "destination"
        val jobDescriptionKey = "jobDescription"
        private const val merchantDeliveryTag = "MERCHANT_DELIVERY"
        val merchantDeliveryId = "MERCHANT_DELIVERY"
        private const val merchantDeliveryLateId = "MERCHANT_DELIVERY_LATE"

        val portHubId: String
            get() = "port_hub"

        /**
         * Month argument 0 means January. The 06:00 time makes day stamps from getDaysIn roll over
         * at 06:00, and it is also the clock value a new campaign starts from.
         */
        val START_DATE = GregorianCalendar(1660, 0, 1, 6, 0)

        @JvmStatic
        fun getCampaignData(): GameData {
            return Game.data as GameData
        }

        val campaignData: GameData
            @JvmName("campaignData") get() = getCampaignData()

        @JvmStatic
        fun showToast(msg: String) {
            Toast.makeText(Game.context, msg, Toast.LENGTH_SHORT).show()
        }

        fun empireFor(natives: String): Empire? {
            return (Game.gameState as Campaign).findFaction(natives) as Empire
        }

        @JvmStatic
        fun getSaveFileName(): String {
            return saveFileName
        }

        /**
         * Both check that the map screen is on top: sea events, encounters and the travel loop
         * stop as soon as a story or combat screen is pushed.
         */
        val isOnMapForEvents: Boolean
            get() = GameViewActivity.getState() == GameScreen.GAME_MAP

        fun canTravel(): Boolean {
            return GameViewActivity.getState() == GameScreen.GAME_MAP
        }

        fun closeStories() {
            // Pops story screens until something else is on top, closing nested stories too.
            while (GameViewActivity.getState() == GameScreen.GAME_STORY) {
                GameViewActivity.popState()
            }
        }

        @Keep
        @JvmStatic
        fun getDistance(location: Location, location2: Location): BigDecimal {
            val i = LocationMap.distance(location, location2)
            return BigDecimal(i)
        }

        @Keep
        @JvmStatic
        fun playPortMusic() {
            playRandomMusic(R.raw.music_port_1, R.raw.music_port_2)
        }

        @Keep
        @JvmStatic
        fun playPartyMusic() {
            playRandomMusic(R.raw.music_party_1, R.raw.music_party_2, R.raw.music_party_3)
        }

        /** Cleans the ship's hull at the port's docks: the docks' price is paid and it takes a day. */
        fun careen(ship: Ship) {
            // Returns without doing anything when the player has no location or the location has
            // no docks. Otherwise it pays the docks' price, resets the ship's reserveCount and
            // runs 24 hourly ticks without any autosave.
            val campaign = Game.gameState as Campaign
            val docks = campaign.getLocation()?.getBuilding(LocationType.DOCKS_AREA.toString()) as DocksBuilding? ?: return
            campaign.getPlayerFleet().changeWealth(-docks.getSellValue(ship))
            ship.reserveCount = 0
            campaign.advanceHours(24)
        }

        @Keep
        @JvmStatic
        fun playSailingMusic() {
            playRandomMusic(R.raw.music_sailing_1, R.raw.music_sailing_2, R.raw.music_ambient_noise)
        }

        @Keep
        @JvmStatic
        fun playBattleMusic() {
            playRandomMusic(R.raw.music_battle_1, R.raw.music_battle_2)
        }

        /**
         * Plays a random track from the set. It loops unless the track currently playing belongs
         * to the same set, in which case the new one plays once.
         */
        private fun playRandomMusic(vararg ids: Int) {
            var loop = true
            for (i in ids) {
                if (i == AudioManager.currentMusic()) {
                    loop = false
                }
            }
            AudioManager.play(ids[RandomHandle.random(ids.size)], loop)
        }

        val naDescription: String
            get() = Strings.formatResource(R.string.status_txt_na_description)

        @Keep
        @JvmStatic
        fun setPortTraderView() {
            GameViewActivity.pushState(GameScreen.PORT_TRADER)
        }

        @Keep
        @JvmStatic
        fun setPortShopView() {
            GameViewActivity.pushState(GameScreen.PORT_SHOP)
        }

        @Keep
        @JvmStatic
        fun setPortFenceView() {
            GameViewActivity.pushState(GameScreen.PORT_FENCE)
        }

        @Keep
        @JvmStatic
        fun setPortRepairView() {
            GameViewActivity.pushState(GameScreen.PORT_REPAIR)
        }

        @Keep
        @JvmStatic
        fun setPortEquipView() {
            GameViewActivity.pushState(GameScreen.PORT_EQUIP)
        }

        @Keep
        @JvmStatic
        fun setPortAuctionView() {
            GameViewActivity.pushState(GameScreen.PORT_AUCTION)
        }

        @Keep
        @JvmStatic
        fun storyEndGame() {
            // The game is over: its screens close, and the ending story's closes onto the title, so
            // back from the title leaves the program.
            while (GameViewActivity.hasState(GameViewActivity.getState())) GameViewActivity.popState()
            GameViewActivity.pushState(GameScreen.GAME_TITLE)
            GameViewActivity.pushState(GameScreen.GAME_STORY)
        }
    }
}
