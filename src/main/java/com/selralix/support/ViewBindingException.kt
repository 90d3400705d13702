package com.selralix.support

/**
 * A view could not be bound to its data, or was not there to bind (ViewNotFoundException).
 */
open class ViewBindingException(message: String) : GameException3(message)
