/*
 * Shows a port menu with three choices: set the campaign's home, which then resets and closes, or
 * open the equipment or repair screen. It also has previous and next buttons that step shipIndex
 * through the player fleet with wraparound. refreshStatus does nothing.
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

public final class PortModifyFragment extends GameMenuFragment {
    /**
     * Kept between 0 and the fleet size minus one by wraparound; with 3 ships, previous from 0
     * gives 2, and next from 2 gives 0.
     */
    private int shipIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.port_modify_fragment, container, false);
    }

    @Override
    public void refreshStatus() {
        // nothing

    }

    @Override
    protected void bindButtons() {
        super.bindButtons();
        // The five views bound here are the ones onClick handles.
        findClickableTextView(R.id.StatusChoiceHome);
        findClickableTextView(R.id.StatusChoiceEquip);
        findClickableTextView(R.id.StatusChoiceRepair);
        findClickableImageButton(R.id.StatusPreviousBtn);
        findClickableImageButton(R.id.StatusNextBtn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        Campaign campaign = (Campaign) Game.getGameState();
        switch (view.getId()) {
            case R.id.StatusChoiceHome:
                // The home is set before resetAndClose runs.
                campaign.setHome();
                resetAndClose();
                break;
            case R.id.StatusChoiceEquip:
                showScreen(GameScreen.PORT_EQUIP);
                break;
            case R.id.StatusChoiceRepair:
                showScreen(GameScreen.PORT_REPAIR);
                break;
            case R.id.StatusPreviousBtn:
                shipIndex--;
                if (shipIndex < 0)
                    shipIndex = campaign.getPlayerFleet().size() - 1;
                break;
            case R.id.StatusNextBtn:
                shipIndex++;
                if (shipIndex >= campaign.getPlayerFleet().size())
                    shipIndex = 0;
                break;
        }
    }
}
