/*
 * Gives GameException a second name; both names denote one class.
 */
package com.selralix.support

typealias GameException2 = GameException
