package com.selralix.sequence

/**
 * A node a story can go to: the knot "name" of the script "storyName", offered with a text.
 * Choices are nodes; so are game events, which carry a condition that says when they can happen.
 */
open class StoryNode(val name: String, override val text: String, val condition: String,
                     override val storyName: String) : StoryEvent {
    override val knot: String
        get() = name
}
