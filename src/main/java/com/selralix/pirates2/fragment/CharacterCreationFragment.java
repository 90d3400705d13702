/*
 * Builds the new-game screen by inflating its layout, creating a CharacterCreationHelper and tying
 * each view to an observable held by the helper or by GameSettings. Each bind goes through watch,
 * which fills the view at once and again on every change, and records a remover that onDestroyView
 * runs. Spinners work both ways, and the aptitude buttons change GameSettings values before the
 * helper recomputes which buttons are enabled. The portrait tap opens the portrait screen on top.
 * The flag tap moves to the next flag and redraws it, and the two start buttons hand over to
 * helper.confirmStart.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.selralix.pirates2.GameSettings;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.mg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-game screen: the player's type, origin, gender, flag, name, aptitudes and difficulty,
 * kept in GameSettings through CharacterCreationHelper, and the buttons that start the game.
 */
public final class CharacterCreationFragment extends Fragment {

    /**
     * Created in onCreateView and used again by onResume and the click handlers, so the view must
     * have been created first.
     */
    private CharacterCreationHelper helper;
    private View root;
    /**
     * One remover per watch call; each removes the exact callback that call registered.
     */
    private final List<Runnable> unwatchers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before any bind call, since each one looks its view up through root.
        root = inflater.inflate(R.layout.fragment_new_game, container, false);
        // Built before binding because every bind reads an observable the helper owns.
        helper = new CharacterCreationHelper(this);
        bindImage(R.id.NewPortrait, helper.getPortrait());
        bindImage(R.id.NewFlag, helper.getFlagBitmap());
        bindText(R.id.NewHeadText, helper.getHeadDescription());
        bindText(R.id.NewBodyText, helper.getBodyDescription());
        bindText(R.id.NewAdvertText, helper.getAdvertText());
        bindText(R.id.NewOriginText, helper.getOriginDescription());
        bindText(R.id.NewDifficultyText, helper.getDifficultyDescription());
        // Each spinner gets its adapter before its index is watched, so the first setSelection has
        // items to select.
        bindSpinner(R.id.NewTypeSpinner, helper.getPlayerTypeAdapter(), helper.getPlayerTypeIndex(), helper.getPlayerTypeListener());
        bindSpinner(R.id.NewOriginSpinner, helper.getOriginAdapter(), helper.getOriginIndex(), helper.getOriginListener());
        bindSpinner(R.id.NewGenderSpinner, helper.getGenderAdapter(), helper.getGenderIndex(), helper.getGenderListener());
        bindSpinner(R.id.NewDifficultySpinner, helper.getDifficultyAdapter(), helper.getDifficultyIndex(), helper.getDifficultyListener());
        // The GameSettings aptitude fields are static ObservableInts, so they outlive this view;
        // that is why every watch on them must be removed in onDestroyView.
        bindAptitude(GameSettings.agility, R.id.NewAgilityValue, R.id.NewAgilityAdd, helper.getAgilityAddEnabled(), R.id.NewAgilityRemove, helper.getAgilityRemoveEnabled());
        bindAptitude(GameSettings.brawn, R.id.NewBrawnValue, R.id.NewBrawnAdd, helper.getBrawnAddEnabled(), R.id.NewBrawnRemove, helper.getBrawnRemoveEnabled());
        bindAptitude(GameSettings.will, R.id.NewWillValue, R.id.NewWillAdd, helper.getWillAddEnabled(), R.id.NewWillRemove, helper.getWillRemoveEnabled());
        bindAptitude(GameSettings.wits, R.id.NewWitsValue, R.id.NewWitsAdd, helper.getWitsAddEnabled(), R.id.NewWitsRemove, helper.getWitsRemoveEnabled());
        bindName(R.id.NewFirstName, GameSettings.playerFirstName);
        bindName(R.id.NewLastName, GameSettings.playerLastName);
        // Pushes the portrait screen and shows it; on return, onResume refreshes the portrait.
        root.findViewById(R.id.NewPortrait).setOnClickListener(v -> {
            GameViewActivity.pushState(GameScreen.GAME_PORTRAIT);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        });
        root.findViewById(R.id.NewFlag).setOnClickListener(v -> {
            // Setting the flag field notifies the watch from bindImage, which puts the new bitmap
            // in the ImageView; the choice is then saved.
            GameSettings.selectNextFlag();
            helper.getFlagBitmap().set(helper.loadFlagBitmap());
            GameSettings.save(getActivity());
        });
        // The start and quick buttons differ only in the flag passed to confirmStart: false here,
        // true for quick.
        root.findViewById(R.id.NewStartBtn).setOnClickListener(v -> helper.confirmStart(false));
        root.findViewById(R.id.NewQuickBtn).setOnClickListener(v -> helper.confirmStart(true));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the portrait editor the portrait shows its changes.
        helper.updatePortrait();
    }

    @Override
    public void onDestroyView() {
        // Without this, callbacks left on the long-lived observables would keep updating, and
        // holding, views of a destroyed layout.
        for (Runnable unwatch : unwatchers) {
            unwatch.run();
        }
        // Cleared so that a view created again starts with an empty list instead of running stale
        // removers a second time.
        unwatchers.clear();
        super.onDestroyView();
    }

    /** Runs update now and whenever the observable changes, until the view is destroyed. */
    private void watch(Observable observable, Runnable update) {
        // Runs once now so the view shows the current value before any change arrives.
        update.run();
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                update.run();
            }
        };
        observable.addOnPropertyChangedCallback(callback);
        // The remover captures this callback instance, because removal matches the object that was
        // added.
        unwatchers.add(() -> observable.removeOnPropertyChangedCallback(callback));
    }

    private void bindText(int id, ObservableField<String> field) {
        TextView view = (TextView) root.findViewById(id);
        watch(field, () -> view.setText(field.get()));
    }

    private void bindImage(int id, ObservableField<Bitmap> field) {
        ImageView view = (ImageView) root.findViewById(id);
        watch(field, () -> view.setImageBitmap(field.get()));
    }

    private void bindSpinner(int id, SpinnerAdapter adapter, ObservableInt index, AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = (Spinner) root.findViewById(id);
        spinner.setAdapter(adapter);
        // Both ways: a pick is stored in the index, and an index the helper moves is shown.
        watch(index, () -> spinner.setSelection(index.get()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the helper's listener runs, so that listener already sees the new
                // position in the index.
                index.set(position);
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    private void bindAptitude(ObservableInt value, int valueId, int addId, ObservableBoolean addEnabled, int removeId, ObservableBoolean removeEnabled) {
        TextView text = (TextView) root.findViewById(valueId);
        View add = root.findViewById(addId);
        View remove = root.findViewById(removeId);
        watch(value, () -> text.setText(String.valueOf(value.get())));
        watch(addEnabled, () -> add.setEnabled(addEnabled.get()));
        watch(removeEnabled, () -> remove.setEnabled(removeEnabled.get()));
        // Add is +1 and remove is -1; whether a tap is allowed is governed only by the enabled
        // flags the helper keeps.
        add.setOnClickListener(v -> changeAptitude(value, 1));
        remove.setOnClickListener(v -> changeAptitude(value, -1));
    }

    private void changeAptitude(ObservableInt value, int change) {
        // Setting the value notifies the watch that shows it (agility 3 becomes 4 and the text
        // reads 4). The helper then recomputes the add and remove flags from the new values, and
        // only after that are the settings saved.
        value.set(value.get() + change);
        helper.updateAttributeButtons();
        GameSettings.save(getActivity());
    }

    private void bindName(int id, ObservableField<String> name) {
        EditText edit = (EditText) root.findViewById(id);
        // The text is set before the watcher is attached, so filling the field does not write back
        // into the setting.
        edit.setText(name.get());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Holds the whole text after every edit, including an empty string when the field
                // is cleared.
                name.set(s.toString());
            }
        });
    }
}
