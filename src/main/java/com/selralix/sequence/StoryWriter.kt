package com.selralix.sequence

import com.fasterxml.jackson.core.JsonGenerator
import java.math.BigDecimal

/**
 * Writes a running story as one JSON object, for StoryLoader.load(host, parser) to restore:
 * {"file", "files" (scripts of chosen events), "knot" and "line" (where the next run starts),
 * "text", "choices" [{"knot", "file", "text"}], "variables"}. Numbers, strings and booleans are
 * written as they are, game objects as {"ref": their getId()}; other values and the pending
 * events are left out.
 */
object StoryWriter {

    fun write(g: JsonGenerator, story: Story) {
        g.writeStartObject()
        g.writeStringField("file", story.fileName)
        g.writeArrayFieldStart("files")
        for (f in story.files.drop(1))
            g.writeString(f)
        g.writeEndArray()
        val c = story.container
        if (c != null) {
            g.writeStringField("knot", c.id)
            g.writeNumberField("line", story.position)
        }
        g.writeArrayFieldStart("text")
        for (t in story.text)
            g.writeString(t)
        g.writeEndArray()
        g.writeArrayFieldStart("choices")
        for (choice in story.choices) {
            g.writeStartObject()
            g.writeStringField("knot", choice.knot)
            g.writeStringField("file", choice.storyName)
            g.writeStringField("text", choice.text)
            g.writeEndObject()
        }
        g.writeEndArray()
        g.writeObjectFieldStart("variables")
        for ((name, v) in story.variableMap) {
            when (v) {
                null -> g.writeNullField(name)
                is String -> g.writeStringField(name, v)
                is Boolean -> g.writeBooleanField(name, v)
                is BigDecimal -> g.writeNumberField(name, v)
                is Number -> g.writeNumberField(name, BigDecimal(v.toString()))
                else -> {
                    val id = idOf(v)
                    if (id == null) {
                        story.host.logMessage("Story variable $name not saved: " + v.javaClass.name)
                    } else {
                        g.writeObjectFieldStart(name)
                        g.writeStringField("ref", id)
                        g.writeEndObject()
                    }
                }
            }
        }
        g.writeEndObject()
        g.writeEndObject()
    }

    private fun idOf(v: Any): String? {
        val m = v.javaClass.methods.firstOrNull {
            (it.name == "getId" || it.name == "getBuildingId") && it.parameterCount == 0 && it.returnType == String::class.java
        } ?: return null
        return try {
            m.invoke(v) as String?
        } catch (e: Exception) {
            null
        }
    }
}
