/*
 * Runs the ship status screen. It keeps two ships in companion state: a selected ship and a second
 * ship. bindShip turns the selected ship and the fleet into observable text and flags for data
 * binding, and refreshes an adapter that lists that ship's crew. The button handlers open dialogs
 * that change the fleet: moving the selected ship to group 0, choosing a captain, scuttling or
 * renaming. After each change they call bindShip or updateFromCampaign again. The init block
 * selects a ship and creates shipPanel and crewAdapter before its closing updateFromCampaign call,
 * because bindShip and the adapter read the selected ship through !!.
 */
package com.selralix.pirates2.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Advice
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.billing.GameScreen
import com.selralix.pirates2.characterselect.CharacterSelectDialog
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipFleet
import com.selralix.pirates2.ship.ShipMission
import com.selralix.pirates2.ship.ShipViewModel
import com.selralix.rpg.AppResourceIds
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureRenderer
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.force.containsCreature
import com.selralix.rpg.people.People
import com.selralix.rpg.support.Scaling
import com.selralix.rpg.support.Strings
import com.selralix.rpg.trade.TradeGood
import com.selralix.support.Logger

class StatusShipHandler(fragment: StatusShipFragment) : BaseStatusHandler(fragment, MenuScreen.STATUS_SHIP.toString()) {
    /**
     * Ten tutorial step texts, resolved once when the handler is built and returned unchanged by
     * getTutorialSteps.
     */
    private val statusTexts: Array<String> = arrayOf(
            Strings.resourceText(R.string.tut_txt_status_ship_0),
            Strings.resourceText(R.string.tut_txt_status_ship_1),
            Strings.resourceText(R.string.tut_txt_status_ship_2),
            Strings.resourceText(R.string.tut_txt_status_ship_3),
            Strings.resourceText(R.string.tut_txt_status_ship_4),
            Strings.resourceText(R.string.tut_txt_status_ship_5),
            Strings.resourceText(R.string.tut_txt_status_ship_6),
            Strings.resourceText(R.string.tut_txt_status_ship_7),
            Strings.resourceText(R.string.tut_txt_status_ship_8),
            Strings.resourceText(R.string.tut_txt_status_ship_9)
    )
    override fun getTutorialSteps(): Array<String> {
        return statusTexts
    }

    /**
     * The observable fields below are written only in bindShip; a bound layout sees each set() as
     * a change.
     */
    @JvmField val shipImage = ObservableField<Bitmap?>()
    @JvmField val crewInfo = ObservableField<String>()

    @JvmField val moraleText = ObservableField<String>()
    @JvmField val victualsText = ObservableField<String>()
    @JvmField val gunsText = ObservableField<String>()
    @JvmField val shotText = ObservableField<String>()
    /**
     * bindShip sets isSubordinateOrPrize and isSubordinate from the same test, true for
     * SUBORDINATE and PRIZE; isPrize is true only for PRIZE.
     */
    @JvmField val isSubordinateOrPrize = ObservableBoolean()
    @JvmField val isPrize = ObservableBoolean()
    @JvmField val isSubordinate = ObservableBoolean()

    override fun updateTooltip(): Boolean {
        return ready
    }

    private var ready: Boolean = false

    /**
     * Fleet taken from the campaign in init and kept for the handler's life; onScuttleClick
     * instead reads the fleet from the campaign again.
     */
    private val playerFleet: ShipFleet


    @JvmField val shipPanel: ShipViewModel
    /**
     * One listener instance, reused by every captain selection dialog this handler opens.
     */
    private val selectionListener = CaptainSelectListener()

    @JvmField val crewAdapter: ShipAdapter

