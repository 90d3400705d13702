/*
 * Inflates the port shop layout through data binding, attaches a MerchantViewModel built from the
 * player and the current location, and gives the top menu a CampaignStatusViewModel whose status
 * is filled once. If no campaign exists, it logs and returns the layout with no view models set.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.binding.FragmentPortShopBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.support.Logger;

public final class PortShopFragment extends Fragment {
    FragmentPortShopBinding binding;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_port_shop, parent, false);
        Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            Logger.logError("PortShopFragment", "campaign object was null in onCreateView handler");
            return binding.getRoot();
        }
        // The location is read again from the game state, which here is the same campaign checked
        // just above.
        binding.setViewModel(new MerchantViewModel(this, campaign.getPlayer(), ((Campaign) Game.getGameState()).getLocation()));
        binding.menuTop.setViewModel(new CampaignStatusViewModel(this));
        // Filled immediately, so the top menu shows current values when the view first appears.
        binding.menuTop.viewModel.updateStatus();
        return binding.getRoot();

    }
}
