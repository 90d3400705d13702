/*
 * Models a fleet as a Force whose groups are Ship objects, and handles its saving, crew pay,
 * recruiting, dismissal and cargo. The loading constructor and writeTo round-trip the fleet's
 * fields and ships through one Jackson JSON object, and the route is rebuilt from the saved
 * destination. Pay methods split the fleet's wealth by the ships' leadership scores. They then
 * adjust morale against an expected share that grows with the days since lastPayDate, with the
 * current date taken from the Campaign held in Game.gameState. Story methods take their numbers as
 * BigDecimal and move crew between the ships and a location's tavern pools.
 */
package com.selralix.pirates2.ship

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.billing.UnitType
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.event.CampaignEvent
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.location.LocationType
import com.selralix.pirates2.location.PathFinder
import com.selralix.pirates2.location.TavernBuilding
import com.selralix.pirates2.mg.R
import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureGroup
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.location.Place
import com.selralix.rpg.creature.viable
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.faction.FlagType
import com.selralix.rpg.force.Force
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleComparator
import com.selralix.rpg.support.Strings
import com.selralix.rpg.trade.TradeGood
import com.selralix.support.Dice
import com.selralix.support.Logger
import com.selralix.support.StringUtils
import com.selralix.support.GameException
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

@Suppress("unused")
class ShipFleet : Force {

    /**
     * Port the fleet belongs to; it is not written by writeTo, so it is not restored by the
     * loading constructor.
     */
    var homePort: Location? = null
    var event: CampaignEvent? = null
    /**
     * Running total of per-head shares paid in sharePlunder; changeCrewWealth keeps it from going
     * below zero, and writeTo only saves it when positive.
     */
    @get:Keep var crewWealth: Int = 0
        private set
    var mission = ShipRole.NONE
    var flag: String? = null
        private set
    /**
     * Date stamp of the last payout. isPayOverdue, timeSincePay, isInterestedInPay and
     * getExpectedCrewShare all measure from it.
     */
    var lastPayDate: Int = 0
    var daysSinceFood: Int = 0
    /**
     * Fixed at PIRATE, so isPirate compares against a value that never changes.
     */
    val allegiance = ShipStance.PIRATE

    private constructor(id: String) : super(id) {
        mission = ShipRole.NONE
    }

    /**
     * Each new fleet gets a fresh id from the world's shared counter, so two fleets made this way
     * never share an id.
     */
    constructor() : this("FLT@" + World.idCounter.incrementAndGet())

