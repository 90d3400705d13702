/*
 * Inflates the character generation layout with data binding, gives the binding a
 * CharacterViewModel built around this fragment, and returns the binding's root as the fragment's
 * view.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.binding.FragmentGenerateCharacterBinding;
import com.selralix.pirates2.mg.R;

public final class CharacterGenerateFragment extends Fragment {
    FragmentGenerateCharacterBinding binding;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned root to the container
        // itself; attaching it here as well would add it twice.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_generate_character, container, false);
        binding.setFragment(new CharacterViewModel(this));
        return binding.getRoot();
    }

}
