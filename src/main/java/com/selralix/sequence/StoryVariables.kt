package com.selralix.sequence

import com.selralix.sequence.error.ScriptException

/**
 * The names an expression can read: variables, functions and pages.
 */
interface StoryVariables {
    fun hasVariable(token: String): Boolean

    /** The value of a variable; check hasVariable first. */
    fun getVariable(token: String): Any?

    /** True for "a.b" when "a" is a variable. */
    fun hasNestedVariable(token: String): Boolean

    /** Errors met while expanding text are handed here and the text is kept. */
    fun logError(e: Exception) {
        reportError(e)
    }

    fun reportError(e: Exception) {
    }

    /** A namespace this map puts before its variable names; none by default. */
    fun getPrefix(): String {
        return ""
    }

    /** True when the variable holds a table of values rather than one value. */
    fun isTable(token: String): Boolean {
        return false
    }

    fun getFunction(token: String): StoryFunction {
        throw ScriptException("Unknown function $token in " + getClassName())
    }

    fun hasPage(token: String): Boolean {
        return false
    }

    fun getPage(token: String): StoryPage {
        throw ScriptException("Unknown page $token in " + getClassName())
    }

    fun getClassName(): String {
        return javaClass.name
    }
}
