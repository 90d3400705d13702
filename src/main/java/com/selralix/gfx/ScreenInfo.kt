package com.selralix.gfx

import com.selralix.Game

/**
 * Facts about the screen the game runs on.
 */
class ScreenInfo {

    companion object {

        /**
         * Pixels per density-independent pixel: 1 on a medium-density screen, 2 on an extra-high
         * one.
         */
        val density: Float
            get() = Game.context.resources.displayMetrics.density
    }
}
