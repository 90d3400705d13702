/*
 * Derives a tier from a value's tens through AttributeMath, then groups tiers by three.
 */
package com.selralix.rpg.support

import com.selralix.math.AttributeMath

object Scaling {

    fun tierValue(i: Int): Int = AttributeMath.scale(Math.floor(i/10.0).toInt())

    fun tierGroup(i: Int): Int = Math.floor(tierValue(i) / 3.0).toInt()

}
