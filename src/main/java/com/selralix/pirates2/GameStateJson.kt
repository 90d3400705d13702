/*
 * Builds the running Campaign either from GameSettings (initialize: the player through
 * CreatureBuilder, the start map and one empty fleet) or from a saved JSON object read token by
 * token with Jackson (load). Both start with newCampaign, which makes the campaign Game.gameState
 * before anything else is set. Loading also refills GameViewActivity's static screen stack, and
 * readObjects sends each "objects" entry to a reader chosen by the key part before '@'. Field
 * order in a save matters: "version" and "map" reach readObjects only if they come before
 * "objects".
 */
package com.selralix.pirates2

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.billing.CampaignException
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.empire.Trial
import com.selralix.pirates2.location.LocationLoader
import com.selralix.pirates2.location.LocationMap
import com.selralix.pirates2.location.Weather
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.origin.CreatureBuilder
import com.selralix.sequence.StoryLoader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.GregorianCalendar
import java.util.zip.GZIPInputStream

/**
 * Starts a campaign from the settings, or reads back one that Campaign.writeState saved. Either
 * way the campaign becomes Game.gameState.
 */
object GameStateJson {

    @JvmStatic
    fun initialize() {
        val c = newCampaign()
        val data = Campaign.campaignData
        c.difficultyLevel = GameSettings.difficulty.get()
        c.saveMode = GameSettings.getSaveFrequency()
        // The player is built first, so it is creatures[0].
        val builder = CreatureBuilder.create(data.getCreatureSpec(GameSettings.playerType.get()), c.creatures, c)
        builder.fixedSkills = true
        builder.origin = data.getCreatureType(GameSettings.playerOrigin.get())
        builder.setFaction(c.factionFor(builder.origin!!.id))
        builder.setFamilyName(GameSettings.playerLastName.get())
        val player = builder.build()
        player.firstName = GameSettings.playerFirstName.get()
        player.gender = GameSettings.playerGender.get()
        player.setStats(GameSettings.agility.get(), GameSettings.brawn.get(), GameSettings.will.get(), GameSettings.wits.get())
        GameSettings.playerAppearance?.let { player.setAppearance(it) }
        c.map = LocationMap(c, data, JsonFactory().createParser(c.getStream(Campaign.mapName)), Campaign.mapName, true)
        c.fleets.add(ShipFleet())
        c.name = player.fullName()
        c.generateId()
    }

    /** Reads a save file (gzip JSON) and makes it the running campaign. */
    @JvmStatic
    fun load(file: File) {
        // use closes the gzip stream, and with it the file stream, also when reading throws.
        GZIPInputStream(FileInputStream(file)).use { load(it) }
    }

