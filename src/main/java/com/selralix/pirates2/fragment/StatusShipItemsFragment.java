/*
 * Shows the ship cargo screen through a ShipCargoViewModel. onCreateView binds the view model as
 * the items source, its primary ship view as the ship and its secondary ship view as the ship
 * summary. Its ship and detail adapters go to two horizontal footer lists and its cargo adapter to
 * a vertical status list. onResume refreshes those three adapters and onPause pauses the view
 * model, both only when it was created.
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
import com.selralix.pirates2.binding.StatusShipItemsBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class StatusShipItemsFragment extends Fragment {

    private ShipCargoViewModel itemsPresenter;

    public StatusShipItemsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            // The class name serves as the log tag and is also formatted into the error string
            // resource, so the message names this screen.
            String tag = StatusShipItemsFragment.class.getName();
            Logger.error(tag, Strings.formatResource(R.string.err_txt_null_campaign, tag));
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // bundle is the saved instance state and is only passed on to the superclass.
        super.onCreateView(inflater, container, bundle);

        StatusShipItemsBinding binding = (StatusShipItemsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_ship_items, container, false);

        // The view is still created after onCreate's fallback, so returning early here leaves
        // itemsPresenter null and the layout unbound.
        if (Game.getGameState() == null) {
            Logger.error(StatusShipItemsFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }

        itemsPresenter = new ShipCargoViewModel(this);
        binding.setItems(itemsPresenter);
        binding.setShip(itemsPresenter.primaryShipView);
        binding.setShipSummary(itemsPresenter.secondaryShipView);
        binding.footerPanel.setViewModel(itemsPresenter);
        binding.headerPanel.setViewModel(itemsPresenter);
        binding.footerPanel.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerPanel.shipList.setAdapter(itemsPresenter.shipAdapter);
        binding.footerPanel.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerPanel.crewList.setAdapter(itemsPresenter.detailAdapter);
        // Vertical, unlike the two footer lists above.
        binding.statusListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.statusListView.setAdapter(itemsPresenter.cargoAdapter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the early return in onCreateView, after which none of these adapters
        // exist.
        if (itemsPresenter != null) {
            itemsPresenter.cargoAdapter.notifyDataSetChanged();
            itemsPresenter.detailAdapter.notifyDataSetChanged();
            itemsPresenter.shipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (itemsPresenter != null)
            itemsPresenter.pause();
    }

}
