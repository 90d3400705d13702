/*
 * Dialog button that only closes the dialog, leaving the save and the list as they are.
 */
package com.selralix.pirates2.fragment;

import android.content.DialogInterface;

/** "No" to deleting the saved game. */
public final class SaveFileManager$SaveFile$4 implements DialogInterface.OnClickListener {

    public SaveFileManager$SaveFile$4(SaveFileManager.SaveFile saveFile) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
