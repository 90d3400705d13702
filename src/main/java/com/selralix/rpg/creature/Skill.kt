/*
 * Describes one skill read from JSON: its fixed text, its aptitude and type, a mutable value with
 * a scaled view, and four icon variants. Each icon getter builds a drawable name from the
 * lowercased id and looks up its resource id once through Game.context. It caches that id, then
 * loads the bitmap through BitmapLoader on every call. The copy constructor rebuilds a skill from
 * another's names and carries over its value and cached resource ids.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.support.Scaling
import java.util.Locale

class Skill @JsonCreator constructor(@JsonProperty("id") oid: String, @JsonProperty("name") nam: String,
                                     @JsonProperty("aptitude") apt: String, @JsonProperty("description") dsc: String,
                                     @JsonProperty("type") type: String?) {
    val id: String = oid
    val name: String = nam
    internal var value: Int = 0
    val description: String = dsc
    /**
     * Enum valueOf throws IllegalArgumentException if apt is not an exact constant name.
     */
    val aptitude: Aptitude = Aptitude.valueOf(apt)
    internal val type: SkillType
    val value2: Int
        get() {
            // Computed on each read, so it follows later changes to value.
            return Scaling.tierValue(value)
        }
    /**
     * Resource ids cached by the icon getters; 0 means not yet looked up.
     */
    private var cachedIcon: Int = 0
    private var cachedBaseIcon: Int = 0
    private var cachedExtraIcon: Int = 0
    private var cachedFadedIcon: Int = 0

    val icon: Bitmap
        get() {
            val g = Game.context
            // getIdentifier returns 0 when no drawable has that name, so a missing icon is looked
            // up again on every access.
            if (cachedIcon <= 0) {
                val res = g.resources
                // Locale.US keeps the name the same whatever the device locale. Example: id "Swim"
                // looks up "sk_swim".
                cachedIcon = res.getIdentifier(ICON_PREFIX + id.lowercase(Locale.US), "drawable",
                    g.packageName)
            }
            return BitmapLoader.load(cachedIcon)
        }

    val baseIcon: Bitmap
        get() {
            val g = Game.context
            if (cachedBaseIcon <= 0) {
                val res = g.resources
                cachedBaseIcon = res.getIdentifier(ICON_PREFIX + id.lowercase(Locale.US) + BASE_SUFFIX, "drawable",
                    g.packageName)
            }
            return BitmapLoader.load(cachedBaseIcon)
        }

    val extraIcon: Bitmap
        get() {
            val g = Game.context
            if (cachedExtraIcon <= 0) {
                val res = g.resources
                cachedExtraIcon = res.getIdentifier(ICON_PREFIX + id.lowercase(Locale.US) + EXTRA_SUFFIX, "drawable",
                    g.packageName)
            }
            return BitmapLoader.load(cachedExtraIcon)
        }

    val fadedIcon: Bitmap
        get() {
            val g = Game.context
            if (cachedFadedIcon <= 0) {
                val res = g.resources
                cachedFadedIcon = res.getIdentifier(ICON_PREFIX + id.lowercase(Locale.US) + FADED_SUFFIX, "drawable",
                    g.packageName)
            }
            return BitmapLoader.load(cachedFadedIcon)
        }

    init {
        // Inside init, type is the String parameter; a null or absent "type" gives NORMAL, and an
        // unknown name throws.
        if (type != null) this.type = SkillType.valueOf(type)
        else this.type = SkillType.NORMAL
    }

    /**
     * Passes the enum names back through the primary constructor, where they parse to the same
     * constants.
     */
    constructor(clone: Skill) : this(clone.id, clone.name, clone.aptitude.name, clone.description, clone.type.name) {
        value = clone.value
        cachedIcon = clone.cachedIcon
        cachedBaseIcon = clone.cachedBaseIcon
        cachedExtraIcon = clone.cachedExtraIcon
        cachedFadedIcon = clone.cachedFadedIcon
    }

    companion object {

        private const val ICON_PREFIX = "sk_"
        private const val BASE_SUFFIX = "_base"
        private const val EXTRA_SUFFIX = "_extra"
        private const val FADED_SUFFIX = "_faded"
    }
}
