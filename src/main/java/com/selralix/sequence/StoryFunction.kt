package com.selralix.sequence

/**
 * A function that expressions call by name, as in "f(a, b)". Its value should be a BigDecimal
 * when it is a number.
 */
interface StoryFunction {
    /** The number of parameters, checked before each call unless the function is variadic. */
    fun arity(): Int

    fun isVariadic(): Boolean

    fun evaluate(parameters: List<Any>, vMap: StoryVariables): Any
}
