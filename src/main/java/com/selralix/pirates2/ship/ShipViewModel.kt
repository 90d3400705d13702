/*
 * Holds the observable fields that Android data binding layouts read for one ship panel. bindShip
 * is the only method, and it fills each observable from a Ship, or clears them all and hides the
 * panel when given null. Several later fields are the same objects as earlier ones under other
 * names, so one set updates both. Some fields are copied from others, so bindShip sets them in
 * order.
 */
package com.selralix.pirates2.ship

import android.databinding.BaseObservable
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.mg.R
import com.selralix.rpg.support.Strings

class ShipViewModel : BaseObservable() {
    @JvmField val shipName = ObservableField<String>()
    /**
     * A plain resource id rather than an observable; bindShip never changes it.
     */
    @JvmField var blankFlagRes = R.drawable.fl_blank
    @JvmField val shipTypeName = ObservableField<String>()
    @JvmField val statusText = ObservableField<String>()
    @JvmField val isLegal = ObservableBoolean()
    @JvmField val crewText = ObservableField<String>()
    @JvmField val isFlagged = ObservableBoolean()
    @JvmField val hullText = ObservableField<String>()
    @JvmField val isHullDamaged = ObservableBoolean()
    @JvmField val sailText = ObservableField<String>()
    @JvmField val isSailDamaged = ObservableBoolean()
    @JvmField val cargoText = ObservableField<String>()
    @JvmField val isHostile = ObservableBoolean()
    @JvmField val missionText = ObservableField<String>()
    @JvmField val isDocked = ObservableBoolean()
    @JvmField val wealthText = ObservableField<String>()
    @JvmField val cargoSize = ObservableInt()
    @JvmField val maxCargoSize = ObservableInt()
    @JvmField val isPlayerShip = ObservableBoolean()
    @JvmField val isHidden = ObservableBoolean()
    @JvmField val ordersVisible = ObservableBoolean()
    // The names the cargo and ship status layouts bind.
    @JvmField val name = shipName
    @JvmField val max = maxCargoSize
    @JvmField val progress = cargoSize
    @JvmField val headerText = ObservableField<String>()
    @JvmField val layoutTitleText = ObservableField<String>()
    @JvmField val hullValueText = ObservableField<String>()
    @JvmField val speedLabelText = ObservableField<String>()
    @JvmField val speedValueText = ObservableField<String>()
    @JvmField val cannonLabelText = ObservableField<String>()
    @JvmField val cannonValueText = ObservableField<String>()
    @JvmField val crewValueText = ObservableField<String>()
    @JvmField val cargoValueText = ObservableField<String>()

    fun bindShip(ship: Ship?) {
        // Null resets texts to empty, flags to false and sizes to 0, and sets isHidden true, so
        // the layouts can hide the panel.
        if (ship == null) {
            shipName.set("")
            shipTypeName.set("")
            statusText.set("")
            isLegal.set(false)
            crewText.set("")
            isFlagged.set(false)
            hullText.set("")
            isHullDamaged.set(false)
            sailText.set("")
            isSailDamaged.set(false)
            cargoText.set("")
            isHostile.set(false)
            missionText.set("")
            isDocked.set(false)
            wealthText.set("")
            cargoSize.set(0)
            maxCargoSize.set(0)
            isPlayerShip.set(false)
            isHidden.set(true)
            ordersVisible.set(false)
            // Clears the status-layout texts, which have no aliases to reset them.
            for (f in listOf(headerText, layoutTitleText, hullValueText, speedLabelText, speedValueText, cannonLabelText, cannonValueText, crewValueText, cargoValueText)) f.set("")
        } else {
            shipName.set(ship.name)
            shipTypeName.set(ship.shipType.displayName)
            statusText.set(ship.hullString)
            isLegal.set(ship.isHullDamaged)
            crewText.set(ship.riggingString)
            isFlagged.set(ship.isRiggingDamaged)
            // Shown as current over the type's base value, e.g. scaledHandling 4 and type handling
            // 6 give "4/6".
            hullText.set(ship.scaledHandling.toString() + "/" + ship.shipType.handling.toString())
            // The flag compares against the ship's own handling, not the type's, so the text can
            // differ from the base while the flag stays false.
            isHullDamaged.set(ship.scaledHandling != ship.handling)
            sailText.set(ship.scaledSpeed.toString() + "/" + ship.shipType.speed.toString())
            isSailDamaged.set(ship.scaledSpeed != ship.speed)
            cargoText.set(ship.crewString)
            isHostile.set(ship.isCrewCasualties)
            missionText.set(ship.cannonString)
            isDocked.set(ship.isCannonFired)
            wealthText.set(ship.cargoString)
            cargoSize.set(ship.cargoSize)
            maxCargoSize.set(ship.maxCargoSize)
            // Compares by identity with the campaign's player ship; the cast throws if the game
            // state is not a Campaign.
            isPlayerShip.set(ship === (Game.gameState as Campaign).playerShip)
            isHidden.set(false)
            // Reads isPlayerShip, so it must come after the line above; orders appear only for
            // other ships.
            ordersVisible.set(!isPlayerShip.get())
            headerText.set(ship.name)
            layoutTitleText.set(ship.shipType.displayName)
            hullValueText.set(ship.hullString)
            // Label texts come from resources each time a ship is bound.
            speedLabelText.set(Strings.resourceText(R.string.ship_txt_speed))
            // Copies sailText, so it depends on the earlier speed line having already run.
            speedValueText.set(sailText.get())
            cannonLabelText.set(Strings.resourceText(R.string.ship_txt_cannon))
            cannonValueText.set(ship.cannonString)
            crewValueText.set(ship.crewString)
            cargoValueText.set(ship.cargoString)
        }
    }
}
