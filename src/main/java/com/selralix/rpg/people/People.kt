/*
 * Models a group of people that share an id, value and status, with a mutable head count in size
 * that the constructors store as at least zero. Groups are read from Jackson JSON objects and
 * written back to them. They are compared by category through matches, and their id produces both
 * a population key and a drawable image lookup. The companion turns a numeric crew status into
 * localized text.
 */
package com.selralix.rpg.people

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.R
import com.selralix.rpg.support.Strings
import com.selralix.support.Dice
import java.util.Locale

class People {

    @get:Keep
    val id: String

    @get:Keep
    val name: String

    @get:Keep
    val value: Int

    var size: Int

    val status: Status

    enum class Status {
        ACTIVE,
        INJURED,
        ILL
    }

    constructor(oid: String, nam: String, value: Int, size: Int, st: Status) {
        this.id = oid
        this.name = nam
        this.value = value
        this.size = size
        if (this.size < 0) this.size = 0
        this.status = st
    }

    constructor(p: JsonParser) {
        var i = ""
        var n = ""
        var v = 0
        var s = Status.ACTIVE
        var size = 0
        // Reads one field at a time until the object's END_OBJECT. Each case moves onto its value
        // with a next*Value call, and any field the object lacks keeps the default set above.
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "id" -> {
                    i = p.nextTextValue()
                }
                "name" -> {
                    n = p.nextTextValue()
                }
                "size" -> {
                    size = p.nextIntValue(0)
                }
                "value" -> {
                    v = p.nextIntValue(0)
                }
                "ill", "injured", "active" -> {
                    size += p.nextIntValue(0)
                }
                "status" -> {
                    val str = p.nextTextValue()
                    // valueOf throws IllegalArgumentException for text that is not an exact
                    // constant name; writeJson writes that name, so its output reads back.
                    s = Status.valueOf(str)
                }
            }
        }
        id = i
        name = n
        value = v
        this.size = size
        if (this.size < 0) this.size = 0
        status = s
    }

    fun writeJson(g: JsonGenerator) {
        g.writeStartObject()
        g.writeStringField("id", id)
        g.writeStringField("name", name)
        g.writeNumberField("value", value)
        g.writeNumberField("size", size)
        g.writeStringField("status", status.toString())
        g.writeEndObject()
    }

    /**
     * Check if two (or more) people are similar save their size
     * @param p Written People to check against
     * @return True if people are categorically the same
     */
    fun matches(p: People): Boolean {
        return id == p.id && value == p.value && status == p.status
    }

    val popKey: String
        get() = popPrefix + id

    /**
     * Weights size by a factor of 1 to 6 chosen by value band (negative values land in the 2
     * band), divides by total, and then rounds at random. For example, value 30, size 5 and total
     * 4 give 3.75, which returns 4 with probability 0.75 and otherwise 3.
     */
    @Suppress("unused")
    fun roundedShare(total: Int): Int {
        val m = when {
            value == 0 -> 1
            value <= 20 -> 2
            value <= 40 -> 3
            value <= 60 -> 4
            value <= 80 -> 5
            else -> 6
        }
        val share = size * m.toDouble() / total
        val fl = Math.floor(share)
        val i = fl.toInt()
        val diff = share - fl
        // Round up with a probability equal to the fractional part
        return if (Dice.nextDouble() < diff) i + 1 else i
    }

    private var resourceId: Int = 0
    /**
     * Caches the drawable id found by name, so id ABC looks up pp_abc, lowercased with Locale.US.
     * getIdentifier returns 0 when no such resource exists, so a failed lookup is repeated on
     * every access.
     */
    val bitmap: Bitmap
        get() = if (resourceId > 0)
            BitmapLoader.loadBitmap(resourceId)
        else {
            val resources = Game.context.resources
            val resourceName = "$imagePrefix${id.toLowerCase(Locale.US)}"
            resourceId = resources.getIdentifier(resourceName, "drawable", Game.context.packageName)
            BitmapLoader.loadBitmap(resourceId)
        }

    companion object {

        private const val imagePrefix = "pp_"
        private const val popPrefix = "POP@"

        @JvmStatic
        fun empty(): String {
            return ""
        }

        /**
         * Integer division truncates toward zero, so -1 to 1 give the middle text. For example, 5
         * gives crew_status_5 and -7 gives crew_status_0, while anything beyond ±7 falls back to
         * the middle text.
         */
        fun getStatusText(value: Int): String {
            val v = value / 2
            return when (v) {
                -3 -> Strings.resourceText(R.string.status_txt_crew_status_0)
                -2 -> Strings.resourceText(R.string.status_txt_crew_status_1)
                -1 -> Strings.resourceText(R.string.status_txt_crew_status_2)
                1 -> Strings.resourceText(R.string.status_txt_crew_status_4)
                2 -> Strings.resourceText(R.string.status_txt_crew_status_5)
                3 -> Strings.resourceText(R.string.status_txt_crew_status_6)
                else -> Strings.resourceText(R.string.status_txt_crew_status_3)
            }
        }
    }
}
