/*
 * Dialog button that deletes the chosen save once the player confirms.
 */
package com.selralix.pirates2.fragment;

import android.content.DialogInterface;

/** "Yes" to deleting the saved game. */
public final class SaveFileManager$SaveFile$3 implements DialogInterface.OnClickListener {
    private final SaveFileManager.SaveFile saveFile;

    public SaveFileManager$SaveFile$3(SaveFileManager.SaveFile saveFile, SaveFileManager.SaveFile item) {
        this.saveFile = saveFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes both files and the list entry, so the bound list drops the row.
        saveFile.delete();
    }
}
