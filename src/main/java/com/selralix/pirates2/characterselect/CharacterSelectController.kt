/*
 * Shows a list of creatures for the player to pick from. CharacterAdapter draws each entry of
 * creatures into a row, and three listeners react to taps, each one shared by every row. Each row
 * stores its Creature as the tag of its portrait and select button, so a listener finds the
 * creature through the tapped view rather than by position. Tapping select passes the creature to
 * selectionCallback and then closes the dialog.
 */
package com.selralix.pirates2.characterselect

import android.databinding.ObservableField
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.selralix.Game
import com.selralix.pirates2.Advice
import com.selralix.pirates2.fragment.CreatureListener
import com.selralix.pirates2.mg.R
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureRenderer
import java.util.ArrayList

class CharacterSelectController constructor(private val fragment: CharacterSelectDialog) {
    @JvmField val titleField = ObservableField<String>()
    @JvmField val subtitleField = ObservableField<String>()
    /**
     * May stay null. SelectClickListener then skips the callback but still dismisses the dialog.
     */
    var selectionCallback: CreatureListener? = null
    /**
     * The adapter reads this list directly whenever it binds a row, so rows show a change only
     * after the adapter is notified of it.
     */
    val creatures: ArrayList<Creature> = ArrayList()
    val adapter: CharacterAdapter = CharacterAdapter()

    /**
     * One instance of each listener serves every row. This works because each listener reads what
     * it needs from the tapped view and keeps no state of its own for a row.
     */
    private val infoListener: InfoClickListener = InfoClickListener()
    private val descriptionListener: DescriptionClickListener = DescriptionClickListener()
    private val selectClickListener: SelectClickListener = SelectClickListener()

    inner class CharacterAdapter : RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder>() {
        // Creates a view holder.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.character_select_info, parent, false)
            return CharacterViewHolder(view)
        }

        // Binds the creature at the given position to the holder.
        override fun onBindViewHolder(holder: CharacterViewHolder, position: Int) {
            // Throws ClassCastException if Game.gameState is not a World.
            val player = (Game.gameState as World).getPlayer()
            val creature = creatures[position]
            // The tags are rewritten on every bind, so a recycled holder points the shared
            // listeners at the creature it now shows.
            holder.selectButton?.tag = creature
            holder.portrait?.setImageBitmap(CreatureRenderer.cropCreature(creature, creature.getMood(player)))
            holder.portrait?.tag = creature
            holder.nameView?.text = creature.name
            holder.descriptionView?.text = creature.getDescription()
            val title = creature.getTitle()
            holder.titleIcon?.setImageBitmap(title.iconBitmap)
            holder.titleIcon?.contentDescription = title.description
            val attitude = creature.getAttitude(player)
            holder.attitudeIcon?.setImageBitmap(attitude.getAttitudeIcon())
            holder.attitudeIcon?.contentDescription = attitude.describe(player)
            creature.showPersonality(fragment.activity, holder.iconContainer)
            // Icons added by showPersonality get the description listener too, which toasts their
            // contentDescription.
            val childCount = holder.iconContainer.childCount
            for (i in 0 until childCount) {
                holder.iconContainer.getChildAt(i).setOnClickListener(descriptionListener)
            }
            holder.iconContainer.invalidate()
        }

        // Number of items.
        override fun getItemCount(): Int {
            return creatures.size
        }

        inner class CharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val portrait: ImageView? = view.findViewById<View>(R.id.PersonPix) as ImageView
            val titleIcon: ImageView? = view.findViewById<View>(R.id.PersonTitle) as ImageView
            val attitudeIcon: ImageView? = view.findViewById<View>(R.id.PersonAttitude) as ImageView
            val nameView: TextView? = view.findViewById<View>(R.id.PersonName) as TextView
            val descriptionView: TextView? = view.findViewById<View>(R.id.PersonDescription) as TextView
            val selectButton: ImageButton? = view.findViewById<View>(R.id.PersonSelectBtn) as ImageButton
            val iconContainer: LinearLayout = view.findViewById<View>(R.id.PersonIcons) as LinearLayout

            /**
             * Listeners are attached once per holder because they need no setup for each row. Only
             * the tags change from one bind to the next.
             */
            init {
                portrait?.setOnClickListener(infoListener)
                titleIcon?.setOnClickListener(descriptionListener)
                attitudeIcon?.setOnClickListener(descriptionListener)
                selectButton?.setOnClickListener(selectClickListener)
            }
        }
    }

    inner class InfoClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val creature = v.tag as Creature
            // The creature comes from the portrait tag set in onBindViewHolder. Its GAME_NOW
            // advice text is passed on together with the tapped view and the dialog's activity.
            a.b.a.a.d.a_2(fragment.activity)
                .a(v)
                .a(Advice.getAdviceText(creature, Advice.AdviceType.GAME_NOW))
                .e()
                .a().a()
        }
    }

    inner class SelectClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Because of this check, a null callback skips reading the tag. The dialog is
            // dismissed after the callback either way, so the callback runs while the dialog is
            // still showing.
            if (selectionCallback != null) {
                val selectedCreature: Creature = v.tag as Creature
                selectionCallback?.onCreatureSelected(selectedCreature)
            }
            fragment.dismiss()
        }
    }

    inner class DescriptionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // onBindViewHolder sets the title icon's contentDescription to the title description,
            // and the attitude icon's to the attitude described for the player.
            Toast.makeText(fragment.activity, v.contentDescription, Toast.LENGTH_LONG).show()
        }
    }
}
