/*
 * Sends game logging to android.util.Log: every exception method ends in logException, and every
 * tag-and-message method ends in error, warn, info or debug, so each alias logs exactly as its
 * target does.
 */
package com.selralix.support

import android.util.Log

/**
 * Writes to the Android log. Exceptions go out at error level with their stack trace, under the
 * exception's class name as tag. A null message is written as "null".
 */
object Logger {

    @JvmStatic
    fun logException(e: Throwable) {
        // An exception with no message is logged under its toString(), which gives at least its
        // class name.
        Log.e(e.javaClass.simpleName, e.message ?: e.toString(), e)
    }

    @JvmStatic
    fun exception(e: Throwable) = logException(e)

    @JvmStatic
    fun e(e: Throwable) = logException(e)

    @JvmStatic
    fun error(e: Throwable) = logException(e)

    @JvmStatic
    fun log(e: Throwable) = logException(e)

    @JvmStatic
    fun logError(e: Exception) = logException(e)

    @JvmStatic
    fun error(tag: String, msg: String?) {
        // Calling toString() on a null String? gives "null" rather than throwing, so a missing
        // message still logs a line.
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) = error(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun log(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun logMessage(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) = debug(tag, msg)
}
