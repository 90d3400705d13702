package com.selralix.pirates2.location

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A region of the map (map_caribbean_regions): its name names the locations that have none of
 * their own, and natives is the id of the native faction living there, if any.
 */
class CampaignRegion @JsonCreator constructor(@JsonProperty("id") val id: String,
                                              @JsonProperty("name") val name: String,
                                              @JsonProperty("natives") val natives: String?)

typealias LocationDefinition = CampaignRegion
