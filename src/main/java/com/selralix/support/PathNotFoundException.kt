package com.selralix.support

/**
 * No path joins the two places.
 */
class PathNotFoundException(message: String) : GameException(message)
