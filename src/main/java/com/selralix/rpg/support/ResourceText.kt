package com.selralix.rpg.support

/** The resource text of [id], formatted with [args] when there are any. */
fun resourceText(id: Int, vararg args: Any): String =
    if (args.isEmpty()) Strings.resourceText(id) else Strings.formatResource(id, *args)

val Int.text: String
    get() = Strings.resourceText(this)

fun Int.formatText(vararg args: Any): String = Strings.formatResource(this, *args)