    /**
     * Kept in the companion, so the selected ship survives when the handler is recreated; init
     * picks group 0 only when no ship of the fleet is selected.
     */
    companion object {

        /**
         * The ship shown on the screen, which is not necessarily group 0 of the fleet. The setters
         * are private, so changes go through updateFlagship and updateOtherShip, which swap the
         * two slots rather than let both hold the same ship.
         */
        var flagship: Ship? = null
            private set
        var otherShip: Ship? = null
            private set
        /**
         * Starts at 2; init sets it to 1.
         */
        @JvmStatic var state: Int = 2

        /**
         * Example: with flagship A and otherShip B, updateFlagship(B) makes B the flagship, then
         * calls updateOtherShip(A), which stores A. Passing null only clears the slot and never
         * swaps.
         */
        fun updateFlagship(ship: Ship?) {
            if (ship != flagship) {
                val os = flagship
                flagship = ship
                if (ship == otherShip && ship != null)
                    updateOtherShip(os)
            }
        }

        /**
         * Mirror of updateFlagship. The nested call finds its target already in place, fails its
         * first test and stops, so the recursion is one level deep.
         */
        fun updateOtherShip(ship: Ship?){
            if( ship != otherShip ){
                val os = otherShip
                otherShip = ship
                if( ship == flagship && ship != null )
                    updateFlagship(os)
            }
        }
    }


    override fun updateFromCampaign() {
        // The footer's ship strip shows only beside an other ship, so one is picked while the
        // fleet has more than one.
        if (otherShip == null && playerFleet.size() > 1)
            // The first group that is not the selected ship by identity; it is cast to Ship like
            // every group here.
            updateOtherShip(playerFleet.groups.first { it !== flagship } as Ship)
        super.updateFromCampaign()
        // Throws if no ship is selected; init guarantees one before its first call here.
        bindShip(flagship!!)
    }

    fun onCargoClick(view: View) {  openScreen(GameScreen.STATUS_SHIP_CARGO)  }
    fun onTreasureClick(view: View) {  openScreen(GameScreen.STATUS_SHIP_TREASURE)  }
    fun onItemsClick(view: View) {  openScreen(GameScreen.STATUS_SHIP_ITEMS)  }
    fun onCrewClick(view: View) {  openScreen(GameScreen.STATUS_SHIP_CREW)  }

