package com.selralix.util

/**
 * The attribute levels live in com.selralix.math.AttributeMath; this is the same object.
 */
typealias AttributeMath = com.selralix.math.AttributeMath
