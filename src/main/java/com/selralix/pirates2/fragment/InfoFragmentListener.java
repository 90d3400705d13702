package com.selralix.pirates2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.binding.InfoBinding;
import com.selralix.pirates2.mg.R;

/**
 * Info screen. Its link and support buttons start their intents through activity, the activity
 * the screen is shown in.
 */
public final class InfoFragmentListener extends Fragment {

    public Activity activity;
    InfoBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }
}