    /**
     * Asks for confirmation, then makes the selected ship group 0 of the fleet, which is where
     * getGroup(0) callers look for the flagship.
     */
    fun onNewFlagClick(view: View){
        val builder = AlertDialog.Builder(fragment.activity)
        builder.setTitle(Strings.formatResource(R.string.status_txt_new_flag_ship, flagship!!.name))
                .setPositiveButton(android.R.string.ok) { dialogInterface, i ->
                    val fleet = playerFleet
                    val os = flagship!!
                    if( fleet.groups.isNotEmpty() ) {
                        val currentFlagship = fleet.getGroup(0)
                        if( currentFlagship === os ) {
                            Logger.warn(ShipFleet.TAG, "Trying to set flagship as itself")
                        }else{
                            os.swapWith(currentFlagship as Ship)
                            // The new flagship is the player's; the old one takes the role it had.
                            os.mission = currentFlagship.mission.also { currentFlagship.mission = os.mission }
                            // Remove, then insert at index 0, so the selected ship moves to the
                            // front and the others keep their order.
                            fleet.groups.remove(os)
                            fleet.groups.add(0, os)
                        }
                    }
                    // The selected ship is unchanged and is now group 0; the rebind refreshes the
                    // texts that depend on mission.
                    bindShip(flagship as Ship)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(android.R.string.cancel, NewFlagCancelListener)
        builder.create().show()
    }

    /**
     * Offers crew from every fleet ship that is not an ALLY as captain candidates for the selected
     * ship; with none, it shows a toast instead of the dialog.
     */
    fun onSelectCaptainClick(view: View) {
        val c = Game.gameState as Campaign
        val candidates = ArrayList<Creature>()
        val player = c.getPlayer()
        for (s in playerFleet.groups.filter { (it as Ship).mission != ShipMission.ALLY })
            candidates.addAll((s as Ship).getCrewAboard(listOf(player)))
        if (candidates.isEmpty()) {
            val msg = Strings.resourceText(R.string.status_txt_no_captain)
            Toast.makeText(fragment.activity, msg, Toast.LENGTH_LONG).show()
        } else {
            val fm = fragment.fragmentManager
            val newFragment = CharacterSelectDialog()
            val title = Strings.resourceText(R.string.common_txt_select)
            val subtitle = Strings.resourceText(R.string.status_txt_select_captain)
            val listener = selectionListener
            val selectHandler = newFragment.controller
            selectHandler.titleField.set(title)
            selectHandler.subtitleField.set(subtitle)
            // Cleared before filling, so the dialog holds only this call's candidates; the adapter
            // is told because the list changed in place.
            selectHandler.creatures.clear()
            selectHandler.creatures.addAll(candidates)
            selectHandler.adapter.notifyDataSetChanged()
            Advice.sendAdvice(R.raw.talk_select_captain, selectHandler.creatures, Advice.AdviceType.GAME_NOW, null)
            // The callback is set before show, so a selection always reaches selectionListener.
            selectHandler.selectionCallback = listener
            newFragment.show(fm, "CHARACTER_SELECT_DIALOG")
        }
    }

    fun onScuttleClick(view: View) {
        val builder = AlertDialog.Builder(fragment.activity)
        builder.setMessage(Strings.resourceText(R.string.status_txt_scuttle_ship_confirmation))
                .setTitle(Strings.resourceText(R.string.status_txt_confirm))
                .setPositiveButton(R.string.common_yes) { _, _ ->
                    val fleet = (Game.gameState as Campaign).getPlayerFleet()
                    // A lone ship is never removed, but the selection below is still reset to
                    // group 0.
                    if (fleet.size() > 1) {
                        val thisShip = flagship!!
                        if (fleet.groups.isNotEmpty()) {
                            // The scuttled ship's contents move to the first other ship of the fleet
                            val firstShip = fleet.groups.first { it !== thisShip } as Ship
                            // Items and artifacts are appended and treasure is merged into the
                            // receiving ship, all before the scuttled ship leaves the fleet.
                            firstShip.items.addAll(thisShip.items)
                            firstShip.treasure.merge(thisShip.treasure)
                            firstShip.artifacts.addAll(thisShip.artifacts)
                            fleet.groups.remove(thisShip)
                        }
                    }
                    // The selection falls back to the fleet's first ship, because the scuttled
                    // ship is no longer in the fleet. Cleared first, so that if the first ship was
                    // the other ship, that slot is left empty rather than handed the scuttled one.
                    updateFlagship(null)
                    if (fleet.size() > 0)
                        updateFlagship(fleet.getGroup(0) as Ship)
                    // Picks a new other ship if more than one ship remains, then rebinds the
                    // screen.
                    updateFromCampaign()
                }
                .setNegativeButton(R.string.common_no, ScuttleCancelListener)
        builder.create().show()
    }

    /**
     * Renames the selected ship. OK rebinds only shipPanel, so crewInfo, which also shows the
     * name, changes on the next bindShip.
     */
    fun onEditNameClick(view: View) {
        if (flagship != null) {
            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(R.string.status_txt_edit_name)
            val input = EditText(fragment.activity)
            input.setText(flagship?.name)
            builder.setView(input)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                flagship?.setName(input.text.toString())
                shipPanel.bindShip(flagship)
            }
            builder.setNegativeButton(android.R.string.cancel, EditNameCancelListener)
            builder.show()
        }
    }

    inner class CaptainSelectListener : CreatureListener {

        /**
         * A null selection is ignored. Otherwise the chosen creature becomes captain of the
         * selected ship, either by swapping whole ships or by moving the creature across.
         */
        override fun onCreatureSelected(creature: Creature?) {
            if (creature != null) {
                val os = flagship ?: return
                // ns ends as the last group that contains the creature, or group 0 if none does.
                var ns = playerFleet.getGroup(0) as Ship
                for (s in playerFleet.groups.filter { it.containsCreature(creature) })
                    ns = s as Ship
                // Example: the creature leads ship C and A is selected, so A.swapWith(C). If the
                // creature already leads A, the else branch runs instead.
                if (ns.leader == creature && ns != os)
                    os.swapWith(ns)
                else {
                    ns.removeCreature(creature)
                    os.addCreature(creature)
                    os.appoint(creature, CrewRole.CAPTAIN)
                    // Whichever ship was selected, its mission becomes SUBORDINATE on this path.
                    os.setMission(ShipMission.SUBORDINATE)
                }
                bindShip(flagship!!)
            }
        }
    }

