package com.selralix.support

/**
 * A fragment could not find or set up one of its views. ViewBindingException and
 * ViewNotFoundException extend it, so a catch of GameException3 takes every view lookup failure.
 */
open class GameException3(message: String) : GameException(message)
