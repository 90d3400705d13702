package com.selralix.sequence

import com.fasterxml.jackson.databind.JsonNode
import com.selralix.sequence.error.LoadException
import com.selralix.sequence.error.ScriptException

/**
 * A running story: its script, where it stands, the text it has told, the choices it offers and
 * its variables. The variables are shared with the game: the game puts in objects ("world", "me")
 * and reads back what the script set. See StoryLoader for the script format.
 */
class Story internal constructor(internal val host: StoryHost, internal val fileName: String,
                                 containers: List<Container>) : StoryVariables {
    private val root = containers[0]
    private val knots = HashMap<String, Container>()
    /** The scripts the knots come from: this story's own, then those of chosen events. */
    internal val files = arrayListOf(fileName)
    private val objects = HashMap<String, Any?>()
    private val offered = ArrayList<StoryEvent>()
    /** Where among the offered choices the pending events go, or -1 where none are offered. */
    private var eventsAt = -1
    private var ended = false
    internal var position = 0

    /** The named knots of the story, which a caller may set as the container to start at. */
    val content: Map<String, Container>
        get() = knots

    /** Where the next proceed() runs from; setting it starts at the top of that container. */
    var container: Container? = root
        set(value) {
            field = value
            position = 0
        }

    /** The paragraphs told so far; a "clear" tag lets the host empty it. */
    val text: MutableList<String> = ArrayList()

    /** The choices on offer; pending events join them as the list of events changes. */
    val choices: List<StoryEvent>
        get() = if (eventsAt < 0) offered
                else offered.subList(0, eventsAt) + variables + offered.subList(eventsAt, offered.size)

    /** Pending events, offered as choices where the script has an "<events>" line. */
    val variables: MutableList<StoryEvent> = ArrayList()

    init {
        add(containers)
    }

    private fun add(containers: List<Container>) {
        for (c in containers.drop(1))
            knots.putIfAbsent(c.id, c)
    }

    /** Runs the story from its beginning to its first choices or its end. */
    fun start() {
        ended = false
        container = root
        proceed()
    }

    /**
     * Runs from the container to the end of a knot: text, tags and statements take effect and
     * choices are gathered. With no choices met, or at "-> END", the story has ended.
     */
    fun proceed() {
        if (ended || container == null)
            return
        clearChoices()
        while (true) {
            val c = container ?: break
            if (position >= c.lines.size) {
                container = null
                break
            }
            val line = c.lines[position++]
            try {
                run(c, line)
            } catch (e: ScriptException) {
                throw ScriptException("${c.file}:${line.at}: " + e.message, e)
            }
            if (ended)
                return
        }
        if (choices.isEmpty())
            ended = true
    }

    private fun run(c: Container, line: Line) {
        when (line) {
            is Line.Text -> text.add(StoryText.expand(line.text, 0, this))
            is Line.Tag -> host.resolveTag(line.tag)
            is Line.Assign -> objects[line.name] = line.expr.value(this)
            is Line.Eval -> line.expr.value(this)
            is Line.Choice -> if (line.conditions.all { ConditionEvaluator.isTrue(it.value(this)) })
                offered.add(StoryNode(line.target, line.text, "", c.file))
            is Line.Events -> eventsAt = offered.size
            is Line.Divert -> if (line.target == StoryLoader.END) end() else container = knots[line.target]
        }
    }

    private fun end() {
        ended = true
        container = null
        clearChoices()
    }

    private fun clearChoices() {
        offered.clear()
        eventsAt = -1
    }

    /**
     * Takes choice i; proceed() then runs the knot it leads to. A chosen event leaves the pending
     * events, and its script is loaded if the story does not hold it yet.
     */
    fun choose(i: Int) {
        val all = choices
        if (i < 0 || i >= all.size)
            throw ScriptException("No choice $i among ${all.size} in " + describe())
        val choice = all[i]
        variables.remove(choice)
        if (choice.knot == StoryLoader.END) {
            end()
            return
        }
        include(choice.storyName)
        container = knots[choice.knot] ?: throw ScriptException("No knot ${choice.knot} in ${choice.storyName}")
        clearChoices()
    }

    private fun include(file: String) {
        if (file in files)
            return
        val stream = StoryLoader.open(host, file) ?: throw ScriptException("Cannot open story $file")
        try {
            add(StoryLoader.parse(stream, file))
        } catch (e: LoadException) {
            throw ScriptException(e.message ?: file, e)
        }
        files.add(file)
    }

    fun isEnded(): Boolean {
        return ended
    }

    fun putVariable(name: String, value: Any?) {
        objects[name] = value
    }

    fun putVariables(map: Map<String, Any?>) {
        objects.putAll(map)
    }

    /** Objects and variables are one set of names. */
    fun hasObject(name: String): Boolean {
        return hasVariable(name)
    }

    fun getObject(name: String): Any? {
        return getVariable(name)
    }

    fun setObject(name: String, value: Any) {
        putVariable(name, value)
    }

    override fun hasVariable(token: String): Boolean {
        return objects.containsKey(token)
    }

    override fun getVariable(token: String): Any? {
        if (!objects.containsKey(token))
            throw ScriptException("Unknown variable $token in " + describe())
        return objects[token]
    }

    override fun hasNestedVariable(token: String): Boolean {
        return token.contains('.') && hasVariable(token.substring(0, token.indexOf('.')))
    }

    override fun hasPage(token: String): Boolean {
        return knots.containsKey(token)
    }

    override fun getPage(token: String): StoryPage {
        return knots[token] ?: throw ScriptException("No knot $token in " + describe())
    }

    override fun logError(e: Exception) {
        host.logException(e)
    }

    /** Where the story stands, for messages. */
    fun describe(): String {
        val at = container?.let { "knot '${it.id}' line $position" } ?: "no knot"
        return "story $fileName at $at, ${choices.size} choices" + if (ended) ", ended" else ""
    }

    internal val variableMap: Map<String, Any?>
        get() = objects

    internal fun restore(node: JsonNode) {
        for (f in node.path("files"))
            include(f.asText())
        val knot = node.path("knot")
        container = when {
            knot.isMissingNode -> null
            knot.asText().isEmpty() -> root
            else -> knots[knot.asText()] ?: throw ScriptException("No knot ${knot.asText()}")
        }
        position = node.path("line").asInt()
        for (t in node.path("text"))
            text.add(t.asText())
        for (c in node.path("choices"))
            offered.add(StoryNode(c.path("knot").asText(), c.path("text").asText(), "", c.path("file").asText()))
        val vars = node.path("variables")
        for (name in vars.fieldNames()) {
            try {
                objects[name] = StoryLoader.savedValue(host, vars.path(name))
            } catch (e: Exception) {
                // An object the game no longer has is left out.
                host.logException(e)
            }
        }
        ended = container == null && offered.isEmpty()
    }
}