    /**
     * Selects the given ship and fills every observable field and the crew list from it and from
     * the fleet.
     */
    fun bindShip(ship: Ship) {
        // Traced through updateFlagship: after this call, flagship is always the argument, and a
        // ship that held the other slot hands that slot to the old selection.
        updateFlagship(ship)
        shipPanel.bindShip(flagship)
        shipImage.set((flagship as Ship).riggingIcon)

        val fleet = playerFleet
        var groupSize = 0
        // Shadows the parameter but, as traced above, refers to the same ship.
        val ship = flagship as Ship
        // Sums groupSize over all ships to give the fleet-wide count shown in the texts.
        for (s in fleet.groups)
            groupSize += (s as Ship).groupSize
        // A single ship gets one of two texts. The _crew variant, which also names sailingCrew, is
        // used only when the ship's groupSize is below its sailingCrew.
        val ds:String = if (fleet.groups.size == 1) {
            if (ship.shipType.sailingCrew <= ship.groupSize)
                Strings.formatResource(R.string.status_txt_only_ship, ship.name, groupSize.toString())
            else
                Strings.formatResource(R.string.status_txt_only_ship_crew, ship.name, groupSize.toString(), ship.shipType.sailingCrew.toString())
        } else {
            // With several ships, the selected ship's mission picks the text, each again with a
            // _crew variant for a shortfall; any other mission gets default_error.
            when (ship.mission) {
                ShipMission.PLAYER -> if (ship.shipType.sailingCrew <= ship.groupSize)
                    Strings.formatResource(R.string.status_txt_flag_ship, ship.name, fleet.groups.size.toString(), groupSize.toString())
                else
                    Strings.formatResource(R.string.status_txt_flag_ship_crew, ship.name, ship.shipType.sailingCrew.toString(), fleet.groups.size.toString(), groupSize.toString())
                ShipMission.SUBORDINATE -> if (ship.shipType.sailingCrew <= ship.groupSize)
                    Strings.formatResource(R.string.status_txt_fleet_ship, ship.name, fleet.groups.size.toString(), groupSize.toString())
                else
                    Strings.formatResource(R.string.status_txt_fleet_ship_crew, ship.name, ship.shipType.sailingCrew.toString(), fleet.groups.size.toString(), groupSize.toString())
                ShipMission.PRIZE -> if (ship.shipType.sailingCrew <= ship.groupSize)
                    Strings.formatResource(R.string.status_txt_prize_ship, ship.name, fleet.groups.size.toString(), groupSize.toString())
                else
                    Strings.formatResource(R.string.status_txt_prize_ship_crew, ship.name, ship.shipType.sailingCrew.toString(), fleet.groups.size.toString(), groupSize.toString())
                else -> Strings.resourceText(R.string.default_error)
            } + " " + Strings.formatResource(R.string.status_txt_prize_subordinates, Math.min(4, Scaling.tierGroup(fleet.admiral?.prestige ?: 0)).toString(), fleet.countSubordinates())
        }
        crewInfo.set(ds)
        moraleText.set(People.getStatusText(fleet.moraleLevel))
        victualsText.set(Strings.formatResource(R.string.status_txt_victuals_food, playerFleet.averageCrewAbility()))
        val gunsGot = flagship!!.goods.findById(TradeGood.weapons).amountShown
        // Integer division: an amountShown of 45 shows 2, and any value under 20 shows 0.
        gunsText.set(Strings.formatResource(R.string.status_txt_victuals_guns, (gunsGot / 20).toString()))
        shotText.set(Strings.formatResource(R.string.status_txt_victuals_shot, flagship!!.powderString))
        val mission = flagship?.mission
        isSubordinateOrPrize.set(mission == ShipMission.SUBORDINATE ||mission == ShipMission.PRIZE)
        isPrize.set(mission == ShipMission.PRIZE)
        isSubordinate.set(mission == ShipMission.SUBORDINATE ||mission == ShipMission.PRIZE)
        // The adapter reads flagship on each call, so notifying it is enough to show the newly
        // bound ship's crew.
        crewAdapter.notifyDataSetChanged()
    }

