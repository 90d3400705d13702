/*
 * Models an item that is either read from JSON as a template or copied from another item, carrying
 * a variant number, the slots it fits, effect amounts by type, and buy and sell prices. Copies
 * look up a drawable icon by id, while JSON-built items keep icon id 0. Prices start at -1 and are
 * filled in by computeBuyPrice, which also sets the sell price. writeJson saves only the id, the
 * amount and any prices that are set, plus descriptive fields for tagged items.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.AppResourceIds
import com.selralix.rpg.World
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.support.Strings
import com.selralix.support.Dice
import com.selralix.support.StringUtils
import java.text.DecimalFormat
import java.util.Locale

/**
 * The basic item.
 *
 *
 * This template item can be a specific template, or a variation
 * of the item. It has further properties which apply to itself,
 * in particular which slots it can be used in, and how much of an ability boost it gives.
 */
class CreatureItem {

    /**
     * The first entry is what primaryUsage returns, so an item with no usages makes that getter
     * throw.
     */
    private val usages = ArrayList<EquipSlot>()
    /**
     * Keys are upper-cased, and getEffect upper-cases its argument too, so lookups ignore case;
     * missing types read as 0.
     */
    private val effects = HashMap<String, Int>()

    @JvmField val itemId: String
    @JvmField val variant: Int
    val availability: Rarity
    val description: String
    @get:Keep
    var value: Int = 0
    @get:Keep
    var amount = 1
        set(n) {
            field = n
            if (field < 0)
                field = 0
        }
    internal val name: String
    var tag: String? = null

    private val iconResId: Int

    @Keep
    fun getName() = name


    /**
     * -1 means not computed, and writeJson skips such prices.
     */
    var buyPrice = -1
    var sellPrice = -1

    constructor(clone: CreatureItem) {
        itemId = clone.itemId
        name = clone.name
        value = clone.value
        // Unlike the two-argument constructor, the variant is passed through Dice.roll rather than
        // taken as given.
        variant = Dice.roll(clone.variant)
        availability = clone.availability
        description = clone.description
        usages.addAll(clone.usages)
        effects.putAll(clone.effects)
        val game = Game.context
        // Builds the drawable name from the prefix and the lower-cased id, e.g. "Sword" gives
        // "it_sword"; Android returns 0 when no such resource exists.
        iconResId = game.resources.getIdentifier(iconPrefix + itemId.toLowerCase(Locale.US), "drawable", game.packageName)
    }

    constructor(clone: CreatureItem, variant: Int) {
        itemId = clone.itemId
        name = clone.name
        value = clone.value
        this.variant = variant
        availability = clone.availability
        description = clone.description
        usages.addAll(clone.usages)
        effects.putAll(clone.effects)
        val game = Game.context
        iconResId = game.resources.getIdentifier(iconPrefix + itemId.toLowerCase(Locale.US), "drawable", game.packageName)
    }

    @JsonCreator
    constructor(@JsonProperty("id") oid: String,
                @JsonProperty("name") nam: String,
                @JsonProperty("value") value: Int,
                @JsonProperty("variant") variant: Int,
                @JsonProperty("availability") avl: String,
                @JsonProperty("description") dsc: String,
                @JsonProperty("usage") usg: List<String>,
                @JsonProperty("effects") efc: List<String>?) {
        itemId = oid
        name = nam
        this.value = value
        this.variant = if (variant <= 0) 1 else variant
        availability = Rarity.valueOf(avl)
        description = dsc
        for (u in usg)
            usages.add(EquipSlot.valueOf(u))
        if (efc != null) {
            // Effects are written as TYPE:AMOUNT; a missing amount counts as 1
            for (e in efc) {
                // Type is the text before the first colon, upper-cased: "str:2" gives STR = 2 and
                // "luck" gives LUCK = 1; a repeated type keeps the last amount.
                val type = e.substring(0, if (e.indexOf(':') == -1) e.length else e.indexOf(':')).toUpperCase(Locale.US)
                val value = e.substringAfter(':', "1").toInt()
                effects[type] = value
            }
        }
        iconResId = 0
    }

    /**
     * Id and variant together, e.g. "sword:3"; CreatureList saves inventory items by this key.
     */
    val key: String
        get() = itemId + ":" + Integer.toString(variant)

    /**
     * The variant is not written, and name, description and value are written only when a tag is
     * set.
     */
    fun writeJson(generator: JsonGenerator) {
        generator.writeStartObject()
        generator.writeStringField("id", itemId)
        generator.writeNumberField("amount", amount)
        if (buyPrice != -1)
            generator.writeNumberField("buyPrice", buyPrice)
        if (sellPrice != -1)
            generator.writeNumberField("sellPrice", sellPrice)
        if (tag != null) {
            generator.writeStringField("name", name)
            generator.writeStringField("description", description)
            generator.writeNumberField("value", value)
            generator.writeStringField("tag", tag!!)
        }
        generator.writeEndObject()
    }

    val priceDescription: String
        get() = description + StringUtils.SEPARATOR +
                Strings.resourceText(AppResourceIds.StringIds.common_txt_buy) +
                " " + World.separator + buyPrice + " / " +
                Strings.resourceText(AppResourceIds.StringIds.common_txt_sell) +
                " " + World.separator + sellPrice

    val primaryUsage: EquipSlot
        get() = usages[0]

    /** The sprite of the item: its id and its variant in two digits, e.g. variant 3 gives id + "03". */
    fun spriteName(): String = itemId + String.format(java.util.Locale.US, "%02d", variant)

    fun hasUsage(use: EquipSlot): Boolean {
        return usages.contains(use)
    }

    fun getEffect(eid: String): Int {
        var effect: Int? = effects[eid.toUpperCase(Locale.US)]
        if (effect == null)
            effect = 0
        return effect
    }

    val icon: Bitmap
        get() = BitmapLoader.getBitmap(iconResId)

    /**
     * Pads to at least two digits: variant 3 gives id + "03", and 12 gives id + "12".
     */
    val code: String
        get() = itemId + DecimalFormat("00").format(variant.toLong())

    /**
     * An unset buy price starts from computeSellPrice, which sets sellPrice to value, then adds
     * (100 - roll) percent with integer division: value 40 and a roll of 2 give 40 + 3920 / 100 =
     * 79.
     */
    fun computeBuyPrice(): Int {
        if (buyPrice == -1) {
            buyPrice = computeSellPrice()
            // Randomized markup on top of the sell price
            buyPrice += (100 - Dice.roll(0, 5)) * buyPrice / 100
        }
        // Keeps buying dearer than selling, e.g. value 0 gives a buy price of 1; when a buy price
        // was already set, sellPrice here may still be -1.
        if (buyPrice <= sellPrice)
            buyPrice = sellPrice + 1
        return buyPrice
    }

    fun computeSellPrice(): Int {
        sellPrice = value
        return sellPrice
    }

    /**
     * computeBuyPrice recomputes both prices with a fresh roll, and the following computeSellPrice
     * sets the same value again.
     */
    fun resetPrices() {
        buyPrice = -1
        sellPrice = -1
        computeBuyPrice()
        computeSellPrice()
    }

    /**
     * Compares only itemId, so two variants of one item count as the same.
     */
    fun hasSameId(item: CreatureItem): Boolean {
        return this.itemId == item.itemId
    }

    companion object {
        private var iconPrefix = "it_"
    }

}
