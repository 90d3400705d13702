package com.selralix.support

/**
 * A view looked up by id is missing from the layout.
 */
class ViewNotFoundException(message: String) : GameException(message)
