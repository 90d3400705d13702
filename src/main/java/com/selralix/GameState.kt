package com.selralix

/**
 * The game now running, as Game.gameState holds it.
 */
interface GameState {

    /**
     * Shows msg to the player; type is the Toast length.
     */
    fun showToast(msg: String, type: Int)
}
