/*
 * Shows the treasure screen through a StatusTreasureFragment2 presenter. onCreateView binds the
 * presenter as the items source, its own-ship cargo view as the ship and its selected-ship cargo
 * view as the ship summary. Its ship and detail adapters fill two horizontal footer lists and its
 * cargo adapter fills a vertical status list. onResume refreshes the three adapters and onPause
 * pauses the presenter, each only after onCreateView has built it.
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
import com.selralix.pirates2.binding.StatusTreasureBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class StatusTreasureFragment extends Fragment {

    private StatusTreasureFragment2 treasurePresenter;

    public StatusTreasureFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            // The class name is both the log tag and the argument formatted into the error string
            // resource.
            String tag = StatusTreasureFragment.class.getName();
            Logger.error(tag, Strings.formatResource(R.string.err_txt_null_campaign, tag));
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated before the campaign check so that an unbound root can still be returned.
        StatusTreasureBinding binding = (StatusTreasureBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_treasure, container, false);

        // With no campaign the layout is returned unbound, and treasurePresenter stays null.
        if (Game.getGameState() == null) {
            return binding.root;
        }
        // The presenter is given the fragment itself and is built again on every successful
        // onCreateView call.
        treasurePresenter = new StatusTreasureFragment2(this);
        binding.setItems(treasurePresenter);
        binding.setShip(treasurePresenter.ownShipCargoView);
        binding.setShipSummary(treasurePresenter.selectedShipCargoView);
        binding.footerPanel.setViewModel(treasurePresenter);
        binding.headerPanel.setViewModel(treasurePresenter);
        // Each list gets its own LinearLayoutManager, since one layout manager can serve only one
        // RecyclerView.
        binding.footerPanel.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerPanel.shipList.setAdapter(treasurePresenter.shipAdapter);
        binding.footerPanel.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.footerPanel.crewList.setAdapter(treasurePresenter.detailAdapter);
        // Vertical, unlike the two footer lists above.
        binding.statusListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.statusListView.setAdapter(treasurePresenter.cargoAdapter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed because treasurePresenter is null when onCreateView returned early.
        if (treasurePresenter != null) {
            treasurePresenter.cargoAdapter.notifyDataSetChanged();
            treasurePresenter.detailAdapter.notifyDataSetChanged();
            treasurePresenter.shipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (treasurePresenter != null)
            treasurePresenter.pause();
    }


}
