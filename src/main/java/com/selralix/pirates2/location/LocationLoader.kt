/*
 * Fills an existing Location from a JSON object read through a Jackson streaming parser, field by
 * field, then links the market building to its merchant. The companion's loadLocation is the only
 * entry point, since the class itself cannot be constructed. Each recognised field name consumes
 * its own value tokens, and nested arrays or objects are handed to PeopleList and the building
 * constructors, so the loop resumes on the next field name. Faction and fleet lookup failures are
 * logged and skipped rather than aborting the load.
 */
package com.selralix.pirates2.location

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.character.CrewRole
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.people.PeopleList
import com.selralix.support.GameException
import com.selralix.support.Logger

class LocationLoader private constructor() {

    init {
        // Throwing here blocks even reflective construction through the private constructor.
        throw IllegalAccessException("Utility class LocationLoader should never be instantiated.")
    }

    companion object {
        internal val TAG = LocationLoader::class.java.name

        fun loadLocation(campaign: Campaign, loc: Location, p: JsonParser) {
            var value: String
            // Advances one token first, so the loop below reads the object's field names.
            p.nextToken()
            while (p.nextToken() != JsonToken.END_OBJECT) {
                try {
                    val currentName: String? = p.currentName
                    when (currentName) {
                        "faction" -> try {
                            // An unknown faction is logged and leaves the previous faction in
                            // place.
                            loc.faction = campaign.findFaction(p.nextTextValue())
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }

                        "people" -> loc.people = PeopleList(p)
                        "traits" -> {
                            // Moves onto the array start, after which each element is one trait
                            // string.
                            p.nextToken()
                            while (p.nextToken() != JsonToken.END_ARRAY) {
                                value = p.text
                                // Entries without a pipe are skipped. For example, "X|2|5|a:b"
                                // splits into [X, 2, 5, a:b] and gives Trait(getMapTrait("X"), 2,
                                // 5, {a=b}); trailing empty fields are dropped first.
                                if (value.contains('|')) {
                                    // Pipe-separated entry; fields from the fourth on are key:value parameters
                                    val ss = p.text.split("[|]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    val map = HashMap<String, String>()
                                    for (i in 3..ss.size - 1) {
                                        val ss1 = ss[i].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                        map.put(ss1[0], ss1[1])
                                    }
                                    val trait =  Trait(Campaign.campaignData.getMapTrait(ss[0]), ss[1].toInt(), ss[2].toInt(), map)
                                    // A trait's location parameter defaults to this location's id
                                    // unless the entry names one.
                                    if (!map.containsKey("location"))
                                        trait.putParam("location", loc.id)
                                    loc.addTrait(trait)
                                }
                            }
                        }
                        "features" -> {
                            // PACIFIC is remembered before the list is replaced, so a loaded
                            // feature list cannot drop it.
                            val pacific = loc.hasFeature(Feature.PACIFIC)
                            loc.features.clear()
                            p.nextToken()
                            while (p.nextToken() != JsonToken.END_ARRAY) {
                                value = p.text
                                loc.features.add(Feature.valueOf(value))
                            }
                            if (pacific)
                                loc.features.add(Feature.PACIFIC)
                        }
                        "suspicion" -> loc.suspicion = p.nextIntValue(0)
                        "respect" -> loc.respect = p.nextIntValue(0)
                        "criminal" -> loc.criminal = p.nextIntValue(0)
                        "lastRefresh" -> loc.lastRefreshDate = p.nextIntValue(0)
                        "forces" -> {
                            // Each array element names a fleet, and unknown fleets are logged and
                            // skipped.
                            p.nextToken()
                            while (p.nextToken() != JsonToken.END_ARRAY) {
                                try {
                                    loc.forces.add(campaign.findFleet(p.text))
                                } catch (e: GameException) {
                                    Logger.logException(e)
                                }

                            }
                        }
                        // A token without a name is logged and the loop moves on.
                        null -> Logger.logException(RuntimeException("Error while loading location " + loc.id))
                        else -> {
                            // Building keys are a BLD@ prefix plus a type name, and the full key
                            // is passed with the parser to the matching constructor.
                            if (currentName.startsWith("BLD@HOME"))
                                loc.addBuilding(HomeBuilding(campaign, p, loc, currentName))
                            else if (currentName.startsWith("BLD@GOVERNMENT_HALL"))
                                loc.addBuilding(GovernmentBuilding(campaign, p, loc, currentName))
                            else if (currentName.startsWith("BLD@FORTRESS"))
                                loc.addBuilding(FortressBuilding(campaign, p, loc, currentName))
                            else if (currentName.startsWith("BLD@MARKET_DISTRICT"))
                                loc.addBuilding(MarketBuilding(campaign, p, loc, currentName))
                            else if (currentName.startsWith("BLD@DOCKS_AREA"))
                                loc.addBuilding(DocksBuilding(campaign, p, loc, currentName))
                            else if (currentName.startsWith("BLD@TAVERN_QUARTER"))
                                loc.addBuilding(TavernBuilding(campaign, p, loc, currentName))
                        }
                    }
                } catch (e: JsonParseException) {
                    // A parse error on one token is logged and loading continues with the next
                    // token.
                    Logger.logWarning(TAG, "Skipping a token in LocationLoader.loadStream.")
                }

            }
            // After all fields are read, the market district's owner is set to the person titled
            // MERCHANT; if there is no market, nothing changes.
            val market = loc.getBuilding(LocationType.MARKET_DISTRICT.toString())
            market?.owner = loc.getPersonByTitle(CrewRole.MERCHANT.toString())
        }
    }
}
