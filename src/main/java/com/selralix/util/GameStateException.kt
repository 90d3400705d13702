package com.selralix.util

import com.selralix.support.GameException

/**
 * The running game holds a value it should not.
 */
class GameStateException(message: String) : GameException(message)
