/*
 * Gathers the load screen's data once, on construction. It lists the save folder, keeps save files
 * and autosaves that have no matching save file, sorts them newest first and wraps each in a
 * SaveFile added to the observable saves list the layout binds. A SaveFile carries display strings
 * and its file pair; it can delete itself, which also removes it from saves, or send a report.
 * SaveFileAdapter turns that list into rows, inflating a fresh binding for each row.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selralix.pirates2.GameSaves;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.binding.ListSaveFileBinding;
import com.selralix.pirates2.mg.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * View model of the load screen: the saved games, newest first, and whether the banner shows.
 */
public final class SaveFileManager {

    /**
     * Set once in the constructor from the activity's canShowAds and not updated afterwards.
     */
    public final ObservableBoolean saveEnabled = new ObservableBoolean();
    /**
     * An observable list, so removals made by SaveFile.delete reach the bound views.
     */
    public final android.databinding.ObservableArrayList<SaveFile> saves = new android.databinding.ObservableArrayList<>();
    public final Fragment hostFragment;
    public final Fragment fragment;

    public SaveFileManager(Fragment fragment) {
        this.hostFragment = fragment;
        this.fragment = fragment;
        saveEnabled.set(((GameViewActivity) fragment.getActivity()).canShowAds());
        // Because && binds tighter than ||, a name ending in SAVE_SUFFIX is always kept. A name
        // ending in AUTOSAVE_SUFFIX is kept only when the same name with SAVE_SUFFIX does not
        // exist, so a campaign with both files is listed once, by its save file.
        File[] files = GameSaves.saveFolder(fragment.getActivity()).listFiles((dir, name) -> name.endsWith(GameSaves.SAVE_SUFFIX)
                || name.endsWith(GameSaves.AUTOSAVE_SUFFIX) && !new File(dir, name.replace(GameSaves.AUTOSAVE_SUFFIX, GameSaves.SAVE_SUFFIX)).exists());
        // listFiles returns null when the folder is missing or cannot be read, and the list then
        // stays empty.
        if (files == null)
            return;
        // Comparing b to a orders by last-modified time descending, so the newest appears first.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files)
            saves.add(new SaveFile(this, file));
    }

    /** One saved game: its save file (its autosave for a game never saved) and the autosave of the same campaign. */
    public static final class SaveFile {
        public final SaveFileManager this$0;
        public final String name;
        public final String date;
        public final String modified;
        public final File file;
        public final File autosave;

        SaveFile(SaveFileManager manager, File file) {
            this$0 = manager;
            this.file = file;
            // The id is the file name cut at its last dot; it is both the shown name and the base
            // of the autosave path.
            String id = file.getName().substring(0, file.getName().lastIndexOf('.'));
            name = id;
            autosave = new File(file.getParentFile(), id + GameSaves.AUTOSAVE_SUFFIX);
            // Both strings come from one timestamp, formatted in the default locale: medium date,
            // short time.
            Date saved = new Date(file.lastModified());
            date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(saved);
            modified = DateFormat.getTimeInstance(DateFormat.SHORT).format(saved);
        }

        /** Sends the save's name and times to the support address. */
        public boolean sendBugReport() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL expects an array of addresses.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this$0.fragment.getString(R.string.info_txt_support_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, this$0.fragment.getString(R.string.load_txt_bug_subject));
            intent.putExtra(Intent.EXTRA_TEXT, name + " " + date + " " + modified);
            this$0.fragment.startActivity(Intent.createChooser(intent, this$0.fragment.getString(R.string.load_txt_bug_subject)));
            return true;
        }

        /** Deletes the save and its autosave and drops it from the list. */
        void delete() {
            // Both files are deleted before the entry is removed from saves, the step that updates
            // the bound list.
            file.delete();
            autosave.delete();
            this$0.saves.remove(this);
        }
    }

    /** The rows of the saved games list, each bound by ListSaveFileBinding. */
    public static final class SaveFileAdapter extends BaseAdapter {
        private final android.databinding.ObservableArrayList<SaveFile> saves;

        public SaveFileAdapter(android.databinding.ObservableArrayList<SaveFile> saves) {
            this.saves = saves;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return saves == null ? 0 : saves.size();
        }

        @Override
        public Object getItem(int position) {
            return saves.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new binding is inflated on every call; executePendingBindings applies the item at
            // once, so the row is filled before it is returned.
            ListSaveFileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_save_file, parent, false);
            binding.setItem(saves.get(position));
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }
}
