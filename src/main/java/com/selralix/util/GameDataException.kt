package com.selralix.util

import com.selralix.support.GameException

/**
 * A lookup in the game data found no entry with the given id.
 */
class GameDataException(message: String) : GameException(message)
