/*
 * Runs the ship-combat screen for the campaign's current Battle. The constructor reads the battle,
 * fills the player and enemy ship slots, sends advice and then calls refreshContent.
 * refreshContent recomputes every bound flag, the distance text, the strength values, a picture of
 * the two hulls placed by distance, and the battle log views. The list click handler and
 * onTacticChanged both change the shared target and selectedShip state and then call
 * refreshContent, so the bound views follow each change. Once the battle is over, onRetreatClick
 * settles the enemy fleet and prize ships, then leaves for the next story or screen.
 */
package com.selralix.pirates2.ship.combat

import android.app.Fragment
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.characterselect.CombatTacticsDialog
import com.selralix.pirates2.fragment.TutorialFragment
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.support.Strings

import de.hdodenhof.circleimageview.CircleImageView

class ShipCombatFragment(fragment: Fragment, private val textLayout: LinearLayout) :
    TutorialFragment(fragment, MenuScreen.SHIP_COMBAT.toString()) {

  /**
   * Eight tutorial pages, all returned unchanged by getTutorialSteps.
   */
  private val tutorialTexts: Array<String> = arrayOf(
      Strings.resourceText(R.string.tut_txt_ship_combat_0),
      Strings.resourceText(R.string.tut_txt_ship_combat_1),
      Strings.resourceText(R.string.tut_txt_ship_combat_2),
      Strings.resourceText(R.string.tut_txt_ship_combat_3),
      Strings.resourceText(R.string.tut_txt_ship_combat_4),
      Strings.resourceText(R.string.tut_txt_ship_combat_5),
      Strings.resourceText(R.string.tut_txt_ship_combat_6),
      Strings.resourceText(R.string.tut_txt_ship_combat_7))
  /**
   * Replaced by a newly allocated bitmap on each refreshContent call.
   */
  @JvmField val combatBitmap: ObservableField<Bitmap?> = ObservableField()
  @JvmField val playerShipSlot: ShipViewModel = ShipViewModel()
  @JvmField val enemyShipSlot: ShipViewModel = ShipViewModel()
  @JvmField val playerValue: ObservableInt = ObservableInt()
  @JvmField val enemyValue: ObservableInt = ObservableInt()
  /**
   * Each can* flag below is recomputed in refreshContent, and each except canRetreat and canFlee
   * requires target to be the player's own combatant.
   */
  @JvmField val canApproach: ObservableBoolean = ObservableBoolean()
  @JvmField val canBoard: ObservableBoolean = ObservableBoolean()
  @JvmField val canFireCannons: ObservableBoolean = ObservableBoolean()
  @JvmField val canFireClose: ObservableBoolean = ObservableBoolean()
  @JvmField val canRam: ObservableBoolean = ObservableBoolean()
  @JvmField val canSwivel: ObservableBoolean = ObservableBoolean()
  @JvmField val canRigging: ObservableBoolean = ObservableBoolean()
  @JvmField val canCrew: ObservableBoolean = ObservableBoolean()
  @JvmField val canRetreatFire: ObservableBoolean = ObservableBoolean()
  @JvmField val riggingNotTargeted: ObservableBoolean = ObservableBoolean()
  @JvmField val crewNotTargeted: ObservableBoolean = ObservableBoolean()
  @JvmField val hasTactic: ObservableBoolean = ObservableBoolean()
  @JvmField val distanceText: ObservableField<String?> = ObservableField()
  @JvmField val canRetreat: ObservableBoolean = ObservableBoolean()
  @JvmField val canFlee: ObservableBoolean = ObservableBoolean()
  @JvmField val shipBitmap: ObservableField<Bitmap?> = ObservableField()

  /**
   * Taken from the campaign in init; the cast throws if the campaign's combat is not a Battle.
   */
  @JvmField val combat: Battle
  /**
   * The combatant whose actions and strength the screen shows; starts as the player's combatant
   * and can be switched by a list click while fleet is the player's fleet.
   */
  @JvmField var target: ShipCombatant
  /**
   * The enemy shown in the enemy slot; starts as the target's opponent and is changed by list
   * clicks on the enemy fleet.
   */
  var selectedShip: ShipCombatant? = null
  @JvmField var fleet: ShipFleet
  @JvmField val playerBitmap: Bitmap?
  @JvmField val enemyBitmap: Bitmap?
  @JvmField val adapter: ShipAdapter
  /**
   * Same instance as adapter, assigned right after it in init.
   */
  @JvmField val shipAdapter: ShipAdapter
  @JvmField val targetIcon: ObservableField<Bitmap?> = ObservableField()
  @JvmField val targetAvatarBitmap: ObservableField<Bitmap?> = ObservableField()
  @JvmField val showTargets: ObservableBoolean = ObservableBoolean()

  /**
   * Lists the ships of fleet by position, and calls handler.refreshContent after a click so the
   * screen redraws.
   */
  inner class ShipAdapter(private val handler: TutorialFragment) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ShipHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
      val icon: CircleImageView

      init {
        // The cast requires the root of common_ship_entry to be a CircleImageView.
        icon = view as CircleImageView
        view.setOnClickListener(this)
      }

      override fun onClick(view: View?) {
        // The tag is the Ship set in onBindViewHolder; a view without it is ignored.
        if (view == null || view.tag == null) {
          return
        }
        // On the player's fleet a click chooses which own ship acts, and the non-null assertion
        // throws if that ship has no combatant; on the enemy fleet the clicked ship becomes both
        // selectedShip and the target's opponent, and an unknown ship is ignored.
        if (fleet == combat.playerFleet) {
          target = combat.findCombatant(view.tag as Ship)!!
        } else {
          val combatant = combat.findCombatant(view.tag as Ship)
          if (combatant != null) {
            selectedShip = combatant
            target.opponent = selectedShip
          }
        }
        handler.refreshContent()
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(R.layout.common_ship_entry, parent, false)
      return ShipHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val shipHolder = holder as ShipHolder
      // The cast requires getGroup to return a Ship for every position below fleet.size().
      val ship = fleet.getGroup(position) as Ship
      shipHolder.icon.setImageBitmap(ship.riggingIcon)
      shipHolder.icon.tag = ship
    }

    override fun getItemCount(): Int {
      return fleet.size()
    }
  }

  /**
   * Field order matters: combat must be set before target, selectedShip and fleet are read from
   * it, and refreshContent runs last because it reads all of them.
   */
  init {
    var bitmap: Bitmap? = null

    val campaign = Game.gameState as Campaign
    combat = campaign.combat as Battle
    target = combat.playerCombatant
    playerShipSlot.bindShip(target.ship)
    selectedShip = target.opponent
    enemyShipSlot.bindShip(selectedShip?.ship)
    fleet = combat.enemyFleet
    playerBitmap = combat.playerFleet.flagBitmap
    enemyBitmap = combat.enemyFleet.flagBitmap
    shipBitmap.set(fleet.flagBitmap)

    // The header icon shows the tutorial button while a tutorial step remains, otherwise the
    // creature's icon, and stays null if there is neither.
    creature = campaign.playerShip.second
    val icon = creatureIcon
    if (hasTutorialStep()) {
      bitmap = BitmapLoader.getBitmap(R.drawable.ic_btn_tutorial)
    } else {
      val creature = creature
      if (creature != null) {
        bitmap = creature.icon
      }
    }
    icon.set(bitmap)

    // refreshParty runs before sendAdvice because the advice is sent to partyMembers.
    refreshParty()
    val ship = target.ship
    val map = mapOf("ship" to ship as Any)
    Advice.sendAdvice(
        R.raw.talk_ship_combat,
        partyMembers,
        Advice.AdviceType.GAME_NOW,
        map)
    tutorialVisible.set(false)

    adapter = ShipAdapter(this)
    shipAdapter = adapter
    refreshContent()

  }

  override fun getTutorialSteps(): Array<String> {
    return tutorialTexts
  }

  override fun refreshContent() {
    playerShipSlot.bindShip(target.ship)
    enemyShipSlot.bindShip(selectedShip?.ship)
    // Approach is offered only while the battle is still in its APPROACH state.
    canApproach.set(
        !combat.opponents.current.isEmpty() &&
        combat.state == Battle.CombatState.APPROACH &&
        target == combat.playerCombatant)
    canBoard.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.playerCombatant.ship.isSunk &&
        !combat.playerCombatant.ship.isRiggingDestroyed &&
        !combat.playerCombatant.isGrappled &&
        target == combat.playerCombatant)
    // Cannons need any distance above zero, while close fire needs a distance of 5 or less; both
    // are off while the battle is stalled.
    canFireCannons.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.isStalled &&
        combat.playerCombatant.distanceTo(combat.playerCombatant.opponent) > 0 &&
        target == combat.playerCombatant)
    canFireClose.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.isStalled &&
        combat.playerCombatant.distanceTo(combat.playerCombatant.opponent) <= 5 &&
        target == combat.playerCombatant)
    // Ramming and swivel fire need the player to be grappled, still holding strength, with an
    // intact hull and rigging.
    canRam.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.playerCombatant.ship.isSunk &&
        !combat.playerCombatant.ship.isRiggingDestroyed &&
        combat.playerCombatant.strength > 0 &&
        combat.playerCombatant.isGrappled &&
        target == combat.playerCombatant)
    canSwivel.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        combat.playerCombatant.strength > 0 &&
        !combat.playerCombatant.ship.isSunk &&
        !combat.playerCombatant.ship.isRiggingDestroyed &&
        combat.playerCombatant.strength > 0 &&
        combat.playerCombatant.isGrappled &&
        target == combat.playerCombatant)
    // Rigging shots need a distance of 30 or less and no grapple; crew shots are offered only once
    // the player's own rigging is destroyed.
    canRigging.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.playerCombatant.ship.isSunk &&
        combat.playerCombatant.strength > 0 &&
        !combat.playerCombatant.isGrappled &&
        !combat.playerCombatant.isDestroyed() &&
        combat.playerCombatant.distanceTo(combat.playerCombatant.opponent) <= 30 &&
        target == combat.playerCombatant)
    canCrew.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        !combat.playerCombatant.ship.isSunk &&
        combat.playerCombatant.strength > 0 &&
        !combat.playerCombatant.isGrappled &&
        combat.playerCombatant.ship.isRiggingDestroyed &&
        target == combat.playerCombatant)
    // Retreat fire is the one action for a player with no strength left, and only while some
    // combatant grapples the player.
    canRetreatFire.set(!combat.isOver &&
        !combat.opponents.current.isEmpty() &&
        combat.playerCombatant.strength <= 0 &&
        combat.findGrappler(combat.playerCombatant) != null &&
        target == combat.playerCombatant)
    // Distance shown to the player is the internal distance times 10
    val dst = target.distanceTo(target.opponent)
    // Picks the band by the internal distance; for example, dst 12 falls in the close band and is
    // shown as 120, while a distance of 1000 or more leaves the text empty.
    val state = when {
      dst <= 5 -> Strings.formatResource(R.string.combat_txt_ship_distance_pointblank, Integer.toString(dst * 10))
      dst <= 15 -> Strings.formatResource(R.string.combat_txt_ship_distance_close, Integer.toString(dst * 10))
      dst <= 30 -> Strings.formatResource(R.string.combat_txt_ship_distance_medium, Integer.toString(dst * 10))
      dst <= 40 -> Strings.formatResource(R.string.combat_txt_ship_distance_long, Integer.toString(dst * 10))
      dst < 1000 -> Strings.formatResource(R.string.combat_txt_ship_distance_extreme, Integer.toString(dst * 10))
      else -> ""
    }
    distanceText.set(state)
    canRetreat.set(!combat.isOver)
    // Fleeing is offered only while another of the player's ships is the target.
    canFlee.set(!combat.isOver && target != combat.playerCombatant)

    playerValue.set(target.strength)
    val sel = selectedShip
    if (sel != null)
      // Shows 0 when no enemy is selected.
      enemyValue.set(sel.strength)
    else
      enemyValue.set(0)
    // These thresholds match the medium and close distance bands: a rigging focus can be chosen up
    // to 30 and a crew focus up to 15, in each case only if that focus is not already set.
    riggingNotTargeted.set(
        target.ammo != CombatFocus.RIGGING &&
        target.distanceTo(target.opponent) <= 30)
    crewNotTargeted.set(
        target.ammo != CombatFocus.CREW &&
        target.distanceTo(target.opponent) <= 15)
    hasTactic.set(target.ammo != CombatFocus.NONE)
    targetAvatarBitmap.set(selectedShip?.ship?.leader?.icon)

    // A 240 by 120 canvas scaled by screen density; at density 2 it is 480 by 240.
    val width = Math.round(240f * BitmapLoader.getDensity())
    val height = Math.round(120f * BitmapLoader.getDensity())
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // The same source rectangle, sized from the canvas, is cut from each hull icon.
    val source = Rect(0, 0, width / 2, height)
    var right: Rect?
    var left: Rect?
    val opponent: ShipCombatant? = selectedShip ?: target.opponent
    val dist = target.distanceTo(target.opponent)
    // Place the two ship images according to the distance between them
    when {
      dist <= 5 -> {
        right = Rect(width / 6, 0, width / 6 + width / 2, height)
        left = Rect(width - width / 2 - width / 6, 0, width - width / 6, height)
      }
      dist <= 15 -> {
        right = Rect(width / 12, 0, width / 12 + width / 2, height)
        left = Rect(width - width / 2 - width / 12, 0, width - width / 12, height)
      }
      dist <= 30 -> {
        right = Rect(0, 0, width / 2, height)
        left = Rect(width - width / 2, 0, width, height)
      }
      dist <= 40 -> {
        right = Rect(0, height / 2, width / 4, height)
        left = Rect(width - width / 4 - width / 8, height / 2, width - width / 8, height)
      }
      else -> {
        right = Rect(0, height / 2, width / 4, height)
        left = null
      }
    }

    // A sunk player ship is left out, and the opponent takes the right half.
    if (target.ship.isSunk) {
      right = null
      left = Rect(width - width / 2, 0, width, height)
    }
    if (opponent != null) {
      if (opponent.ship.isSunk) {
        left = null
        right = Rect(0, 0, width / 2, height)
      }
      // This runs after the sunk check, so a fortress is always drawn in the right half, whatever
      // the distance.
      if ("FORTRESS" == opponent.ship.shipType.id) {
        left = Rect(width - width / 2, 0, width, height)
      }
    } else {
      // With no opponent, only the player's hull is drawn, at the left half.
      left = null
      right = Rect(0, 0, width / 2, height)
    }
    val canvas = Canvas(bitmap!!)
    // Clears the new bitmap to fully transparent before the hulls are drawn.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    if (right != null) {
      canvas.drawBitmap(target.ship.hullIcon, source, right, null)
    }
    if (opponent != null) {
      if (left != null) {
        canvas.drawBitmap(opponent.ship.hullIcon, source, left, null)
      }
    }
    combatBitmap.set(bitmap)

    val activity = fragment.activity
    val inflater = activity.layoutInflater
    // The whole log is rebuilt on each refresh, one TextView per entry in order.
    textLayout.removeAllViews()
    for (t in combat.log) {
      val newView = inflater.inflate(
          R.layout.common_text_entry, textLayout, false)
      (newView as TextView).text = t
      textLayout.addView(newView)
    }
  }


  /**
   * Shows the same morale text as onInfoClick.
   */
  fun onHelpClick(view: View) {
    Toast.makeText(fragment.activity, ShipCombatant.moraleDescription, Toast.LENGTH_LONG).show()
  }

  fun onInfoClick(view: View) {
    Toast.makeText(fragment.activity, ShipCombatant.moraleDescription, Toast.LENGTH_LONG).show()
  }

  /** The player's avatar opens the tutorial, as on the other screens. */
  fun onShipEventClick(view: View) {
    onTutorialTapped(view)
  }

  /** The enemy's avatar shows or hides the list of targets to fire on. */
  fun onFireOrderClick(view: View) {
    showTargets.set(!showTargets.get())
  }

  fun onTacticsClick(view: View) {
    val dialog = CombatTacticsDialog()
    dialog.setTactics(target)
    dialog.show(fragment.fragmentManager, "SHIP_TACTICS_DIALOG")
  }

  /**
   * Each tactic chosen resolves one full battle turn before the screen is redrawn.
   */
  fun onTacticChanged(action: CombatAction) {
    target.setStance(action)
    combat.resolveTurn()
    refreshContent()
  }

  /**
   * Does nothing until the battle is over.
   */
  fun onRetreatClick(view: View) {
    val campaign = Game.gameState as Campaign
    if (combat.isOver) {
      // A fleet with no ships left, or with no destination, is removed from the campaign; any
      // other fleet gains speed times 12 movement points and sails on.
      if (combat.enemyFleet.members.isEmpty()) {
        campaign.removeFleet(combat.enemyFleet)
      } else if (combat.enemyFleet.destination == null) {
        campaign.removeFleet(combat.enemyFleet)
      } else {
        // Move the enemy fleet along its route as far as its movement points allow
        combat.enemyFleet.movement += combat.enemyFleet.speed * 12
        val force = combat.enemyFleet
        if (!force.route.isEmpty()) {
          // start may be null; it is only passed to travelCost for the first step.
          val start = force.location as Location?
          var next = force.route[0] as Location
          var cost = next.travelCost(start, force)
          // Each step pays the cost of the route's head, moves the fleet between the two
          // locations' force lists and pops the head; for example, 10 points against costs 4, 4
          // and 5 take two steps and leave 2.
          while (force.movement >= cost && !force.route.isEmpty()) {
            force.movement -= cost
            force.location?.removeForce(force)
            force.location = next
            force.location?.addForce(force)
            force.route.removeAt(0)
            if (!force.route.isEmpty()) {
              val following = force.route[0] as Location
              // The next cost is measured from the location just reached.
              cost = following.travelCost(next, force)
              next = following
            }
          }
        }
      }
      when (combat.state) {
        // After a win or plunder, each ally in current or captured that has not retired moves from
        // the player's fleet to the prize fleet, which also takes the enemy fleet's label if it
        // has one.
        Battle.CombatState.WON, Battle.CombatState.PLUNDER -> {
          for (combatant in combat.allies.current) {
            if (!combat.allies.retired.contains(combatant)) {
              combat.prizeFleet.addShip(combatant.ship)
              combat.playerFleet.removeShip(combatant.ship)
            }
          }
          for (combatant in combat.allies.captured) {
            if (!combat.allies.retired.contains(combatant)) {
              combat.prizeFleet.addShip(combatant.ship)
              combat.playerFleet.removeShip(combatant.ship)
            }
          }
          if (combat.enemyFleet.label != null) {
            combat.prizeFleet.setLabel(combat.enemyFleet.label!!)
          }
        }
        else -> {
        }
      }
      // Pops this screen's state before any story or follow-up screen is started.
      GameViewActivity.popState()
      // A fleet still afloat sails on to its music; a sunk one goes to the title.
      if (combat.state != Battle.CombatState.SUNK)
        Campaign.playSailingMusic()
      // Capture states start a story with the enemy fleet as antagonist and return to the map, and
      // sinking plays the outro and goes to the title. Plunder opens its own screen and returns
      // early, skipping showCurrentFragment.
      when (combat.state) {
        Battle.CombatState.CAPTURED_PIRATES -> campaign.startStory(
            "captured_by_pirates", "sea_capture_pirates", mapOf("antagonist" to combat.enemyFleet),
            GameScreen.GAME_MAP)
        Battle.CombatState.CAPTURED_NATIVES -> campaign.startStory(
            "captured_by_natives", "sea_capture_natives", mapOf("antagonist" to combat.enemyFleet),
            GameScreen.GAME_MAP)
        Battle.CombatState.CAPTURED_NAVY -> campaign.startStory(
            "captured_by_the_navy", "sea_capture_navy", mapOf("antagonist" to combat.enemyFleet),
            GameScreen.GAME_MAP)
        Battle.CombatState.SUNK -> campaign.startStory(
            null, "outro_sunk", HashMap<String, Any>(), GameScreen.GAME_TITLE)
        Battle.CombatState.PLUNDER -> {
          showState(GameScreen.SHIP_PLUNDER)
          return
        }
        else -> {
        }
      }
      (fragment.activity as GameViewActivity).showCurrentFragment()
    }
  }

  companion object {
    /**
     * Exposed to Java callers as a static getter through getCycleLength.
     */
    private var cycleLength: Int = 12

    @JvmStatic
    fun getCycleLength(): Int {
      return cycleLength
    }
  }

}
