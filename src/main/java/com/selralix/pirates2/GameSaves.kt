@file:JvmName("GameSaves")

package com.selralix.pirates2

import android.content.Context
import java.io.File

/*
 * The saved games: Campaign writes its state to the cache file, and these keep a copy of it per
 * campaign id in the saves folder, as the save (".sav") or the autosave (".auto").
 */

const val SAVE_SUFFIX = ".sav"
const val AUTOSAVE_SUFFIX = ".auto"

fun saveFolder(context: Context): File {
    val dir = File(context.filesDir, "saves")
    dir.mkdirs()
    return dir
}

fun GameViewActivity.writeSave(id: String, campaign: Campaign) {
    getFileStreamPath(Campaign.saveFileName).copyTo(File(saveFolder(this), id + SAVE_SUFFIX), true)
}

fun GameViewActivity.writeAutoSave(id: String) {
    getFileStreamPath(Campaign.saveFileName).copyTo(File(saveFolder(this), id + AUTOSAVE_SUFFIX), true)
}

/** Makes the saved game the running one and shows the screen it was saved on. */
fun GameViewActivity.loadGame(file: File) {
    GameStateJson.load(file)
    showCurrentFragment()
}