    /**
     * Order matters: the selection must be valid before shipPanel exists, and crewAdapter must
     * exist before updateFromCampaign, because bindShip uses all three.
     */
    init {
        val c = Game.gameState as Campaign
        playerFleet = c.getPlayerFleet()
        // A ship that has left the fleet (sold, sunk or taken) is selected no longer.
        if (playerFleet.groups.none { it === flagship }) updateFlagship(null)
        if (playerFleet.groups.none { it === otherShip }) updateOtherShip(null)
        if (flagship == null) {
            // If group 0 was the other ship, the swap in updateFlagship leaves the other slot
            // null; updateFromCampaign refills it.
            updateFlagship(playerFleet.getGroup(0) as Ship)
        }
        shipPanel = ShipViewModel()
        playerShipLabel = c.getPlayerShip().second
        setupTutorial()
        // Values exposed to the advice script under these four keys.
        val fieldMap = mapOf("fleet" to (playerFleet as Any), "ship" to (flagship as Any), "playerShip" to (c.getPlayerShip() as Any), "player" to (c.getPlayer() as Any))
        Advice.sendAdvice(R.raw.talk_status_ship, creatures, Advice.AdviceType.GAME_NOW, fieldMap)
        this.loading.set(false)
        state = 1
        // Must be assigned before the updateFromCampaign call below, which ends in
        // crewAdapter.notifyDataSetChanged().
        crewAdapter = ShipAdapter(this)
        updateFromCampaign()

    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        var imagePix: ImageView? = null
        var titleIcon: ImageView? = null
        var attitudeIcon: ImageView? = null
        var nameText: TextView? = null
        var descriptionText: TextView? = null
        var infoButton: ImageButton? = null
        var checkBox: CheckBox? = null
        var nextButton: ImageButton? = null
        var iconLayout: LinearLayout? = null
    }

    /**
     * Lists the selected ship's aboard units: individual creatures first, then People groups,
     * always read from the current flagship.
     */
    inner class ShipAdapter(private val handler: BaseHandler) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(fragment.activity)

        override fun getCount(): Int  { return flagship!!.unitSize }

