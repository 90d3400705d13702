/*
 * Picks one entry, weighted by ':n' suffixes, from a list or from a string split on any character
 * of the divisor.
 */
package com.selralix.rpg.support

object ChoiceParser {

    fun pickRandom(list: ArrayList<String>): String {
        return list.pickWeighted()
    }

    fun pickOption(str: String, divisor: String): String {
        return if (!str.contains(divisor)) str
        else {
            val list = str.split("[$divisor]".toRegex()).dropLastWhile { it.isEmpty() }
            list.pickWeighted()
        }
    }

}
