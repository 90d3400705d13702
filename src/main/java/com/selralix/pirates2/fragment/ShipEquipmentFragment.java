/*
 * Shows the equipment screen for exchanging items between two ships while a combat is active.
 * onCreate sends the player to the title screen when no game state exists. onCreateView builds a
 * ShipTradePresenter only when a campaign with a combat exists, then binds its primary and
 * secondary ship info, the top status bar and three lists to the layout. The presenter is released
 * on pause, and there is no resume step that refreshes the lists.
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
import com.selralix.pirates2.binding.FragmentShipItemsBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class ShipEquipmentFragment extends Fragment {


  /**
   * Stays null when onCreateView returned early, so onPause checks it first.
   */
  private ShipTradePresenter presenter;


  public ShipEquipmentFragment() {
    super();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No game state means nothing to show: the fragment logs, pushes the title screen state and
    // asks the hosting GameViewActivity to display it.
    if (Game.getGameState() == null) {
      Logger.log(ShipEquipmentFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, ShipEquipmentFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    final FragmentShipItemsBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_ship_items, container, false);
    // The game state is read once and cast to Campaign; every early return below still hands back
    // the inflated layout.
    Campaign campaign = (Campaign) Game.getGameState();
    if (campaign == null) {
      Logger.log(ShipEquipmentFragment.class.getSimpleName(), "campaign object was null in onCreateView handler");
      return bindings.root;
    }
    // The equipment exchange needs a combat, so a campaign without one gets an empty screen and no
    // presenter.
    if (campaign.getCombat() == null) {
      Logger.log(ShipEquipmentFragment.class.getSimpleName(), "combat object was null in onCreateView handler");
      return bindings.root;
    }
    presenter = new ShipTradePresenter(this);
    bindings.setFragment(presenter);
    // The two ship info objects come from the presenter, so the layout always shows the ships that
    // presenter picked.
    bindings.setShip(presenter.primaryShipInfo);
    bindings.setFleetShip(presenter.secondaryShipInfo);
    bindings.menuTop.setViewModel(new CampaignStatusViewModel(this));
    bindings.menuTop.viewModel.updateStatus();
    // The crew and item lists scroll horizontally using tutorialListener and fleetAdapter, and the
    // equipment list scrolls vertically using cargoAdapter.
    bindings.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.crewList.setAdapter(presenter.tutorialListener);
    bindings.itemList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.itemList.setAdapter(presenter.fleetAdapter);
    bindings.equipmentListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    bindings.equipmentListView.setAdapter(presenter.cargoAdapter);
    return bindings.root;
  }


  @Override
  public void onPause() {
    super.onPause();
    // Release happens on every pause. Because no onResume override exists, the adapters are not
    // told to rebind when the screen returns.
    if (presenter != null) {
      presenter.release();
    }
  }
}
