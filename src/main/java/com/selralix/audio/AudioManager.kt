package com.selralix.audio

import android.media.MediaPlayer
import com.selralix.Game

/**
 * Plays one piece of music at a time from res/raw. While muted the current piece is paused, and
 * a piece asked for is made ready but not started; unmuting starts it.
 */
object AudioManager {

    private var player: MediaPlayer? = null
    private var current = 0
    private var volume = 1f
    private var muted = false

    /**
     * The raw id of the music now playing or paused, 0 for none.
     */
    @JvmStatic
    fun currentMusic(): Int = current

    /**
     * Stops the current music and plays resId, over and over when loop is set.
     */
    @JvmStatic
    fun play(resId: Int, loop: Boolean) {
        player?.release()
        // create gives null when the resource cannot be played
        val p = MediaPlayer.create(Game.context, resId)
        player = p
        current = if (p == null) 0 else resId
        if (p == null)
            return
        p.isLooping = loop
        p.setVolume(volume, volume)
        if (!muted)
            p.start()
    }

    /**
     * v runs from 0 (silent) to 1 (full).
     */
    @JvmStatic
    fun setVolume(v: Float) {
        volume = v
        player?.setVolume(v, v)
    }

    @JvmStatic
    fun setMuted(m: Boolean) {
        muted = m
        val p = player ?: return
        if (m && p.isPlaying)
            p.pause()
        else if (!m && !p.isPlaying)
            p.start()
    }

    @JvmStatic
    fun setMusicMuted(m: Boolean) = setMuted(m)
}
