package com.selralix.support

/**
 * A view a fragment looks up could not be found or set up.
 */
class GameException3(message: String) : GameException(message)
