/*
 * Shows one creature's status in a frameless, centered dialog. The creature passed to setCreature
 * is read when the view is created. It is handed to a CharacterStatusBinder together with the
 * layout's trait and skill containers, and that binder is set as the binding's fragment variable.
 */
package com.selralix.pirates2.characterselect;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selralix.pirates2.binding.DialogPersonViewBinding;
import com.selralix.pirates2.fragment.CharacterStatusBinder;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;

public final class PersonViewDialog extends DialogFragment {

    /**
     * Read in onCreateView, so setCreature must be called before the dialog is shown.
     */
    Creature creature = null;

    public final void setCreature(Creature creature) {
        this.creature = creature;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogPersonViewBinding binding = android.databinding.DataBindingUtil.inflate(inflater,R.layout.dialog_person_view, container, false);
        // The binder gets the creature, this dialog, and the two containers it fills with traits
        // and skills.
        binding.setFragment(new CharacterStatusBinder(creature, this, binding.statusTraits, binding.statusSkills));
        // Centers the window by rewriting its gravity; this assumes the fragment is shown as a
        // dialog so getDialog() has a window.
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        this.getDialog().getWindow().setAttributes(params);
        return binding.root;
    }


}
