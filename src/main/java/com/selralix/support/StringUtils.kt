package com.selralix.support

/**
 * Every separator the texts use is a line break: a description and its prices, a name and its
 * description, and the lines of a message each stand on their own line.
 */
object StringUtils {

    const val NEWLINE = "\n"

    const val LINE_BREAK = NEWLINE

    const val SEPARATOR = NEWLINE

    const val separator = NEWLINE

    const val DELIMITER = NEWLINE

    /**
     * The text before the first delim, or all of s when delim does not occur: "A|B" gives "A".
     */
    @JvmStatic
    fun firstToken(s: String, delim: String): String {
        return s.substringBefore(delim)
    }
}
