/*
 * Inflates the load layout and binds a new SaveFileManager, built from this fragment, as its view
 * model. The back button acts as the activity's back press.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.binding.LoadGameBinding;
import com.selralix.pirates2.mg.R;

/**
 * The load screen: the saved games with their load and delete buttons.
 */
public final class LoadGameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadGameBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_load, container, false);
        // SaveFileManager reads the save folder in its constructor, so the list is read again each
        // time this view is created.
        binding.setFragment(new SaveFileManager(this));
        binding.backButton.setOnClickListener(v -> getActivity().onBackPressed());
        return binding.getRoot();
    }
}
