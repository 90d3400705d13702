/*
 * Shows the player character's status screen. onCreate falls back to the title screen when no game
 * state exists. onCreateView keeps the data binding in a field and builds a
 * StatusCharacterHandler, which is bound as the model for the fragment, the header and the footer,
 * with its playerWrapper as the displayed creature. Public getters hand the handler the layout's
 * anchor, traits and four skill containers. The handler is released on pause.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.FragmentStatusCharacterBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public final class StatusCharacterFragment extends Fragment {

  /**
   * Stays null when onCreateView found no campaign, so onPause checks it.
   */
  private StatusCharacterHandler presenter;
  /**
   * Kept as a field so the getters below can return views from the inflated layout. It is null
   * until onCreateView runs.
   */
  FragmentStatusCharacterBinding binding;


  public StatusCharacterFragment() {
    super();
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment logs with its simple name, pushes the title screen state and asks the hosting
    // GameViewActivity to display it.
    if (Game.getGameState() == null) {
      Logger.log(StatusCharacterFragment.class.getSimpleName(), "Trying to create fragment with null object");
      GameViewActivity.pushState(GameScreen.GAME_TITLE);
      ((GameViewActivity) getActivity()).showCurrentFragment();
    }
  }


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_status_character, container, false);
    // The game state is cast to Campaign; a null result returns the empty layout, but the binding
    // field is still set.
    Campaign campaign = (Campaign) Game.getGameState();
    if (campaign == null) {
      Logger.log(StatusCharacterFragment.class.getSimpleName(), "campaign object was null in onCreateView handler");
      return binding.root;
    }
    // The presenter is built only when a campaign exists.
    presenter = new StatusCharacterHandler(this);
    binding.setFragment(presenter);
    // The creature shown is the presenter's playerWrapper, so all character fields in the layout
    // read through it.
    binding.setCreature(presenter.playerWrapper);
    binding.panelHeader.setViewModel(presenter);
    binding.panelFooter.setViewModel(presenter);
    return binding.root;
  }


  @Override
  public final void onResume() {
    // Adds nothing beyond the base class's behavior.
    super.onResume();
  }


  @Override
  public final void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.release();
    }
  }


  /**
   * Every getter below reads the binding field, so it can be used only after onCreateView has run.
   */
  public final View getStatusAnchor() {
    return binding.statusAnchor;
  }


  public final LinearLayout getTraitsLayout() {
    return binding.traitsLayout;
  }


  /**
   * The four skill containers (agility, brawn, will and wits) are separate LinearLayouts, each
   * returned as found in the layout.
   */
  public final LinearLayout getAgilitySkills() {
    return binding.agilitySkills;
  }


  public final LinearLayout getBrawnSkills() {
    return binding.brawnSkills;
  }


  public final LinearLayout getWillSkills() {
    return binding.willSkills;
  }


  public final LinearLayout getWitsSkills() {
    return binding.witsSkills;
  }
}
