package com.selralix.pirates2.ship

import android.graphics.Bitmap
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.deadline
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.location.DocksBuilding
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.combat.CombatFocus
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.getPlayerKey
import com.selralix.rpg.creature.CreatureGroup
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.trade.TradeGood
import com.selralix.rpg.trade.TradeGoods
import com.selralix.support.Dice
import com.selralix.support.ItemNotFoundException

/**
 * One ship: its crew, officers, cargo and guns (a CreatureGroup), the hull record it was built
 * from, and its current state. Wealth is kept as the group's loyalty, which Force.wealth sums.
 */
class Ship : CreatureGroup {
    @JvmField var shipType: ShipType
    var mission = ShipMission.NONE
    var name: String
    var hull: Int
    var masts: Int
    var rigging: Int
    var handling: Int
    var speed: Int
    var cargoSpace: Int
    var legal = true
    /** Months since the hull was last careened, in tenths; careening pays from 40 on. */
    var reserveCount = 0
    val shipItems = ArrayList<ShipItem>()

    // Set during a battle, cleared when it starts.
    var hullDamaged = false
    var riggingDamaged = false
    var crewCasualties = false
    var cannonFired = false

    /** A new ship of the builder's hull, with every part at the hull's full values. */
    constructor(builder: ShipBuilder) : super(idPrefix + "@" + World.idCounter.incrementAndGet(), builder.owner!!) {
        shipType = builder.shoreline!!
        name = builder.name
        hull = shipType.hull
        masts = shipType.masts
        rigging = shipType.rigging
        handling = shipType.handling
        speed = shipType.speed
        cargoSpace = shipType.cargoSpace
        maxSize = shipType.crewSpace
    }

    /** A ship as ShipLoader reads it from a save or a dock's auction list. */
    constructor(id: String, name: String, faction: Faction, type: Ship2, officers: ArrayList<Creature>,
                crew: ArrayList<People>, items: ArrayList<CreatureItem>, wealth: Int, cargo: TradeGoods,
                shipItems: ArrayList<ShipItem>, hull: Int, masts: Int, rigging: Int, maxCrew: Int, maxCargo: Int,
                handling: Int, speed: Int, legal: Boolean, role: ShipRole2) : super(id, faction) {
        shipType = type
        this.name = name
        for (c in officers) add(c)
        for (p in crew) addPeople(p)
        this.items.addAll(items)
        loyalty = wealth
        goods.merge(cargo)
        this.shipItems.addAll(shipItems)
        this.hull = hull
        this.masts = masts
        this.rigging = rigging
        maxSize = maxCrew
        cargoSpace = maxCargo
        this.handling = handling
        this.speed = speed
        this.legal = legal
        mission = role
    }

    @JvmName("assignMission")
    fun setMission(m: ShipMission) {
        mission = m
    }

    @JvmName("assignName")
    fun setName(s: String) {
        name = s
    }

    fun rename(s: String) {
        name = s
    }

    /** The hull record, under the name the campaign uses. */
    val model: ShipType get() = shipType

    val isHullDamaged: Boolean get() = hullDamaged
    val isRiggingDamaged: Boolean get() = riggingDamaged
    val isCrewCasualties: Boolean get() = crewCasualties
    val isCannonFired: Boolean get() = cannonFired

    val isSunk: Boolean get() = hull <= 0
    val isRiggingDestroyed: Boolean get() = rigging <= 0

    /** Handling falls with lost rigging, speed with lost masts, from the hull's own values. */
    val scaledHandling: Int get() = shipType.handling * rigging / Math.max(1, shipType.rigging)
    val scaledSpeed: Int get() = shipType.speed * masts / Math.max(1, shipType.masts)

    @JvmName("scaledHandlingOf")
    fun getScaledHandling() = scaledHandling

    @JvmName("scaledSpeedOf")
    fun getScaledSpeed() = scaledSpeed

    /** Guns mounted: broadside, bow and stern cannon. */
    val cannon: Int
        get() = shipItems.filter { it.type == ItemType.CANNON || it.type == ItemType.CHASER_BOW || it.type == ItemType.CHASER_STERN }
                .sumOf { it.quantity }

    @JvmName("cannonOf")
    fun getCannon() = cannon

    @JvmName("groupSizeOf")
    fun getGroupSize() = groupSize

