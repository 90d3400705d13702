/*
 * Exposes a nullable Creature to data-bound views as observable fields (portrait, names, title and
 * attitude toward the player) and feeds its traits to a RecyclerView adapter. refresh() recomputes
 * every field from the current creature, refills the trait list the adapter reads, and then
 * notifies the adapter. It runs once at construction and has to be called again after `creature`
 * is reassigned. Each trait row is an ImageView that shows the trait's description in a toast when
 * tapped.
 */
package com.selralix.pirates2.character

import android.app.Fragment
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.pirates2.mg.R
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.support.Strings

import java.util.ArrayList

class CharacterBinding(@JvmField val fragment: Fragment, @JvmField var creature: Creature?) {

    /**
     * This is a copy of the creature's traits that the adapter reads, so it changes only when
     * refresh runs.
     */
    private val traits = ArrayList<Trait>()

    @JvmField val portrait = ObservableField<Bitmap>()
    @JvmField val nameText = ObservableField<String>()
    @JvmField val familyText = ObservableField<String>()
    @JvmField val titleIcon = ObservableField<Bitmap>()
    @JvmField val titleText = ObservableField<String>()
    @JvmField val attitudeIcon = ObservableField<Bitmap>()
    @JvmField val attitudeText = ObservableField<String>()

    @JvmField val adapter: TraitAdapter = TraitAdapter()

    init {
        refresh()
    }

    fun refresh() {
        val c = creature
        // A null creature falls back to placeholder bitmaps and empty or default strings, so no
        // field keeps data from a previous creature.
        portrait.set(c?.bitmap ?: BitmapLoader.load(R.drawable.ic_blank))
        nameText.set(c?.name ?: "")
        familyText.set(c?.getDescription() ?: "")
        titleIcon.set(c?.getTitle()?.iconBitmap ?: BitmapLoader.load(R.drawable.ic_black))
        titleText.set(c?.getTitle()?.name ?: Strings.resourceText(R.string.status_txt_no_title))
        attitudeIcon.set(
                if (c == null) {
                    BitmapLoader.load(R.drawable.ic_blank)
                } else {
                    // This assumes the current game state is a World; any other state makes the
                    // cast throw.
                    val player = (Game.gameState as World).getPlayer()
                    val attitude = c.getAttitude(player)
                    // An opinion of 10 or more shows happy and -10 or less shows angry, so values
                    // from -9 to 9 show neutral.
                    if (attitude.opinionValue() >= 10) {
                        BitmapLoader.load(R.drawable.ic_attitude_happy)
                    } else if (attitude.opinionValue() <= -10) {
                        BitmapLoader.load(R.drawable.ic_attitude_angry)
                    } else {
                        BitmapLoader.load(R.drawable.ic_attitude_neutral)
                    }
                })
        attitudeText.set(
                if (c == null) {
                    ""
                } else {
                    val player = (Game.gameState as World).getPlayer()
                    c.getAttitude(player).describe(player)
                })
        // The list is cleared first so that refreshing with a different creature replaces the
        // traits rather than appending to them.
        traits.clear()
        c?.let { traits.addAll(it.traits) }
        // The whole set is reported as changed because the new list may share nothing with the old
        // one.
        adapter.notifyDataSetChanged()
    }

    inner class TraitAdapter : RecyclerView.Adapter<TraitAdapter.TraitViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TraitViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return TraitViewHolder(inflater.inflate(R.layout.entry_character_trait, parent, false))
        }

        override fun onBindViewHolder(holder: TraitViewHolder, position: Int) {
            val trait = traits[position]
            holder.icon?.tag = trait
            holder.icon?.setImageBitmap(trait.iconBitmap)
            // The content description is also what the click handler shows, so the toast text
            // comes from this binding.
            holder.icon?.contentDescription = trait.description
        }

        override fun getItemCount(): Int = traits.size

        inner class TraitViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            /**
             * The inflated row layout must be an ImageView at its root, or this cast throws when
             * the holder is created.
             */
            val icon: ImageView? = view as ImageView

            init {
                view.setOnClickListener(this)
            }

            override fun onClick(view: View?) {
                // The toast needs the fragment to be attached, since it uses the fragment's
                // activity as its context.
                Toast.makeText(fragment.activity, view?.contentDescription, Toast.LENGTH_LONG).show()
            }

        }
    }
}