    /**
     * Expects the parser to sit on the fleet's id field name, as writeTo leaves it; the first
     * nextToken steps onto the object's start. Each known key then reads its own value with a
     * nextXxxValue call.
     */
    constructor(campaign: Campaign, data: GameData, fid: String, p: JsonParser) : this(fid) {
        p.nextToken()
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "location" -> this.place = campaign.findPlace(p.nextTextValue())
                "morale" -> this.morale = p.nextIntValue(0)
                "moveTarget" -> {
                    val s = p.nextTextValue()
                    // Only the destination is saved: the route to it is found again from the
                    // fleet's place, which is saved before it.
                    try {
                        setPath(PathFinder.findPath(campaign.map, place as Location?, campaign.findPlace(s) as Location?, this))
                    } catch (e: GameException) {
                        Logger.warn("ShipFleet", e.message)
                    }
                }
                "moveStart" -> this.fuel = p.nextIntValue(0)
                "moveTime" -> this.range = p.nextIntValue(0)
                "acceptDismissal" -> p.nextBooleanValue()
                "flag" -> this.flag = p.nextTextValue()
                "lastPayDate" -> this.lastPayDate = p.nextIntValue(0)
                "crewWealth" -> this.crewWealth = p.nextIntValue(0)
                "daysSinceFood" -> this.daysSinceFood = p.nextIntValue(0)
                "mission" -> {
                    val s = p.nextTextValue()
                    // Enum valueOf throws IllegalArgumentException for an unknown name, and
                    // nothing here catches it.
                    this.mission = ShipRole.valueOf(s)
                }
                "payReputation" -> {
                    // An older-style key: its number is skipped and the pay clock restarts at the
                    // current campaign date.
                    p.nextIntValue(0)
                    this.lastPayDate = campaign.dateStamp
                }
                "groups" -> {
                    p.nextToken()
                    var shipName: String
                    while (p.nextToken() != JsonToken.END_OBJECT) {
                        // Each ship is stored under its name as a nested object, and ShipLoader
                        // reads it starting from that field.
                        shipName = p.currentName
                        addGroup(ShipLoader.loadShip(campaign, data, shipName, p) as CreatureGroup)
                    }
                }
            }
        }
    }

    /**
     * Keys mirror those the loading constructor reads.
     */
    fun writeTo(generator: JsonGenerator) {
        generator.writeFieldName(id)
        generator.writeStartObject()
        // Keys with zero or empty values are skipped, and the loader leaves those fields at their
        // defaults. daysSinceFood and mission are always written.
        generator.writeNumberField("morale", morale)
        if (place != null)
            generator.writeStringField("location", place!!.id)
        if (!places.isEmpty())
            // Only the last stop is saved. The loader rebuilds the whole route from it, so
            // intermediate waypoints are not kept.
            generator.writeStringField("moveTarget", places[places.size - 1].id)
        if (fuel != 0)
            generator.writeNumberField("moveStart", fuel)
        if (range != 0)
            generator.writeNumberField("moveTime", range)
        if (lastPayDate != 0)
            generator.writeNumberField("lastPayDate", lastPayDate)
        if (crewWealth > 0)
            generator.writeNumberField("crewWealth", crewWealth)
        generator.writeNumberField("daysSinceFood", daysSinceFood)
        generator.writeStringField("mission", mission.toString())
        if (flag != null)
            generator.writeStringField("flag", flag)
        generator.writeFieldName("groups")
        generator.writeStartObject()
        for (group  in groups ) {
            (group as Ship).writeTo(generator)
        }
        generator.writeEndObject()
        generator.writeEndObject()
    }

    @get:Keep val admiral: Creature?
        get() = groups[0].leader

    val isPayOverdue: Boolean
        get() {
            val campaign = Game.gameState as Campaign
            // The check counts strictly more than 180 days: with lastPayDate 100, date 280 is not
            // overdue and date 281 is.
            return campaign.dateStamp - lastPayDate > 180
        }

    fun countSubordinates(): Int {
        var res = 0
        for (group in groups) {
            // Ships carry their own ShipRole2 role, separate from the fleet's mission.
            if ((group as Ship).mission == ShipRole2.SUBORDINATE)
                res++
        }
        return res
    }

    @get:Keep val availableCapacity: Int
        get() {
            var res = 0
            for (group in groups) {
                res += group.availableCapacity
            }
            return res
        }

    @get:Keep val crewSpace: Int
        get() {
            var res = 0
            for (group in groups) {
                // Crew aboard prizes counts against free berths. A ship with 100 berths and 80
                // crew gives +20, and a prize carrying 15 gives -15, so the result is 5.
                if ((group as Ship).mission == ShipRole2.PRIZE)
                    res -= group.groupSize
                else
                    res += group.maxSize - group.groupSize
            }
            return res
        }

    fun averageCrewAbility(): Int {
        var res = 0
        for (group in groups) {
            // The sum is the food carried by all ships, divided below by the fleet's crew size to
            // give food per head.
            res += group.getGoodAmount(TradeGood.food)
        }
        val groupSize = groupSize
        // With no crew the result is Integer.MAX_VALUE rather than a division by zero; foodDays
        // instead divides by at least 1.
        return if (groupSize <= 0) Integer.MAX_VALUE else res / groupSize
    }

    fun getPrizes(): ArrayList<Ship> {
        val res = ArrayList<Ship>()
        for (group in groups) {
            if ((group as Ship).mission == ShipRole2.PRIZE)
                res.add(group)
        }
        return res
    }

    /**
     * Shares the plunder with the crew and the player.
     *
     * @return 1 if the crew had been paid according to expectations, 0 if some discontent.
     */
    @Keep
    fun sharePlunder(): Int {
        val campaign = Game.gameState as Campaign
        // sharedAmount and oneCrewShare both use 80% of wealth divided by the summed leadership
        // scores. With wealth 1000 and scores summing to 8, share is 100 and 800 is removed from
        // the fleet.
        val amount = sharedAmount
        val share = oneCrewShare
        changeWealth(-amount)
        var msg = Strings.formatResource(R.string.not_txt_fleet_wealth, (-amount).toString())
        val player = campaign.player
        // The player and every non-player captain get five shares each, so 500 in the example.
        // Quartermasters get three shares, and boatswains and navigators two.
        val rate = share * 5
        player.adjustWealth(rate)
        msg += StringUtils.LINE_BREAK + Strings.formatResource(R.string.not_txt_personal_wealth, "+" + rate.toString())
        for (g in groups) {
            val group = g as Ship
            // A GameException on one ship is logged, and the loop goes on to the next ship;
            // payouts already made on that ship stay made.
            try {
                if (group.hasCrewRole(CrewRole.CAPTAIN.toString())) {
                    val captain = group.getCrewMember(CrewRole.CAPTAIN.toString())
                    if (captain !== campaign.player)
                        captain.adjustWealth(rate)
                }
                if (group.hasCrewRole(CrewRole.QUARTERMASTER.toString()))
                    group.getCrewMember(CrewRole.QUARTERMASTER.toString()).adjustWealth(share * 3)
                if (group.hasCrewRole(CrewRole.BOATSWAIN.toString()))
                    group.getCrewMember(CrewRole.BOATSWAIN.toString()).adjustWealth(share * 2)
                if (group.hasCrewRole(CrewRole.NAVIGATOR.toString()))
                    group.getCrewMember(CrewRole.NAVIGATOR.toString()).adjustWealth(share * 2)
            } catch (e: GameException) {
                Logger.exception(e)
            }

        }
        crewWealth += share
        val expectedShare = getExpectedCrewShare()
        // expectedShare is at least 15, because getExpectedCrewShare clamps the elapsed days to 30
        // or more, so this never divides by zero.
        val satisfactionLevel = Math.floor(share.toDouble() / expectedShare).toInt()
        var personalFactor = 0
        try {
            val admiral = admiral
            // Without an admiral the skill is 0 before the roll.
            val skill = admiral?.skillTotal(GameData.leadershipSkillId, Aptitude.WILL) ?: 0
            personalFactor = World.rollSuccesses(skill)
        } catch (e: GameException) {
            // the personal factor stays 0
        }

        val prevMorale = morale
        // The penalty is 3 when pay is more than 180 days old, otherwise 2. It doubles when the
        // share falls short of expectation.
        var baseAdjustment = if (campaign.dateStamp - lastPayDate > 180) 3 else 2
        val paid = if (share >= expectedShare) {
            // A paid crew with negative morale is reset to 0 instead of receiving the +1.
            if (morale < 0)
                morale = 0
            else
                this.addMorale(1)
            true
        } else {
            baseAdjustment *= 2
            false
        }
        // Example: paid after 60 days gives expected 30, satisfaction floor(100/30)=3 and penalty
        // 2. With one leadership success, morale changes by (1+3-2)*2=+4, after the earlier +1.
        this.addMorale((personalFactor + satisfactionLevel - baseAdjustment) * 2)
        msg += StringUtils.LINE_BREAK + Strings.formatResource(R.string.not_txt_fleet_morale,
                (if (morale >= prevMorale) "+" + (morale - prevMorale).toString() else (morale - prevMorale).toString()))
        // The pay clock restarts after every payout, whether or not the crew was satisfied.
        lastPayDate = campaign.dateStamp
        Campaign.showToast(msg)
        return if (paid) 1 else 0
    }

    @get:Keep
    val faction: Faction? get() {
        // An empty fleet has no faction; otherwise it takes the faction of its first ship.
        return if (groups.isEmpty()) null else groups[0].faction
    }

    val isPlayerFleet: Boolean
        get() {
            val campaign = Game.gameState as Campaign
            return campaign.playerFleet == this
        }

    @get:Keep val isPirate: Boolean get() = allegiance == ShipStance.PIRATE

    val minimumGroupValue: Int
        get() {
            // An empty fleet reports Integer.MAX_VALUE.
            var res = Integer.MAX_VALUE
            for (group in groups) {
                res = if ((group as Ship).groupValue() < res) group.groupValue() else res
            }
            return res
        }

    override val icon: Bitmap
        get() = if (groups.isEmpty()) BitmapLoader.load(R.drawable.ic_blank) else groups[0].icon

    @JvmName("assignFlag")
    fun setFlag(f: String) {
        this.flag = f
    }

    @get:Keep val sharedAmount: Int get()  = getTotalCrew() * oneCrewShare

    @get:Keep val oneCrewShare: Int get() {
        val crew = getTotalCrew()
        // Total crew here is the sum of the ships' leadership scores. With a zero sum the float
        // division yields infinity, or NaN when wealth is 0, and toInt turns these into
        // Int.MAX_VALUE or 0.
        return Math.floor(wealth * 0.8 / crew.toFloat()).toInt()
    }

    private fun getTotalCrew(): Int {
        var crew = 0
        for (group in groups) {
            crew += (group as Ship).getLeadershipScore()
        }
        return crew
    }

    @Keep
    fun getExpectedCrewShare(): Int {
        val campaign = Game.gameState as Campaign
        // Fewer than 30 days count as 30, so the expected share is never below 15. For example, 90
        // days gives ceil(45)=45.
        val duration = Math.max(campaign.dateStamp - lastPayDate, 30)
        return Math.ceil(duration / 2.0).toInt()
    }

    @JvmName("flagBitmapOf")
    fun getFlagBitmap(): Bitmap {
        val game = Game.context
        // A custom flag names a drawable resource that is looked up by name at runtime. Without
        // one, the faction's standard flag is used, and without a faction a blank image.
        return if (this.flag == null) {
            if (faction == null) {
                BitmapLoader.load(R.drawable.ic_blank)
            } else {
                faction!!.loadFlag(FlagType.STANDARD)
            }
        } else BitmapLoader.load(game.resources.getIdentifier(flag, "drawable", game.packageName))
    }

    @get:Keep val timeSincePay: String get() {
        val campaign = Game.gameState as Campaign
        val paydays = campaign.dateStamp - lastPayDate
        // Beyond 60 days the text switches to whole months: 95 days shows 3 months, and 60 days
        // still shows 60 days.
        return if (paydays > 60)
            Strings.formatResource(R.string.fleet_txt_pay_months, (paydays / 30).toString())
        else
            Strings.formatResource(R.string.fleet_txt_pay_days, paydays.toString())
    }


    @Keep
    fun isInterestedInPay(): Int {
        val campaign = Game.gameState as Campaign
        val paydays = campaign.dateStamp - lastPayDate
        // At exactly 180 days this already returns 2, while isPayOverdue stays false until 181.
        return if (paydays < 30) 0 else if (paydays < 180) 1 else 2
    }

    @get:Keep val plunderShare: Int get() {
        val wealth = wealth
        val crew = getTotalCrew()
        // The payout base is half the wealth, but never less than 10 per head. Wealth 1000 with
        // crew 8 gives a base of 500, ceil(500/8)=63 per head, and a total of 504, which rounding
        // can push above the base.
        val base = if (wealth / 2 > crew * 10.0f) wealth / 2 else (crew * 10.0f).toInt()
        val share = Math.ceil((base.toFloat() / crew).toDouble()).toInt()
        return share * crew
    }

    @Keep
    fun storyRecruit(loc: Location, decimal: BigDecimal) {
        val building = loc.getBuilding(LocationType.TAVERN_QUARTER.toString()) as TavernBuilding?
        if (building != null) {
            // The BigDecimal is truncated to an int. Nothing happens without a tavern quarter or
            // when the count is not positive.
            val amount = decimal.toInt()
            if (amount <= 0)
                return
            val fleetCrew: ArrayList<People> = if (amount == 0) ArrayList() else {
                val faction = building.recruitingFaction
                val plCrew = ArrayList<People>()
                // No more than the tavern's recruits are taken. They are drawn from the veteran,
                // then average, then raw pools, at levels 3, 2 and 1, and each pool is reduced by
                // what it gives.
                val max = if (amount < building.recruits) amount else building.recruits
                var n = max
                if (n > 0 && building.recruitsVet > 0) {
                    val me = Math.min(n, building.recruitsVet)
                    plCrew.add(People(faction.name, faction.name.toLowerCase(Locale.US), 3, me, People.Status.ACTIVE))
                    n -= me
                    building.recruitsVet -= me
                }
                if (n > 0 && building.recruitsAvg > 0) {
                    val me = Math.min(n, building.recruitsAvg)
                    plCrew.add(People(faction.name, faction.name.toLowerCase(Locale.US), 2, me, People.Status.ACTIVE))
                    n -= me
                    building.recruitsAvg -= me
                }
                if (n > 0 && building.recruitsRaw > 0) {
                    val me = Math.min(n, building.recruitsRaw)
                    plCrew.add(People(faction.name, faction.name.toLowerCase(Locale.US), 1, me, People.Status.ACTIVE))
                    n -= me
                    building.recruitsRaw -= me
                }
                if (n > 0) {
                    // Any remainder is only logged; the fleet simply receives fewer hands.
                    Logger.warn(TavernBuilding.TAG, "Attempted to recruit " + building.recruits + " more crew than was available.")
                }
                plCrew
            }
            if (!fleetCrew.isEmpty()) {
                for (pc in fleetCrew) {
                    // Each batch goes to ships in order. A ship takes the whole batch if it fits
                    // its free berths, otherwise only as many as it has.
                    age@ for (i in groups.indices) {
                        if (pc.size <= 0)
                            break@age
                        val group = groups[i] as Ship
                        var capacity = group.maxSize - group.groupSize
                        if (capacity > 0) {
                            val p: People
                            if (pc.size <= capacity) {
                                p = People(pc.id, pc.name, pc.value, pc.size, pc.status)
                                pc.size = 0
                            } else {
                                if (pc.size <= capacity) {
                                    capacity = pc.size
                                }
                                pc.size -= capacity
                                p = People(pc.id, pc.name, pc.value, capacity, pc.status)
                            }
                                group.people.addPeople(p)
                        }
                    }
                }
            }
        }
    }

    @Keep
    fun storyDismiss(location: Location, decimal: BigDecimal): Int {
        var res = 0
        val building = location.getBuilding(LocationType.TAVERN_QUARTER.toString()) as TavernBuilding?
        var n = decimal.toInt()
        val fleetCrew = ArrayList<People>()
        for (group in groups)
            fleetCrew.addAll(group.people.viable)
        Collections.sort(fleetCrew, PeopleComparator())
        // After reversing, crew is taken in the opposite of PeopleComparator's order.
        Collections.reverse(fleetCrew)
        var i = 0
        while (i < fleetCrew.size && n > 0) {
            val p = fleetCrew[i]
            val me = Math.min(p.size, n)
            p.size -= me
            n -= me
            res += me
            // Only active crew goes back into the tavern pools, sorted by level: 3 or more goes to
            // veterans, 2 to average, and lower values to raw. Without a tavern, dismissed crew is
            // just removed.
            if (p.status == People.Status.ACTIVE && building != null) {
                val fp = People(p.id, p.name, p.value, me, p.status)
                when {
                    fp.value >= 3 -> building.recruitsVet += fp.size
                    fp.value == 2 -> building.recruitsAvg += fp.size
                    else -> building.recruitsRaw += fp.size
                }
            }
            i++
        }
        for (group in groups)
            // Entries shrunk to zero are cleared from each ship after the loop.
            group.people.removeEmpty()
        // The result can be below the request when the fleet runs out of viable crew.
        return res
    }

    @get:Keep val dismissables: Int get() {
        var res = 0
        for (group in groups)
            // A ship below its sailing crew adds a negative amount, which offsets surplus hands on
            // other ships.
            res += (group as Ship).people.totalSize() - group.shipType.sailingCrew
        return res
    }

    @Keep
    fun addPeople(pId: String, lvl: BigDecimal, nmr: BigDecimal) {
        try {
            // pId must name a UnitType constant; otherwise the error is logged and nothing is
            // added.
            UnitType.valueOf(pId)
        } catch (e: IllegalArgumentException) {
            Logger.exception(e)
            return
        }

        val faction = pId.toUpperCase(Locale.US)
        val p = People(faction, pId.toLowerCase(Locale.US), lvl.toInt(), nmr.toInt(), People.Status.ACTIVE)
        // All added crew goes to the first ship, whatever room it has.
        groups[0].addPeople(p)
    }

    @Keep
    fun loseCrew(n: BigDecimal) {
        val nz = n.toInt()
        for (i in 0..nz - 1) {
            var max = 0
            for (fleet in groups)
                max += fleet.people.totalSize()
            // When no one is aboard, the bound is raised to 1 so the roll still has a positive
            // range.
            if (max <= 0) max = 1
            val roll = Dice.roll(max)
            var counter = 0
            // The roll picks a ship weighted by its crew count, stepping through cumulative
            // totals. If the roll falls past every total, the first ship is used.
            var fleet: CreatureGroup = groups[0]
            for (group in groups) {
                if (roll < counter + group.people.totalSize()) {
                    fleet = group
                    break
                }
                counter += group.people.totalSize()
            }
            val people = (fleet as Ship).people
            // The range 0..0 runs the inner removal exactly once, so each round removes one
            // person.
            val nrpeople = 0..0
            for (r in nrpeople) {
                var cnt = 0
                val m = Dice.roll(people.totalSize())
                for (pc in people.people) {
                    cnt += pc.size
                    if (m < cnt) {
                        pc.size--
                        break
                    }
                }
            }
            // Empty entries are removed each round, so the next round's totals exclude them.
            people.removeEmpty()
        }
    }

    @Keep
     fun isInsufficientCrew(): Boolean {
        // A single-ship fleet is never reported as undermanned, although getInsufficientCrewShips
        // would still list that ship.
        if (groups.size == 1)
            return false
        return groups.any { (it as Ship).shipType.sailingCrew > it.groupSize }
    }

    @Keep
    fun getInsufficientCrewShips(): String {
        val list = ArrayList<String>()
        for (group in groups) {
            if ((group as Ship).shipType.sailingCrew > group.groupSize) {
                list.add(Strings.resourceText(R.string.common_the) + " " + group.name)
            }
        }
        return Strings.joinList(list)
    }

    @Keep
    fun getTradeGoodAmountShown(tg: String): Int {
        var res = 0
        for (group in groups) {
            // Amounts are kept in thousandths and rounded up per ship. Ships holding 1500 and 200
            // show 2+1=3, although 1700 in total would show 2.
            res += Math.ceil((group.getGoodAmount(tg) / 1000f).toDouble()).toInt()
        }
        return res
    }

    @Keep
    fun removeCargo(tg: String, decimal: BigDecimal) {
        var n = decimal.toInt()
        for (group in groups) {
            if (n >= 0) {
                val good = group.goods.findById(tg)
                // Only whole units are taken from each ship, in ship order. Needing 3, a ship with
                // 2500 gives 2000, and the next ship with 1200 then gives 1000; fractions stay
                // behind.
                if (good.amount / 1000f >= n) {
                    good.addAmount(-n * 1000)
                    n = 0
                } else {
                    val dif = (good.amount / 1000f).toInt()
                    n -= dif
                    good.addAmount(-dif * 1000)
                }
            }
        }
        // Any shortfall is logged and the rest of the request is dropped.
        if (n > 0) {
            Logger.warn(TAG,
                    "Was unable to remove enough cargo for $tg. $n left.")
        }
    }

    @Keep
    fun changeCrewWealth(decimal: BigDecimal) {
        val n = decimal.toInt()
        this.crewWealth = this.crewWealth + n
        // Crew wealth is clamped at zero after a negative change.
        if (crewWealth < 0) crewWealth = 0
    }

    @Keep
    fun getCrewCarouse(): Int {
        // The result is 0 while morale is positive; otherwise it is the negated morale level.
        if (morale > 0) return 0
        val n = -moraleLevel
        return n
    }

    @Keep
    fun getOverCrowdedGroups(): String {
        val list = ArrayList<String>()
        for (group in groups) {
            if ((group as Ship).isOverCrowded()) {
                // Each listed ship name is prefixed with the localized article, and the names are
                // joined into one text.
                list.add(Strings.resourceText(R.string.common_the) + ' ' + (group as Ship).name)
            }
        }
        return Strings.joinList(list)
    }

    @Keep
    fun getOverBurdenedGroups(): String {
        val list = ArrayList<String>()
        for (group in groups) {
            // The same text form as getOverCrowdedGroups, built from ships whose isOverBurdened is
            // true.
            if ((group as Ship).isOverBurdened()) {
                list.add(Strings.resourceText(R.string.common_the) + ' ' + (group as Ship).name)
            }
        }
        return Strings.joinList(list)
    }

    // Other names the game calls the fleet's members by.
    val flagBitmap: Bitmap get() = getFlagBitmap()
    fun getShipBitmap(): Bitmap = flagBitmap
    val size: Int get() = size()
    fun shipCount() = size()
    val ships: List<Ship> get() = groups.map { it as Ship }
    val members: List<CreatureGroup> get() = groups
    fun addShip(s: Ship) = addGroup(s)
    fun removeShip(s: Ship) = removeGroup(s)
    fun hasCreature(c: Creature) = containsCreature(c)
    fun allItems(): List<CreatureItem> = getItems()
    fun isPlayer() = isPlayerFleet
    fun save(g: JsonGenerator) = writeTo(g)
    var fleetType: ShipRole
        get() = mission
        set(t) { mission = t }
    fun assignType(t: ShipRole) { mission = t }
    var home: Location?
        get() = homePort
        set(l) { homePort = l }
    var location: Place?
        get() = place
        set(l) { place = l }
    /** The last stop of the fleet's route, if it is under way. */
    val destination: Place? get() = places.lastOrNull()
    val route: MutableList<Place> get() = places
    val path: MutableList<Place> get() = places
    fun setPath(list: List<Place>?) = setPlaces(list)
    /** Travel points gathered towards the next step of the route (saved as moveTime). */
    var travelProgress: Int
        get() = range
        set(n) { range = n }
    /**
     * This is a second name for range, the same field as travelProgress.
     */
    var movement: Int
        get() = range
        set(n) { range = n }
    /** The date an AI fleet began to wait in port (saved as moveStart). */
    var waitStart: Int
        get() = fuel
        set(n) { fuel = n }
    /**
     * startDate, factionId, label and contacts are kept only in memory; writeTo does not save
     * them.
     */
    var startDate = 0
    /** Days in a row the crew went hungry, saved as daysSinceFood. */
    var starvation: Int
        get() = daysSinceFood
        set(n) { daysSinceFood = n }
    var factionId: String? = null
    var label: String? = null
        private set
    @JvmName("assignLabel")
    fun setLabel(s: String) { label = s }
    val contacts = ArrayList<ShipFleet>()
    /** The fleet sails at the pace of its slowest ship; a dismasted one still makes 1 under a jury rig. */
    val speed: Int get() = groups.minOfOrNull { Math.max(1, (it as Ship).scaledSpeed) } ?: 0
    fun speed() = speed
    @JvmName("assignWealth")
    fun setWealth(n: Int) { wealth = n }
    fun isDiscontent() = isPayOverdue
    /** Days the food aboard lasts, each hand eating its share a day. */
    fun foodDays(): Int = groups.sumOf { it.getGoodAmount(TradeGood.food) } / Math.max(1, groupSize)

    companion object {

        @JvmStatic
        val TAG: String = ShipFleet::class.java.name
    }

}
