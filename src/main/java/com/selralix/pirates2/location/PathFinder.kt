/*
 * Runs a Dijkstra search over the hex grid from one location to another. Each reached location's
 * best known cost is held in cost and its predecessor in previous. The route is then walked back
 * from the target to the start.
 */
package com.selralix.pirates2.location

import com.selralix.rpg.force.Force
import com.selralix.rpg.location.Place
import com.selralix.support.PathNotFoundException

/**
 * Cheapest route over the hex grid, each step costing what the next location's travelCost asks.
 */
object PathFinder {

    /**
     * The steps after 'from' up to and including 'to'; empty when they are the same.
     */
    @JvmStatic
    fun findPath(map: LocationMap, from: Location?, to: Location?, force: Force?): List<Place> {
        if (from == null || to == null)
            throw PathNotFoundException("No path from $from to $to")
        val cost = HashMap<Location, Long>()
        val previous = HashMap<Location, Location>()
        // The queue orders by the cost map, so a location's cost is only changed while it is out
        // of the queue.
        val open = java.util.PriorityQueue<Location>(compareBy { cost[it] })
        cost[from] = 0L
        open.add(from)
        while (open.isNotEmpty()) {
            val current = open.poll()
            if (current == to)
                break
            for (next in map.neighbours(current, 1)) {
                if (next == current)
                    continue
                val step = next.travelCost(current, force)
                // Int.MAX_VALUE marks a location this force cannot enter.
                if (step == Int.MAX_VALUE)
                    continue
                // Costs are summed as Long so that adding steps cannot overflow.
                val c = cost[current]!! + step
                if (c < (cost[next] ?: Long.MAX_VALUE)) {
                    open.remove(next)
                    cost[next] = c
                    previous[next] = current
                    open.add(next)
                }
            }
        }
        // No cost entry means the target was never reached.
        if (!cost.containsKey(to))
            throw PathNotFoundException("No path from ${from.id} to ${to.id}")
        val path = ArrayList<Place>()
        var l: Location = to
        while (l != from) {
            // Prepending builds the list from start to end and leaves out 'from'; a route A→B→C
            // yields [B, C].
            path.add(0, l)
            l = previous[l]!!
        }
        return path
    }
}
