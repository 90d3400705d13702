/*
 * Shows the score screen. When a campaign is loaded, onCreateView creates a StatusScoreViewModel
 * and binds it to the screen and to its header and footer panels, and onPause pauses it. Without a
 * campaign, onCreate pushes the title screen and onCreateView returns the layout unbound, leaving
 * the view model null.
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
import com.selralix.pirates2.binding.StatusScoreBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public class StatusScoreFragment extends Fragment {

    private StatusScoreViewModel scorePresenter;

    public StatusScoreFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            Logger.error(StatusScoreFragment.class.getName(), "Trying to create fragment with null object");
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        StatusScoreBinding binding = (StatusScoreBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_score, container, false);

        // onCreate's fallback does not abort creation, so this check is what keeps the view model
        // from being built with no campaign.
        if (Game.getGameState() == null) {
            Logger.error(StatusScoreFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }

        scorePresenter = new StatusScoreViewModel(this);
        binding.setViewModel(scorePresenter);
        binding.headerPanel.setViewModel(scorePresenter);
        binding.footerPanel.setViewModel(scorePresenter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when onCreateView returned early, so there is nothing to pause.
        if (scorePresenter != null)
            scorePresenter.pause();
    }

}