    /** Broadside mounts on deck 1, 2 or 3; the first deck takes what does not divide evenly. */
    fun getCannonsOnDeck(deck: Int): Int {
        val decks = Math.max(1, shipType.decks)
        if (deck < 1 || deck > decks) return 0
        val each = shipType.cannonsBroadside / decks
        return if (deck == 1) shipType.cannonsBroadside - each * (decks - 1) else each
    }

    val shipItemSet: ArrayList<ShipItem> get() = shipItems
    val artifacts: ArrayList<ShipItem> get() = shipItems
    val passengers: PeopleList get() = people
    val hold: TradeGoods get() = goods
    val treasure: TradeGoods get() = goods
    val members: MutableList<Creature> get() = creatures

    // Cargo: goods are stored in thousandths; items marked WEIGHT take one unit each.
    val cargoSize: Int
        get() = goods.goods.sumOf { Math.ceil(it.amount / 1000.0).toInt() } +
                shipItems.filter { it.hasEffect(ShipItem.weightKey) }.sumOf { it.quantity }
    val maxCargoSize: Int get() = cargoSpace

    @JvmName("cargoSizeOf")
    fun getCargoSize() = cargoSize

    @JvmName("maxCargoSizeOf")
    fun getMaxCargoSize() = maxCargoSize

    override val availableCapacity: Int get() = cargoSpace - cargoSize

    @JvmName("availableCapacityOf")
    fun getAvailableCapacity() = availableCapacity

    override val isFull: Boolean get() = groupSize > maxSize

    fun isOverCrowded() = isFull

    fun isOverBurdened() = isOverCapacity

    fun addCargo(g: TradeGood, n: Int) = addGood(g, n)

    fun addItem(g: TradeGood, n: Int) = addGood(g, n)

    fun getCargo(id: String): TradeGood = goods.findById(id)

    fun getCargoItem(id: String): TradeGood = goods.findById(id)

    fun amountOf(id: String): Int = goods.findById(id).amount / 1000

    fun getAmountAvailable(goodId: String): Int = amountOf(goodId)

    fun hasCargo(id: String): Boolean = isGoodAvailable(id)

    fun countItem(g: TradeGood): Boolean = goods.findById(g.id).amount > 0

    // Ship's gear
    fun countItem(item: ShipItem): Int = shipItems.filter { it.isSameKey(item) }.sumOf { it.quantity }

    fun getAmount(item: ShipItem): Int = countItem(item)

    fun containsItem(item: ShipItem): Boolean = countItem(item) > 0

    /** Adds n of the item (or takes them away when n is negative); an emptied stack is dropped. */
    fun addItem(item: ShipItem, n: Int) {
        val own = shipItems.firstOrNull { it.isSameKey(item) }
        if (own == null) {
            if (n > 0) shipItems.add(ShipItem(item).also { it.quantity = n })
        } else {
            own.quantity += n
            if (own.quantity <= 0) shipItems.remove(own)
        }
    }

    fun addItem2(item: ShipItem, n: Int) = addItem(item, n)

    /** Guns need a free mount of their kind; anything else needs free cargo space. */
    fun canAddItem(item: ShipItem): Boolean = when (item.type) {
        ItemType.CANNON -> mounted(ItemType.CANNON) < shipType.cannonsBroadside
        ItemType.CHASER_BOW -> mounted(ItemType.CHASER_BOW) < shipType.cannonsChasing
        ItemType.CHASER_STERN -> mounted(ItemType.CHASER_STERN) < shipType.cannonsStern
        else -> !item.hasEffect(ShipItem.weightKey) || availableCapacity > 0
    }

    fun canCarry(item: ShipItem) = canAddItem(item)

    private fun mounted(type: ItemType) = shipItems.filter { it.type == type }.sumOf { it.quantity }

    // Personal items carried aboard
    fun addItem(item: CreatureItem) = stackItem(item)

    fun countItem(item: CreatureItem): Int = items.filter { it.hasSameId(item) }.sumOf { it.amount }

    fun containsItem(item: CreatureItem): Boolean = countItem(item) > 0

    fun containsItem(itemId: String): CreatureItem = items.firstOrNull { it.itemId == itemId } ?: throw ItemNotFoundException(itemId)

    /** A merchant delivery on board (tagged "delivery: -> receiver") whose due date has passed, if any. */
    fun dueCargo(): CreatureItem? = items.firstOrNull { it.tag?.contains("delivery:") == true && it.deadline < (Game.gameState as Campaign).dateStamp }

