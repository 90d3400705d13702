/*
 * Tracks a creature's carried items and its named loadouts. Each loadout maps head, body, both
 * hands and up to four accessories to items from the inventory. Reads go through currentLoadout,
 * which uses the active set or falls back to DEFAULT. loadEquipment and saveEquipment keep one
 * JSON array per set in a fixed slot order. loadEquipment resolves entries against the inventory,
 * so the inventory must be filled first. equip clears the item from every slot of the loadout
 * before placing it, so an item holds at most one slot per loadout.
 */
package com.selralix.rpg.creature

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.support.Logger

class CreatureEquipment {
    val inventory: ArrayList<CreatureItem> = ArrayList()
    val equipment: HashMap<String, Loadout> = hashMapOf(
        "DEFAULT" to Loadout(),
        "COMBAT" to Loadout(),
        "SOCIAL" to Loadout()
    )
    val currentLoadout: Loadout
        get() {
            // If currentSet names no loadout, DEFAULT is used; the initializer creates DEFAULT, so
            // the !! holds unless that entry is removed.
            return equipment[currentSet] ?: equipment["DEFAULT"]!!
        }
    private var currentSet = "DEFAULT"
    internal var inventoryWealth = 0

    fun getItem(usage: EquipSlot): CreatureItem? {
        return getItem(usage, 0)
    }

    /**
     * index matters only for ACCESSORY; an index past the end of the list, or NONE, gives null.
     */
    fun getItem(usage: EquipSlot, index: Int): CreatureItem? {
        return when (usage) {
            EquipSlot.HAND_MAIN -> currentLoadout.handMain
            EquipSlot.HAND_OFF -> currentLoadout.handOff
            EquipSlot.HEAD -> currentLoadout.head
            EquipSlot.BODY -> currentLoadout.body
            EquipSlot.ACCESSORY -> if (currentLoadout.accessories.size > index) currentLoadout.accessories[index] else null
            else -> null
        }
    }

    fun hasSet(s: String): Boolean {
        return equipment.containsKey(s)
    }

    fun loadEquipment(p: JsonParser, key: String) {
        val loadout = Loadout()
        // Expects the parser on the field name; this step moves it onto START_ARRAY, so the loop
        // starts at the first entry.
        p.nextToken() // Current is field name
        var i = 0
        // Position i picks the slot: 0 head, 1 body, 2 main hand, 3 off hand, 4 and on
        // accessories. Empty strings still advance i, keeping later entries aligned with what
        // saveEquipment writes. Example: ["", "a:2", "", "", "r:0"] sets body to item a, variant
        // 2, and adds accessory r, variant 0.
        while (p.nextToken() !== JsonToken.END_ARRAY) { // item is an equipment Key
            val itString = p.text
            if (itString.isNotEmpty()) {
                // Each non-empty entry must hold a colon followed by an integer; otherwise lp[1]
                // or toInt throws.
                val lp = itString.split(":")
                val itemId = lp[0]
                val itemVariant = lp[1].toInt()
                // If no inventory item matches, a fixed slot stays null and no accessory is added.
                val item = inventory.firstOrNull { it.getItemId() == itemId && it.variant == itemVariant }
                when (i) {
                    0 -> loadout.head = item
                    1 -> loadout.body = item
                    2 -> loadout.handMain = item
                    3 -> loadout.handOff = item
                    else -> item?.let { loadout.accessories.add(it) }
                }
            }
            i++
        }
        // Replaces any loadout already stored under key.
        equipment[key] = loadout
    }

    fun saveEquipment(g: JsonGenerator, field: String, key: String) {
        // key must name an existing set, or the !! throws.
        val loadout = equipment[key]!!
        g.writeFieldName(field)
        g.writeStartArray()
        // The four fixed slots are always written, empty ones as "", so loadEquipment can place
        // entries by position; only the accessories present follow.
        g.writeString(loadout.head?.getKey() ?: "")
        g.writeString(loadout.body?.getKey() ?: "")
        g.writeString(loadout.handMain?.getKey() ?: "")
        g.writeString(loadout.handOff?.getKey() ?: "")
        if (loadout.accessories.size > 0) g.writeString(loadout.accessories[0].getKey())
        if (loadout.accessories.size > 1) g.writeString(loadout.accessories[1].getKey())
        if (loadout.accessories.size > 2) g.writeString(loadout.accessories[2].getKey())
        if (loadout.accessories.size > 3) g.writeString(loadout.accessories[3].getKey())
        g.writeEndArray()
    }

    /**
     * Changes the loadout passed in, which need not be the current one; a null item clears the
     * slot.
     */
    fun equip(person: Creature, item: CreatureItem?, usage: EquipSlot, equip: Loadout) {
        if (item != null) {
            if (!inventory.contains(item)) {
                Logger.warn("CreatureProperty", "Trying to equip " + item.name + " but doesn't have it in inventory!")
                return
            }
            unequipItem(item, equip)
        }
        when (usage) {
            EquipSlot.HAND_MAIN -> {
                equip.handMain = item
                // A two-handed main weapon empties the off hand.
                if (item != null && item.getEffect(TWO_HANDED_KEY) > 0) {
                    equip.handOff = null
                }
            }
            EquipSlot.HAND_OFF -> {
                // Equipping an off-hand item clears a two-handed main-hand weapon.
                if (item != null && (!(equip.handMain != null) || equip.handMain!!.getEffect(TWO_HANDED_KEY) > 0))
                    equip.handMain = null
                equip.handOff = item
            }
            EquipSlot.HEAD -> equip.head = item
            EquipSlot.BODY -> equip.body = item
            // Adds only while there are fewer than four accessories, so a loadout holds at most the
            // four that are shown and saved. A full list or a null item returns before sorting.
            EquipSlot.ACCESSORY -> if (equip.accessories.size < 4 && item != null) {
                equip.accessories.add(item)
            } else {
                return
            }
            else -> {
            }
        }
        // Re-sorts the inventory after each change that does not return early.
        inventory.sortWith(CreatureItemComparator())
    }

    /**
     * Slots of one named set; accessories is the only slot holding several items and keeps
     * insertion order.
     */
    class Loadout {
        var head: CreatureItem? = null
        var body: CreatureItem? = null
        var handMain: CreatureItem? = null
        var handOff: CreatureItem? = null
        val accessories = ArrayList<CreatureItem>()
    }

    companion object {

        private const val TWO_HANDED_KEY = "WEAPON_TWO_HANDED"

        /**
         * Compares with ==, clearing every slot equal to item; remove takes out only the first
         * matching accessory.
         */
        fun unequipItem(item: CreatureItem, equip: Loadout) {
            if (equip.head == item) {
                equip.head = null
            }
            if (equip.body == item) {
                equip.body = null
            }
            if (equip.handMain == item) {
                equip.handMain = null
            }
            if (equip.handOff == item) {
                equip.handOff = null
            }
            if (equip.accessories.contains(item)) {
                equip.accessories.remove(item)
            }
        }
    }
}
