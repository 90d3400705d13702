/*
 * Campaign event kinds; CampaignEvent maps its JSON "type" text to these by exact name, so
 * renaming a constant breaks event data that uses the old name.
 */
package com.selralix.pirates2.event;

/**
 * Event Types
 */
public enum EventType {
    INVALID,
    DEMAND,
    SURPLUS,
    CONQUEST,
    REINFORCE,
    COLONISTS,
    SLAVES,
    PATROL,
    GOVERNOR,
    HUNTER,
    TROOPS,
    WARSHIPS,
    BLOCKADE,
    RAID,
    STORM,
    SEA_TRAVEL,
    PORT_TRAVEL,
    LOCATION_DELIVERY,
    MERCHANT_JOB,
    LOCATION_SEARCH,
    PRIZE,
    WAITING_CREW
}
