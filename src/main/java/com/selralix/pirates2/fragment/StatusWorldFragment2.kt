/*
 * Fills data-binding fields for a status page about the world's factions and the player's standing
 * with their own faction. The constructor loads flag and rank-icon bitmaps for nine faction codes
 * once, stores the player's faction in empire, then calls updateFromCampaign. updateFromCampaign
 * rebuilds the player-faction texts and numbers each time it runs. It picks a diplomacy
 * description and fills rank, reputation and crime fields, falling back to "not available" values.
 * getFactionBitmap picks the icon shown for the player's standing with one faction.
 */
package com.selralix.pirates2.fragment

import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.MenuScreen
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.empire.PowerLevel
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.PersonAttribute
import com.selralix.rpg.faction.FlagType
import com.selralix.rpg.support.Strings
import java.util.ArrayList

/**
 * Status screen page with the empires' flags and the player's standing with their own empire.
 */
class StatusWorldFragment2(fragment: StatusWorldFragment) :
        CreatureTooltipFragment(fragment, MenuScreen.STATUS_WORLD.toString()) {
    /**
     * Returned unchanged by getTutorialSteps.
     */
    private val worldLabels = arrayOf(
            Strings.resourceText(R.string.tut_txt_status_world_0),
            Strings.resourceText(R.string.tut_txt_status_world_1),
            Strings.resourceText(R.string.tut_txt_status_world_2),
            Strings.resourceText(R.string.tut_txt_status_world_3))

    /**
     * Observable fields for data binding: each set call notifies any view bound to that field.
     * These fields are filled once in init and not reloaded by updateFromCampaign.
     */
    val ownerFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val ownerStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val spanishFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val spanishStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val britishFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val britishStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val frenchFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val frenchStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val portugueseFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val portugueseStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val danishFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val danishStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val piratesStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val merchantStandardBitmap : ObservableField<Bitmap> = ObservableField()
    val navyStandardBitmap : ObservableField<Bitmap> = ObservableField()

    /**
     * These describe the player's own faction and are rewritten on every updateFromCampaign.
     */
    val empireFlagBitmap : ObservableField<Bitmap> = ObservableField()
    val empireName : ObservableField<String> = ObservableField()
    val empireStanding : ObservableField<String> = ObservableField()
    val empireDescription : ObservableField<String> = ObservableField()

    /**
     * Filled only for a major or minor power; otherwise they get the "not available" text and
     * zeros at the end of updateFromCampaign.
     */
    val rankText : ObservableField<String> = ObservableField()
    val reputationValue : ObservableInt = ObservableInt()
    val rankDifference : ObservableInt = ObservableInt()
    val crimeText : ObservableField<String> = ObservableField()

    /**
     * Set once in init; the cast allows a null faction, which updateFromCampaign treats as having
     * no empire.
     */
    var empire : Empire? = null

    init {
        val campaign = Game.gameState as Campaign
        // Each later findFaction result is cast with a plain "as Empire", which throws if that
        // code yields null or a non-Empire faction.
        empire = campaign.getPlayer().faction as Empire?
        
        val empDU = campaign.findFaction("DU") as Empire
        // Each of the first six codes gets a standing icon from getFactionBitmap plus its standard
        // flag.
        ownerFlagBitmap.set(getFactionBitmap(empDU))
        ownerStandardBitmap.set(empDU.loadFlag(FlagType.STANDARD))
        
        val empSP = campaign.findFaction("SP") as Empire
        spanishFlagBitmap.set(getFactionBitmap(empSP))
        spanishStandardBitmap.set(empSP.loadFlag(FlagType.STANDARD))
        
        val empGB = campaign.findFaction("GB") as Empire
        britishFlagBitmap.set(getFactionBitmap(empGB))
        britishStandardBitmap.set(empGB.loadFlag(FlagType.STANDARD))
        
        val empFR = campaign.findFaction("FR") as Empire
        frenchFlagBitmap.set(getFactionBitmap(empFR))
        frenchStandardBitmap.set(empFR.loadFlag(FlagType.STANDARD))
        
        val empPO = campaign.findFaction("PO") as Empire
        portugueseFlagBitmap.set(getFactionBitmap(empPO))
        portugueseStandardBitmap.set(empPO.loadFlag(FlagType.STANDARD))
        
        val empDA = campaign.findFaction("DA") as Empire
        danishFlagBitmap.set(getFactionBitmap(empDA))
        danishStandardBitmap.set(empDA.loadFlag(FlagType.STANDARD))
        
        // The last three codes get only a standard flag, with no standing icon.
        val empPI = campaign.findFaction("PI") as Empire
        piratesStandardBitmap.set(empPI.loadFlag(FlagType.STANDARD))
        
        val empMR = campaign.findFaction("MR") as Empire
        merchantStandardBitmap.set(empMR.loadFlag(FlagType.STANDARD))
        
        val empNA = campaign.findFaction("NA") as Empire
        navyStandardBitmap.set(empNA.loadFlag(FlagType.STANDARD))

        // Unlike other status pages, the ship is looked up by the GROUP_ATTENDANT trait.
        playerShip = campaign.getPlayerShip().findWithTrait(PersonAttribute.GROUP_ATTENDANT)

        // Cleared before the first updateFromCampaign call fills the player-faction fields.
        loading.set(false)
        updateFromCampaign()
    }


    override fun getTutorialSteps(): Array<String> {
        return worldLabels
    }

    override fun updateFromCampaign() {
        super.updateFromCampaign()
        val campaign = Game.gameState as Campaign
        // Becomes true only when rank, reputation and crime fields were filled from a major or
        // minor power, so the fallback at the end does not overwrite them.
        var info = false
        // With no faction, fixed resources and campaign-level texts are shown instead of empire
        // data.
        if (empire == null) {
            empireFlagBitmap.set(BitmapLoader.load(R.drawable.fl_na))
            empireName.set(Strings.resourceText(R.string.status_txt_na_name))
            empireStanding.set(campaign.factionOpinions)
            empireDescription.set(Campaign.naDescription)
        }
        else {
            empireFlagBitmap.set(empire!!.loadFlag(FlagType.STANDARD))
            empireName.set(empire!!.name)
            empireStanding.set(empire!!.getStandingText(campaign.getPlayer().id))
            empireDescription.set(
                    if (empire!!.type == PowerLevel.INERT_POWER) {
                        if ("PI" == empire!!.id) {
                            Strings.resourceText(R.string.status_txt_pi_description)
                        }
                        else if ("MR" == empire!!.id) {
                            Strings.resourceText(R.string.status_txt_mr_description)
                        }
                        else {
                            ""
                        }
                    } else {
                        val sb2 = StringBuilder()
                        // Zero enemies gives the peace sentence. One enemy names it directly.
                        // Several enemies are joined into one war sentence; for example, two
                        // enemies become a single joinList string.
                        when (empire!!.diplomacy!!.enemies.size) {
                            0 -> {
                                sb2.append(Strings.formatResource(R.string.status_txt_empire_peace, empire!!.name)
                                )
                            }
                            1 -> {
                                sb2.append(Strings.formatResource(R.string.status_txt_empire_war, empire!!.name,
                                        empire!!.diplomacy!!.enemies[0].name))
                            }
                            else -> {
                                val enemies = ArrayList<String>()
                                for (e in empire!!.diplomacy!!.enemies) {
                                    enemies.add(e.name)
                                }
                                sb2.append(Strings.formatResource(R.string.status_txt_empire_war, empire!!.name,
                                        Strings.joinList(enemies)))
                            }
                        }
                        // The space always separates the war/peace sentence from the ally
                        // sentence, even when no ally sentence follows.
                        sb2.append(' ')
                        when (empire!!.diplomacy!!.allies.size) {
                            0 -> {
                            }
                            1 -> sb2.append(Strings.formatResource(R.string.status_txt_empire_ally,
                                    empire!!.name,
                                    empire!!.diplomacy!!.allies[0].name))
                            else -> {
                                val allys = ArrayList<String>()
                                for (a in empire!!.diplomacy!!.allies) {
                                    allys.add(a.name)
                                }
                                sb2.append(Strings.formatResource(R.string.status_txt_empire_ally,
                                        empire!!.name,
                                        Strings.joinList(allys)))
                            }
                        }
                        sb2.toString()
                    }
            )
            // Requires getStanding and getCharTrait to return values for the player, since both
            // are dereferenced with !!.
            if (empire!!.isMajorOrMinorPower) {
                info = true
                val s = empire!!.getStanding(campaign.getPlayer().id)
                val se = empire!!.getCharTrait(campaign.getPlayer().id)
                val sh = empire!!.getRankTrait(campaign.getPlayer().id)
                rankText.set(Strings.formatResource(R.string.status_txt_rank, se!!.name))
                // Reputation is points above the current rank's threshold, floored at 0. For
                // example, rankPoints 120 with a rank value of 100 gives 20, and rankPoints 90
                // gives 0.
                val rep = s!!.rankPoints - se.value
                reputationValue.set(if (rep < 0) 0 else rep)
                // Distance to the rank trait's value when it differs from the current rank. For
                // example, rank value 100 and rank-trait value 150 give 50; it is 0 when the two
                // are the same or there is no rank trait.
                rankDifference.set(if (se != sh && sh != null) sh.value - se.value else 0)
                // Crime levels -1 through 8 each map to their own text; any other value uses the
                // level-8 text.
                crimeText.set(Strings.formatResource(R.string.status_txt_crime,
                        when (empire!!.getStanding(campaign.getPlayer().id)!!.crimeLevel) {
                            -1 -> Strings.resourceText(R.string.status_txt_standing_none)
                            0 -> Strings.resourceText(R.string.status_txt_standing_0)
                            1 -> Strings.resourceText(R.string.status_txt_standing_1)
                            2 -> Strings.resourceText(R.string.status_txt_standing_2)
                            3 -> Strings.resourceText(R.string.status_txt_standing_3)
                            4 -> Strings.resourceText(R.string.status_txt_standing_4)
                            5 -> Strings.resourceText(R.string.status_txt_standing_5)
                            6 -> Strings.resourceText(R.string.status_txt_standing_6)
                            7 -> Strings.resourceText(R.string.status_txt_standing_7)
                            8 -> Strings.resourceText(R.string.status_txt_standing_8)
                            else -> Strings.resourceText(R.string.status_txt_standing_8)
                        }))
            }
        }
        // Reached for a null empire or for a faction that is not a major or minor power.
        if (!info) {
            rankText.set(Strings.resourceText(R.string.common_not_available))
            reputationValue.set(0)
            rankDifference.set(0)
            crimeText.set(Strings.resourceText(R.string.common_not_available))
        }
    }

    /**
     * Shows the tapped view's contentDescription as a long toast attached to the host fragment's
     * activity.
     */
    fun showDescription(v: View) {
            Toast.makeText(fragment.activity, v.contentDescription, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Standing must exist for the player in this empire, or the !! throws.
         */
        private fun getFactionBitmap(empire: Empire): Bitmap? {
            val campaign = Game.gameState as Campaign
            val player = campaign.getPlayer()
            val standing = empire.getStanding(player.id)
            var bitmap: Bitmap? = null
            // A wanted icon takes priority. A retired standing gets no rank icon. Otherwise the
            // rank trait's icon is used.
            if (standing!!.isWanted) {
                bitmap = BitmapLoader.load(R.drawable.tr_wanted)
            } else if (!standing.retired) {
                bitmap = empire.getCharTrait(player.id)!!.iconBitmap
            }
            // A retired standing or a missing icon falls back to a blank bitmap, so the method
            // does not return null.
            if (bitmap == null) {
                bitmap = BitmapLoader.load(R.drawable.ic_blank)
            }
            return bitmap
        }
    }

}
