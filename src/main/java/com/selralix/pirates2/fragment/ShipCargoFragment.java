/*
 * Shows a screen for moving cargo between the player's ship and another ship during a combat.
 * onCreate sends the player back to the title screen when no game state exists. onCreateView
 * inflates the data-bound layout and builds a CargoFragment presenter only when both a campaign
 * and its combat exist, then wires the presenter's two item models and three adapters into the
 * views. onResume refreshes those adapters and onPause releases the presenter, and both do nothing
 * when no presenter was built.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.FragmentShipCargoBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class ShipCargoFragment extends Fragment {

  /**
   * Stays null whenever onCreateView returned early, which is why onResume and onPause test it
   * before use.
   */
  private CargoFragment presenter;


  public ShipCargoFragment() {
    super();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a game state there is nothing to show, so the fragment logs the problem, pushes the
    // title screen state and asks the hosting activity, which must be a GameViewActivity for the
    // cast to succeed, to display it.
    if (Game.getGameState() == null) {
      Logger.log(ShipCargoFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, ShipCargoFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The binding is inflated before the checks so that every path returns a real view, even if it
    // is an empty one.
    FragmentShipCargoBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_ship_cargo, container, false);
    if (Game.getGameState() == null) {
      Logger.log(ShipCargoFragment.class.getName(), "Campaign object was null in onCreateView handler");
      return bindings.root;
    }
    // The cast assumes the game state is a Campaign. This screen also needs the campaign's combat,
    // and without it the bare layout is returned with no presenter.
    if (((Campaign) Game.getGameState()).getCombat() == null) {
      Logger.log(ShipCargoFragment.class.getName(), "Combat object was null in onCreateView handler");
      return bindings.root;
    }
    presenter = new CargoFragment(this);
    bindings.setFragment(presenter);
    bindings.setPlyShip(presenter.playerShipItems);
    bindings.setCargoShip(presenter.otherShipItems);
    bindings.menuTop.setViewModel(new CampaignStatusViewModel(this));
    bindings.menuTop.viewModel.updateStatus();
    // The two ship lists scroll sideways and the cargo list scrolls vertically. Each list needs
    // its layout manager set before it can place the adapter's rows.
    bindings.cargoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.cargoList.setAdapter(presenter.tutorialListener);
    bindings.plyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.plyList.setAdapter(presenter.fleetAdapter);
    bindings.cargoListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    bindings.cargoListView.setAdapter(presenter.cargoAdapter);
    return bindings.root;
  }


  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      // All three adapters are told to rebind on every resume, so their rows are read again from
      // their data when the screen comes back.
      presenter.cargoAdapter.notifyDataSetChanged();
      presenter.fleetAdapter.notifyDataSetChanged();
      presenter.tutorialListener.notifyDataSetChanged();
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      // The presenter is released on pause, but it is created again only in onCreateView, so only
      // a rebuilt view gets a fresh one.
      presenter.release();
    }
  }
}
