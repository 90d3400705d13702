/*
 * Models a game character that is built either from a saved JSON object or from a CreatureSpec,
 * and then answers rule queries about it. It holds aptitudes, skills, traits, family links and
 * equipment. Traits are a broad store: opinions of other creatures are OPINION traits whose id is
 * the other creature's id, and titles, ranks and familiarity are traits as well. A skill total is
 * an aptitude bonus plus a base plus modifiers summed from motivation, traits and the current
 * loadout. Many methods read the world through Game.gameState, so that state must be a World
 * before they are called.
 */
package com.selralix.rpg.creature

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.Keep
import android.widget.ImageView
import android.widget.LinearLayout
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.math.AttributeMath
import com.selralix.rpg.R
import com.selralix.rpg.World
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.support.ChoiceParser
import com.selralix.rpg.support.Strings
import com.selralix.rpg.support.WorldData
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.math.BigDecimal
import java.util.Collections
import java.util.Locale

@Suppress("unused", "UNUSED_PARAMETER")
class Creature {

    /**
     * Created on the first setWord call; while it is null, hasWord reports false and getWord
     * returns the no-words text.
     */
    var words: HashMap<String, String>? = null
    var extras: ArrayList<Any>? = null
    /**
     * Ids of parent creatures; only a parent's addChild fills this list, because the JSON reader
     * has no key for it.
     */
    private var parents: ArrayList<String>? = null
    var gender = Gender.NONE
    /**
     * Holds every kind of trait: personality, titles and ranks, health and injury, FAMILIARITY,
     * and OPINION entries keyed by another creature's id.
     */
    val traits = ArrayList<Trait>()
    val skills = ArrayList<Skill>()
    private val history = ArrayList<Any>()
    /**
     * Owns the inventory, the wealth and the loadouts; the JSON reader and the spec-based default
     * outfit both fill it.
     */
    @JvmField val equipment: CreatureEquipment = CreatureEquipment()
    @get:Keep
    val id: String
    /**
     * Ids of spouses, created on the first add; null and empty both mean none.
     */
    var spouses: ArrayList<String>? = null
    var race: Race? = null
    /**
     * Kept outside traits, so getModifier adds its effects in a separate step.
     */
    var motivation: Trait? = null
    /**
     * Ids of children, created on the first add or read.
     */
    var children: ArrayList<String>? = null
    @get:Keep
    var familyName: String? = null
    var will: Int = 0
    var wits: Int = 0
    var nickName: String? = null
    var brawn: Int = 0
    var skillFocus: String? = null
    @get:Keep
    var firstName: String? = null
    internal var appearance: Appearance? = null
    var faction: Faction? = null
    var agility: Int = 0
    /**
     * Day number that ageIn subtracts from world.daysIn(0); each constructor sets it once and it
     * never changes afterwards.
     */
    val birthDay: Int
    var prestige: Int = 0

    companion object {
        /**
         * Starts as a literal, then the init block replaces it with World.getPlayerKey() when the
         * companion is first initialised; isAcquainted compares opinion ids against this value.
         */
        private var PLAYER_KEY = "CHR@PLAYER"

        init {
            PLAYER_KEY = World.getPlayerKey()
        }

        private val CLASS_NAME = Creature::class.java.name

        /**
         * Builds relation text such as a parents or spouse phrase: it takes the trait's
         * description as a template and fills its name placeholder with the joined names of the
         * listed creatures.
         */
        fun describeRelations(data: String, list: List<String>): String {
            val world = Game.gameState as World
            return try {
                val trait = world.dataSource.getTrait(data)
                val xlist = ArrayList<Creature>()
                // Each id must resolve in world.creatures; a GameException from this lookup or
                // from the trait lookup leads to the logged fallback text.
                for (s in list) xlist.add(world.creatures.getCreature(s))
                val nlist = ArrayList<String>()
                for (x in xlist) nlist.add(x.name)
                val rep = HashMap<String, String>()
                rep["name"] = Strings.joinList(nlist)
                Strings.interpolate(trait.description, rep)
            } catch (e: GameException) {
                Logger.logException(e)
                // The resource text is returned in place of an exception, so getDescription always
                // gets a string.
                Strings.resourceText(R.string.default_error)
            }
        }
    }

    override fun toString(): String {
        // Printing a creature shows only its id.
        return id
    }

    @Keep
    fun name(): String {
        return name
    }

    @get:Keep
    val name: String
        get() = if (nickName == null) fullName() else firstName + " " + nickName

    fun fullName(): String {
        return firstName + " " + familyName
    }

    @Keep
    fun isMale(): Boolean {
        return gender == Gender.MALE
    }

    @Keep
    fun isFemale(): Boolean {
        return gender == Gender.FEMALE
    }

    fun ageIn(world: World): Int {
        // Truncates whole years: daysIn(0) = 20000 and birthDay = 9043 give 10957 / 365.25 =
        // 29.998, which becomes 29.
        return ((world.daysIn(0) - birthDay) / 365.25).toInt()
    }

    @Keep
    fun age(): Int {
        return ageIn(Game.gameState as World)
    }

    fun ageAt(world: World): Int {
        // Uses the same formula as ageIn.
        return ((world.daysIn(0) - birthDay) / 365.25).toInt()
    }

