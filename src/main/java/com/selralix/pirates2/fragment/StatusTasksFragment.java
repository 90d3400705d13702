/*
 * Shows the tasks page of the status menu. onClick sends the two info buttons to the log and score
 * info screens and passes every other click to the shared menu handling. bindButtons disables the
 * status and log buttons, gives the remaining tabs the named typeface and makes the two info
 * buttons clickable.
 */
package com.selralix.pirates2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.mg.R;
import com.selralix.support.GameException3;
import com.selralix.support.Logger;
import com.selralix.util.Resource;

public final class StatusTasksFragment extends GameMenuFragment {

    public StatusTasksFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        return inflater.inflate(R.layout.fragment_status_tasks, container, false);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only these two ids are handled here; every other id, including the status tab
            // buttons, falls through to the superclass.
            case R.id.StatusInfoLogBtn:
                super.openScreen(GameScreen.STATUS_INFO_LOG);
                break;
            case R.id.StatusInfoScoreBtn:
                super.openScreen(GameScreen.STATUS_INFO_SCORE);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected final void bindButtons() {
        super.bindButtons();
        try {
            findImageButton(R.id.GameMenuStatusBtn).setEnabled(false);
            findButton(R.id.StatusCharacterBtn, Resource.getTypeface("gemelli"));
            // The log tab is disabled here along with the status button, while the character, ship
            // and world tabs stay enabled.
            findButton(R.id.StatusLogBtn, Resource.getTypeface("gemelli")).setEnabled(false);
            findButton(R.id.StatusShipBtn, Resource.getTypeface("gemelli"));
            findButton(R.id.StatusWorldBtn, Resource.getTypeface("gemelli"));
            findClickableImageButton(R.id.StatusInfoLogBtn);
            findClickableImageButton(R.id.StatusInfoScoreBtn);
            Campaign campaign = (Campaign) Game.getGameState();
            if (campaign == null) {
                Logger.error("StatusTasksFragment", "campaign object was null in updateFragment");
            }
        } catch (GameException3 e) {
            Logger.logException(e);
        }
    }

}
