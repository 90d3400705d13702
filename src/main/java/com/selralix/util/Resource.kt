package com.selralix.util

import android.graphics.Typeface
import com.selralix.Game

/**
 * Fonts by name, from res/font: getTypeface("gemelli") gives R.font.gemelli. Each font is loaded
 * once and kept.
 */
object Resource {

    private val fonts = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(name: String): Typeface {
        return fonts.getOrPut(name) {
            val context = Game.context
            val id = context.resources.getIdentifier(name, "font", context.packageName)
            context.resources.getFont(id)
        }
    }
}
