/*
 * Describes one kind of ship equipment loaded from JSON, with a mutable carried quantity, a lazily
 * resolved drawable and a check for named effects. Jackson builds instances through the annotated
 * constructor, and the copy constructor duplicates all fields plus the quantity. writeTo writes
 * back only the key and quantity.
 */
package com.selralix.pirates2.ship

import android.content.Context
import android.graphics.Bitmap
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.mg.R
import com.selralix.rpg.support.Rarity
import java.io.IOException
import java.util.Locale

@Suppress("unused")
class ShipItem {

    val key: String
    val name: String
    val value: Int
    val type: ItemType
    val description: String
    private val details: String
    val availability: Rarity
    private val effects: ArrayList<String>

    @JsonCreator
    constructor(@JsonProperty("id") oid: String, @JsonProperty("name") nam: String, @JsonProperty("value") value: Int,
                @JsonProperty("type") type: ItemType, @JsonProperty("description") dsc: String,
                @JsonProperty("details") det: String, @JsonProperty("availability") avl: Rarity,
                @JsonProperty("effects") efs: ArrayList<String>) {
        this.key = oid
        this.name = nam
        this.value = value
        this.type = type
        this.description = dsc
        this.details = det
        this.availability = avl
        // Copies the list so that items, including copies made by the second constructor, do not
        // share one effects list.
        this.effects = ArrayList(efs)
    }

    constructor(item: ShipItem) : this(item.key, item.name, item.value, item.type, item.description, item.details,
            item.availability, item.effects) {
        // Runs after the primary constructor has set quantity to 0, so the copied count wins.
        quantity = item.quantity
    }

    var quantity = 0

    /**
     * Alias of quantity that reads and writes the same field.
     */
    var amount: Int
        get() = quantity
        set(n) { quantity = n }

    /**
     * Cached drawable id, where 0 means it has not yet been resolved.
     */
    private var imageId = 0

    @Throws(IOException::class)
    fun writeTo(generator: JsonGenerator) {
        // Writes the item as one field named by its key, for example "CANNON12": 4 for four
        // cannons.
        generator.writeNumberField(key, quantity)
    }

    fun hasEffect(effect: String): Boolean {
        return effects.contains(effect)
    }

    fun getImage(context: Context): Bitmap {
        if (imageId == 0) {
            // Locale.US keeps the lowercasing independent of the device locale, so key "CANNON12"
            // looks up drawable "si_cannon12".
            val s1 = key.toLowerCase(Locale.US)
            imageId = context.resources.getIdentifier(imagePrefix + s1, "drawable", context.packageName)
            // getIdentifier returns 0 when no drawable matches, so the blank icon is used and
            // cached instead.
            if (imageId == 0)
                imageId = R.drawable.ic_blank
        }
        return BitmapLoader.loadBitmap(imageId)
    }

    fun isSameKey(item: ShipItem): Boolean {
        // Compares keys only and ignores quantity.
        return key == item.key
    }

    companion object {
        @JvmStatic val powder1 = "POWDER1"
        @JvmStatic val powder2 = "POWDER2"
        @JvmStatic val powder3 = "POWDER3"

        @JvmStatic val cannon12 = "CANNON12"
        @JvmStatic val cannon24 = "CANNON24"
        @JvmStatic val cannon32 = "CANNON32"
        @JvmStatic val cannon9b = "CANNON9B"
        @JvmStatic val cannon9s = "CANNON9S"
        @JvmStatic val swivelGun = "SWIVELGUN"
        @JvmStatic val grapeshot = "GRAPESHOT"
        @JvmStatic val chainshot = "CHAINSHOT"
        @JvmStatic val shipBoat = "SHIPBOAT"
        @JvmStatic val grapples = "GRAPPLES"

        @JvmStatic val weightKey = "WEIGHT"
        private val deckTag = "DECK"

        private val imagePrefix = "si_"
    }

}
