/*
 * Answers StoryVariables queries about variables and pages. It reads variables from the map given
 * at construction, looks up pages in a case-insensitive map, and sends reported errors to Logger.
 */
package com.selralix.pirates2.event

import com.selralix.sequence.StoryPage
import com.selralix.sequence.StoryVariables
import com.selralix.support.Logger
import java.util.TreeMap

/**
 * Manages its own set of Variables and Pages
 */
class StoryMap(variables : Map<String, Any>) : StoryVariables {
    private val variables : Map<String, Any>
    /**
     * Page lookups ignore case, so "Harbor" and "harbor" find the same entry.
     */
    private val pages = TreeMap<String, StoryPage>(String.CASE_INSENSITIVE_ORDER)

    override fun reportError(e: Exception) {
        Logger.error(e)
    }

    override fun hasVariable(token : String) : Boolean {
        return variables.containsKey(token)
    }

    override fun getVariable(token : String) :Any {
        // Throws if the token is missing, so callers check hasVariable first.
        return variables[token]!!
    }

    override fun hasNestedVariable(token : String) : Boolean {
        return if (token.contains(".")) {
            // Only the text before the first dot is checked. For "ship.cargo.rum", the check is
            // whether "ship" exists.
            val obj = token.substring(0, token.indexOf("."))
            hasVariable(obj)
        } else
            false
    }

    override fun hasPage(token: String): Boolean {
        return pages.containsKey(token)
    }

    override fun getPage(token: String): StoryPage {
        return pages[token]!!
    }

    override fun getClassName() : String {
        return StoryMap::class.java.name
    }

    init {
        this.variables = variables
    }
}
