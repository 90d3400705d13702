/*
 * Holds one campaign event as Jackson reads it from JSON: its kind, a name, value, object and
 * rumor text, and the knot, file and condition for when it fires and when it times out, along with
 * a timeout and a delay. Most fields are fixed at construction. The active flag and the counter
 * start as true and zero and are not taken from the JSON.
 */
package com.selralix.pirates2.event;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CampaignEvent {

    private static final String TAG = CampaignEvent.class.getName();

    public static String encodedKey = "ctYG9pCADDX680qcSYCC2XirjM4XAompDQiQ7";

    private final EventType type;
    private final String eventKnot;
    private final String eventFile;
    private final String eventCondition;
    private final int timeout;
    private final String timeoutKnot;
    private final String timeoutFile;
    private final String timeoutCondition;
    private final int delay;
    private String eventId;
    private String name;
    private String object;
    private String rumor;
    private int value;
    private boolean active = true;
    private int counter = 0;

    /**
     * Jackson calls this with each argument bound to the JSON property of the same name. The type
     * text must match an EventType constant exactly, e.g. "STORM"; any other text makes valueOf
     * throw IllegalArgumentException so the event fails to load, and a null type throws
     * NullPointerException.
     */
    @JsonCreator
    protected CampaignEvent(@JsonProperty("id") String id,
                            @JsonProperty("type") String type,
                            @JsonProperty("name") String name,
                            @JsonProperty("value") int val,
                            @JsonProperty("object") String object,
                            @JsonProperty("rumor") String rumor,
                            @JsonProperty("eventKnot") String eventKnot,
                            @JsonProperty("eventFile") String eventFile,
                            @JsonProperty("eventCondition") String eventCondition,
                            @JsonProperty("timeout") int timeout,
                            @JsonProperty("timeoutKnot") String timeoutKnot,
                            @JsonProperty("timeoutFile") String timeoutFile,
                            @JsonProperty("timeoutCondition") String timeoutCondition,
                            @JsonProperty("delay") int delay) {
        this.eventId = id;
        this.type = EventType.valueOf(type);
        this.name = name;
        this.value = val;
        this.object = object;
        this.rumor = rumor;
        this.eventKnot = eventKnot;
        this.eventFile = eventFile;
        this.eventCondition = eventCondition;
        this.timeout = timeout;
        this.timeoutKnot = timeoutKnot;
        this.timeoutFile = timeoutFile;
        this.timeoutCondition = timeoutCondition;
        this.delay = delay;
    }

    @Keep
    public String getId() {
        return eventId;
    }

    public final String getName() {
        return name;
    }

    @Keep
    public int getValue() {
        return value;
    }
}
