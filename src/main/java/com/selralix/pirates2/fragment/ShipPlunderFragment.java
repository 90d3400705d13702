/*
 * Shows the plunder screen that follows a fight with another ship. onCreate returns to the title
 * screen when no game state exists. onCreateView builds the ship.combat plunder presenter only
 * when a campaign with a combat exists, passing it the ship text layout, and binds the player's
 * ship info, the prize ship info, the status bar and two horizontal crew lists. The presenter is
 * released on pause.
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
import com.selralix.pirates2.binding.FragmentShipPlunderBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public final class ShipPlunderFragment extends Fragment {

  /**
   * This type shares this fragment's simple name but comes from the ship.combat package. It stays
   * null if onCreateView returned early.
   */
  private com.selralix.pirates2.ship.combat.ShipPlunderFragment presenter;


  public ShipPlunderFragment() {
    super();
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no game state the fragment logs, pushes the title screen state and asks the hosting
    // GameViewActivity to show it.
    if (Game.getGameState() == null) {
      Logger.log(ShipPlunderFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, ShipPlunderFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    FragmentShipPlunderBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_ship_plunder, container, false);
    Campaign campaign = (Campaign) Game.getGameState();
    // These early returns log nothing, so a missing campaign or combat shows only the empty layout
    // with no trace.
    if (campaign == null) {
      return bindings.root;
    }
    if (campaign.getCombat() == null) {
      return bindings.root;
    }
    // The presenter gets this fragment and the ship text layout from the binding.
    presenter = new com.selralix.pirates2.ship.combat.ShipPlunderFragment(this, bindings.shipTextLayout);
    bindings.setPlunderModel(presenter);
    bindings.setShip(presenter.ownShipInfo);
    bindings.setTargetShip(presenter.prizeShipInfo);
    bindings.menuTop.setViewModel(new CampaignStatusViewModel(this));
    bindings.menuTop.viewModel.updateStatus();
    // The player's crew list uses ownCrewAdapter and the target ship's crew list uses the
    // presenter's adapter; both scroll sideways.
    bindings.shipCrewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.shipCrewList.setAdapter(presenter.ownCrewAdapter);
    bindings.targetCrewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.targetCrewList.setAdapter(presenter.adapter);
    return bindings.root;
  }


  @Override
  public final void onPause() {
    super.onPause();
    // Guarded because the presenter is absent when no campaign or combat was found.
    if (presenter != null) {
      presenter.release();
    }
  }
}