    // Crew
    fun addCreature(c: Creature) = add(c)

    fun removeCreature(c: Creature) = remove(c)

    fun creatureCount() = creatures.size

    /** The crew aboard, the given creatures among them, with the player left out. */
    fun filterCrew(given: List<Creature>): List<Creature> = excluding(given.filter { it.id == World.getPlayerKey() })

    fun crewExcluding(exclude: List<Creature>): List<Creature> = excluding(exclude)

    fun getParty(given: List<Creature>): List<Creature> = filterCrew(given)

    fun getCrewAboard(given: List<Creature>): List<Creature> = filterCrew(given)

    fun getCreatureAt(i: Int): Creature = getAt(i)

    /** The officer holding a group role, such as GROUP_ATTENDANT. */
    fun getPerson(role: PersonAttribute): Creature? = findWithTrait(role)

    fun getGroup(role: PersonAttribute): Creature? = findWithTrait(role)

    fun getAttribute(role: PersonAttribute): Creature? = findWithTrait(role)

    fun findPeople(p: People): People = findMatchingPeople(p)

    fun allPeople(): List<People> = people.people

    fun getNearbyAllies(skill: String): Int = getGroupSkill(skill)

    fun hasCrewRole(role: String) = hasCreatureWithTrait(role)

    /** Throws GameException when nobody aboard holds the role. */
    fun getCrewMember(role: String): Creature = findByTrait(role)

    /** Gives the role to c, taking it from whoever held it aboard. */
    fun appoint(c: Creature, role: CrewRole) {
        for (o in creatures) if (o.hasTrait(role.toString())) o.removeTrait(role.toString())
        c.addTrait(role.toString())
    }

    /** The two ships trade captains. */
    fun swapWith(other: Ship) {
        val mine = leader
        val theirs = other.leader
        if (mine != null) { remove(mine); other.add(mine) }
        if (theirs != null) { other.remove(theirs); add(theirs) }
    }

    /** Officers and crew of the other ship come aboard this one. */
    fun merge(other: Ship) {
        for (c in ArrayList(other.creatures)) { other.remove(c); add(c) }
        for (p in other.people.people) addPeople(p)
        other.people.people.clear()
    }

    /** Officers beyond the ship's berths leave it (shore leave); the crew is cut to fit. */
    fun removeSurplusCrew(): List<Creature> {
        val gone = ArrayList<Creature>()
        var surplus = groupSize - maxSize
        if (surplus <= 0) return gone
        val crew = Math.min(surplus, people.totalSize())
        damageCrew(crew)
        surplus -= crew
        val lead = leader
        for (c in ArrayList(creatures).reversed()) {
            if (surplus <= 0) break
            if (c === lead || c.id == World.getPlayerKey()) continue
            remove(c)
            gone.add(c)
            surplus--
        }
        return gone
    }

    /** Removes n of the crew, picked by headcount; returns how many were lost. */
    fun damageCrew(n: Int): Int {
        var lost = 0
        while (lost < n && people.totalSize() > 0) {
            var roll = Dice.roll(people.totalSize())
            for (p in people.people) {
                if (roll < p.size) { p.size--; break }
                roll -= p.size
            }
            lost++
        }
        people.removeEmpty()
        if (lost > 0) crewCasualties = true
        return lost
    }

    /** One hit: round shot strikes the hull, chain shot the rigging, grape shot the crew. */
    fun applyDamage(focus: CombatFocus) {
        when (focus) {
            CombatFocus.NONE -> {
                if (hull > 0) hull--
                hullDamaged = true
                if (Dice.roll(10) == 0 && masts > 0) masts--
            }
            CombatFocus.RIGGING -> {
                if (rigging > 0) rigging--
                riggingDamaged = true
                if (Dice.roll(5) == 0 && masts > 0) masts--
            }
            CombatFocus.CREW -> damageCrew(Dice.roll(3) + 1)
        }
    }

    /** One point of storm damage. */
    fun takeDamage() {
        if (hull > 0) hull--
    }

    fun updateMonthly() {
        if (reserveCount < 100) reserveCount += 10
    }

    /** Crew points that share in pay and plunder: every hand and officer aboard. */
    fun getLeadershipScore(): Int = groupSize

    fun crewShares(): Int = getLeadershipScore()

    fun getCrewSkill(skill: String): Int = computeSkillBonus(skill, second)

