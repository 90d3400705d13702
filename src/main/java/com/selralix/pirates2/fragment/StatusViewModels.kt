package com.selralix.pirates2.fragment

import android.app.Fragment

// The status screens name their bases after their roles; each is the tooltip base they extend.
typealias StatusBaseViewModel = CreatureTooltipFragment
typealias StatusViewModel = ShipListFragment
typealias BaseStatusHandler = ShipListFragment
typealias BaseHandler = ShipListFragment
typealias StatusPage = ShipListFragment
typealias StatusFragment = Fragment
