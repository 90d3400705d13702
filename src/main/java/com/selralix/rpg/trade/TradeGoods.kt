/*
 * Holds one owner's goods and saves them to and restores them from JSON. Saving writes only the
 * id, amount and prices; loading copies each good's catalogue entry from WorldData and then
 * applies those saved values. The add and merge methods update an existing entry with the same id
 * instead of adding a second one.
 */
package com.selralix.rpg.trade

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.rpg.support.WorldData

/**
 * List of goods that are held by an entity.
 */
class TradeGoods {
    internal val goods = ArrayList<TradeGood>()

    /** The goods themselves, not a copy: a change of amount shows in every holder of the list. */
    val items: List<TradeGood>
        get() = goods

    fun writeJson(generator: JsonGenerator) {
        // An empty list writes nothing, not even the field name.
        if (!goods.isEmpty()) {
            generator.writeFieldName("goods")
            generator.writeStartArray()
            for (temp in goods) {
                generator.writeStartObject()
                generator.writeStringField("id", temp.id)
                generator.writeNumberField("amount", temp.amount)
                generator.writeNumberField("buyPrice", temp.buyPrice)
                generator.writeNumberField("sellPrice", temp.sellPrice)
                generator.writeEndObject()
            }
            generator.writeEndArray()
        }
    }

    /**
     * Expects the parser to sit just before the array. Tokens are read by position, not by name,
     * so each object must hold id, amount, buyPrice and sellPrice in the order writeJson emits
     * them.
     */
    fun readJson(data: WorldData, p: JsonParser) {
        p.nextToken() // Array start
        while (p.nextToken() != JsonToken.END_ARRAY) {
            p.nextToken()
            val id = p.nextTextValue()
            if (id != "GOLD") {
                val t = TradeGood(data.getGood(id))
                p.nextToken()
                t.setAmount(p.nextIntValue(0))
                p.nextToken()
                t.buyPrice = p.nextIntValue(0)
                p.nextToken()
                t.sellPrice = p.nextIntValue(0)
                p.nextToken()
                goods.add(t)
            } else
                for (i in 0..6)
                    p.nextToken()
        }
    }

    operator fun iterator(): Iterator<TradeGood> {
        return goods.iterator()
    }

    fun findById(id: String): TradeGood {
        // Never returns null: an unknown id yields a new placeholder that is not added to the
        // list.
        return goods.firstOrNull { it.id == id } ?: TradeGood(id, id)
    }

    fun findOrAdd(t: TradeGood): TradeGood {
        return if (goods.any { it.id == t.id })
            goods.filter { it.id == t.id }[0]
        else {
            // The new entry copies the catalogue fields with amount 0, and an empty description if
            // there was none; its prices and imageId start at zero.
            val s = TradeGood(t.id, t.name, t.value, t.variance, 0, t.description ?: "")
            goods.add(s)
            s
        }
    }

    /**
     * i is in shown units. An existing entry gains 1000×i; otherwise a full copy of good, keeping
     * its prices, is added with amount 1000×i.
     */
    fun addToStock(good: TradeGood, i: Int) {
        for (t in goods) {
            if (t.id == good.id) {
                t.setAmount(t.amount + 1000 * i)
                return
            }
        }
        goods.add(TradeGood(good))
        goods.last().setAmount(1000 * i)
    }

    fun merge(adds: TradeGoods) {
        for (t in adds.goods) {
            val good = findOrAdd(t)
            // Amounts in adds are already in thousandths, so they are summed without scaling; adds
            // itself is left unchanged.
            good.setAmount(good.amount + t.amount)
        }
    }

    fun removeById(s: String) {
        // Scans from the end and removes only the last entry with that id.
        for (i in goods.indices.reversed()) {
            val good = goods[i]
            if (s == good.id) {
                goods.remove(good)
                return
            }
        }
    }
}
