package com.selralix.sequence.error

/**
 * A story that fails while running: an expression that cannot be evaluated, an unknown variable,
 * method or function, or a choice that is not on offer.
 */
class ScriptException(message: String, cause: Throwable? = null) : Exception(message, cause)
