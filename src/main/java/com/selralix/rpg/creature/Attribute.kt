package com.selralix.rpg.creature

/** The kind of a trait, under both of the names the code gives it. */
typealias Attribute = TopicType

typealias PersonAttribute = TopicType
