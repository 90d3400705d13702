package com.selralix.sequence.error

/**
 * A story that cannot be read: its text breaks the script format, names a knot it lacks, or its
 * saved state does not fit it.
 */
class LoadException(message: String, cause: Throwable? = null) : Exception(message, cause)
