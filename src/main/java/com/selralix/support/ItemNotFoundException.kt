package com.selralix.support

/**
 * An item asked for by id is not held.
 */
class ItemNotFoundException(message: String) : GameException(message)