    @JvmStatic
    fun load(input: InputStream) {
        // The fresh campaign replaces Game.gameState at once, so if parsing throws, the running
        // game is this partly read one.
        val c = newCampaign()
        val data = Campaign.campaignData
        // Autosaves come at the period the settings show, as in a new game; the saved one is skipped.
        c.saveMode = GameSettings.getSaveFrequency()
        val p = JsonFactory().createParser(input)
        var version = 0
        // This first token is the save's START_OBJECT. Each loop turn then stops on a field name,
        // and each branch must consume that field's whole value so the next turn lands on the next
        // name or the closing END_OBJECT.
        p.nextToken()
        while (p.nextToken() != JsonToken.END_OBJECT) {
            // nextIntValue(0) gives 0 for a missing or non-numeric value, here and in every number
            // read below.
            when (p.currentName) {
                "version" -> version = p.nextIntValue(0)
                "id" -> c.id = p.nextTextValue()
                "name" -> c.name = p.nextTextValue()
                "difficulty" -> c.difficultyLevel = p.nextIntValue(0)
                "unique_seed", "seed" -> World.idCounter.set(p.nextIntValue(0))
                "elapsedTime" -> c.elapsedMillis = p.nextLongValue(0)
                "statsDeliveriesAttempted" -> c.stats.deliveriesAttempted = p.nextIntValue(0)
                "statsDeliveriesCompleted" -> c.stats.deliveriesCompleted = p.nextIntValue(0)
                "statsShipsSunk" -> c.stats.shipsSunk = p.nextIntValue(0)
                "statsShipsCaptured" -> c.stats.shipsCaptured = p.nextIntValue(0)
                "state" -> {
                    // Screens are pushed on top of the static stack, which is not emptied here,
                    // and GameScreen.valueOf throws for a name that is no screen; resetStates then
                    // drops everything below the first GAME_MAP.
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY)
                        GameViewActivity.pushState(GameScreen.valueOf(p.text))
                    GameViewActivity.resetStates()
                }
                "date" -> {
                    p.nextToken()
                    // The array holds year, month, day and hour, read left to right.
                    // GregorianCalendar counts months from 0, the minute is set to 0, and the last
                    // nextToken consumes the END_ARRAY.
                    c.date = GregorianCalendar(p.nextIntValue(0), p.nextIntValue(0), p.nextIntValue(0), p.nextIntValue(0), 0)
                    p.nextToken()
                }
                "map" -> {
                    val mapId = p.nextTextValue()
                    c.map = LocationMap(c, data, JsonFactory().createParser(c.getStream(mapId)), mapId, false)
                }
                "objects" -> readObjects(c, p, version)
                "story" -> {
                    p.nextToken()
                    c.story = StoryLoader.load(c, p)
                }
                "storyImage" -> c.storyImage = p.nextTextValue()
                "storyComments" -> {
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY)
                        c.storyComments.add(p.text)
                }
                else -> {
                    // An unknown field is skipped whole: skipChildren passes over an object or
                    // array and does nothing for a plain value.
                    p.nextToken()
                    p.skipChildren()
                }
            }
        }
        p.close()
    }

    private fun newCampaign(): Campaign {
        val c = try {
            Campaign()
        } catch (e: Exception) {
            throw CampaignException("The game data could not be read", e)
        }
        Game.gameState = c
        return c
    }

    /** The "objects" part: each field's id prefix tells which part reader takes it. */
    private fun readObjects(c: Campaign, p: JsonParser, version: Int) {
        val data = Campaign.campaignData
        p.nextToken()
        while (p.nextToken() != JsonToken.END_OBJECT) {
            val key = p.currentName
            // substringBefore gives the whole key when there is no '@', so "CHR@7" gives "CHR" and
            // "mapWidth" stays "mapWidth".
            val prefix = key.substringBefore('@')
            when {
                // A relation is an object of text fields: type, empire1, and any other field,
                // which is taken as the second empire. WAR declares war; every other type forms an
                // alliance.
                key.startsWith("REL@") -> {
                    var type = ""
                    var e1 = ""
                    var e2 = ""
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_OBJECT) {
                        when (p.currentName) {
                            "type" -> type = p.nextTextValue()
                            "empire1" -> e1 = p.nextTextValue()
                            else -> e2 = p.nextTextValue()
                        }
                    }
                    val a = c.findFaction(e1) as Empire
                    val b = c.findFaction(e2) as Empire
                    if (type == "WAR") a.declareWarOn(b) else a.formAlliance(b)
                }
                // The parser is moved onto the character's object before Creature reads it. FLT,
                // LOC and faction entries get the parser still on the field name, so those readers
                // advance it themselves.
                prefix == "CHR" -> {
                    p.nextToken()
                    c.creatures.add(Creature(c, data, key, p, version))
                }
                prefix == "FLT" -> c.fleets.add(ShipFleet(c, data, key, p))
                key == "mapWidth" || key == "mapHeight" -> p.nextIntValue(0)
                prefix == "LOC" -> LocationLoader.loadLocation(c, c.map.getLocation(key), p)
                prefix == "STM" -> {
                    // A storm is an array of strength, location id, progress and speed; the
                    // closing nextToken consumes its END_ARRAY. When the storm has no location, no
                    // location's storm count is raised.
                    p.nextToken()
                    val strength = p.nextIntValue(0)
                    val w = Weather(key, strength, c.map.getLocation(p.nextTextValue()))
                    w.progress = p.nextIntValue(0)
                    w.speed = p.nextIntValue(0)
                    p.nextToken()
                    c.weathers.add(w)
                    w.location?.addStorm()
                }
                prefix == "TRIAL" -> {
                    p.nextToken()
                    // A trial is an array of creature id, location id, empire id and two numbers.
                    // The creature is looked up among the characters read so far, so its CHR entry
                    // has to come earlier in "objects".
                    val creature = c.creatures.findById(p.nextTextValue())
                    val location = c.map.getLocation(p.nextTextValue())
                    val empire = c.findFaction(p.nextTextValue()) as Empire
                    c.trial = Trial(creature, location, empire, p.nextIntValue(0), p.nextIntValue(0))
                    p.nextToken()
                }
                else -> (c.findFaction(key) as Empire).readJson(p)
            }
        }
    }
}
