/*
 * Builds display text from Android string resources. Each lookup passes through interpolate, which
 * expands story placeholders with StoryText against a VariableMap of optional values. joinList
 * joins a list into a sentence with localized 'and' words.
 */
package com.selralix.rpg.support

import com.selralix.Game
import com.selralix.rpg.AppResourceIds
import com.selralix.sequence.StoryText

object Strings {

    @JvmStatic
    fun resourceText(id: Int): String {
        val str = Game.context.getString(id)
        return interpolate(str)
    }

    @JvmStatic
    fun formatResource(id: Int, vararg args: Any): String {
        // Android fills the format arguments first, so text from the arguments is also expanded by
        // interpolate.
        val str = Game.context.getString(id, *args)
        return interpolate(str)
    }

    /**
     * With no map the VariableMap is empty, so no named variables resolve, and any function call
     * evaluates to zero.
     */
    fun interpolate(str: String, map: Map<String, Any>? = null): String {
        return StoryText.expand(str, 0, VariableMap(map))
    }

    fun joinList(list: List<String>): String {
        val mContext = Game.context
        return when {
            list.isEmpty() -> ""
            list.size == 1 -> list[0]
            // Two items are joined with the and1 resource, with a space on each side.
            list.size == 2 -> (list[0] + " " + mContext.getString(AppResourceIds.StringIds.stringhandler_and1) + " " + list[1])
            else -> {
                val s = StringBuilder()
                // Example: [a, b, c] gives "a, b" + and2 + " c". The loop writes every item but
                // the last, puts ", " after each one except the second-to-last, and puts and2
                // after that one.
                for (i in 0 until list.size - 1) {
                    s.append(list[i])
                    if (i < list.size - 2) {
                        s.append(",")
                        s.append(" ")
                    } else {
                        s.append(mContext.getString(AppResourceIds.StringIds.stringhandler_and2))
                        s.append(" ")
                    }
                }
                s.append(list[list.size - 1])
                s.toString()
            }
        }
    }

    fun intToString(i: Int): String {
        return i.toString()
    }

}
