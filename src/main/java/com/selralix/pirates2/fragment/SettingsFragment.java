/*
 * Inflates the settings layout through data binding and attaches a new SettingsViewModel, which
 * loads the current values from GameSettings, each time the view is created.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.binding.FragmentSettingsBinding;
import com.selralix.pirates2.mg.R;

/**
 * Game settings view class
 */
public final class SettingsFragment extends Fragment {

    FragmentSettingsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        binding.setViewModel(new SettingsViewModel(this));
        return binding.getRoot();
    }
}
