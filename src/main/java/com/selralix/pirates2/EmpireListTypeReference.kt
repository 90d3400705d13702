/*
 * Keeps the ArrayList<Empire> type available so Jackson can deserialize empire lists.
 */
package com.selralix.pirates2

import com.fasterxml.jackson.core.type.TypeReference
import com.selralix.pirates2.empire.Empire

@Suppress("unused")
class EmpireListTypeReference : TypeReference<ArrayList<Empire>>()
