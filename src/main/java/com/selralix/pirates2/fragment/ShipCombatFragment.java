/*
 * Hosts the ship-to-ship combat screen. onCreate returns to the title screen when no game state
 * exists. Once onCreateView finds a campaign with an active combat, it builds the combat presenter
 * from the ship.combat package, hands it the info layout, and binds the player and enemy ship
 * slots, the top status bar and two horizontal lists. Battle music starts on each resume, and the
 * presenter is released on pause.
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
import com.selralix.pirates2.binding.CombatShipBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public final class ShipCombatFragment extends Fragment {

  /**
   * This type has the same simple name as this fragment but comes from another package, hence the
   * full name. It stays null when onCreateView found no campaign or combat.
   */
  private com.selralix.pirates2.ship.combat.ShipCombatFragment presenter;


  public ShipCombatFragment() {
    super();
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no game state the fragment logs, pushes the title screen state and has the hosting
    // GameViewActivity show it.
    if (Game.getGameState() == null) {
      Logger.log(ShipCombatFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, ShipCombatFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    CombatShipBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_combat_ship, container, false);
    // The game state is read once and cast to Campaign. A null result, or a campaign without a
    // combat, returns the bare inflated layout and leaves presenter null.
    Campaign campaign = (Campaign) Game.getGameState();
    if (campaign == null) {
      Logger.log(ShipCombatFragment.class.getSimpleName(), "campaign object was null in onCreateView handler");
      return bindings.root;
    }
    if (campaign.getCombat() == null) {
      Logger.log(ShipCombatFragment.class.getSimpleName(), "combat object was null in onCreateView handler");
      return bindings.root;
    }
    // Besides this fragment, the presenter is given the info layout taken straight from the
    // binding.
    presenter = new com.selralix.pirates2.ship.combat.ShipCombatFragment(this, bindings.infoLayout);
    bindings.setViewModel(presenter);
    bindings.setShip(presenter.playerShipSlot);
    bindings.setTarget(presenter.enemyShipSlot);
    // The top menu gets its own status view model, and updateStatus is called at once so the bar
    // is filled before first display.
    bindings.menuTop.setViewModel(new CampaignStatusViewModel(this));
    bindings.menuTop.viewModel.updateStatus();
    // Both lists scroll horizontally: the ship list is backed by shipAdapter and the action list
    // by the presenter's adapter.
    bindings.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.shipList.setAdapter(presenter.shipAdapter);
    bindings.actionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.actionList.setAdapter(presenter.adapter);
    return bindings.root;
  }


  @Override
  public final void onResume() {
    super.onResume();
    // Music starts on every resume, whether or not a presenter was built.
    Campaign.Companion.playBattleMusic();
  }


  @Override
  public final void onPause() {
    super.onPause();
    // Guarded because the presenter is missing when onCreateView returned early.
    if (presenter != null) {
      presenter.release();
    }
  }
}
