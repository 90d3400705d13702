package com.selralix.support

/**
 * A list view could not be bound to its data.
 */
class ViewBindingException(message: String) : GameException(message)
