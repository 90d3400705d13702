/*
 * Shows the ship status screen. onCreateView creates a StatusShipHandler and binds it, along with
 * its ship panel, to the layout and to its header and footer. The footer's ship and crew lists get
 * horizontal layout managers and the handler's ship and detail adapters, and the crew list view
 * gets its crew adapter. onResume tells all three adapters to redraw so that changes made while
 * the screen was paused show on return, and onPause pauses the handler.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.FragmentStatusShipBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public class StatusShipFragment extends Fragment {

    /**
     * Public, unlike the handler, and set even when no campaign exists, because the layout is
     * inflated before that check.
     */
    public FragmentStatusShipBinding binding;

    private StatusShipHandler shipPresenter;

    public StatusShipFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            Logger.error(StatusShipFragment.class.getName(), "Trying to create fragment with null object");
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = (FragmentStatusShipBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_ship, container, false);

        if (Game.getGameState() == null) {
            Logger.error(StatusShipFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }

        shipPresenter = new StatusShipHandler(this);
        binding.setViewModel(shipPresenter);
        binding.setShip(shipPresenter.shipPanel);
        binding.headerInclude.setViewModel(shipPresenter);
        binding.footerShipsInclude.setViewModel(shipPresenter);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager can serve
        // only one RecyclerView.
        binding.footerShipsInclude.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerShipsInclude.shipList.setAdapter(shipPresenter.shipAdapter);
        binding.footerShipsInclude.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerShipsInclude.crewList.setAdapter(shipPresenter.detailAdapter);
        binding.crewListView.setAdapter(shipPresenter.crewAdapter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when onCreateView found no campaign, because the adapters belong to the handler
        // and do not exist without it.
        if (shipPresenter != null) {
            shipPresenter.crewAdapter.notifyDataSetChanged();
            shipPresenter.detailAdapter.notifyDataSetChanged();
            shipPresenter.shipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shipPresenter != null)
            shipPresenter.pause();
    }

}