    /**
     * Reads fields until END_OBJECT, so nextToken must yield the first field name of the
     * creature's object. Each branch consumes its own value, and keys it does not know are
     * ignored. Default clothing is added at the end and needs traits and gender, so it runs after
     * the loop.
     */
    constructor(campaign: World, data: WorldData, cid: String, parser: JsonParser, version: Int) {
        this.id = cid
        // Kept in a local because birthDay is a val that is written once after the loop; both
        // "birthday" and "age" write it, and whichever key comes later wins.
        var parsedBirthDay = 0
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            when (parser.currentName) {
                "gender" -> gender = Gender.valueOf(parser.nextTextValue()!!)
                "origin" -> {
                    var rawId: String = parser.nextTextValue()!!
                    // Some short origin ids get one letter appended before the lookup, for example
                    // ORI@CA becomes ORI@CAR and ORI@DU becomes ORI@DUE; any other id is passed
                    // through unchanged.
                    if (rawId == "ORI@AR") {
                        rawId += "W"
                    } else if (rawId == "ORI@CA") {
                        rawId += "R"
                    } else if (rawId == "ORI@DA" || rawId == "ORI@DU" || rawId == "ORI@EN" || rawId == "ORI@FR") {
                        rawId += "E"
                    } else if (rawId == "ORI@MA") {
                        rawId += "Y"
                    } else if (rawId == "ORI@MI" || rawId == "ORI@MU") {
                        rawId += "S"
                    } else if (rawId == "ORI@NA") {
                        rawId += "H"
                    } else if (rawId == "ORI@PO" || rawId == "ORI@SP") {
                        rawId += "E"
                    }
                    race = data.getCreatureType(rawId)
                }
                "familyName" -> familyName = parser.nextTextValue()
                "nickName" -> nickName = parser.nextTextValue()
                "birthday" -> parsedBirthDay = parser.nextIntValue(0)
                "brawn" -> brawn = parser.nextIntValue(0)
                "wits" -> wits = parser.nextIntValue(0)
                "will" -> will = parser.nextIntValue(0)
                "agility" -> agility = parser.nextIntValue(0)
                "prestige" -> prestige = parser.nextIntValue(0)
                "firstName" -> firstName = parser.nextTextValue()
                "faction" -> faction = campaign.findFaction(parser.nextTextValue()!!)
                "wealth" -> equipment.inventoryWealth = parser.nextIntValue(0)
                "motivation" -> motivation = data.getTrait(parser.nextTextValue()!!)
                "skillFocus" -> skillFocus = parser.nextTextValue()
                "age" -> {
                    // Converts an age in years into days, for example 30 years gives 10957.5 days.
                    val ageAtEngine = parser.nextIntValue(0) * 365.25
                    // Adds a Dice.random(366) roll, so that creatures of the same age get
                    // different birthdays, and passes the sum to daysIn as a negative offset;
                    // toInt drops the fraction.
                    parsedBirthDay = campaign.daysIn(-(ageAtEngine + Dice.random(366)).toInt())
                }
                "skills" -> {
                    // Steps onto the START_OBJECT; each following field name is a skill id and its
                    // value is that skill's value.
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        val skill = Skill(data.getSkill(parser.currentName))
                        skill.value = parser.nextIntValue(0)
                        // Saves older than version 260 use a smaller scale, so a stored 3 becomes
                        // 15.
                        if (version < 260) skill.value *= 5
                        skills.add(skill)
                    }
                }
                "traits" -> {
                    // Object of trait name to integer; a few names are renamed before the lookup,
                    // and several old names collapse into the same trait.
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        var tr = parser.currentName
                        when (tr) {
                            "ANALYTICAL" -> tr = "RUTHLESS"
                            "EASYGOING" -> tr = "HEDONIST"
                            "CONTROLLED" -> tr = "AUSTERE"
                            "PASSIONATE" -> tr = "HEDONIST"
                            "CURIOUS" -> tr = "DARING"
                            "FIRSTMATE" -> tr = "QUARTERMASTER"
                        }
                        // The integer becomes the Trait's second constructor argument.
                        val timeout = parser.nextIntValue(0)
                        val trait = data.getTrait(tr!!)
                        val t = Trait(trait, timeout)
                        traits.add(t)
                    }
                }
                "items" -> {
                    parser.nextToken()
                    // Each array entry is "ITEMID:N"; the item is looked up by ITEMID and N
                    // becomes the second CreatureItem argument, while entries without a colon are
                    // skipped.
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        if (parser.text.contains(":")) {
                            val item = parser.text.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val equipItem = data.getItem(item[0])
                            equipment.inventory.add(CreatureItem(equipItem, Integer.parseInt(item[1])))
                        }
                    }
                }
                "equipSocial" -> equipment.readLoadout(parser, "SOCIAL")
                "equipDefault" -> equipment.readLoadout(parser, "DEFAULT")
                "equipCombat" -> equipment.readLoadout(parser, "COMBAT")
                "appearance" -> {
                    parser.nextToken()
                    // Expects exactly six text values in this fixed order; the nextToken
                    // afterwards consumes the closing token, so that the outer loop resumes at the
                    // next field.
                    val bt = parser.nextTextValue()!!
                    val hr = parser.nextTextValue()!!
                    val ey = parser.nextTextValue()!!
                    val ns = parser.nextTextValue()!!
                    val mt = parser.nextTextValue()!!
                    val fh = parser.nextTextValue()!!
                    parser.nextToken()
                    appearance = Appearance(bt, hr, ey, ns, mt, fh)
                }
                "spouses" -> {
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // The list is created only when an element exists, so an empty array
                        // leaves spouses null.
                        if (spouses == null) spouses = ArrayList()
                        spouses!!.add(parser.text)
                    }
                }
                "children" -> {
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // Like spouses, an empty array leaves children null.
                        if (children == null) children = ArrayList()
                        children!!.add(parser.text)
                    }
                }
                "trait" -> {
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // Pipe form "ID|a|b|k1:v1|k2:v2": a and b become the two integer arguments
                        // and each later part is one key:value entry, so "MATE|3|7|ship:X" yields
                        // SEAMAN with 3, 7 and {ship=X}.
                        if (parser.text.contains('|')) {
                            val itemParts = parser.text.split("[|]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val additionalParts = itemParts.drop(3)
                                .map { it.split(":".toRegex()).dropLastWhile { it1 -> it1.isEmpty() }.toTypedArray() }
                            val additionalFields = HashMap<String, String>()
                            for (field in additionalParts) {
                                additionalFields[field[0]] = field[1]
                            }
                            // The old id MATE is read as SEAMAN.
                            val traitId = if (itemParts[0] == "MATE") "SEAMAN" else itemParts[0]
                            val trait = data.getTrait(traitId)
                            val t = Trait(
                                trait,
                                Integer.parseInt(itemParts[1]),
                                Integer.parseInt(itemParts[2]),
                                additionalFields
                            )
                            traits.add(t)
                        } else {
                            // Colon form: the first field is the trait id, and the second and
                            // fourth fields become the integer arguments; the third field is not
                            // read.
                            val item = parser.text.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val trait = data.getTrait(item[0])
                            val t = Trait(
                                trait,
                                Integer.parseInt(item[1]),
                                Integer.parseInt(item[3]),
                                HashMap()
                            )
                            traits.add(t)
                        }
                    }
                }
                "opinions" -> {
                    parser.nextToken()
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        // Each entry is a nested object under the target's id, holding the opinion's
                        // name and value.
                        val targetId = parser.currentName
                        // Moves onto the nested object that belongs to this target id.
                        parser.nextToken()
                        var opinionValue = 0
                        var opinionName = ""
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            when (parser.currentName) {
                                "name" -> opinionName = parser.nextTextValue()
                                "value" -> opinionValue = parser.nextIntValue(0)
                                else -> parser.nextToken()
                            }
                        }
                        val op = PersonAttribute.OPINION.toString()
                        // Stored as an OPINION trait whose id is the target creature's id, which
                        // is the form that changeAttitude and isAcquaintedWith search for.
                        val t = Trait(targetId, opinionName, opinionValue, "", op, null, null, null, null)
                        traits.add(t)
                    }
                }
                else -> {
                }
            }
        }
        birthDay = parsedBirthDay
        // A creature with nothing in its BODY slot gets a default outfit from a creature spec.
        if (equipment.getItem(EquipSlot.BODY) == null) {
            // Checked in order: NOBLE (split by gender) first, then GARRISON, then MERCHANT, then
            // a choice by gender alone.
            val creatureSpec = if (hasTrait("NOBLE")) {
                if (isMale())
                    data.getCreatureSpec("NOBLE_GENTLEMAN")
                else
                    data.getCreatureSpec("NOBLE_LADY")
            } else if (hasTrait("GARRISON"))
                data.getCreatureSpec("ARMY_CAPTAIN")
            else if (hasTrait("MERCHANT"))
                data.getCreatureSpec("CAPTAIN_MERCHANT")
            else if (isMale())
                data.getCreatureSpec("POP@SAILORS")
            else
                data.getCreatureSpec("COLONIAL_LADY")
            for (itemId in creatureSpec.items) {
                // Each spec entry may hold several ids separated by "|", and pickOption returns
                // one of them.
                val itemIdList = ChoiceParser.pickOption(itemId, "|")
                var item: CreatureItem? = null
                // An empty choice is skipped, and an item that fails to load is logged and
                // skipped, so a bad spec entry never aborts loading.
                if (itemIdList.isNotEmpty())
                    try {
                        item = CreatureItem(data.getItem(itemIdList))
                    } catch (e: GameException) {
                        Logger.logException(e)
                    }

                if (item != null) {
                    // The item goes into the inventory first and is then equipped into the current
                    // loadout.
                    addItem(item)
                    equipItem(item)
                }
            }
        }
    }

    // Creates a new creature from a spec
    constructor(d: CreatureSpec) {
        gender = Gender.NONE
        // The player spec takes the player key; any other creature takes the next value of the
        // shared id counter, for example CHR@42.
        id = if (d.isPlayer) World.getPlayerKey() else "CHR@" + Integer.toString(World.getIdCounter().incrementAndGet())
        firstName = d.title
        familyName = d.name
        nickName = null
        gender = d.gender
        // d.age is stored in birthDay unchanged.
        birthDay = d.age
        race = d.origin
        // All four aptitudes start at 1.
        agility = 1
        brawn = 1
        wits = 1
        will = 1
    }

    // ============================================================
    // Biography
    // ============================================================

    fun addSpouse(spouse: Creature) {
        // Links both creatures. The duplicate check covers only this creature's list; the spouse's
        // list gets this id appended without a check.
        if (spouses == null) {
            spouses = ArrayList()
        }
        for (s in spouses!!) {
            if (s == spouse.id) {
                return
            }
        }
        spouses!!.add(spouse.id)
        if (spouse.spouses == null) {
            spouse.spouses = ArrayList()
        }
        spouse.spouses!!.add(id)
    }

    fun addChild(child: Creature) {
        // Appends to both lists without a duplicate check, so calling it twice records the child
        // twice.
        if (children == null) {
            children = ArrayList()
        }
        children!!.add(child.id)
        if (child.parents == null) {
            child.parents = ArrayList()
        }
        child.parents!!.add(id)
    }

    // ============================================================
    // Traits
    // ============================================================

    @Keep
    fun hasTrait(s: String): Boolean {
        // Matches ids without regard to case.
        for (t in traits) {
            if (t.id.equals(s, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @Keep
    fun hasTrait(t: PersonAttribute): Boolean {
        // True if any trait has this attribute type, for example OPINION.
        for (trait in traits) {
            if (trait.type == t) {
                return true
            }
        }
        return false
    }

    /**
     * Trait cannot be added if already present, or if conflicting trait present
     */
    @Keep
    fun canAddTrait(trt: String): Boolean {
        // Refuses a trait that is already present, matched by id without regard to case, and also
        // one named as an effect of any current trait; the name is upper-cased before the effect
        // test.
        for (t in traits) {
            if (t.id.equals(trt, ignoreCase = true))
                return false
            val eff = trt.toUpperCase(Locale.US)
            if (t.hasEffect(eff))
                return false
        }
        return true
    }

    /**
     * Throws when the trait is absent, which is why getFamiliarity and learnPersonalInfo call
     * hasTrait first.
     */
    fun findTrait(s: String): Trait {
        for (t in traits) {
            if (t.id.equals(s, ignoreCase = true)) {
                return t
            }
        }
        throw GameException("Could not find trait $s in character")
    }

    fun addTrait(trait: Trait) {
        // A trait whose id is already present is silently dropped.
        if (!hasTrait(trait.id))
            traits.add(trait)
    }

    @Keep
    fun addTrait(trt: String) {
        val world = Game.gameState as World
        try {
            // An unknown trait id is logged and nothing is added.
            addTrait(Trait(world.dataSource.getTrait(trt)))
        } catch (e: GameException) {
            Logger.logException(e)
        }

    }

    @Keep
    fun removeTrait(trt: String) {
        // Removes only the first match; the break also keeps the loop from reading past the list
        // after it has shrunk.
        val iter = traits.size
        for (i in 0 until iter) {
            if (traits[i].id.equals(trt, ignoreCase = true)) {
                traits.removeAt(i)
                break
            }
        }
    }

    fun getAptitudeValue(b: Aptitude): Int {
        // Any aptitude other than the four listed yields 0.
        return when (b) {
            Aptitude.AGILITY -> agility
            Aptitude.BRAWN -> brawn
            Aptitude.WITS -> wits
            Aptitude.WILL -> will
            else -> 0
        }
    }

    /**
     * The order of the arguments is agility, brawn, will, wits, which differs from the order of
     * the field declarations.
     */
    fun setStats(agi: Int, brn: Int, wll: Int, wit: Int) {
        this.agility = agi
        this.brawn = brn
        this.will = wll
        this.wits = wit
    }

    // ============================================================
    // Skill
    // ============================================================

    @Keep
    fun hasSkill(sk: String): Boolean {
        for (s in skills) {
            if (s.id.equals(sk, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @Keep
    fun hasSkill(sk: String, lev: BigDecimal): Boolean {
        // Compares only the first matching skill's total with lev truncated to an Int; with no
        // match the result is false.
        val list = skills.filter { skill -> skill.id.equals(sk, ignoreCase = true) }
        val totals = list.map { skill -> skillTotal(sk, skill.aptitude) }
        val first = totals.firstOrNull()
        return if (first != null) first >= lev.toInt() else false
    }

    @Keep
    fun getSkill(sk: String): Int {
        // Looks up the skill definition to learn its aptitude; an unknown skill is logged and
        // counts as 0.
        val world = Game.gameState as World
        try {
            val skill = world.dataSource.getSkill(sk)
            return skillTotal(skill.id, skill.aptitude)
        } catch (e: GameException) {
            Logger.logException(e)
            return 0
        }

    }

    fun skillTotal(sk: Skill): Int {
        return skillTotal(sk.id, sk.aptitude)
    }

    /**
     * For brawn 3, a skill of level 4 and modifiers of +1, the total is 2 + 4 + 1 = 7.
     */
    fun skillTotal(sk: String, aptitude: Aptitude): Int {
        return aptitudeBonus(aptitude) + getSkillBase(sk) + getModifier(sk)
    }

    fun aptitudeBonus(aptitude: Aptitude): Int {
        // Half the aptitude, rounded up: 3 gives 2, 4 gives 2 and 0 gives 0.
        return Math.ceil((getAptitudeValue(aptitude) / 2f).toDouble()).toInt()
    }

    fun getSkillBase(sk: String): Int {
        // A skill name equal to an aptitude name uses the raw aptitude value as its base; any
        // other name uses the learned skill's level, or 0 when it has not been learned.
        return when {
            sk.equals(Aptitude.BRAWN.toString(), ignoreCase = true) -> getAptitudeValue(Aptitude.BRAWN)
            sk.equals(Aptitude.AGILITY.toString(), ignoreCase = true) -> getAptitudeValue(Aptitude.AGILITY)
            sk.equals(Aptitude.WILL.toString(), ignoreCase = true) -> getAptitudeValue(Aptitude.WILL)
            sk.equals(Aptitude.WITS.toString(), ignoreCase = true) -> getAptitudeValue(Aptitude.WITS)
            else -> {
                val skill = skills.firstOrNull { s2 -> s2.id.equals(sk, ignoreCase = true) }
                skill?.level() ?: 0
            }
        }
    }

    /**
     * Adds the named effect from the motivation, every trait, every accessory and the head, body,
     * main-hand and off-hand items of the current loadout; empty slots add nothing.
     */
    fun getModifier(s: String): Int {
        var total = 0
        var trt: Trait
        if (motivation != null) {
            total += motivation!!.getEffectValue(s)
        }
        val iter = traits.iterator()
        while (iter.hasNext()) {
            trt = iter.next()
            total += trt.getEffectValue(s)
        }
        val loadout = equipment.getLoadout()
        for (item in loadout.accessories)
            total += item.getEffect(s)
        total += loadout.head?.getEffect(s) ?: 0
        total += loadout.body?.getEffect(s) ?: 0
        total += loadout.handMain?.getEffect(s) ?: 0
        total += loadout.handOff?.getEffect(s) ?: 0
        return total
    }

    fun getPotential(sk: String, aptitude: Aptitude): Int {
        // For agility 4 with no modifiers, the potential is 2 + 4 = 6, plus every trait's
        // "<SKILL>_POTENTIAL" effect.
        var total = aptitudeBonus(aptitude) + getAptitudeValue(aptitude) + getModifier(sk)
        val potential = "${sk}_POTENTIAL"
        val potentialTraits = traits.filter { trait -> trait.hasEffect(potential) }
        for (trait in potentialTraits) {
            total += trait.getEffectValue(potential)
        }
        return total
    }

    fun findSkill(s: String): Skill? {
        for (s3 in skills) {
            if (s3.id.equals(s, ignoreCase = true)) {
                return s3
            }
        }
        return null
    }

    /**
     * Subtracts ten times AttributeMath.bonus of the skill's level from the stored value; an
     * unknown skill gives 0.
     */
    fun getSkillLevel(sk: String): Int {
        val skill: Skill? = findSkill(sk)
        if (skill == null) return 0
        val level = skill.level()
        val base = AttributeMath.bonus(level) * 10
        return skill.value - base
    }

    /**
     * Raises a known skill by cv, and only the first matching entry is touched. An unknown skill
     * is instead added as a copy that starts at cv.
     */
    fun improveSkill(skill: Skill, cv: Int) {
        for (s2 in skills) {
            if (!s2.id.equals(skill.id, ignoreCase = true)) {
                continue
            }
            val potential = getPotential(s2.id, s2.aptitude)
            val lvl = s2.level()
            // Improving past the potential only succeeds on a random roll
            val cost = if (potential <= lvl) {
                lvl - potential + 2
            } else {
                0
            }
            if (cost == 0 || Dice.random(cost) == 0) {
                s2.value = s2.value + cv
            }
            return
        }
        val s2 = Skill(skill)
        val apt = getAptitudeValue(skill.aptitude)
        s2.value = cv
        // A new skill whose aptitude is even and positive starts 5 higher, so aptitude 4 and cv 1
        // give 6, while aptitude 3 gives 1.
        if (apt % 2 == 0 && apt > 0) {
            s2.value += 5
        }
        skills.add(s2)
    }

    /**
     * Each entry from data.getCreatures() that is NORMAL or already known goes into the pool, and
     * num random picks from it are each improved by 1.
     */
    fun randomSkills(data: WorldData, num: Int) {
        val sks = data.getCreatures()
        val list = ArrayList<Skill>()
        for (sk in sks) {
            val skill = findSkill(sk.id)
            // A known skill is added here and again below, so it has twice the chance of being
            // picked.
            if (skill != null) {
                list.add(sk)
            }
            if (sk.type == SkillType.NORMAL || skill != null) {
                list.add(sk)
            }
        }
        for (i in 0 until num) {
            val sk = list[Dice.random(list.size)]
            improveSkill(sk, 1)
        }
    }

    fun isSkillFocus(skill: Skill): Boolean {
        val sf = skillFocus ?: return false
        return sf.equals(skill.id, ignoreCase = true)
    }

    // ============================================================
    // Items
    // ============================================================

    fun adjustWealth(i: Int) {
        equipment.inventoryWealth = equipment.inventoryWealth + i
        if (equipment.inventoryWealth < 0)
            equipment.inventoryWealth = 0
    }

    fun addItem(item: CreatureItem) {
        equipment.inventory.add(item)
    }

    @Keep
    fun addItem(s: String) {
        val world = Game.gameState as World
        try {
            addItem(CreatureItem(world.dataSource.getItem(s)))
        } catch (e: GameException) {
            Logger.logException(e)
        }
    }

    fun getItems(use: EquipSlot): List<CreatureItem> {
        val list = ArrayList<CreatureItem>()
        for (item in equipment.inventory) {
            // EquipSlot.NONE matches every item; any other slot keeps only the items with that
            // usage.
            if (use == EquipSlot.NONE || item.hasUsage(use)) {
                list.add(item)
            }
        }
        // Returns a read-only copy, so changes to the inventory made later do not show in it.
        return Collections.unmodifiableList(list)
    }

    fun equipItem(item: CreatureItem) {
        // An item without a primary usage is passed as NONE, into the currently active loadout.
        val z1 = item.primaryUsage ?: EquipSlot.NONE
        equipment.equip(this, item, z1, equipment.getLoadout())
    }

    fun getItemForUsage(usage: EquipSlot): CreatureItem? {
        return equipment.getItem(usage)
    }

    fun getItemAt(usage: EquipSlot, i1: Int): CreatureItem? {
        return equipment.getItem(usage, i1)
    }

    // ============================================================
    // Story and Relationships
    // ============================================================

    @Keep
    fun changePrestige(decimal: BigDecimal) {
        addPrestige(decimal.toInt())
    }

    fun addPrestige(i: Int) {
        // No limit applies, so prestige can go negative.
        prestige += i
    }

    /** Crew lost in sea battles this creature led or fought in (a ship's full crew per sinking). */
    var losses = 0
    fun addLosses(n: Int) { losses += n }

    @Keep
    fun getWealth(): Int {
        return equipment.inventoryWealth
    }

    fun getMood(creature: Creature): Mood {
        val att = getAttitude(creature)
        // An opinion of exactly 5 or -5 stays NEUTRAL, although isFriendly already counts 5 as
        // friendly.
        return if (att.opinionValue() > 5)
            Mood.HAPPY
        else if (att.opinionValue() < -5)
            Mood.ANGRY
        else
            Mood.NEUTRAL
    }

    @Keep
    fun isAcquainted(): Boolean {
        for (t in traits) {
            // Unlike isAcquaintedWith, this compares the id with the player key case-sensitively.
            if (t.type == PersonAttribute.OPINION && t.id == PLAYER_KEY) {
                return true
            }
        }
        return false
    }

    fun isAcquaintedWith(tgt: Creature): Boolean {
        for (t in traits) {
            if (t.type == PersonAttribute.OPINION && tgt.id.equals(t.id, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @Keep
    fun setAcquainted() {
        // Makes this creature acquainted with the world's player.
        val world = Game.gameState as World
        setAcquainted(world.player)
    }

    @Keep
    fun setAcquainted(tgt: Creature) {
        // Changes this creature's opinion of tgt, not tgt's opinion of this creature.
        changeAttitude(
            tgt.id,
            1,
            Strings.formatResource(R.string.relation_txt_good_impression, name, tgt.name)
        )
    }

    fun getAttitude(tgt: Creature): Attitude {
        return Attitude(this, tgt)
    }

    fun getRelation(tgt: Creature): Attitude = getAttitude(tgt)

    @Keep
    fun changeAttitude(pId: String, i: Int, desc: String) {
        for (t in traits) {
            if (t.id.equals(pId, ignoreCase = true) && t.type == PersonAttribute.OPINION) {
                t.value = t.value + i
                return
            }
        }
        val t = Trait(
            pId, desc, 0, "", PersonAttribute.OPINION.toString(),
            null, null, null,
            null
        )
        traits.add(t)
    }

    @Keep
    fun isFriendly(creature: Creature?): Boolean {
        // The thresholds of the four methods below are friendly at 5 or more, friend at 10 or
        // more, unfriendly at -5 or less and rival at -10 or less; a null creature always gives
        // false.
        return if (creature == null) false else getAttitude(creature).opinionValue() >= 5
    }

    @Keep
    fun isFriend(creature: Creature?): Boolean {
        return if (creature == null) false else getAttitude(creature).opinionValue() >= 10
    }

    @Keep
    fun isRival(creature: Creature?): Boolean {
        return if (creature == null) false else getAttitude(creature).opinionValue() <= -10
    }

    @Keep
    fun isUnfriendly(creature: Creature?): Boolean {
        return if (creature == null) false else getAttitude(creature).opinionValue() <= -5
    }

    @Keep
    fun getOpinion(tgt: Creature): Int {
        // Uses attitudeScore, while the mood and friendship checks use opinionValue.
        return Attitude(this, tgt).attitudeScore()
    }

    fun getPersonalityAndHealth(): ArrayList<Trait> {
        // Personality traits come first and health or injury traits after them, each group in the
        // order of the trait list.
        val list = ArrayList<Trait>()
        for (t in traits) {
            if (t.type == PersonAttribute.PERSONALITY) {
                list.add(t)
            }
        }
        for (t in traits) {
            if (t.type == PersonAttribute.HEALTH || t.type == PersonAttribute.INJURY) {
                list.add(t)
            }
        }
        return list
    }

    fun getAgilityText(): String {
        // Only the values 1, 2, 5 and 6 have their own text; every other value, 3 and 4 included,
        // uses the 0 text. The other three text getters follow the same pattern.
        return when (agility) {
            1 -> Strings.resourceText(R.string.person_txt_agility1)
            2 -> Strings.resourceText(R.string.person_txt_agility2)
            5 -> Strings.resourceText(R.string.person_txt_agility5)
            6 -> Strings.resourceText(R.string.person_txt_agility6)
            else -> Strings.resourceText(R.string.person_txt_agility0)
        }
    }

    fun getBrawnText(): String {
        return when (brawn) {
            1 -> Strings.resourceText(R.string.person_txt_brawn1)
            2 -> Strings.resourceText(R.string.person_txt_brawn2)
            5 -> Strings.resourceText(R.string.person_txt_brawn5)
            6 -> Strings.resourceText(R.string.person_txt_brawn6)
            else -> Strings.resourceText(R.string.person_txt_brawn0)
        }
    }

    fun getWillText(): String {
        return when (will) {
            1 -> Strings.resourceText(R.string.person_txt_will1)
            2 -> Strings.resourceText(R.string.person_txt_will2)
            5 -> Strings.resourceText(R.string.person_txt_will5)
            6 -> Strings.resourceText(R.string.person_txt_will6)
            else -> Strings.resourceText(R.string.person_txt_will0)
        }
    }

    fun getWitsText(): String {
        return when (wits) {
            1 -> Strings.resourceText(R.string.person_txt_wits1)
            2 -> Strings.resourceText(R.string.person_txt_wits2)
            5 -> Strings.resourceText(R.string.person_txt_wits5)
            6 -> Strings.resourceText(R.string.person_txt_wits6)
            else -> Strings.resourceText(R.string.person_txt_wits0)
        }
    }

    fun getTopSkills(): List<Skill> {
        // Sorts a copy of the skills by total, highest first, and keeps as many as familiarity
        // allows, at most 3; with no FAMILIARITY trait the list is empty.
        val list = ArrayList(skills)
        if (list.size > 1)
            list.sortWith(Comparator { a, b -> skillTotal(b) - skillTotal(a) })
        var count = 0
        val n = Math.min(getFamiliarity(), 3)
        // The counter in the predicate keeps only the first n elements of the sorted list.
        val l = list.filter { count++ < n }
        return l
    }

    fun getAvailableSkills(data: WorldData): List<Skill> {
        // Returns every NORMAL skill plus any other skill the creature already knows.
        val list = data.getCreatures()
        val r = ArrayList<Skill>()
        for (l1 in list) {
            if (l1.type == SkillType.NORMAL || hasSkill(l1.id))
                r.add(l1)
        }
        return r
    }

    fun getGenderText(): String {
        return when (gender) {
            Gender.MALE -> Strings.resourceText(R.string.person_txt_male)
            Gender.FEMALE -> Strings.resourceText(R.string.person_txt_female)
            else -> ""
        }
    }

    fun getDescription(): String {
        // The player gets a "race gender, age years" line. Any other creature gets its strongest
        // personality trait, its title, a spouse phrase and a parents phrase, with the word for
        // "and" placed between the parts.
        val world = Game.gameState as World
        var s = ""
        if (this === world.player) {
            // race must be set for the player, or this throws.
            s = race!!.name + ' '
            when (gender) {
                Gender.MALE -> s += Strings.resourceText(R.string.gender_male)
                Gender.FEMALE -> s += Strings.resourceText(R.string.gender_female)
                else -> {
                }
            }
            s += ", "
            s += Integer.toString(ageIn(world))
            s += " "
            s += Strings.resourceText(R.string.common_years)
        } else {
            val t = personalityTrait
            if (t.name.isNotEmpty()) {
                s += t.name
            }
            val title = getTitle()
            if (title.name.isNotEmpty()) {
                s += " " + title.refName
            }
            // Only the most recently added spouse is described.
            if (spouses != null && spouses!!.isNotEmpty()) {
                if (s.isNotEmpty()) {
                    s += " " + Strings.resourceText(R.string.common_and)
                }
                s += if (isMale()) {
                    " " + describeRelations("HUSBAND", listOf(spouses!!.last()))
                } else {
                    " " + describeRelations("WIFE", listOf(spouses!!.last()))
                }
            }
            if (parents != null && parents!!.isNotEmpty()) {
                if (s.isNotEmpty()) {
                    s += " " + Strings.resourceText(R.string.common_and)
                }
                s += if (isMale()) {
                    " " + describeRelations("SON", parents!!)
                } else {
                    " " + describeRelations("DAUGHTER", parents!!)
                }
            }
        }
        return s
    }

    private val personalityTrait: Trait
        get() {
            val traitList = ArrayList<Trait>()
            for (t in traits) {
                if (t.type == PersonAttribute.PERSONALITY) {
                    traitList.add(t)
                }
            }
            val t = traitList.sortedWith(TraitValueComparator()).firstOrNull()
            return t ?: Trait.getEmpty()
        }

    @Keep
    fun getTitle(): Trait {
        // Among title, rank and group-role traits the highest value wins; because the test is <=,
        // a later trait wins a tie.
        var bestMatch: Trait? = null
        for (t in traits) {
            when (t.type) {
                PersonAttribute.TITLE, PersonAttribute.MIL_RANK, PersonAttribute.ARMY_RANK, PersonAttribute.CIVIL_RANK, PersonAttribute.GROUP_LEADER, PersonAttribute.GROUP_SECOND, PersonAttribute.GROUP_PATHFINDER, PersonAttribute.GROUP_MAINTAINER, PersonAttribute.GROUP_HEALER, PersonAttribute.GROUP_ATTENDANT, PersonAttribute.GROUP_MEMBER -> if (bestMatch == null || bestMatch.value <= t.value)
                    bestMatch = t
                else -> {
                }
            }
        }
        // The fallback has value 0, so hasTitle reports false for it and getTitleText returns an
        // empty name.
        return bestMatch ?: Trait("", "", 0, "", "TITLE", null, null, null, null)
    }

    @Keep
    fun getTitleText(): String {
        return getTitle().name
    }

    fun hasTitle(): Boolean {
        return getTitle().value > 0
    }

    fun sumSkills(sks: Iterable<Skill>): Int {
        // Each skill is totalled with its own id and aptitude.
        return sks.sumBy {
            s -> skillTotal(s.id, s.aptitude)
        }
    }

    // ============================================================
    // Fiction
    // ============================================================

    fun hasWord(s: String): Boolean {
        return if (words == null) false else words!!.containsKey(s)
    }

    fun getWord(key: String): String {
        // A missing map and a missing key both return the same no-words text.
        return if (words == null) Strings.resourceText(R.string.adv_txt_no_words) else if (words!!.containsKey(
                key
            )
        ) words!![key]!! else Strings.resourceText(R.string.adv_txt_no_words)
    }

    fun setWord(key: String, value: String) {
        if (words == null) {
            words = HashMap()
        }
        words!![key] = value
    }

    @Keep
    fun storyMeet(person: Creature): BigDecimal {
        val cs = person.getAttitude(this)
        // Integer division: opinion 7 gives bonus 1 and difficulty 0, while opinion -10 gives
        // bonus -2 and difficulty 3.
        val bonus = cs.opinionValue() / 5
        val sk = skillTotal("ETIQUETTE", Aptitude.WILL)
        var att = Math.max(1 - bonus, 0)
        val s = World.rollSuccesses(sk, att)
        when (s) {
            0 -> person.changeAttitude(
                id,
                -6,
                Strings.formatResource(
                    R.string.relation_txt_very_poor_impression,
                    person.name,
                    name
                )
            )
            1 -> person.changeAttitude(
                id,
                -3,
                Strings.formatResource(R.string.relation_txt_poor_impression, person.name, name)
            )
            2 -> person.changeAttitude(
                id,
                3,
                Strings.formatResource(R.string.relation_txt_good_impression, person.name, name)
            )
            3 -> person.changeAttitude(
                id,
                6,
                Strings.formatResource(
                    R.string.relation_txt_very_good_impression,
                    person.name,
                    name
                )
            )
        }
        return BigDecimal.valueOf(s.toLong())
    }

    @Keep
    fun smallTalk(person: Creature): BigDecimal {
        val bonus = person.getAttitude(this).attitudeScore()
        val sk = skillTotal("PERSUASION", Aptitude.WILL)
        var att = Math.max(1 - bonus, 0)
        val s = World.rollSuccesses(sk, att)
        when (s) {
            0 -> person.changeAttitude(
                id,
                -3,
                Strings.formatResource(R.string.relation_txt_poor_impression, person.name, name)
            )
            3 -> person.changeAttitude(
                id,
                3,
                Strings.formatResource(R.string.relation_txt_good_impression, person.name, name)
            )
        }
        return BigDecimal.valueOf(s.toLong())
    }

    @Keep
    fun flatter(person: Creature): BigDecimal {
        // Unlike storyMeet, the difficulty starts from a Dice.random roll on the person's will and
        // 5, minus the opinion bonus, floored at 0. Successes 0 to 3 change the opinion by -5, -2,
        // +2 or +5.
        val bonus = person.getAttitude(this).opinionValue() / 5
        val sk = skillTotal("PERSUASION", Aptitude.WILL)
        var att = Math.max(Dice.random(person.getAptitudeValue(Aptitude.WILL), 5) - bonus, 0)
        val s = World.rollSuccesses(sk, att)
        when (s) {
            0 -> person.changeAttitude(
                id,
                -5,
                Strings.formatResource(R.string.relation_txt_very_poor_charm, person.name, name)
            )
            1 -> person.changeAttitude(
                id,
                -2,
                Strings.formatResource(R.string.relation_txt_poor_charm, person.name, name)
            )
            2 -> person.changeAttitude(
                id,
                2,
                Strings.formatResource(R.string.relation_txt_good_charm, person.name, name)
            )
            3 -> person.changeAttitude(
                id,
                5,
                Strings.formatResource(R.string.relation_txt_very_good_charm, person.name, name)
            )
        }
        return BigDecimal.valueOf(s.toLong())
    }

    @Keep
    fun question(person: Creature): BigDecimal {
        val bonus = person.getAttitude(this).attitudeScore()
        val sk = skillTotal("PERCEPTION", Aptitude.WITS)
        var att = Math.max(1 - bonus, 0)
        val s = World.rollSuccesses(sk, att)
        when (s) {
            0 -> person.changeAttitude(
                id,
                -3,
                Strings.formatResource(R.string.relation_txt_poor_impression, person.name, name)
            )
            3 -> person.changeAttitude(
                id,
                3,
                Strings.formatResource(R.string.relation_txt_good_impression, person.name, name)
            )
        }
        return BigDecimal.valueOf(s.toLong())
    }

    // ============================================================
    // Dialogue
    // ============================================================

    @Keep
    fun he(): String {
        // Any gender other than MALE, NONE included, gets the female pronoun; the three methods
        // below follow the same rule.
        return if (gender == Gender.MALE)
            Strings.resourceText(R.string.pronoun_he)
        else
            Strings.resourceText(R.string.pronoun_she)
    }

    @Keep
    fun him(): String {
        return if (gender == Gender.MALE)
            Strings.resourceText(R.string.pronoun_him)
        else
            Strings.resourceText(R.string.pronoun_her)
    }

    @Keep
    fun his(): String {
        return if (gender == Gender.MALE)
            Strings.resourceText(R.string.pronoun_his)
        else
            Strings.resourceText(R.string.pronoun_hers)
    }

    @Keep
    fun himself(): String {
        return if (gender == Gender.MALE)
            Strings.resourceText(R.string.pronoun_himself)
        else
            Strings.resourceText(R.string.pronoun_herself)
    }

    @Keep
    fun changeWealth(decimal: BigDecimal) {
        adjustWealth(decimal.toInt())
    }

    @Keep
    fun pay(decimal: BigDecimal) {
        adjustWealth(-decimal.toInt())
    }

    @Keep
    fun receive(decimal: BigDecimal) {
        adjustWealth(decimal.toInt())
    }

    // ============================================================
    // View Data
    // ============================================================

    val bitmap: Bitmap
        get() = CreatureRenderer.composeCreature(this, Mood.NEUTRAL)
    /**
     * Each access calls composeCreature again with the NEUTRAL mood.
     */
    val icon: Bitmap
        get() = bitmap

    fun getAppearance(): Appearance {
        // Builds the appearance on first use from race, gender and current age; race must be set
        // by then.
        val world = Game.gameState as World
        if (appearance == null) {
            createAppearance(world)
        }
        return appearance!!
    }

    fun setAppearance(app: Appearance) {
        appearance = app
    }

    fun createAppearance(world: World): Appearance {
        // Replaces any existing appearance, passes gender for both gender parameters, and uses the
        // age at this moment.
        appearance = Appearance.create(race!!, gender, gender, ageIn(world))
        return appearance!!
    }

    fun getFamiliarity(): Int {
        // The check comes first because findTrait throws when the trait is missing.
        if (!hasTrait("FAMILIARITY")) return 0
        val familiarity = findTrait("FAMILIARITY")
        return familiarity.value
    }

    @Keep
    fun learnPersonalInfo() {
        val replacement = java.util.ArrayList<Trait>()
        for (t in traits) {
            if (!t.active) {
                replacement.add(t)
            }
        }
        if (replacement.isEmpty()) {
            val familiarity: Trait
            if (hasTrait("FAMILIARITY")) {
                familiarity = findTrait("FAMILIARITY")
            } else {
                val world = Game.gameState as World
                familiarity = Trait(world.dataSource.getTrait("FAMILIARITY"))
                traits.add(familiarity)
            }
            familiarity.value = familiarity.value + 1
        } else {
            replacement[Dice.random(replacement.size)].active = true
        }
    }

    @Keep
    fun learnOtherInfo(): Creature? {
        val candidates = ArrayList<Creature>()
        val world = Game.gameState as World
        if (parents != null) {
            candidates.addAll(
                parents!!.filter { s -> world.creatures.hasKey(s) }
                    .map { s -> world.creatures.getCreature(s) })
        }
        if (spouses != null) {
            candidates.addAll(
                spouses!!.filter { s -> world.creatures.hasKey(s) }
                    .map { s -> world.creatures.getCreature(s) })
        }
        if (children != null) {
            candidates.addAll(
                children!!.filter { s -> world.creatures.hasKey(s) }
                    .map { s -> world.creatures.getCreature(s) })
        }
        val clist = world.getCandidates(this)
        candidates.addAll(clist.filter { c -> !candidates.contains(c) })
        if (candidates.isEmpty()) {
            return null
        }
        val creature = candidates[Dice.random(candidates.size)]
        creature.learnPersonalInfo()
        return creature
    }

    @Suppress("DEPRECATION")
    fun showPersonality(con: Context, layout: LinearLayout) {
        layout.removeAllViews()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val personality = getPersonalityAndHealth()
        for (trt in personality) {
            if (trt.type == PersonAttribute.PERSONALITY) {
                val imageView = ImageView(con)
                imageView.layoutParams = params
                imageView.setImageBitmap(trt.iconBitmap)
                imageView.contentDescription = trt.description
                layout.addView(imageView)
            }
        }
    }
}