        override fun getItem(position: Int): Any {
            // Positions below creatureCount are creatures; later positions index People groups
            // from zero. With creatureCount 3, position 5 yields getPeopleAt(2).
            return if (position < flagship!!.creatureCount()) flagship!!.getCreatureAt(position) else flagship!!.getPeopleAt(position - flagship!!.creatureCount())
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflated with no parent, so the layout's root parameters are not applied.
         */
        @SuppressLint("InflateParams")
        override fun getView(position: Int, conView: View?, parent: ViewGroup?): View {
            var convertView = conView
            val player = (Game.gameState as Campaign).getPlayer()
            val holder: ViewHolder
            // A new row is inflated once and its holder stored as its tag; a recycled row reuses
            // that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_person_info, null)
                holder = ViewHolder()
                holder.imagePix = convertView!!.findViewById<View>(R.id.PersonPix) as ImageView
                holder.titleIcon = convertView.findViewById<View>(R.id.PersonTitle) as ImageView
                holder.attitudeIcon = convertView.findViewById<View>(R.id.PersonAttitude) as ImageView
                holder.nameText = convertView.findViewById<View>(R.id.PersonName) as TextView
                holder.descriptionText = convertView.findViewById<View>(R.id.PersonDescription) as TextView
                holder.infoButton = convertView.findViewById<View>(R.id.PersonInfoBtn) as ImageButton
                holder.checkBox = convertView.findViewById<View>(R.id.PersonChecked) as CheckBox
                holder.nextButton = convertView.findViewById<View>(R.id.PersonNextBtn) as ImageButton
                holder.iconLayout = convertView.findViewById<View>(R.id.PersonIcons) as LinearLayout
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            if (position < flagship!!.creatureCount()) {
                val u = flagship!!.getCreatureAt(position)
                holder.imagePix?.setImageBitmap(CreatureRenderer.cropCreature(u, u.getMood(player)))
                holder.imagePix?.tag = u
                val title = u.getTitle()
                holder.titleIcon?.setImageBitmap(title.iconBitmap)
                holder.titleIcon?.contentDescription = title.description
                val a = u.getAttitude(player)
                holder.attitudeIcon?.setImageBitmap(a.getAttitudeIcon())
                holder.attitudeIcon?.contentDescription = a.describe(player)
                holder.nameText?.text = u.name
                holder.descriptionText?.text = u.getDescription()
                holder.infoButton?.tag = u
                holder.infoButton?.visibility = View.INVISIBLE
                holder.checkBox?.visibility = View.INVISIBLE
                holder.nextButton?.visibility = View.INVISIBLE
                // Recycled rows keep their old children, so the trait icons are cleared and
                // rebuilt on every bind. Only PERSONALITY traits get an icon.
                holder.iconLayout?.removeAllViews()
                val lParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                for (t in u.traits)
                    if (t.type == PersonAttribute.PERSONALITY) {
                        val imageView = ImageView(Game.context)
                        imageView.layoutParams = lParams
                        imageView.setImageBitmap(t.iconBitmap)
                        imageView.contentDescription = t.description
                        imageView.setOnClickListener(handler.clickListener)
                        holder.iconLayout?.addView(imageView)
                    }
                holder.iconLayout?.invalidate()
            } else {
                // The row for a People group: its icon, quality level, fleet morale and a
                // size-and-name label.
                val p = flagship!!.getPeopleAt(position - flagship!!.creatureCount())
                holder.imagePix?.setImageBitmap(p.bitmap)
                holder.imagePix?.tag = p
                val titleIcon = holder.titleIcon!!
                // Only values 0 to 6 set a level icon and description.
                when (p.value) {
                    0 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_0))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_0)
                    }
                    1 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_1))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_1)
                    }
                    2 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_2))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_2)
                    }
                    3 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_3))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_3)
                    }
                    4 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_4))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_4)
                    }
                    5 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_5))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_5)
                    }
                    6 -> {
                        titleIcon.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.tr_level_6))
                        titleIcon.contentDescription = Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_6)
                    }
                }
                val moraleLevel = playerFleet.moraleLevel
                val attitudeIcon2 = holder.attitudeIcon!!
                // Thresholds: morale 5 or more shows happy, -5 or less angry, anything between
                // neutral. For example, morale 3 is neutral.
                when {
                    moraleLevel >= 5 -> attitudeIcon2.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.ic_attitude_happy))
                    moraleLevel <= -5 -> attitudeIcon2.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.ic_attitude_angry))
                    else -> attitudeIcon2.setImageBitmap(BitmapLoader.load(AppResourceIds.DrawableIds.ic_attitude_neutral))
                }
                attitudeIcon2.contentDescription = People.getStatusText(moraleLevel)
                // Example: size 12 with value 2 gives "12 " + the quality_2 text + " " + the group
                // name.
                holder.nameText?.text = p.size.toString() + " " + qualityString(p.value) + " " + p.name
                holder.descriptionText?.text = People.empty()
                holder.infoButton?.visibility = View.INVISIBLE
                holder.checkBox?.visibility = View.INVISIBLE
                holder.nextButton?.visibility = View.INVISIBLE
                holder.iconLayout!!.removeAllViews()
                val views = (0 until holder.iconLayout!!.childCount).map { holder.iconLayout!!.getChildAt(it) }
                for (v in views)
                    v.setOnClickListener(handler.clickListener)
                holder.iconLayout?.invalidate()
            }
            return convertView
        }

        /**
         * Maps quality levels 0 to 6 to their texts; any other value gives an empty string.
         */
        private fun qualityString(value: Int): String {
            return when (value) {
                0 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_0)
                1 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_1)
                2 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_2)
                3 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_3)
                4 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_4)
                5 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_5)
                6 -> Strings.resourceText(AppResourceIds.StringIds.people_txt_quality_6)
                else -> ""
            }
        }

    }

    /**
     * The cancel listeners do nothing beyond closing the dialog; AlertDialog dismisses itself
     * after a button click, so the empty listeners below still close theirs.
     */
    private object ScuttleCancelListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, id: Int) {  dialog.dismiss()  }
    }

    private object EditNameCancelListener : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, id: Int) {  }
    }

    private object NewFlagCancelListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, id: Int) {  }
    }

}
