/*
 * Shows the status log screen. When a campaign is loaded, onCreateView inflates the layout through
 * data binding and creates a LogStatusViewModel. It binds that view model to the screen and to its
 * header and footer panels, and gives its event and trait adapters to the two lists. The view
 * model is the only state the fragment keeps, and onPause pauses it only if it was built.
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
import com.selralix.pirates2.binding.FragmentStatusLogBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public class StatusLogFragment extends Fragment {

    /**
     * Built only in onCreateView and only when a campaign exists, so it can stay null for the
     * fragment's whole life.
     */
    private LogStatusViewModel logPresenter;

    public StatusLogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            Logger.error(StatusLogFragment.class.getName(), "Trying to create fragment with null object");
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentStatusLogBinding binding = (FragmentStatusLogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_log, container, false);

        // onCreate's fallback only schedules the title screen and does not stop creation, so this
        // second check keeps the view model from being built without a campaign.
        if (Game.getGameState() == null) {
            Logger.error(StatusLogFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }
        logPresenter = new LogStatusViewModel(this);
        binding.setFragment(logPresenter);
        binding.headerPanel.setViewModel(logPresenter);
        binding.footerPanel.setViewModel(logPresenter);
        binding.playerShipEventList.setAdapter(logPresenter.eventAdapter);
        binding.logListView.setAdapter(logPresenter.traitAdapter);
        return binding.root;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null here means onCreateView returned early, so there is nothing to pause.
        if (logPresenter != null)
            logPresenter.pause();
    }

}
