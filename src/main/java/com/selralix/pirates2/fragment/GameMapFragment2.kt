/*
 * Runs the campaign's sea map screen and holds the observable status text, ship image and port
 * flag that its layout reads. On creation it closes out a finished battle by moving the surviving
 * prize ships into the player's fleet. The click and touch handlers go ashore, search for
 * encounters, wait or travel, or choose a destination by hex tap or from a long-press list. Each
 * of these changes the shared Campaign `c`, and then either passes control to the activity's
 * current fragment or refreshes the fields and `mapController`. Which of the two happens depends
 * on `Campaign.isOnMapForEvents`.
 */
package com.selralix.pirates2.fragment

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.view.View
import com.selralix.Game
import com.selralix.gfx.TouchListener
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameSettings
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.location.LocationMap
import com.selralix.pirates2.location.PathFinder
import com.selralix.pirates2.location.Resource
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ShipMission
import com.selralix.pirates2.ship.combat.Battle
import com.selralix.pirates2.billing.GameScreen
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.support.resourceText
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.HashMap

class GameMapFragment2(fragment2: GameMapFragment) : TutorialFragment(fragment2, MenuScreen.GAME_MAP.toString()),
    View.OnLongClickListener, TouchListener {
    val mapController = CampaignStatusViewModel(fragment2)

    private val tutorialTexts = arrayOf(
        resourceText(R.string.tut_txt_gamemap_0),
        resourceText(R.string.tut_txt_gamemap_1),
        resourceText(R.string.tut_txt_gamemap_2),
        resourceText(R.string.tut_txt_gamemap_3),
        resourceText(R.string.tut_txt_gamemap_4),
        resourceText(R.string.tut_txt_gamemap_5),
        resourceText(R.string.tut_txt_gamemap_6),
        resourceText(R.string.tut_txt_gamemap_7),
        resourceText(R.string.tut_txt_gamemap_8))

    /**
     * Read once at construction, so later handlers act on this campaign even if `Game.gameState`
     * changes. If the game state is not a Campaign, the cast throws.
     */
    val c: Campaign = Game.gameState as Campaign
    @JvmField val statusText = ObservableField<String>()
    @JvmField val shipImage = ObservableField<Bitmap>()
    /**
     * Mirrors `c.isAtSettlement`; it is set again after every action in this class that can move
     * the fleet, except a map tap.
     */
    @JvmField val portAvailable = ObservableBoolean()

    init {
        // The map takes over from a battle that is over: its prizes still afloat sail on in the
        // player's fleet.
        val battle = c.combat
        if (battle != null && battle.isOver) {
            // Sunk prizes are left behind. Each survivor leaves `enemyFleet` before it joins the
            // player fleet, so no ship is counted in both.
            for (ship in battle.prizeFleet.ships) if (!ship.isSunk) {
                ship.mission = ShipMission.PRIZE
                battle.enemyFleet.removeShip(ship)
                c.playerFleet.addShip(ship)
            }
            // Clearing `combat` makes this hand-over happen only once per finished battle.
            c.combat = null
        }
        statusText.set(c.getLocationText() + " " + c.getTravelTimeText())
        creature = c.playerShip.second
        creatureIcon.set(creature?.icon)
        val p = c.playerShip
        if (creature != null) {
            // The player and the ship's own creature are left out of `partyMembers`. They have
            // their own icons, `playerIcon` and `creatureIcon`.
            partyMembers.addAll(p.crewExcluding(listOf(c.player, creature as Creature)))
        }
        tutorialVisible.set(false)
        shipImage.set(p.icon)
        playerIcon.set(c.player.icon)
        portAvailable.set(c.isAtSettlement)
    }

    override fun getTutorialSteps(): Array<String> {
        return tutorialTexts
    }

    override fun refreshContent() {
        portAvailable.set(c.isAtSettlement)
        statusText.set(c.getLocationText() + " " + c.getTravelTimeText())
        mapController.updateStatus()
    }

    fun onStatusShipClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openScreen(GameScreen.STATUS_SHIP)
    }

    fun onShoreClick(@Suppress("UNUSED_PARAMETER") v: View) {
        if (c.isAtSettlement) {
            val activity = fragment.activity as GameViewActivity
            if (c.location != null) {
                // Clearing the path keeps the fleet from sailing on to an earlier destination
                // after it lands.
                c.playerFleet.setPath(null)
                // Going ashore at night waits until six in the morning
                val hourOfDay = c.hourOfDay()
                // At hour 3 the clock moves 3 hours to 6; at hour 22 it moves 24 - 22 + 6 = 8
                // hours to 6 the next morning. From 6 to 19 no time passes.
                if (hourOfDay < 6) {
                    c.advanceHours(6 - hourOfDay)
                }
                if (hourOfDay >= 20) {
                    c.advanceHours(24 - hourOfDay + 6)
                }
                // A storm or sea event met in the night plays first; the fleet goes ashore afterwards.
                if (!Campaign.isOnMapForEvents) {
                    activity.showCurrentFragment()
                    return
                }
                c.startStory("port_arrival", Campaign.portArrivalEventId, HashMap(), GameViewActivity.getState())
                // `startStory` can leave `story` null. The port is restocked only when the arrival
                // story really began, and only for a port.
                if (c.story != null) {
                    if (c.location!!.isPort()) {
                        c.location!!.refreshPort()
                    }
                    // The hub's options are read again now that the port has restocked.
                    c.returnHome()
                    activity.showCurrentFragment()
                } else {
                    // Landing failed. A story screen that is already showing is closed so the
                    // player is not left inside it.
                    Logger.e(RuntimeException("Could not move ashore at " + c.location!!.id + " story is null"))
                    if (GameViewActivity.getState() == GameScreen.GAME_STORY) {
                        Campaign.closeStories()
                    }
                }
            }
        } else
            Logger.w("GameViewHandler", resourceText(R.string.err_txt_shore_invalid, c.location?.id ?: "null"))
    }

    fun onSearchClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val activity = fragment.activity as GameViewActivity
        val l: Location? = c.location
        if (l != null) {
            val s = c.playerShip
            val f = c.playerFleet
            if (f.isOverBurdened()) {
                c.startStory(Campaign.cargoProblemsKey, Campaign.problemsEventId, HashMap(), GameViewActivity.getState())
            } else if (f.isInsufficientCrew()) {
                c.startStory(Campaign.crewProblemsKey, Campaign.problemsEventId, HashMap(), GameViewActivity.getState())
            } else {
                // Contacts from any earlier search are dropped before the new day's rolls.
                c.playerFleet.contacts.clear()
                // The odds of an encounter grow with nearby allies and rivals. With 2 allies and 1
                // rival the count is (2 + 1 + 8) * 3 = 33; with neither it is 24.
                val oppCount = (s.getNearbyAllies("PERCEPTION") + (c.nearbyRivals(l) + 8)) * 3
                var i = 0
                var battleSet = false
                // Search hour by hour for up to a day, rolling for an encounter each hour
                while (i < 24) {
                    if (!Campaign.isOnMapForEvents)
                        break
                    c.advanceHour(activity)
                    // An encounter that spawns a fleet with no ships does not end the search; the
                    // next hour is rolled instead.
                    if (Dice.roll(2400) < oppCount) {
                        val nf = c.spawnOpposingFleet(l)
                        Logger.d(Campaign.TAG, "Generated opposing fleet of " + nf.size + " ships")
                        if (nf.ships.isNotEmpty()) {
                            c.fleets.add(nf)
                            c.combat = Battle(c.playerFleet, nf)
                            // Pushing the combat screen leaves the map, and the check after the
                            // loop then shows that screen.
                            GameViewActivity.pushState(GameScreen.GAME_SHIP_COMBAT)
                            battleSet = true
                            break
                        }
                    }
                    i++
                }
                // The message is shown only when the day was searched on the map to its end.
                if (!battleSet && Campaign.isOnMapForEvents) {
                    activity.showSnackbar(resourceText(R.string.report_txt_searchfailed), -1)
                }
            }
        }
        // A story or battle begun during the handler is shown here; otherwise only the status
        // panel is refreshed.
        if (!Campaign.isOnMapForEvents) {
            (fragment.activity as GameViewActivity).showCurrentFragment()
        } else {
            mapController.updateStatus()
        }
    }

    fun onWaitClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Advances the fleet along the path chosen by a tap or from the destination list.
        c.travelFleet(fragment.activity as GameViewActivity)
        if (!Campaign.isOnMapForEvents) {
            (fragment.activity as GameViewActivity).showCurrentFragment()
        } else {
            portAvailable.set(c.isAtSettlement)
            statusText.set(c.getLocationText() + " " + c.getTravelTimeText())
            mapController.updateStatus()
        }
    }

    override fun onMapTouch(x: Int, y: Int) {
        val activity = fragment.activity as GameViewActivity
        // Convert screen coordinates to a hex tile; odd rows are shifted by half a tile
        val ty = (y - LocationMap.offsetY) / LocationMap.tileSize
        val tx: Int =
            if (ty % 2 == 0) {
                (x - LocationMap.offsetX) / LocationMap.tileSize
            } else {
                (x - LocationMap.offsetX - LocationMap.tileSize / 2) / LocationMap.tileSize
            }
        // A second tap on the tile that is already selected sets sail when that setting is on. Any
        // other tap selects the tile and plans a route to it.
        if (c.map.highlightAround(tx, ty) === c.map.selected && GameSettings.travelOnSecondTap()) {
            c.travelFleet(activity)
        } else {
            c.map.selected = c.map.highlightAround(tx, ty)
            try {
                // If no route is found, the exception is swallowed and the fleet keeps whatever
                // path it had.
                c.playerFleet.setPath(PathFinder.findPath(c.map, c.playerForce.place as Location?, c.map.selected, c.playerFleet))
            } catch (e: GameException) {
            }
        }
        // The status line is updated here, but `portAvailable` and `mapController` are not.
        statusText.set(c.getLocationText() + " " + c.getTravelTimeText())
    }

    override fun onLongClick(@Suppress("UNUSED_PARAMETER") v: View): Boolean {
        // Locations with the PACIFIC feature are not offered. `viewItems` and `listItems` keep the
        // same order, so the dialog's `which` indexes straight back into `viewItems`.
        val viewItems = c.map.locations(null).filter { l ->
            !l.hasFeature(Resource.PACIFIC)
        }
        val builder = AlertDialog.Builder(fragment.activity)
        builder.setTitle(resourceText(R.string.main_txt_choose_destination))
        val listItems = viewItems.map { e -> e.name }
        // Picking an entry selects it, plans the route and starts travel at once; no second tap is
        // needed.
        builder.setItems(listItems.toTypedArray<CharSequence>()) { _, which ->
            c.map.selected = viewItems[which]
            try {
                c.playerFleet.setPath(PathFinder.findPath(c.map, c.playerForce.place as Location, c.map.selected, c.playerFleet))
            } catch (e: GameException) {
                // Unlike a map tap, a failed route here clears the path, so `travelFleet` has no
                // old route to follow.
                c.playerFleet.setPath(null)
            }
            // The fragment may be detached by the time the dialog is answered. In that case travel
            // is skipped, but the fields below are still refreshed.
            if (fragment.activity != null) {
                c.travelFleet(fragment.activity as GameViewActivity)
                if (!Campaign.isOnMapForEvents)
                    (fragment.activity as GameViewActivity).showCurrentFragment()
            }
            portAvailable.set(c.isAtSettlement)
            statusText.set(c.getLocationText() + " " + c.getTravelTimeText())
            mapController.updateStatus()
        }
        builder.create().show()
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
