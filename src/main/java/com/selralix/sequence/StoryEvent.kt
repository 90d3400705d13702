package com.selralix.sequence

/**
 * Something a story offers as a choice: its text, and the knot and script it leads to.
 * A story's pending events (Story.variables) are offered where its script has an "<events>" line.
 */
interface StoryEvent {
    val knot: String
    val storyName: String
    val text: String

    /** The text with its {expressions} expanded. */
    fun getText(vars: StoryVariables): String {
        return StoryText.expand(text, 0, vars)
    }
}
