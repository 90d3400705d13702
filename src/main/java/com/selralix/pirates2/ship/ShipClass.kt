/*
 * Builds and outfits ships for the campaign, either one at a time or as a fleet read from a JSON
 * template. The template holds a mission name, a list of ship-type strings and a matching list of
 * counts. createFleet walks the two lists in parallel. The empire picks a hull for the first ship
 * of each type, and later ships of that type reuse that hull. Every ship passes through buildShip,
 * which resolves the owner and mission, has ShipBuilder make the hull, then runs a per-mission
 * recipe in a fixed order: guns, stores, captain, crew, powder, food and cargo. GameException and
 * CreatureException raised while outfitting are logged, and the ship comes back as null.
 */
package com.selralix.pirates2.ship

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.billing.UnitType
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.location.Location
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.creature.origin.CreatureBuilder
import com.selralix.rpg.creature.origin.CreatureException
import com.selralix.rpg.people.People
import com.selralix.rpg.trade.TradeGood
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.Locale

/**
 * Fleet template that Jackson fills from the keys mission, ships and shipNumbers. The two lists
 * are parallel: shipNumbers[i] says how many ships to build of the type named at ships[i], and
 * mission names the ShipRole the finished fleet receives.
 */
class ShipClass @JsonCreator constructor(
    @param:JsonProperty("mission") val mission: String,
    @JsonProperty("ships") jShips: ArrayList<String>,
    @JsonProperty("shipNumbers") jShipNumbers: ArrayList<Int>) {
    /**
     * Wrapped in a new ArrayList, so later changes to the list Jackson passed in do not reach the
     * template.
     */
    val shipTypes: ArrayList<String> = ArrayList(jShips)
    /**
     * Must have at least as many entries as shipTypes. createFleet reads it by shipTypes' indices,
     * so a shorter list throws IndexOutOfBoundsException partway through building.
     */
    val shipCounts: ArrayList<Int> = ArrayList(jShipNumbers)

    // The names the campaign reads the template by.
    val typeIds: ArrayList<String> get() = shipTypes
    /**
     * Like typeIds, this getter returns the backing list itself, not a copy, so edits made through
     * it change the template that later createFleet calls read.
     */
    val typeNumbers: ArrayList<Int> get() = shipCounts
    /**
     * Raw mission string, converted in createFleet into a ShipRole by exact constant name.
     */
    val fleetType: String get() = mission

    /**
     * Builds a fleet at loc for the given empire. For each template entry it builds the listed
     * number of ships of that mission and adds each one as a group. It then sets the fleet's role
     * from the mission string and places the fleet at loc. Ships that fail to build are left out,
     * so the fleet can be smaller than the template, or even empty.
     */
    fun createFleet(campaign: Campaign, data: GameData, empire: Empire, loc: Location): ShipFleet {
        val fleet = ShipFleet()
        for (i in shipTypes.indices) {
            val s = shipTypes[i]
            // Count for the same index; a count of zero or less builds nothing for this type.
            val count = shipCounts[i]
            // Holds the last ship built for this type. Once one exists, the later iterations copy
            // its hull instead of asking the empire again, so all ships of one entry share a
            // single hull.
            var ship: Ship? = null
            for (j in 0 until count) {
                // While no ship exists yet, including after a first attempt returned null, the
                // empire is asked again to pick a hull for the mission.
                if (ship == null)
                    ship = createShipForMission(campaign, data, ShipMission.fromString(s), empire, loc)
                else
                    ship = buildShip(campaign, Campaign.campaignData, ShipMission.fromString(s), ship.shipType, empire, loc)
                // A null result is skipped rather than added.
                if (ship != null)
                    fleet.addGroup(ship)
            }
        }
        // ShipRole.valueOf throws IllegalArgumentException unless mission exactly matches a
        // ShipRole constant name. That throw happens after every ship has been built.
        fleet.mission = ShipRole.valueOf(mission)
        fleet.place = loc
        return fleet
    }

    companion object {
        /**
         * Log tag used for the debug message when an empire has no hull for a mission.
         */
        private val tag = ShipClass::class.java.name
        /**
         * Creature-spec ids passed to getCreatureSpec to build captains, crew specialists and the
         * native chief.
         */
        private val captainMerchant = "CAPTAIN_MERCHANT"
        private val captainNaval = "CAPTAIN_NAVAL"
        private val captainPirate = "CAPTAIN_PIRATE"
        private val crewBoatswain = "CREW_BOATSWAIN"
        private val crewCarpenter = "CREW_CARPENTER"
        private val crewCook = "CREW_COOK"
        private val crewGunner = "CREW_GUNNER"
        private val crewNavigator = "CREW_NAVIGATOR"
        private val crewPilot = "CREW_PILOT"
        private val crewQuartermaster = "CREW_QUARTERMASTER"
        private val crewRigger = "CREW_RIGGER"
        private val crewSailor = "CREW_SAILOR"
        private val crewSergeant = "CREW_SERGEANT"
        private val crewSurgeon = "CREW_SURGEON"
        private val nativeChief = "NATIVE_CHIEF"
        /**
         * Faction id looked up with findFaction to own every PIRATE-mission ship.
         */
        private val pirateFaction = "PI"
        /**
         * Compared with empire.id; an owner with this id turns any mission into NATIVE.
         */
        private val nativeFaction = "NA"

        /** One ship for the mission: of the given hull, or of one the empire picks for it. */
        fun createShip(campaign: Campaign, data: GameData, type: ShipMission, model: ShipType? = null, empire: Empire, location: Location): Ship? =
                if (model == null) createShipForMission(campaign, data, type, empire, location)
                else buildShip(campaign, data, type, model, empire, location)

        /**
         * Resolves the owner and mission the same way buildShip does, then asks the empire for a
         * hull that fits the resolved mission. If the empire has none, it logs at debug level and
         * returns null. Otherwise it hands the hull to buildShip.
         */
        private fun createShipForMission(campaign: Campaign, data: GameData, mission: ShipMission, empire: Empire, location: Location): Ship? {
            var empire = empire
            // Pirate ships belong to the pirate faction whatever empire was passed in. If
            // findFaction throws GameException, the error is logged and the passed empire is kept.
            // A faction that is not an Empire makes the cast throw ClassCastException, which is
            // not caught here.
            if (mission == ShipMission.PIRATE) {
                try {
                    empire = campaign.findFaction(pirateFaction) as Empire
                } catch (e: GameException) {
                    Logger.logException(e)
                }

            }
            // Checked after the pirate swap, so the hull is chosen for NATIVE whenever the
            // resolved owner is the native faction.
            val m = if ((nativeFaction == empire.id)) ShipMission.NATIVE else mission
            // The hull pick reads Campaign.campaignData rather than the data parameter; the elvis
            // branch returns from the whole function, not just the run block.
            val hull = empire.pickHull(Campaign.campaignData, m) ?: run {
                Logger.logDebug(tag, empire.name + " contains no ships of class " + m)
                return null
            }

            // buildShip repeats both checks. With the owner and mission already resolved, they
            // land on the same owner and mission again.
            return buildShip(campaign, data, m, hull, empire, location)
        }

        /**
         * Builds one ship of baseHull for the owner at location and outfits it by mission. It
         * returns null for missions that have no recipe below. It also returns null when
         * outfitting throws GameException or CreatureException; the partly outfitted ship is then
         * dropped. Public so createFleet can clone a hull, and createShip can build when the
         * caller names a model.
         */
        fun buildShip(campaign: Campaign, data: GameData, mission: ShipMission, baseHull: ShipType, empire: Empire, location: Location): Ship? {
            var mission = mission
            var empire = empire
            // Same pirate-faction swap as createShipForMission, so direct callers get the pirate
            // owner too. A failed lookup is logged and keeps the given empire.
            if (mission == ShipMission.PIRATE)
                try {
                    empire = campaign.findFaction(pirateFaction) as Empire
                } catch (e: GameException) {
                    Logger.logException(e)
                }

            // Native ownership overrides whatever mission was asked for, so a native-owned ship
            // always gets the NATIVE recipe.
            if (nativeFaction == empire.id) {
                mission = ShipMission.NATIVE
            }

            // Owner and naming flag are set on the builder before build runs; navy missions, as
            // listed in isNavyMission, build with useFullName set.
            val d1 = ShipBuilder().setShoreline(baseHull).setLocation(location)
            d1.owner = empire
            d1.useFullName = isNavyMission(mission)
            val s = d1.build(campaign)
            // The mission is set before any loading because loadStores reads ship.mission to
            // decide on grapeshot and chainshot.
            s.setMission(mission)

            try {
                // Most branches run the same order: guns by level, stores by level, captain, crew
                // specialists per crew group, sailors and gunners, loyalty, powder, food, then one
                // cargo lot. They differ in level roll, captain spec, specialist and cargo tables,
                // and passenger unit type.
                when (mission) {
                    ShipMission.PLAYER -> {
                        // Read before any guns, stores, crew or goods go aboard, so the food below
                        // is sized against this earlier figure, not the loaded hold.
                        val availableCapacity = s.getAvailableCapacity()
                        // Level 0 gives the player's ship the hull's full broadside, chase and
                        // stern guns and the largest swivel-gun and boat allowance.
                        loadSupplies(Campaign.campaignData, s, 0)
                        loadStores(Campaign.campaignData, s, 4)
                        // The player's own creature is put aboard before the crew is sized, so
                        // addPassengers counts it among the people already aboard.
                        val player: Creature = campaign.player
                        s.addCreature(player)
                        // Level 3 tops crew up toward half of maxSize. Passing false for randomize
                        // fixes the two groups' third People argument at 2 and 1.
                        addPassengers(s, 3, UnitType.PIRATES, false)
                        // The first recruit is given the quartermaster role both in the recruit
                        // call and as an added trait. It is then made acquainted with the player
                        // in both directions.
                        var c = s.recruitCreature(CrewRole.QUARTERMASTER.toString(), campaign.creatures, campaign)
                        c.addTrait(CrewRole.QUARTERMASTER.toString())
                        c.setAcquainted(player)
                        player.setAcquainted(c)
                        // The second recruit gets no role and is likewise acquainted both ways
                        // with the player.
                        c = s.recruitCreature(null, campaign.creatures, campaign)
                        c.setAcquainted(player)
                        player.setAcquainted(c)
                        // Food is a roll on a third of the capacity read above, plus one; for
                        // example, a capacity of 30 gives Dice.roll(10) + 1.
                        val food = Dice.roll(availableCapacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        // One unit of powder; this branch does not call loadAmmunition.
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.powder), 1)
                        return s
                    }
                    ShipMission.MERCHANT, ShipMission.PACKET, ShipMission.COURIER, ShipMission.BARGE -> {
                        // Creature list every CreatureBuilder call in this branch draws from.
                        val v = campaign.creatures
                        // Level drives loadSupplies, loadStores, addPassengers and loyalty; higher
                        // levels mean fewer guns and stores. A level above 4 falls to their else
                        // branches, which add no guns and no stores.
                        val level = Dice.roll(4) + 1
                        loadSupplies(Campaign.campaignData, s, level)
                        loadStores(Campaign.campaignData, s, level)
                        // Merchant captain, built for the owning empire's faction.
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainMerchant), v, campaign).setFaction(empire).build())
                        // One to three crew groups, from countCrewGroups.
                        val groups = countCrewGroups(s)
                        // For each crew group, one specialist is added when the percentile check
                        // passes. Values 0 to 7 of a ten-way roll name a specialist, and any other
                        // value defers to a three-way table of navigator, cook or pilot.
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                when (Dice.roll(10)) {
                                    0 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), v, campaign).setFaction(empire).build())
                                    }
                                    1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), v, campaign).setFaction(empire).build())
                                    }
                                    2, 3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    4, 5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                    6, 7 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                    }
                                    else ->
                                        when (Dice.roll(3)) {
                                            1 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                            }
                                            2 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCook), v, campaign).setFaction(empire).build())
                                            }
                                            else -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                            }
                                        }
                                }
                            }
                        }
                        // Sailors as the passenger type, sized by the same level and randomized.
                        addPassengers(s, level, UnitType.SAILORS, true)
                        // Loyalty is fifty points per pip of a six-way roll plus level, plus a
                        // percentile roll. For example, a roll of 3 at level 2 with 40 on the
                        // percentile gives 5 × 50 + 40 = 290.
                        val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
                        // Game.gameState must be a World, or the cast throws. On turn 2 the
                        // loyalty is halved, so 290 becomes 145.
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        // Powder is added here, scaled by the ship's cannon.
                        loadAmmunition(Campaign.campaignData, s)
                        // Capacity is read again after guns, stores, crew and powder are aboard,
                        // so food draws on the space that is left.
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        // Cargo size is rolled on the capacity left after food, plus one, and the
                        // whole amount goes to a single good.
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // One good from a ten-way table, each value 0 to 9 naming a different
                        // good; any other value adds no cargo.
                        when (Dice.roll(10)) {
                            0 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.cotton), amount)
                            }
                            1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.metals), amount)
                            }
                            2 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.lumber), amount)
                            }
                            3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.spices), amount)
                            }
                            4 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.rum), amount)
                            }
                            5 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.tobacco), amount)
                            }
                            6 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                            }
                            7 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), amount)
                            }
                            8 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.paper), amount)
                            }
                            9 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.weapons), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Same recipe as the merchant branch with four changes: the level roll has no
                    // +1, the captain is a pirate, the passengers are pirates, and the cargo table
                    // has seven goods with no cotton, lumber or food.
                    ShipMission.SMUGGLER -> {
                        val v = campaign.creatures
                        // Without the +1, the same roll gives a level one lower than the merchant
                        // branch would. Level 0 is possible here, which means the hull's full
                        // guns.
                        val level = Dice.roll(4)
                        loadSupplies(Campaign.campaignData, s, level)
                        loadStores(Campaign.campaignData, s, level)
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainPirate), v, campaign).setFaction(empire).build())
                        val groups = countCrewGroups(s)
                        // Specialist table: 0–1 boatswain, 2–3 quartermaster, 4–5 sailor. Any
                        // other value goes to a four-way table of pilot, navigator, carpenter or
                        // rigger.
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                when (Dice.roll(10)) {
                                    0, 1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    2, 3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                    4, 5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                    }
                                    else ->
                                        when (Dice.roll(4)) {
                                            0 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                            }
                                            1 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                            }
                                            2 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), v, campaign).setFaction(empire).build())
                                            }
                                            3 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), v, campaign).setFaction(empire).build())
                                            }
                                        }
                                }
                            }
                        }
                        // Pirates, not sailors, fill the crew at the rolled level.
                        addPassengers(s, level, UnitType.PIRATES, true)
                        val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        loadAmmunition(Campaign.campaignData, s)
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // Seven-way cargo table keyed 0 to 6; any other value adds nothing.
                        when (Dice.roll(7)) {
                            0 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.metals), amount)
                            }
                            1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.spices), amount)
                            }
                            2 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.rum), amount)
                            }
                            3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.tobacco), amount)
                            }
                            4 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                            }
                            5 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.paper), amount)
                            }
                            6 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.weapons), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Merchant-style recipe with one extra crew group and a larger specialist
                    // table that includes sergeant and surgeon. Its cargo table gives food on both
                    // 0 and 1.
                    ShipMission.COLONISTS -> {
                        val v = campaign.creatures
                        val level = Dice.roll(4) + 1
                        loadSupplies(Campaign.campaignData, s, level)
                        loadStores(Campaign.campaignData, s, level)
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainMerchant), v, campaign).setFaction(empire).build())
                        // One extra group: a ship whose getGroupSize is 130 gets 2 from
                        // countCrewGroups, so the loop runs 3 times.
                        val groups = countCrewGroups(s) + 1
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                // Specialist table: 0–1 carpenter, 2–3 rigger, 4–5 boatswain, 6–7
                                // quartermaster. Any other value goes to a six-way table.
                                when (Dice.roll(10)) {
                                    0, 1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), v, campaign).setFaction(empire).build())
                                    }
                                    2, 3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), v, campaign).setFaction(empire).build())
                                    }
                                    4, 5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    6, 7 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                    else ->
                                        when (Dice.roll(6)) {
                                            0 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                            }
                                            1 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                            }
                                            2 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCook), v, campaign).setFaction(empire).build())
                                            }
                                            3 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                            }
                                            4 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSergeant), v, campaign).setFaction(empire).build())
                                            }
                                            5 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSurgeon), v, campaign).setFaction(empire).build())
                                            }
                                        }
                                }
                            }
                        }
                        addPassengers(s, level, UnitType.SAILORS, true)
                        val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        loadAmmunition(Campaign.campaignData, s)
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // Values 0 and 1 both give food, so food is the likeliest cargo here.
                        when (Dice.roll(7)) {
                            0, 1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), amount)
                            }
                            2 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.cotton), amount)
                            }
                            3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.lumber), amount)
                            }
                            4 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                            }
                            5 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.paper), amount)
                            }
                            6 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.weapons), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Naval captain, one extra crew group and an eleven-way specialist table that
                    // includes gunners. The cargo table pairs its values two by two over five
                    // goods and gives gold on 10.
                    ShipMission.TREASURE -> {
                        val v = campaign.creatures
                        // Subtracting 3 and then flooring at 0 sends every roll of 3 or less to
                        // level 0, the full-armament setting; a roll of 2, for example, gives −1,
                        // which is raised to 0.
                        var level = Dice.roll(4) - 3
                        if (level < 0) level = 0
                        loadSupplies(Campaign.campaignData, s, level)
                        loadStores(Campaign.campaignData, s, level)
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainNaval), v, campaign).setFaction(empire).build())
                        // Extra crew group as in the colonist branch.
                        val groups = countCrewGroups(s) + 1
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                when (Dice.roll(11)) {
                                    0 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                    }
                                    1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                    }
                                    2 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCook), v, campaign).setFaction(empire).build())
                                    }
                                    3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                    }
                                    4 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSergeant), v, campaign).setFaction(empire).build())
                                    }
                                    5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSurgeon), v, campaign).setFaction(empire).build())
                                    }
                                    6 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewGunner), v, campaign).setFaction(empire).build())
                                    }
                                    7 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), v, campaign).setFaction(empire).build())
                                    }
                                    8 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), v, campaign).setFaction(empire).build())
                                    }
                                    9 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    10 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                }
                            }
                        }
                        // Crew is sized at the rolled level, so a level-0 treasure ship is crewed
                        // toward maxSize.
                        addPassengers(s, level, UnitType.SAILORS, true)
                        val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        loadAmmunition(Campaign.campaignData, s)
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // Eleven-way table: pairs of values share metals, spices, tobacco,
                        // textiles and weapons, and 10 alone gives gold.
                        when (Dice.roll(11)) {
                            0, 1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.metals), amount)
                            }
                            2, 3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.spices), amount)
                            }
                            4, 5 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.tobacco), amount)
                            }
                            6, 7 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                            }
                            8, 9 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.weapons), amount)
                            }
                            10 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.gold), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Armed and stored like TREASURE from the same floored level roll. Crew,
                    // however, is always sized at level 0. Powder is loaded twice, and the cargo
                    // is food, gold or rum.
                    ShipMission.PATROL, ShipMission.TROOPSHIP, ShipMission.WARSHIP, ShipMission.PIRATE_HUNTER -> {
                        val v = campaign.creatures
                        var level = Dice.roll(4) - 3
                        if (level < 0) level = 0
                        loadSupplies(Campaign.campaignData, s, level)
                        loadStores(Campaign.campaignData, s, level)
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainNaval), v, campaign).setFaction(empire).build())
                        // Extra crew group, as for treasure ships.
                        val groups = countCrewGroups(s) + 1
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                // Eight-way specialist table keyed 0 to 7, each value naming one
                                // specialist; any other value adds no one.
                                when (Dice.roll(8)) {
                                    0 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                    }
                                    1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                    }
                                    2 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                    }
                                    3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSergeant), v, campaign).setFaction(empire).build())
                                    }
                                    4 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSurgeon), v, campaign).setFaction(empire).build())
                                    }
                                    5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewGunner), v, campaign).setFaction(empire).build())
                                    }
                                    6 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    7 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                }
                            }
                        }
                        // Level 0 here, not the rolled level, so these ships are crewed toward
                        // maxSize even when their guns were rolled at a higher level.
                        addPassengers(s, 0, UnitType.SAILORS, true)
                        // The rolled level still raises loyalty.
                        val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        loadAmmunition(Campaign.campaignData, s)
                        // The second call adds a second, separate powder roll.
                        loadAmmunition(Campaign.campaignData, s)
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // Five-way table: food on 0–1, gold on 2–3, rum on 4.
                        when (Dice.roll(5)) {
                            0, 1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), amount)
                            }
                            2, 3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.gold), amount)
                            }
                            4 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.rum), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Everything runs at level 0: the hull's full guns, the largest stores, crew
                    // toward maxSize, and loyalty with no level bonus. Ownership was already moved
                    // to the pirate faction above.
                    ShipMission.PIRATE -> {
                        val v = campaign.creatures
                        loadSupplies(Campaign.campaignData, s, 0)
                        loadStores(Campaign.campaignData, s, 0)
                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainPirate), v, campaign).setFaction(empire).build())
                        // No extra crew group, unlike the naval branches.
                        val groups = countCrewGroups(s)
                        for (g in 0 until groups) {
                            if (Dice.roll(100) < 0) {
                                // Values 0 to 6 name one specialist each; any other value goes to
                                // a four-way table.
                                when (Dice.roll(8)) {
                                    0 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), v, campaign).setFaction(empire).build())
                                    }
                                    1 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSailor), v, campaign).setFaction(empire).build())
                                    }
                                    2 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewGunner), v, campaign).setFaction(empire).build())
                                    }
                                    3 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), v, campaign).setFaction(empire).build())
                                    }
                                    4 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), v, campaign).setFaction(empire).build())
                                    }
                                    5 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), v, campaign).setFaction(empire).build())
                                    }
                                    6 -> {
                                        s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewQuartermaster), v, campaign).setFaction(empire).build())
                                    }
                                    else ->
                                        when (Dice.roll(4)) {
                                            1 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), v, campaign).setFaction(empire).build())
                                            }
                                            2 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSergeant), v, campaign).setFaction(empire).build())
                                            }
                                            3 -> {
                                                s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewSurgeon), v, campaign).setFaction(empire).build())
                                            }
                                        }
                                }
                            }
                        }
                        // Pirates, randomized, at level 0, so the crew fills toward maxSize.
                        addPassengers(s, 0, UnitType.PIRATES, true)
                        // With no level term, loyalty is 50 per pip plus a percentile roll; for
                        // example, 4 and 30 give 230.
                        val loyalty = (Dice.roll(6) + 0) * 50 + Dice.roll(100)
                        s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
                        loadAmmunition(Campaign.campaignData, s)
                        // Two powder rolls, as on naval ships.
                        loadAmmunition(Campaign.campaignData, s)
                        val capacity = s.getAvailableCapacity()
                        val food = Dice.roll(capacity / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        var rest = capacity - food
                        if (location.isSettled()) {
                            rest++
                            Dice.roll(rest)
                            if (Dice.roll(100) < 50)
                                location.defaultEconomy
                        }
                        val amount = Dice.roll(s.getAvailableCapacity() + 1)
                        // Seven-way cargo table with no food, weapons or gold.
                        when (Dice.roll(7)) {
                            0 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.cotton), amount)
                            }
                            1 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.metals), amount)
                            }
                            2 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.lumber), amount)
                            }
                            3 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.spices), amount)
                            }
                            4 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.rum), amount)
                            }
                            5 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.tobacco), amount)
                            }
                            6 -> {
                                s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                            }
                            else -> {
                            }
                        }
                        return s
                    }
                    // Slavers use their own recipe, which takes the already built ship and the
                    // resolved owner.
                    ShipMission.SLAVER -> return buildSlaverShip(campaign.creatures, campaign, s, empire, location)
                    // Natives get no guns, stores, powder, loyalty or cargo table: only a chief,
                    // native crew at level 0 and food.
                    ShipMission.NATIVE -> {
                        val v = campaign.creatures
                        val spec = Campaign.campaignData.getCreatureSpec(nativeChief)
                        Campaign.campaignData.getTrait(CrewRole.CAPTAIN.toString())
                        // The chief is built from the native-chief spec for the owning faction.
                        s.addCreature(CreatureBuilder.create(spec, v, campaign).setFaction(empire).build())
                        // Level 0 with randomize, so native crew is topped up toward maxSize with
                        // rolled shares.
                        addPassengers(s, 0, UnitType.NATIVES, true)
                        // Capacity is read after the crew is aboard; food is a roll on a third of
                        // it, plus one.
                        val j = s.getAvailableCapacity()
                        val food = Dice.roll(j / 3) + 1
                        s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
                        return s
                    }
                    else -> {
                    }
                }
            } catch (e: GameException) {
                // Outfitting errors are logged, and the method falls through to return null; the
                // ship built so far is not returned.
                Logger.logException(e)
            } catch (e: CreatureException) {
                Logger.logException(e)
            }

            // Reached for missions with no branch above and after either caught exception.
            return null
        }

        /**
         * True for the five navy missions. These get full ship names from ShipBuilder and
         * extra-shot rolls in loadStores. The === comparison on enum constants behaves like ==.
         */
        private fun isNavyMission(mission: ShipMission): Boolean {
            return ((mission === ShipMission.TREASURE) || (mission === ShipMission.PATROL) || (mission === ShipMission.WARSHIP)
                    || (mission === ShipMission.TROOPSHIP) || (mission === ShipMission.PIRATE_HUNTER))
        }

        /**
         * Merchant-style recipe for SLAVER, with these parts: a level roll with +1, a merchant
         * captain, and a ten-way specialist table weighted toward carpenter, rigger and boatswain.
         * Sailors are the passengers and cargo comes from a seven-good table. loadAmmunition is
         * not called, so these ships get no powder here.
         */
        private fun buildSlaverShip(list: CreatureList, campaign: Campaign, s: Ship, empire: Empire, location: Location): Ship {
            val level = Dice.roll(4) + 1
            loadSupplies(Campaign.campaignData, s, level)
            loadStores(Campaign.campaignData, s, level)
            s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(captainMerchant), list, campaign).setFaction(empire).build())
            val groups = countCrewGroups(s)
            for (g in 0 until groups) {
                if (Dice.roll(100) < 0) {
                    // Three values each for carpenter, rigger and boatswain. The value 9 goes to a
                    // three-way table keyed 0 to 2, and any other value adds no one.
                    when (Dice.roll(10)) {
                        0, 1, 2 -> {
                            s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCarpenter), list, campaign).setFaction(empire).build())
                        }
                        3, 4, 5 -> {
                            s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewRigger), list, campaign).setFaction(empire).build())
                        }
                        6, 7, 8 -> {
                            s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewBoatswain), list, campaign).setFaction(empire).build())
                        }
                        9 ->
                            when (Dice.roll(3)) {
                                0 -> {
                                    s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewPilot), list, campaign).setFaction(empire).build())
                                }
                                1 -> {
                                    s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewNavigator), list, campaign).setFaction(empire).build())
                                }
                                2 -> {
                                    s.addCreature(CreatureBuilder.create(Campaign.campaignData.getCreatureSpec(crewCook), list, campaign).setFaction(empire).build())
                                }
                            }
                    }
                }
            }
            addPassengers(s, level, UnitType.SAILORS, true)
            val loyalty = (Dice.roll(6) + level) * 50 + Dice.roll(100)
            s.loyalty = if ((Game.gameState as World).turn == 2) loyalty / 2 else loyalty
            // Capacity is read after guns, stores and crew, so food and cargo share what remains.
            val capacity = s.getAvailableCapacity()
            val food = Dice.roll(capacity / 3) + 1
            s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.food), food)
            var rest = capacity - food
            if (location.isSettled()) {
                rest++
                Dice.roll(rest)
                if (Dice.roll(100) < 50)
                    location.defaultEconomy
            }
            val amount = Dice.roll(s.getAvailableCapacity() + 1)
            // Same seven goods as the pirate table.
            when (Dice.roll(7)) {
                0 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.cotton), amount)
                }
                1 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.metals), amount)
                }
                2 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.lumber), amount)
                }
                3 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.spices), amount)
                }
                4 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.rum), amount)
                }
                5 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.tobacco), amount)
                }
                6 -> {
                    s.goods.addToStock(Campaign.campaignData.getGood(TradeGood.textiles), amount)
                }
                else -> {
                }
            }
            return s
        }

        /**
         * Arms the ship from its hull's gun counts according to level. Broadside guns fill the
         * 12-, 24- and then 32-pounder decks in turn. Chase and stern guns follow as cannon9b and
         * cannon9s items. Level 0 means the hull's full counts, higher levels roll smaller
         * numbers, and any other level adds nothing. Every count is capped at the hull's figure.
         */
        private fun loadSupplies(data: GameData, ship: Ship, level: Int) {
            var n = 0
            when (level) {
                0 -> {
                    // Level 0 takes the hull's full broadside.
                    n = ship.shipType.cannonsBroadside
                }
                1 -> {
                    // Rolls an even number from the hull: a broadside of 20 gives (20 − 8) / 2 + 1
                    // = 7, so the count is Dice.roll(7) × 2 + 8 before the cap.
                    n = Dice.roll((ship.shipType.cannonsBroadside - 8) / 2 + 1) * 2 + 8
                }
                2 -> {
                    // Levels 2 to 4 ignore the hull and roll a fixed range, lowered by 2 with each
                    // level; the cap below keeps them within the hull's broadside.
                    n = Dice.roll(4) * 2 + 6
                }
                3 -> {
                    n = Dice.roll(4) * 2 + 4
                }
                4 -> {
                    n = Dice.roll(4) * 2 + 2
                }
                else -> {
                    n = 0
                }
            }

            // Keeps rolled counts within the hull's broadside.
            if (n > ship.shipType.cannonsBroadside) {
                n = ship.shipType.cannonsBroadside
            }
            // Each deck takes at most getCannonsOnDeck for that deck, and the remainder passes on.
            // For example, n = 14 with decks of 10 and 6 gives ten cannon12 and four cannon24,
            // leaving none for cannon32.
            if (n > 0) {
                var count = 0
                var item = data.getShipItem(ShipItem.cannon12)
                count = ship.getCannonsOnDeck(1)
                if (count > n)
                    count = n
                n -= count
                if (count > 0) {
                    ship.addItem(item, count)
                }
                item = data.getShipItem(ShipItem.cannon24)
                count = ship.getCannonsOnDeck(2)
                if (count > n)
                    count = n
                n -= count
                if (count > 0) {
                    ship.addItem(item, count)
                }
                item = data.getShipItem(ShipItem.cannon32)
                count = ship.getCannonsOnDeck(3)
                if (count > n)
                    count = n
                // Guns beyond the combined capacity of the three decks are not placed.
                if (count > 0) {
                    ship.addItem(item, count)
                }
            }
            // Chase guns: all of them at level 0, a rolled even count at levels 1 to 3, and none
            // at level 4 or any other level.
            when (level) {
                0 -> {
                    n = ship.shipType.cannonsChasing
                }
                1, 2, 3 -> {
                    // A hull with 4 chase guns rolls Dice.roll(3) and doubles it; the cap below
                    // then keeps the result within 4.
                    n = Dice.roll(ship.shipType.cannonsChasing / 2 + 1) * 2
                }
                4 -> {
                    n = 0
                }
                else -> {
                    n = 0
                }
            }

            if (n > ship.shipType.cannonsChasing) {
                n = ship.shipType.cannonsChasing
            }
            if (n > 0) {
                ship.addItem(data.getShipItem(ShipItem.cannon9b), n)
            }
            // Stern guns follow the same pattern, with level 4 taking none through the else
            // branch.
            when (level) {
                0 -> {
                    n = ship.shipType.cannonsStern
                }
                1, 2, 3 -> {
                    // Rolled even count, as for chase guns; for example, 2 stern guns give
                    // Dice.roll(2) × 2 before the cap.
                    n = Dice.roll(ship.shipType.cannonsStern / 2 + 1) * 2
                }
                else -> {
                    n = 0
                }
            }
            if (n > ship.shipType.cannonsStern) {
                n = ship.shipType.cannonsStern
            }
            if (n > 0) {
                ship.addItem(data.getShipItem(ShipItem.cannon9s), n)
            }
        }

        /**
         * Adds extra shot to navy ships, then swivel guns and ship's boats scaled by hull size and
         * level. A count of zero or less adds nothing, and a level above 4 adds neither.
         */
        private fun loadStores(data: GameData, ship: Ship, level: Int) {
            var count = 0
            // Reads the mission set in buildShip; each shot type is added on a percentile roll
            // under 25.
            if (isNavyMission(ship.mission)) {
                if (Dice.roll(100) < 25)
                    ship.addItem(data.getShipItem(ShipItem.grapeshot), 1)
                if (Dice.roll(100) < 25)
                    ship.addItem(data.getShipItem(ShipItem.chainshot), 1)
            }
            when (level) {
                0 -> {
                    // Level 0 gives at least half the size plus a roll on the rest; a size of 6,
                    // for example, gives 3 + Dice.roll(4).
                    count = ship.shipType.size / 2 + Dice.roll(ship.shipType.size - ship.shipType.size / 2 + 1)
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.swivelGun), count)
                    }
                    // Boats at level 0: a roll on the size plus one.
                    count = Dice.roll(ship.shipType.size) + 1
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.shipBoat), count)
                    }
                }
                1 -> {
                    // Level 1 rolls swivel guns and boats separately on the size plus one.
                    count = Dice.roll(ship.shipType.size + 1)
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.swivelGun), count)
                    }
                    count = Dice.roll(ship.shipType.size + 1)
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.shipBoat), count)
                    }
                }
                2 -> {
                    // Levels 2 to 4 subtract 1, 2 and 4 from a roll on half the size; for a size
                    // of 6 at level 4 that is Dice.roll(3) − 4, and the if below drops any result
                    // that is not positive.
                    count = Dice.roll(ship.shipType.size / 2) - 1
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.swivelGun), count)
                    }
                    count = Dice.roll(ship.shipType.size / 2) - 1
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.shipBoat), count)
                    }
                }
                3 -> {
                    count = Dice.roll(ship.shipType.size / 2) - 2
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.swivelGun), count)
                    }
                    count = Dice.roll(ship.shipType.size / 2) - 2
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.shipBoat), count)
                    }
                }
                4 -> {
                    count = Dice.roll(ship.shipType.size / 2) - 4
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.swivelGun), count)
                    }
                    count = Dice.roll(ship.shipType.size / 2) - 4
                    if (count > 0) {
                        ship.addItem(data.getShipItem(ShipItem.shipBoat), count)
                    }
                }
            }
        }

        /**
         * Adds two People groups of the given unit type, sailors first and then gunners. Their
         * sizes come from the hull's sailing crew, the people already aboard, the cannon items
         * loaded and maxSize. Level sets how far crew is topped up: at 0 toward maxSize, at 1 and
         * 2 toward half of it, and at 3 toward half with a smaller sailor share. Level 4 only adds
         * gunners, and any other level sets gunners to zero.
         */
        private fun addPassengers(ship: Ship, level: Int, unitType: UnitType, randomize: Boolean) {
            // Starts from the hull's sailing crew minus the people already aboard, so creatures
            // added earlier shrink this number.
            var sailors = ship.shipType.sailingCrew - ship.people.totalSize()
            // ship.cannon is the starting value for gunners. Levels 0 to 2 overwrite it with half
            // the cannon crew, while levels 3 and 4 build on it.
            var gunners = ship.cannon
            var cannonCrew = 0
            // Three hands per cannon item counted; for example, 10 cannon give a cannon crew of
            // 30.
            for (item in ship.shipItems) {
                if (item.type == ItemType.CANNON)
                    cannonCrew += (item.quantity * 3)
            }
            when (level) {
                0 -> {
                    sailors += cannonCrew / 2
                    gunners = cannonCrew / 2
                    // Example: sailing crew 40, nobody aboard, 10 cannon and maxSize 100 give
                    // sailors 55, gunners 15 and a spare of 30. Without randomize that becomes
                    // sailors 70 and gunners 30, exactly 100.
                    if (sailors + gunners < ship.maxSize) {
                        val spare = ship.maxSize - (sailors + gunners)
                        if (randomize) {
                            // Randomized, each side gets its own roll on half the spare plus one.
                            sailors += Dice.roll(spare / 2 + 1)
                            gunners += Dice.roll(spare / 2 + 1)
                        } else {
                            sailors += spare / 2
                            // spare − spare / 2 gives gunners the odd hand, so an odd spare is
                            // still filled completely.
                            gunners += spare - spare / 2
                        }
                    }
                }
                1, 2 -> {
                    sailors += cannonCrew / 2
                    gunners = cannonCrew / 2
                    // Same split as level 0, but the top-up aims at half of maxSize and is always
                    // rolled.
                    if (sailors + gunners < ship.maxSize / 2) {
                        val spare = ship.maxSize / 2 - (sailors + gunners)
                        sailors += Dice.roll(spare / 2 + 1)
                        gunners += Dice.roll(spare / 2 + 1)
                    }
                }
                3 -> {
                    // Level 3 keeps the incoming gunner count and gives sailors a roll on only a
                    // quarter of the spare.
                    if (sailors + gunners < ship.maxSize / 2) {
                        val spare = ship.maxSize / 2 - (sailors + gunners)
                        sailors += Dice.roll(spare / 4 + 1)
                        gunners += Dice.roll(spare / 2 + 1)
                    }
                }
                4 -> {
                    // Level 4 leaves sailors at the shortfall and adds a roll on the cannon crew
                    // plus one to the gunners.
                    gunners += Dice.roll(cannonCrew + 1)
                }
                else -> {
                    // Any other level zeroes the gunners; sailors keep the sailing-crew shortfall.
                    gunners = 0
                }
            }

            // The third People argument is fixed at 2 for sailors and 1 for gunners, or rolled
            // around those values when randomize is set. Locale.US keeps the lower-cased name
            // independent of the device locale.
            if (randomize) {
                ship.addPeople(People(unitType.toString(), unitType.toString().toLowerCase(Locale.US), (Dice.roll(2) + 2) - Dice.roll(2), sailors, People.Status.ACTIVE))
                ship.addPeople(People(unitType.toString(), unitType.toString().toLowerCase(Locale.US), (Dice.roll(2) + 1) - Dice.roll(2), gunners, People.Status.ACTIVE))
            } else {
                ship.addPeople(People(unitType.toString(), unitType.toString().toLowerCase(Locale.US), 2, sailors, People.Status.ACTIVE))
                ship.addPeople(People(unitType.toString(), unitType.toString().toLowerCase(Locale.US), 1, gunners, People.Status.ACTIVE))
            }
        }

        /**
         * One crew group per 50 of getGroupSize, clamped to the range 1 to 3: 20 gives 1, 130
         * gives 2 and 400 gives 3.
         */
        private fun countCrewGroups(ship: Ship): Int {
            var groups = ship.getGroupSize() / 50
            if (groups <= 0)
                groups = 1
            return if (groups <= 3) groups else 3
        }

        /**
         * Adds powder as a roll on a twentieth of the ship's cannon, plus one; 40 cannon, for
         * example, give Dice.roll(2) + 1. Each call adds its own roll. If a GameException is
         * thrown, it is logged and no powder is added.
         */
        private fun loadAmmunition(data: GameData, ship: Ship) {
            val cannon = ship.cannon
            try {
                val goods = ship.goods
                val powder = data.getGood(TradeGood.powder)
                goods.addToStock(powder, Dice.roll(cannon / 20) + 1)
            } catch (e: GameException) {
                Logger.logException(e)
            }
        }
    }

}
