/*
 * Shows a frameless, centered dialog with a title, subtitle and a list of creatures. setCreatures
 * stores the texts and fills an observable list, and onCreateView reads them into a data-bound
 * layout. That method also attaches a CharacterAdapter that inflates one row per creature. Each
 * row shows the creature's personality icons, and tapping an icon shows its content description as
 * a long toast. The cancel button dismisses the dialog.
 */
package com.selralix.pirates2.characterselect;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.selralix.pirates2.binding.CharacterItemBinding;
import com.selralix.pirates2.binding.DialogCharSelectBinding;
import com.selralix.pirates2.character.CreatureTitle;
import com.selralix.pirates2.fragment.CreatureListener;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;

import java.util.List;

public class CharSelectDialog extends DialogFragment {

    public static final String TAG = CharSelectDialog.class.getName();
    /**
     * Holds no state, so one static instance serves every icon in every row.
     */
    static ToastClickListener toastListener = new ToastClickListener();
    public CreatureListener characterList = null;
    Creature leader = null;
    private String title;
    private String subtitle;
    /**
     * Final; setCreatures replaces its contents rather than the reference, so an adapter already
     * reading it sees the new entries.
     */
    private final ObservableArrayList<Creature> creatures = new ObservableArrayList<>();

    /**
     * Must be called before the view is created, because onCreateView reads the title, subtitle
     * and list.
     */
    public final void setCreatures(String title, String subtitle, List<Creature> list) {
        this.title = title;
        this.subtitle = subtitle;
        // Clearing first means repeated calls replace the list rather than append; a null list
        // makes addAll throw.
        creatures.clear();
        creatures.addAll(list);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Nothing sets leader yet, so the key is saved only once one is set.
        if (leader != null)
            bundle.putString("LEADER", leader.getId());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Theme 0 lets the fragment pick its default theme for the frameless style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        final DialogCharSelectBinding binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_char_select, container, false);
        binding.titleText.setText(title);
        binding.messageText.setText(subtitle);
        binding.listView.setAdapter(new CharacterAdapter());
        binding.cancelButton.setOnClickListener(new DismissClickListener());
        // The dialog window is re-centered only when it exists; otherwise the view is returned
        // without touching layout parameters.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return binding.root;
    }

    static final class ToastClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The icon's content description is the whole toast text.
            CharSequence charsequence = view.getContentDescription();
            Toast.makeText(view.getContext(), charsequence, Toast.LENGTH_LONG).show();
        }
    }

    private final class CharacterAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        @Override
        public final int getCount() {
            return creatures.size();
        }

        @Override
        public final Object getItem(int i) {
            return creatures.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // Row ids are just positions, so they change when the list changes.
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Fetched once from the first parent's context and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored, so every call inflates a fresh row; this is what the
            // ViewHolder lint suppression covers.
            CharacterItemBinding binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.list_character_select, viewGroup, false);
            binding.setCharacter(new CreatureTitle(CharSelectDialog.this, creatures.get(i)));
            creatures.get(i).showPersonality(viewGroup.getContext(), binding.iconsLayout);
            // Listeners are attached after showPersonality so that the icons it just added get them.
            for (int j=0; j < binding.iconsLayout.getChildCount(); j++) {
                binding.iconsLayout.getChildAt(j).setOnClickListener(toastListener);
            }
            // Redraws the icon row after showPersonality filled it.
            binding.iconsLayout.invalidate();
            return binding.root;
        }
    }

    /**
     * Closes the dialog without reporting a choice.
     */
    private final class DismissClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            CharSelectDialog.this.dismiss();
        }
    }

}
