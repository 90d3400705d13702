/*
 * Represents one story event that Jackson builds from a JSON object and passes to StoryNode,
 * together with the event's value, type, delay and a mutable weight.
 */
package com.selralix.pirates2.event

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.selralix.sequence.StoryNode

/**
 * Jackson uses this constructor to map the JSON keys id, value, type, text, file, condition and
 * delay. A null condition is passed to StoryNode as an empty string.
 */
class GameEvent @JsonCreator
constructor(
    @param:JsonProperty("id") oid: String,
    @param:JsonProperty("value") val value: Int,
    @param:JsonProperty("type") typ: String,
    @param:JsonProperty("text") txt: String,
    @param:JsonProperty("file") fil: String,
    @param:JsonProperty("condition") condition: String?,
    @param:JsonProperty("delay") val delay: Int
) : StoryNode(oid, txt, condition ?: "", fil) {

    // Throws IllegalArgumentException if the JSON type does not name an EventType constant.
    val type: EventType = EventType.valueOf(typ)

    var weight : Int = 0

}

/** The element of data_story_event, as GameData reads it. */
typealias CampaignStory = GameEvent
