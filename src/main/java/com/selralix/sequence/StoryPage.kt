package com.selralix.sequence

/**
 * A named page of a story, a knot of its script.
 */
interface StoryPage
