/*
 * Binds one saved-game row to a list item layout: a name, a modified time, a date, a load button
 * and a delete button. setItem stores the SaveFile and marks the binding dirty, and
 * executeBindings later copies the item's strings into the text views and attaches three reusable
 * listeners that hold the same item. The dirty flags are read and written only under the binding's
 * own lock, and executeBindings takes and clears them in one step. Clicks go back to the item's
 * owning fragment, which supplies the activity used for the confirmation dialogs and for loading.
 */
package com.selralix.pirates2.binding;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.fragment.SaveFileManager.SaveFile;
import com.selralix.pirates2.fragment.SaveFileManager$SaveFile$1;
import com.selralix.pirates2.fragment.SaveFileManager$SaveFile$2;
import com.selralix.pirates2.fragment.SaveFileManager$SaveFile$3;
import com.selralix.pirates2.fragment.SaveFileManager$SaveFile$4;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;

public final class ListSaveFileBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final ImageButton deleteButton;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView dateText;
    public final ImageButton loadButton;
    private SaveFile item;
    private final RelativeLayout root;
    /**
     * Bit 0x1 means a new item was set and bit 0x2 asks for a full rebind; executeBindings treats
     * both the same through mask 0x3. The -1 start value is overwritten with 0x2 in the
     * constructor before any pass can run.
     */
    private long dirtyFlags = -1L;
    /**
     * The three listener fields are created on first use and then reused for every later item;
     * each pass only swaps the item they point at.
     */
    private LongClickListener longClickListener;
    private DeleteClickListener deleteListener;
    private LoadClickListener loadListener;

    private ListSaveFileBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills six slots: slot 0 is the row's RelativeLayout and slots 1 to 5 are the
        // child views cast below, so these indexes must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.deleteButton = (ImageButton) bindings[2];
        this.deleteButton.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.loadButton = (ImageButton) bindings[1];
        this.loadButton.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Seeding 0x2 makes the first pass take the 0x3 branch even before setItem is called;
            // with no item yet, that pass leaves the texts empty and the buttons without
            // listeners.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * A null item is accepted. The next pass then nulls all three texts and removes the click and
     * long-click listeners.
     */
    public final void setItem(final SaveFile Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int variableId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a setItem that arrives
            // during the pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeleteClickListener deleteListener = null;
        String itemModified = null;
        LoadClickListener loadlistener = null;
        String ItemDate = null;
        LongClickListener longClickListener = null;
        String ItemName = null;
        final SaveFile item = this.item;
        // For example, setItem(save) sets 0x1, and 0x1 & 0x3 is nonzero, so the name, modified and
        // date strings are read and all three listeners are pointed at save.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            // read Item.name
            ItemName = item.name;
            // read Item.modified
            itemModified = item.modified;
            // read Item.date
            ItemDate = item.date;
            if (this.longClickListener == null) {
                this.longClickListener = new LongClickListener();
            }
            this.longClickListener.item = item;
            longClickListener = item == null ? null : this.longClickListener;

            if (this.deleteListener == null) {
                this.deleteListener = new DeleteClickListener();
            }
            this.deleteListener.item = item;
            deleteListener = item == null ? null : this.deleteListener;

            if (this.loadListener == null) {
                this.loadListener = new LoadClickListener();
            }
            this.loadListener.item = item;
            loadlistener = item == null ? null : this.loadListener;

        }
        // This is kept apart from the read above, so a dirty pass with a null item still runs and
        // clears the views with the null locals.
        if ((dirtyFlags & 0x3L) != 0) {

            this.deleteButton.setOnClickListener(deleteListener);
            // The long-click listener goes on the delete button, not on the row or the load
            // button.
            this.deleteButton.setOnLongClickListener(longClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, ItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, itemModified);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, ItemDate);
            this.loadButton.setOnClickListener(loadlistener);
        }
    }

    /**
     * Only a root whose tag equals the layout marker is accepted, so a view from another layout
     * fails at once with its actual tag in the message, before the constructor casts any child.
     */
    public static ListSaveFileBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_save_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListSaveFileBinding(bindingComponent, view);
    }

    public static final class LongClickListener implements View.OnLongClickListener {

        SaveFile item;

        @Override
        public final boolean onLongClick(final View arg0) {
            // The result of sendBugReport is returned as is, and Android reads it as whether the
            // long press was consumed.
            return this.item.sendBugReport();
        }
    }

    public static final class DeleteClickListener implements View.OnClickListener {

        SaveFile item;

        @Override
        public final void onClick(final View arg0) {
            final SaveFile saveFile = this.item;
            // The activity comes from the item's fragment; while that fragment has no activity,
            // the click does nothing.
            final GameViewActivity activity = (GameViewActivity) saveFile.this$0.fragment.getActivity();
            if (activity != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.load_txt_delete_certain));
                // The dialog cannot be dismissed with back or an outside touch, so it closes only
                // through the yes or the no button.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(R.string.common_yes), new SaveFileManager$SaveFile$3(saveFile, saveFile));
                builder.setNegativeButton(Strings.resourceText(R.string.common_no), new SaveFileManager$SaveFile$4(saveFile));
                builder.create().show();
            }
        }
    }

    public static final class LoadClickListener implements View.OnClickListener {

        SaveFile item;

        @Override
        public final void onClick(final View arg0) {
            final SaveFile saveFile = this.item;
            final GameViewActivity activity = (GameViewActivity) saveFile.this$0.fragment.getActivity();
            if (activity != null) {
                // Offer the autosave when it is newer than the save file
                if (saveFile.autosave != null && saveFile.autosave.exists() && saveFile.autosave.lastModified() > saveFile.file.lastModified()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.load_txt_load_autosave)).setCancelable(true)
                            .setPositiveButton(activity.getString(R.string.common_yes), new SaveFileManager$SaveFile$2(saveFile, activity))
                            .setNegativeButton(Strings.resourceText(R.string.common_no), new SaveFileManager$SaveFile$1(saveFile, activity));
                    builder.create().show();
                } else {
                    // This path needs no confirmation and passes the activity and the item's main
                    // file straight to GameSaves.loadGame.
                    com.selralix.pirates2.GameSaves.loadGame(activity, saveFile.file);
                }
            }
        }
    }
}
