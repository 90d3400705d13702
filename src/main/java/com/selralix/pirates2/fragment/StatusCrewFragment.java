/*
 * Shows the crew status screen. onCreate falls back to the title screen when no game state exists.
 * onCreateView needs only a game state and builds a CrewStatusViewModel. That view model is bound
 * as the fragment model, the header and footer panel models, and the source of the main and footer
 * ship lists. The footer holds horizontal ship and crew lists and the body a vertical crew list.
 * Every resume rebinds all three adapters, and every pause releases the view model.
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
import com.selralix.pirates2.binding.FragmentStatusCrewBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

public class StatusCrewFragment extends Fragment {

  /**
   * Stays null if onCreateView found no game state, which both onResume and onPause check.
   */
  private CrewStatusViewModel presenter;


  public StatusCrewFragment() {
    super();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without game state the fragment logs, pushes the title screen state and asks the hosting
    // GameViewActivity to show it.
    if (Game.getGameState() == null) {
      Logger.log(StatusCrewFragment.class.getName(),
          Strings.formatResource(R.string.err_txt_null_campaign, StatusCrewFragment.class.getName()));
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    FragmentStatusCrewBinding bindings = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_status_crew, container, false);
    // No combat check is made; a game state alone is enough for this screen.
    if (Game.getGameState() == null) {
      Logger.log(StatusCrewFragment.class.getName(),
          "Campaign object was null in onCreateView handler");
      return bindings.root;
    }
    presenter = new CrewStatusViewModel(this);
    bindings.setFragment(presenter);
    // The main ship binding uses playerShipList and the footer uses attendantShipList, both from
    // the same view model.
    bindings.setShip(presenter.playerShipList);
    bindings.setFooterShip(presenter.attendantShipList);
    // Header and footer panels share the one view model, so events from either reach the same
    // object.
    bindings.headerPanel.setViewModel(presenter);
    bindings.footerShipsPanel.setViewModel(presenter);
    // Ships
    bindings.footerShipsPanel.shipList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.footerShipsPanel.shipList.setAdapter(presenter.shipAdapter);
    bindings.footerShipsPanel.crewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    bindings.footerShipsPanel.crewList.setAdapter(presenter.detailAdapter);
    // Crew
    bindings.StatusListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    // The crew list fills the body vertically through crewAdapter.
    bindings.StatusListView.setAdapter(presenter.crewAdapter);
    return bindings.root;
  }


  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      // All three adapters rebind on resume so rows are read again from the view model's data.
      presenter.crewAdapter.notifyDataSetChanged();
      presenter.detailAdapter.notifyDataSetChanged();
      presenter.shipAdapter.notifyDataSetChanged();
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      // Released on each pause; only a rebuilt view creates a new one.
      presenter.release();
    }
  }
}
