package com.selralix.gfx

/**
 * Told where the player touched the map, in view pixels.
 */
interface TouchListener {

    fun onMapTouch(x: Int, y: Int)
}
