/*
 * Models one tradable commodity with a base value, a price variance, a stored amount and current
 * buy and sell prices. Amounts are stored in thousandths of a shown unit: addAmount and fluctuate
 * multiply by 1000, and amountShown divides by 1000 and rounds up. fluctuate rerolls the stock and
 * prices for a market, describePrices formats them with localized labels, and loadImage resolves a
 * drawable from the id with a blank fallback.
 */
package com.selralix.rpg.trade

import android.content.Context
import android.graphics.Bitmap
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.AppResourceIds
import com.selralix.rpg.World
import com.selralix.rpg.support.Strings
import com.selralix.support.Dice
import com.selralix.support.StringUtils
import java.util.Locale

class TradeGood {

    val id: String
    val name: String
    val value: Int
    var variance: Int = 0
    var description: String? = null

    /**
     * The setter is internal; setAmount and addAmount go through the clamp that turns negatives
     * into zero.
     */
    var amount: Int = 0
        internal set
    var buyPrice: Int = 0
    var sellPrice: Int = 0
    /**
     * Zero means not yet looked up. loadImage caches the resolved id here, and a failed lookup
     * leaves it zero, so the lookup runs again on the next call.
     */
    var imageId: Int = 0

    val amountText: String
        get() = amountShown.toString()

    /**
     * Throws when description is null, which is the case after the (id, name) constructor.
     */
    val descriptionText: String
        get() = description!!

    /**
     * Example: value 100 gives 115.
     */
    val maxBuyPrice: Int
        get() = Math.round(value * 1.15).toInt()

    /**
     * Rounds up: amount 0 gives 0, 1 and 1000 give 1, and 1001 gives 2.
     */
    val amountShown: Int
        get() = kotlin.math.ceil((amount / 1000f).toDouble()).toInt()

    /**
     * Jackson creator for catalogue entries. The amount passes through setAmount, so a negative
     * value becomes 0.
     */
    @JsonCreator
    constructor(@JsonProperty("id") id: String, @JsonProperty("name") name: String, @JsonProperty("value") value: Int, @JsonProperty("variance") variance: Int, @JsonProperty("amount") amount: Int, @JsonProperty("description") description: String) {
        this.id = id
        this.name = name
        this.value = value
        this.variance = variance
        setAmount(amount)
        this.description = description
    }

    /**
     * Placeholder with value 0, no variance, zero prices and a null description. findById returns
     * one of these for an unknown id.
     */
    constructor(id: String, name: String) {
        this.id = id
        this.name = name
        this.value = 0
    }

    /**
     * Copies every field, including the cached imageId and current prices, so later amount changes
     * on either object do not affect the other.
     */
    constructor(clone: TradeGood) {
        this.id = clone.id
        this.name = clone.name
        this.value = clone.value
        this.variance = clone.variance
        setAmount(clone.amount)
        this.description = clone.description
        this.buyPrice = clone.buyPrice
        this.sellPrice = clone.sellPrice
        this.imageId = clone.imageId
    }

    fun setAmount(newAmount: Int) {
        amount = newAmount
        if (amount < 0)
            amount = 0
    }

    /**
     * beta is the expected number of stock rolls: its whole part is always rolled, and its
     * fraction is the chance of one extra roll. Example: beta 2.3 gives 2 rolls, or 3 with a 30%
     * chance. Each roll is Dice.roll(amount), so the new stock grows with the current stock.
     */
    fun fluctuate(beta: Double, div: Double, skillLevel: Int) {
        val production = Math.floor(beta).toInt()
        val vagrant = if (Dice.nextDouble() < beta - production) 1 else 0
        val reps = production + vagrant
        var s = 0
        for (m in 0 until reps)
            s += Dice.roll(amount)
        var devFactor = 0.0
        // A total below the old amount raises the price factor by 0.2. A total of four times the
        // old amount or more lowers it by 0.2.
        if (s < amount)
            devFactor += 0.2
        else if (s >= amount * 4)
            devFactor -= 0.2
        val lvFactor = div
        // Example: div 1.0, devFactor 0.2 and value 100 give 120 before variance.
        var usePrice = (lvFactor + devFactor) * value
        val varianceSale = usePrice + Dice.roll(variance)
        val varianceBuy = varianceSale - Dice.roll(variance)
        // One variance roll is added and another subtracted to give the sell price. The buy price
        // then adds a markup of 0.03 × (skillLevel + 10): varianceBuy 100 and skillLevel 5 add 45,
        // giving buy 145 and sell 100.
        usePrice = varianceBuy + Math.round(varianceBuy * 0.3 / 10 *(skillLevel + 10))

        this.sellPrice = Math.round(varianceBuy).toInt()
        this.buyPrice = Math.round(usePrice).toInt()
        // Keeps buying strictly dearer than selling, even when the markup rounds to zero.
        if (this.buyPrice <= this.sellPrice)
            this.buyPrice = this.sellPrice + 1
        // The rolled total is multiplied by 1000 before storing; with zero rolls the stock becomes
        // 0.
        setAmount(1000 * s)
    }

    fun sameIdAs(good: TradeGood): Boolean {
        return this.id == good.id
    }

    /**
     * Example: addAmount(2) adds 2000, and a negative argument removes stock down to zero.
     */
    fun addAmount(i: Int) {
        setAmount(amount + 1000 * i)
    }

    /**
     * Output is the description, then the buy and sell prices, then the base value.
     * StringUtils.separator divides the parts, and World.separator comes before each number.
     */
    fun describePrices(): String {
        return description + StringUtils.separator +
                Strings.resourceText(AppResourceIds.StringIds.common_txt_buy) + " " + World.separator + buyPrice +
                " / " + Strings.resourceText(AppResourceIds.StringIds.common_txt_sell)  + " " + World.separator + sellPrice +
                StringUtils.separator + Strings.resourceText(AppResourceIds.StringIds.common_txt_base) + " " + World.separator + value
    }

    /**
     * Looks up a drawable named imagePrefix plus the lowercased id, e.g. "tg_food" for FOOD.
     */
    fun loadImage(context: Context): Bitmap? {
        if (imageId == 0) {
            val r = context.resources
            imageId = r.getIdentifier(imagePrefix + id.lowercase(Locale.US), "drawable", context.packageName)
        }
        if (imageId <= 0)
            return BitmapLoader.load(AppResourceIds.DrawableIds.ic_blank)
        return BitmapLoader.load(imageId)
    }

    /**
     * Ids of known goods; TradeGoods.readJson skips saved GOLD entries.
     */
    companion object {
        @JvmStatic val food = "FOOD"
        val lumber = "LUMBER"
        val paper = "PAPER"
        val cotton = "COTTON"
        val textiles = "TEXTILES"
        val sugar = "SUGAR"
        val rum = "RUM"
        val spices = "SPICES"
        val tobacco = "TOBACCO"
        val metals = "METALS"
        val gold = "GOLD"
        @JvmStatic val weapons = "WEAPONS"
        @JvmStatic val powder = "POWDER"

        private val imagePrefix = "tg_"
    }
}
