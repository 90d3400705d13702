package com.selralix

/**
 * The game's fixed data (templates, items, goods), as Game.data holds it.
 */
interface DataSource