    /** The average quality of the crew. */
    fun groupValue(): Int {
        val size = people.totalSize()
        return if (size <= 0) 0 else people.people.sumOf { it.value * it.size } / size
    }

    // Value
    fun getBaseValue(data: GameData): Int = shipType.calculateValue(data)

    fun getValue(data: GameData): Int = getBaseValue(data) + shipItems.sumOf { it.value * it.quantity }

    /** The asking price of a ship at auction: hull and guns. */
    fun getBroadsideItems(data: GameData): Int = getValue(data)

    /** What the docks add for the ship's gear when it is sold. */
    fun getDockValue(d: DocksBuilding): Int = shipItems.sumOf { it.value * it.quantity } / 2

    // Pictures and texts
    val riggingIcon: Bitmap get() = BitmapLoader.load(if (shipType.imageId != 0) shipType.imageId else R.drawable.ic_blank)
    val hullIcon: Bitmap get() = BitmapLoader.load(if (shipType.combatImageId != 0) shipType.combatImageId else R.drawable.ic_blank)
    override val icon: Bitmap get() = riggingIcon

    @JvmName("riggingIconOf")
    fun getRiggingIcon() = riggingIcon

    @JvmName("iconOf")
    fun icon() = icon

    val hullString: String get() = "$hull/${shipType.hull}"
    val mastsString: String get() = "$masts/${shipType.masts}"
    val riggingString: String get() = "$rigging/${shipType.rigging}"
    val crewString: String get() = "$groupSize/$maxSize"
    val cannonString: String get() = cannon.toString()
    val cargoString: String get() = "$cargoSize/$cargoSpace"
    val powderString: String get() = amountOf(TradeGood.powder).toString()

    // Save, in the form ShipLoader reads
    override fun writeJson(generator: JsonGenerator) = writeTo(generator)

    fun writeTo(g: JsonGenerator) {
        g.writeFieldName(id)
        g.writeStartObject()
        g.writeStringField("name", name)
        g.writeStringField("faction", faction.id)
        val t = shipType
        g.writeFieldName("shipType")
        g.writeStartObject()
        g.writeStringField("id", t.shipId)
        g.writeStringField("name", t.displayName)
        g.writeNumberField("value", t.value)
        g.writeStringField("description", t.description)
        g.writeStringField("availability", t.availability.toString())
        for ((k, v) in listOf("hull" to t.hull, "rigging" to t.rigging, "masts" to t.masts, "decks" to t.decks,
                "cannonsBroadside" to t.cannonsBroadside, "cannonsChasing" to t.cannonsChasing,
                "cannonsStern" to t.cannonsStern, "cargoSpace" to t.cargoSpace, "crewSpace" to t.crewSpace,
                "sailingCrew" to t.sailingCrew, "size" to t.size, "handling" to t.handling, "speed" to t.speed))
            g.writeNumberField(k, v)
        g.writeStringField("movementType", t.movementType.toString())
        g.writeNumberField("techLevel", t.techLevel)
        g.writeEndObject()
        g.writeFieldName("officers")
        g.writeStartArray()
        for (c in creatures) g.writeString(c.id)
        g.writeEndArray()
        g.writeFieldName("crew")
        g.writeStartArray()
        for (p in people.people) p.writeJson(g)
        g.writeEndArray()
        goods.writeJson(g)
        for ((k, v) in listOf("hull" to hull, "masts" to masts, "rigging" to rigging, "crewSpace" to maxSize,
                "cargoSpace" to cargoSpace, "handling" to handling, "speed" to speed, "wealth" to loyalty))
            g.writeNumberField(k, v)
        g.writeBooleanField("legal", legal)
        g.writeStringField("mission", mission.toString())
        g.writeFieldName("shipItems")
        g.writeStartObject()
        for (i in shipItems) i.writeTo(g)
        g.writeEndObject()
        g.writeFieldName("shipSpecial")
        g.writeStartArray()
        for (i in items) i.writeJson(g)
        g.writeEndArray()
        g.writeEndObject()
    }

    companion object {
        const val idPrefix = "SHP"
    }

    object CannonHelper {
        /**
         * Powder spent per volley of a gun stack, in thousandths of a unit as TradeGood.amount holds
         * it, so one unit serves many volleys: heavier guns burn more.
         */
        fun powderCost(item: ShipItem): Int = item.quantity * when (item.key) {
            ShipItem.cannon32 -> 3
            ShipItem.cannon24 -> 2
            else -> 1
        }
    }
}
