/*
 * Adapts a plain string-keyed map to the StoryVariables interface that StoryText expands against.
 * The entries are copied into a new HashMap at construction, so later changes to the caller's map
 * are not seen. Only flat lookups are supported: no token is a table, the prefix is empty, and
 * every function name resolves to a function that returns zero.
 */
package com.selralix.rpg.support

import com.selralix.sequence.StoryFunction
import com.selralix.sequence.StoryVariables
import com.selralix.support.Logger
import java.math.BigDecimal
import java.util.HashMap

internal class VariableMap (map: Map<String, Any>?) : StoryVariables {
    private val variables: MutableMap<String, Any> = HashMap()

    init {
        if (map != null)
            this.variables.putAll(map)
    }

    override fun logError(e: Exception) {
        Logger.logError(e)
    }

    override fun getVariable(token: String): Any {
        // Throws if the token is absent, so this relies on hasVariable having returned true.
        return variables[token]!!
    }

    override fun hasVariable(token: String): Boolean {
        return variables.containsKey(token)
    }

    override fun getPrefix(): String {
        return ""
    }

    override fun isTable(token: String): Boolean {
        return false
    }

    override fun getFunction(token: String): StoryFunction {
        return ZeroFunction()
    }

    override fun hasNestedVariable(token: String): Boolean {
        if (token.contains(".")) {
            // Only the part before the first dot is checked: "hero.name" is true when "hero" is
            // present.
            val mainVar = token.substring(0, token.indexOf(".", 0))
            return hasVariable(mainVar)
        }
        return false
    }

    /**
     * Accepts any number of arguments, ignores them and returns BigDecimal zero.
     */
    private class ZeroFunction : StoryFunction {
        override fun arity(): Int {
            return 0
        }

        override fun isVariadic(): Boolean {
            return true
        }

        override fun evaluate(parameters: List<Any>, vMap: StoryVariables): Any {
            return BigDecimal.ZERO
        }
    }
}
