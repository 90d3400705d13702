/*
 * Shows the world status screen. When a campaign is loaded, onCreateView creates a
 * StatusWorldFragment2 presenter and binds it as the layout's fragment variable and as the view
 * model of the footer and header panels. onPause pauses it if it exists, and onResume adds nothing
 * to the default behaviour.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.FragmentStatusWorldBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public class StatusWorldFragment extends Fragment {

    private StatusWorldFragment2 worldPresenter;

    public StatusWorldFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            Logger.error(StatusWorldFragment.class.getName(), "Trying to create fragment with null object");
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentStatusWorldBinding binding = (FragmentStatusWorldBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_world, container, false);

        // onCreate's title-screen fallback does not stop view creation, so this check keeps the
        // presenter from being built and leaves worldPresenter null.
        if (Game.getGameState() == null) {
            Logger.error(StatusWorldFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }

        worldPresenter = new StatusWorldFragment2(this);
        binding.setFragment(worldPresenter);
        binding.panelFooter.setViewModel(worldPresenter);
        binding.panelHeader.setViewModel(worldPresenter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null after the early return in onCreateView, when there is nothing to pause.
        if (worldPresenter != null)
            worldPresenter.pause();
    }

}
