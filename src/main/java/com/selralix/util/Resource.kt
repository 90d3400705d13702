package com.selralix.util

/**
 * Fonts by name: Resource.getTypeface(name) is CreatureException.getTypeface(name).
 */
typealias Resource = com.selralix.support.CreatureException
