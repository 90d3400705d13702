/*
 * Lists the party members held by a TutorialFragment as round avatar images and reacts to a tap on
 * one. The adapter keeps no list of its own: it reads the count and rows from the handler's
 * partyMembers every time. A click therefore refills that shared list, redraws all rows and then
 * shows the tutorial for tutorialTag.
 */
package com.selralix.pirates2.fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.mg.R
import com.selralix.rpg.creature.Creature
import de.hdodenhof.circleimageview.CircleImageView

class CreatureAdapter(private val handler: TutorialFragment, private val tutorialTag: String) : RecyclerView.Adapter<CreatureAdapter.CreatureViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatureViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.common_person_entry, parent, false)
        return CreatureViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CreatureViewHolder, position: Int) {
        val creature = handler.partyMembers[position]
        viewHolder.avatar.setImageBitmap(creature.icon)
        // The creature rides on the view's tag so onClick can recover it without a position
        // lookup.
        viewHolder.avatar.tag = creature
    }

    override fun getItemCount() = handler.partyMembers.size

    inner class CreatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The root of the inflated layout must itself be a CircleImageView, or this cast throws.
         */
        val avatar = itemView as CircleImageView

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            val c = Game.gameState as Campaign
            val playerShip = c.playerShip
            handler.creature = view?.tag as Creature
            // The list is refilled in place, so the handler and this adapter keep sharing the same
            // object.
            handler.partyMembers.clear()
            handler.partyMembers.addAll(playerShip.getParty(listOf(c.player, handler.creature as Creature)))
            notifyDataSetChanged()
            handler.showTutorial(tutorialTag)
        }
    }
}
