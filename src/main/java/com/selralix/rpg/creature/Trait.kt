/*
 * Models a creature trait: a typed value with an id, an active flag, string parameters and named
 * integer effects. Traits are built from JSON by the annotated constructor, copied by the internal
 * constructors and saved by write as one pipe-separated string. refName and refDescription fill
 * their templates by looking up each parameter's value as a variable of the current World.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import android.support.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.Game
import com.selralix.util.AttributeMath
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.R
import com.selralix.rpg.World
import com.selralix.rpg.support.Strings
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.Locale

class Trait {
    companion object {
        /**
         * Building this shared placeholder runs the full constructor, including the icon lookup,
         * so Game.context must already be set when Trait is first loaded.
         */
        @JvmStatic
        val empty = Trait("", "", 0, "", PersonAttribute.OPINION.name, null, null, null, null)
    }

    val id: String
    @get:Keep val name: String
    @get:Keep var value: Int
    var active: Boolean
    val description: String
    val type: PersonAttribute
    private val icon: Int
    private val parameters = HashMap<String, String>()
    @JvmField internal val effects: HashMap<String, Int> = HashMap()

    /** Constructor for copying an existing Trait  */
    internal constructor(old: Trait) {
        id = old.id
        name = old.name
        value = old.value
        active = old.active
        description = old.description
        type = old.type
        parameters.putAll(old.parameters)
        effects.putAll(old.effects)
        icon = old.icon
    }

    /** Constructor for copying an existing Trait, returning it with a fixed value  */
    internal constructor(old: Trait, value: Int) {
        id = old.id
        name = old.name
        this.value = value
        active = old.active
        description = old.description
        type = old.type
        parameters.putAll(old.parameters)
        effects.putAll(old.effects)
        icon = old.icon
    }

    /**
     * The given params are added after the old ones, so a key present in both takes its value from
     * params. Any active value above 0 counts as true.
     */
    internal constructor(old: Trait, value: Int, active: Int, params: Map<String, String>) {
        id = old.id
        name = old.name
        this.value = value
        this.active = active > 0
        description = old.description
        type = old.type
        parameters.putAll(old.parameters)
        parameters.putAll(params)
        effects.putAll(old.effects)
        icon = old.icon
    }

    @JsonCreator
    constructor(@JsonProperty("id") id: String, @JsonProperty("name") name: String,
                @JsonProperty("value") value: Int?, @JsonProperty("description") description: String,
                @JsonProperty("type") type: String, @JsonProperty("references") references: List<String>?,
                @JsonProperty("effects") effectList: List<String>?,
                @JsonProperty("effectIds") effectIds: List<String>?,
                @JsonProperty("effectValues") effectValues: List<Int>?) {
        this.id = id
        this.name = name
        this.value = value ?: 0
        this.description = description
        this.active = false
        this.type = PersonAttribute.valueOf(type)
        // Each reference must contain ':'. The text before it is the key and the text after it the
        // value, and anything after a second ':' is dropped.
        if (references != null) {
            for (r in references) {
                val a = r.split(":")
                this.parameters.put(a[0], a[1])
            }
        }
        // Pairs effectIds with effectValues by position, so effectValues needs at least as many
        // entries as effectIds.
        if (effectIds != null && effectValues != null) {
            var i = 0
            for (r in effectIds) {
                this.effects.put(r, effectValues[i])
                i++
            }
        }
        // "id:value" entries are applied after the paired lists, so they override any effect with
        // the same id.
        if (effectList != null) {
            for (r in effectList) {
                val a = r.split(":")
                this.effects.put(a[0], a[1].toInt())
            }
        }
        val ctx = Game.context
        val resources = ctx.resources
        // The icon is the drawable named "tr_" plus the lowercased id, and getIdentifier returns 0
        // when no such drawable exists. For example, id "Brave" looks up tr_brave and falls back
        // to ic_blank if it is absent.
        val iconRes = resources.getIdentifier("tr_" + this.id.lowercase(Locale.US), "drawable", ctx.packageName)
        this.icon = if (iconRes == 0) R.drawable.ic_blank else iconRes
    }

    /** Serialize the Trait in string form  */
    fun write(generator: JsonGenerator) {
        // The output is id, value and active (1 or 0) followed by one key:value part per
        // parameter, e.g. "brave|3|1|who:v1". Parameter order follows HashMap iteration.
        val a = if (this.active) 1 else 0
        var t = "$id|$value|$a"
        for ((key, value) in parameters) t += "|$key:$value"
        generator.writeString(t)
    }

    val refName: String
        @Keep
        get() {
            // Without parameters the raw name is returned with no World access. Otherwise
            // Game.gameState must be a World or the cast throws. A GameException during
            // interpolation is logged and the raw name is returned.
            if (parameters.isEmpty())
                return name
            val s = Game.gameState as World
            return try {
                Strings.interpolate(name,
                        parameters.mapValues { s.getVariable(it.value) }
                )
            } catch (e: GameException) {
                Logger.logException(e)
                name
            }
        }

    val formattedValue: Int
        get() = AttributeMath.formatValue(value)

    val refDescription: String
        get() {
            if (parameters.isEmpty()) return description
            val s = Game.gameState as World
            return try {
                Strings.interpolate(description,
                        parameters.mapValues { s.getVariable(it.value) }
                )
            } catch (e: GameException) {
                Logger.logException(e)
                description
            }
        }

    fun putParam(key: String, value: String) {
        parameters[key] = value
    }

    fun hasParam(key: String): Boolean {
        return parameters.containsKey(key)
    }

    /**
     * Throws when the key is absent, so callers check hasParam first.
     */
    fun getParam(key: String): String {
        return parameters[key]!!
    }

    /**
     * A missing effect reads as 0, so use hasEffect to tell it from a stored zero.
     */
    fun getEffectValue(e: String): Int {
        return if (effects.containsKey(e)) {
            effects[e]!!
        } else 0
    }

    fun hasEffect(e: String): Boolean {
        return effects.containsKey(e)
    }

    val iconBitmap: Bitmap
        get() {
            return BitmapLoader.load(icon)
        }
}
