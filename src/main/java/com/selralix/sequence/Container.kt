package com.selralix.sequence

/**
 * A knot of a story script: its name, the script file it is in and its lines. The lines before
 * the first knot of a file make up the file's root container, whose id is "".
 */
class Container internal constructor(val id: String, internal val file: String,
                                     internal val lines: List<Line>) : StoryPage

/** One line of a script; at is its line number in the file. */
internal sealed class Line(val at: Int) {
    class Text(at: Int, val text: String) : Line(at)
    class Tag(at: Int, val tag: String) : Line(at)
    class Assign(at: Int, val name: String, val expr: ConditionEvaluator.Expr) : Line(at)
    class Eval(at: Int, val expr: ConditionEvaluator.Expr) : Line(at)
    class Choice(at: Int, val conditions: List<ConditionEvaluator.Expr>, val text: String,
                 val target: String) : Line(at)
    class Divert(at: Int, val target: String) : Line(at)
    class Events(at: Int) : Line(at)
}
