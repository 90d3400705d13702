package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.binding.TitleFragmentBinding;
import com.selralix.pirates2.mg.R;

/**
 * Title screen: its buttons open the other screens and it shows the version of the game.
 */
public final class TitleFragment extends Fragment {

    TitleFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_title, container, false);
        binding.setFragment(new AppVersionInfo(this));
        return binding.getRoot();
    }
}
