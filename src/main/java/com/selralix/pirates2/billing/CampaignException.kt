package com.selralix.pirates2.billing

/** A campaign could not be started or loaded. */
typealias CampaignException = GameException
