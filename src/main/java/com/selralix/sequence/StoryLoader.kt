package com.selralix.sequence

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.selralix.sequence.error.LoadException
import com.selralix.sequence.error.ScriptException
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal

/**
 * Reads story scripts, and stories saved by StoryWriter.
 *
 * A script is plain text, one statement a line (blank lines are skipped):
 *   == name ==              starts the knot "name"; lines before the first knot are the root
 *   # tag                   hands "tag" to StoryHost.resolveTag, unexpanded
 *   ~ name = expression     sets a variable
 *   ~ expression            evaluates, e.g. a call: ~ world.passDay()
 *   * {cond} text -> knot   a choice, offered when every leading {cond} is true
 *   -> knot                 goes on at another knot; -> END ends the story
 *   <events>                offers the story's pending events as choices
 *   anything else           a paragraph of text, its {expressions} expanded
 * A run stops at the end of the knot it is in: with the choices met on the way, or, when there
 * are none, the story has ended.
 */
object StoryLoader {
    const val END = "END"

    private val knotName = Regex("[A-Za-z0-9_]+")
    private val assignment = Regex("([A-Za-z_][A-Za-z0-9_]*)\\s*=(?!=)(.*)")

    /**
     * Loads the script of that name through the host, or gives null when the host cannot open it.
     */
    fun load(host: StoryHost, fileId: String): Story? {
        val stream = open(host, fileId) ?: return null
        return load(stream, host, fileId)
    }

    /**
     * Reads a script from the stream; name stands for it in messages and saves.
     */
    fun load(stream: InputStream, host: StoryHost, name: String): Story {
        return Story(host, name, parse(stream, name))
    }

    /**
     * Restores a story that StoryWriter wrote, from the object at the parser's current token;
     * gives null when its script cannot be opened. Saved objects come back through
     * StoryHost.findObject.
     */
    fun load(host: StoryHost, parser: JsonParser): Story? {
        val node: JsonNode = try {
            ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS).readTree(parser)
        } catch (e: IOException) {
            throw LoadException("Cannot read a saved story", e)
        }
        val story = load(host, node.path("file").asText()) ?: return null
        try {
            story.restore(node)
        } catch (e: ScriptException) {
            throw LoadException("Saved story does not fit its script: " + e.message, e)
        }
        return story
    }

    internal fun open(host: StoryHost, fileId: String): InputStream? {
        return try {
            host.getStream(fileId)
        } catch (e: RuntimeException) {
            host.logException(e)
            null
        }
    }

    internal fun savedValue(host: StoryHost, v: JsonNode): Any? {
        return when {
            v.isNull -> null
            v.isTextual -> v.asText()
            v.isBoolean -> v.asBoolean()
            v.isIntegralNumber && v.canConvertToLong() -> BigDecimal.valueOf(v.asLong())
            v.isNumber -> v.decimalValue()
            v.has("ref") -> host.findObject(v.path("ref").asText())
            else -> throw LoadException("Unknown saved value $v")
        }
    }

    /** The containers of a script: its root first, then its knots. */
    internal fun parse(stream: InputStream, name: String): List<Container> {
        val lines = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readLines() }
        } catch (e: IOException) {
            throw LoadException("Cannot read story $name", e)
        }
        val containers = ArrayList<Container>()
        var id = ""
        var body = ArrayList<Line>()
        for ((index, raw) in lines.withIndex()) {
            val s = raw.trim()
            val at = index + 1
            try {
                when {
                    s.isEmpty() -> {}
                    s.startsWith("==") -> {
                        containers.add(Container(id, name, body))
                        id = s.trim('=', ' ', '\t')
                        if (!knotName.matches(id) || id == END || containers.any { it.id == id })
                            throw LoadException("Bad or repeated knot name '$id'")
                        body = ArrayList()
                    }
                    s.startsWith("#") -> body.add(Line.Tag(at, s.substring(1).trim()))
                    s.startsWith("~") -> body.add(statement(at, s.substring(1).trim()))
                    s.startsWith("*") -> body.add(choice(at, s.substring(1).trim()))
                    s.startsWith("->") -> body.add(Line.Divert(at, s.substring(2).trim()))
                    s == "<events>" -> body.add(Line.Events(at))
                    else -> body.add(Line.Text(at, s))
                }
            } catch (e: ScriptException) {
                throw LoadException("$name:$at: " + e.message, e)
            } catch (e: LoadException) {
                throw LoadException("$name:$at: " + e.message, e)
            }
        }
        containers.add(Container(id, name, body))
        // Every choice and divert must lead to a knot of this file.
        for (c in containers) {
            for (line in c.lines) {
                val target = when (line) {
                    is Line.Choice -> line.target
                    is Line.Divert -> line.target
                    else -> continue
                }
                if (target != END && containers.none { it.id == target && it.id.isNotEmpty() })
                    throw LoadException("$name:${line.at}: no knot named '$target'")
            }
        }
        return containers
    }

    private fun statement(at: Int, s: String): Line {
        val m = assignment.matchEntire(s)
        return if (m != null)
            Line.Assign(at, m.groupValues[1], ConditionEvaluator.parse(m.groupValues[2]))
        else
            Line.Eval(at, ConditionEvaluator.parse(s))
    }

    private fun choice(at: Int, line: String): Line {
        var s = line
        val conditions = ArrayList<ConditionEvaluator.Expr>()
        while (s.startsWith("{")) {
            val close = StoryText.closing(s, 0)
            if (close < 0)
                throw LoadException("No closing } in choice")
            conditions.add(ConditionEvaluator.parse(s.substring(1, close)))
            s = s.substring(close + 1).trim()
        }
        val arrow = s.lastIndexOf("->")
        if (arrow < 0)
            throw LoadException("Choice without -> knot")
        val text = s.substring(0, arrow).trim()
        if (text.isEmpty())
            throw LoadException("Choice without text")
        return Line.Choice(at, conditions, text, s.substring(arrow + 2).trim())
    }
}
