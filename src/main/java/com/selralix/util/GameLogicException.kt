package com.selralix.util

import com.selralix.support.GameException

/**
 * The game reached a case its rules do not cover.
 */
class GameLogicException(message: String) : GameException(message)
