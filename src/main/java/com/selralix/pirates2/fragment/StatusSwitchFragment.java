/*
 * Switches among the four status screens (character, ship, info and world) for the fragment passed
 * to the constructor. Each method compares the activity's current screen with its target and calls
 * showState only when they differ, so asking for the screen already showing does nothing.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;

import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;

public final class StatusSwitchFragment extends NavigatingFragment {

  protected StatusSwitchFragment(Fragment fragment) {
    super(fragment);
  }


  public final void showCharacterStatus() {
    if (GameViewActivity.currentState() != GameScreen.STATUS_CHARACTER)
      showState(GameScreen.STATUS_CHARACTER);
  }


  public final void showShipStatus() {
    if (GameViewActivity.currentState() != GameScreen.STATUS_SHIP)
      showState(GameScreen.STATUS_SHIP);
  }


  public final void showInfoStatus() {
    if (GameViewActivity.currentState() != GameScreen.STATUS_INFO)
      showState(GameScreen.STATUS_INFO);
  }


  public final void showWorldStatus() {
    if (GameViewActivity.currentState() != GameScreen.STATUS_WORLD)
      showState(GameScreen.STATUS_WORLD);
  }
}
