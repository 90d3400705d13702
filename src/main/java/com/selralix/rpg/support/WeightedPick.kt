package com.selralix.rpg.support

object WeightedRandom {

    /** One entry of "text[:weight]" options, picked by weight. */
    fun pickWeighted(list: ArrayList<String>): String = list.pickWeighted()
}
