package com.selralix.sequence

import com.selralix.sequence.error.ScriptException

/**
 * Expands the {expressions} in a text: "{fee}", "{person.name}", "{fee * 2}". Text without braces
 * comes back unchanged; an expression that fails is reported to vars.logError and kept as written.
 */
object StoryText {

    /**
     * @param from where expansion starts; text before it is kept as it is
     */
    fun expand(text: String, from: Int, vars: StoryVariables): String {
        var open = text.indexOf('{', from)
        if (open < 0)
            return text
        val out = StringBuilder(text.length)
        var copied = 0
        while (open >= 0) {
            val close = closing(text, open)
            if (close < 0) {
                vars.logError(ScriptException("No closing } in text: $text"))
                break
            }
            out.append(text, copied, open)
            try {
                out.append(ConditionEvaluator.text(ConditionEvaluator.parse(text.substring(open + 1, close)).value(vars)))
            } catch (e: ScriptException) {
                vars.logError(e)
                out.append(text, open, close + 1)
            }
            copied = close + 1
            open = text.indexOf('{', copied)
        }
        out.append(text, copied, text.length)
        return out.toString()
    }

    /** The index of the } that closes the { at open, or -1. */
    internal fun closing(text: String, open: Int): Int {
        var depth = 0
        for (i in open until text.length) {
            if (text[i] == '{')
                depth++
            else if (text[i] == '}' && --depth == 0)
                return i
        }
        return -1
    }
}
