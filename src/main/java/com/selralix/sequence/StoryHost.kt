package com.selralix.sequence

import java.io.InputStream

/**
 * The game a story runs in.
 */
interface StoryHost {
    /** The object with the given id; how a failed look-up is answered is the host's choice. */
    fun getObject(objId: String): Any?

    /** The object with the given id, for a restored story's saved references; throws if none. */
    fun findObject(s: String): Any?

    fun logMessage(m: String)

    fun logException(e1: Exception)

    /** Called for each tag line a running story reaches, with the text after the '#', trimmed. */
    fun resolveTag(t: String)

    /** Opens the script of the given name. */
    fun getStream(fileId: String): InputStream
}
