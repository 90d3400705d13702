/*
 * Dialog button that loads the save's autosave rather than the listed file.
 */
package com.selralix.pirates2.fragment;

import android.content.DialogInterface;

import com.selralix.pirates2.GameSaves;
import com.selralix.pirates2.GameViewActivity;

/** "Yes" to loading the newer autosave. */
public final class SaveFileManager$SaveFile$2 implements DialogInterface.OnClickListener {
    private final SaveFileManager.SaveFile saveFile;
    private final GameViewActivity activity;

    public SaveFileManager$SaveFile$2(SaveFileManager.SaveFile saveFile, GameViewActivity activity) {
        this.saveFile = saveFile;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The autosave path is in the same folder, named from the save's id with AUTOSAVE_SUFFIX.
        GameSaves.loadGame(activity, saveFile.autosave);
    }
}
