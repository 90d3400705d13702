package com.selralix.util

/**
 * A grid over columns of rows: get(x, y) is array[x][y].
 */
class Array2D<T>(val array: Array<Array<T>>) {

    operator fun get(x: Int, y: Int): T = array[x][y]
}
