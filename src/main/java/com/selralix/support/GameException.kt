package com.selralix.support

/**
 * The game's own failure: unchecked, so Java callers may catch it around Kotlin calls. The more
 * specific exceptions extend it, so a catch of GameException takes them too.
 */
open class GameException(message: String) : RuntimeException(message)
