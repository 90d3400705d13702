/*
 * Shows the cargo status screen. onCreate falls back to the title screen when no game state
 * exists. onCreateView needs only a game state, not a combat, and builds a TradeCargoFragment
 * presenter. That presenter serves as the model for the whole fragment, the left and right ship
 * panels, and both header and footer panels. The footer holds horizontal ship and crew lists and
 * the body holds a vertical cargo list. Every resume rebinds all three adapters, and every pause
 * releases the presenter.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.FragmentStatusCargoBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class StatusCargoFragment extends Fragment {

  /**
   * Stays null if onCreateView found no game state, which onResume and onPause check.
   */
  private TradeCargoFragment presenter;


  public StatusCargoFragment() {
    super();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing game state: the fragment logs, pushes the title screen state and has the hosting
    // GameViewActivity display it.
    if (Game.getGameState() == null) {
      Logger.log(StatusCargoFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, StatusCargoFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    FragmentStatusCargoBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_status_cargo, container, false);
    // Only the game state is checked here; no combat is needed for a status screen.
    if (Game.getGameState() == null) {
      Logger.log(StatusCargoFragment.class.getName(),
          "Campaign object was null in onCreateView handler");
      return bindings.root;
    }
    presenter = new TradeCargoFragment(this);
    bindings.setFragment(presenter);
    // The left and right panels come from the presenter's getters, so the ship shown and its cargo
    // are whatever the presenter holds.
    bindings.setShip(presenter.getLeftShipPanel());
    bindings.setShipCargo(presenter.getRightShipPanel());
    // Header and footer panels share one presenter as their view model, so actions in either reach
    // the same object.
    bindings.headerPanel.setViewModel(presenter);
    bindings.footerPanel.setViewModel(presenter);
    // Ships
    bindings.footerPanel.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.footerPanel.shipList.setAdapter(presenter.shipAdapter);
    bindings.footerPanel.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.footerPanel.crewList.setAdapter(presenter.detailAdapter);
    // Cargo
    bindings.statusListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    // The cargo list gets its adapter through a getter, while the footer lists read the
    // presenter's fields directly.
    bindings.statusListView.setAdapter(presenter.getCargoAdapter());
    return bindings.root;
  }


  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      // Every adapter is told to rebind on resume, so rows are read again from current data.
      presenter.getCargoAdapter().notifyDataSetChanged();
      presenter.detailAdapter.notifyDataSetChanged();
      presenter.shipAdapter.notifyDataSetChanged();
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      // Release on each pause; a new presenter is built only when the view is rebuilt.
      presenter.release();
    }
  }
}
