/*
 * Builds creature portraits by layering drawable resources onto a copy of a base image named after
 * the body type. composeAppearance looks up each layer's resource name at runtime, paints the ones
 * it finds in a fixed order and logs the rest. composeCreature supplies a creature's appearance
 * and its hat and clothes keys. The two crop functions cut a face-sized square from a result that
 * is large enough. A missing appearance or base image yields the blank icon instead.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.selralix.Game
import com.selralix.R
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.World
import com.selralix.support.Logger
import java.util.Locale

object CreatureRenderer {

    private val LOG_TAG = CreatureRenderer::class.java.name
    /**
     * Resource names join this prefix, selected characters of the body type, the marker in place
     * of characters left out, and the separator before a variant name.
     */
    private const val ID_PREFIX = "cr_"
    private const val ID_SEPARATOR = "_"
    private const val ID_MARKER = "x"

    @JvmStatic
    fun composeAppearance(appearance: Appearance?, hatId: String, clothesId: String, mood: Mood): Bitmap {
        if (appearance == null)
            return BitmapLoader.load(R.drawable.ic_blank)
        val game = Game.context
        val r = game.resources
        val id = appearance.bodyType
        val pkg = game.packageName
        val foundation = r.getIdentifier(ID_PREFIX + id, "drawable", pkg)
        // bodyType needs at least three characters or indexing throws; each layer reads a
        // different subset of its first three characters, so one layer can serve several related
        // body types.
        val eyes = r.getIdentifier(ID_PREFIX + id[0] + id[1] + ID_MARKER + ID_SEPARATOR + appearance.hair, "drawable", pkg)
        val hair = r.getIdentifier(ID_PREFIX + id[0] + ID_MARKER + id[2] + ID_SEPARATOR + appearance.eyes, "drawable", pkg)
        val nose = r.getIdentifier(ID_PREFIX + id + ID_SEPARATOR + appearance.nose, "drawable", pkg)
        val mouth = r.getIdentifier(ID_PREFIX + id[0] + ID_MARKER + id[2] + ID_SEPARATOR + appearance.mouth, "drawable", pkg)
        // An empty optional key gives id 0, which the drawing step treats as absent without
        // logging.
        val facialHair = if (appearance.facialHair.isEmpty()) 0 else r.getIdentifier(ID_PREFIX + id[0] + id[1] + ID_MARKER + ID_SEPARATOR + appearance.facialHair, "drawable", pkg)
        val head = if (hatId.isEmpty()) 0 else r.getIdentifier(ID_PREFIX + id[0] + ID_MARKER + ID_MARKER + ID_SEPARATOR + "ht" + ID_SEPARATOR + hatId.toLowerCase(Locale.US), "drawable", pkg)
        // Without clothes the shirt00 layer is looked up, so a body is still drawn whenever that
        // resource exists.
        val body = if (clothesId.isEmpty()) r.getIdentifier(ID_PREFIX + id[0] + id[1] + ID_MARKER + ID_SEPARATOR + "cl" + ID_SEPARATOR + "shirt00", "drawable", pkg) else r.getIdentifier(ID_PREFIX + id[0] + id[1] + ID_MARKER + ID_SEPARATOR + "cl" + ID_SEPARATOR + clothesId.toLowerCase(Locale.US), "drawable", pkg)

        // getIdentifier returns 0 when no resource matches, so a missing base image abandons the
        // whole portrait.
        if (foundation <= 0) {
            Logger.log(LOG_TAG, "Could not identify $ID_PREFIX$id")
            return BitmapLoader.load(R.drawable.ic_blank)
        } else {
            val bitmap = BitmapLoader.load(foundation)
            // A fresh ARGB_8888 bitmap the size of the base gives a canvas separate from the
            // loaded image; every layer is drawn at the origin unscaled, so layers must match the
            // base's size and alignment.
            val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(resultBitmap)
            c.drawBitmap(bitmap, Matrix(), null)
            if (hair > 0)
                c.drawBitmap(BitmapLoader.load(hair), Matrix(), null)
            else
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id[0] + ID_MARKER + id[2] + ID_SEPARATOR + appearance.eyes)
            if (eyes > 0)
                c.drawBitmap(BitmapLoader.load(eyes), Matrix(), null)
            else
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id + ID_SEPARATOR + appearance.hair)
            // Later draws cover earlier ones, so the order base, hair, eyes, body, hat, nose,
            // mouth, facial hair decides which layer shows on top.
            if (body > 0) {
                c.drawBitmap(BitmapLoader.load(body), Matrix(), null)
            } else
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id[0] + id[1] + ID_MARKER + ID_SEPARATOR + "cl" + ID_SEPARATOR + clothesId)
            if (head > 0)
                c.drawBitmap(BitmapLoader.load(head), Matrix(), null)
            else if (hatId.isNotEmpty())
                    Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id[0] + ID_MARKER + ID_MARKER + ID_SEPARATOR + "ht" + ID_SEPARATOR + hatId)
            if (nose > 0)
                c.drawBitmap(BitmapLoader.load(nose), Matrix(), null)
            else
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id + ID_SEPARATOR + appearance.nose)
            if (mouth > 0)
                c.drawBitmap(BitmapLoader.load(mouth), Matrix(), null)
            else
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id[0] + ID_MARKER + id[2] + ID_SEPARATOR + appearance.mouth)
            if (facialHair > 0)
                c.drawBitmap(BitmapLoader.load(facialHair), Matrix(), null)
            else if (appearance.facialHair.isNotEmpty())
                Logger.log(LOG_TAG, "Could not identify " + ID_PREFIX + id[0] + ID_MARKER + id[2] + ID_SEPARATOR + appearance.facialHair)
            return resultBitmap
        }
    }


    @JvmStatic
    @JvmOverloads
    fun composeCreature(creature: Creature, mood: Mood = Mood.NEUTRAL): Bitmap {
        // An appearance is built from the current world when the creature has none; the cast
        // throws if the game state is not a World.
        val app = creature.appearance ?: creature.buildAppearance(Game.gameState as World)
        return composeAppearance(app, Appearance.headItemKey(creature), Appearance.bodyItemKey(creature), mood)
    }

    @JvmStatic
    fun cropAppearance(appearance: Appearance, hatId: String, clothesId: String, mood: Mood): Bitmap {
        val fullSize = composeAppearance(appearance, hatId, clothesId, mood)
        // Only portraits at least 180 by 135 pixels are cropped; smaller ones are returned whole.
        if (fullSize.width >= 180 && fullSize.height >= 135) {
            // The crop is 80 by 80 units, offset 40 right and 10 down, scaled by 1.5 and screen
            // density; at density 2 that is a 240-pixel square starting at (120, 30).
            val xOffset = (40 * 1.5f * BitmapLoader.density()).toInt()
            val yOffset = (10 * 1.5f * BitmapLoader.density()).toInt()
            val width = (80 * 1.5f * BitmapLoader.density()).toInt()
            val height = (80 * 1.5f * BitmapLoader.density()).toInt()
            return Bitmap.createBitmap(fullSize, xOffset, yOffset, width, height)
        }
        return fullSize
    }

    @JvmStatic
    @JvmOverloads
    fun cropCreature(person: Creature, mood: Mood = Mood.NEUTRAL): Bitmap {
        // Applies the same crop as cropAppearance to the composed creature.
        val fullSize = composeCreature(person, mood)
        if (fullSize.width >= 180 && fullSize.height >= 135) {
            val xOffset = (40 * 1.5f * BitmapLoader.density()).toInt()
            val yOffset = (10 * 1.5f * BitmapLoader.density()).toInt()
            val width = (80 * 1.5f * BitmapLoader.density()).toInt()
            val height = (80 * 1.5f * BitmapLoader.density()).toInt()
            return Bitmap.createBitmap(fullSize, xOffset, yOffset, width, height)
        }
        return fullSize
    }

}
