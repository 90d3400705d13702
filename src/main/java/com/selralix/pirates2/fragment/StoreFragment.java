/*
 * Shows the store screen. onCreateView binds a new StoreGoldTextHelper to the layout. It also
 * gives the gold button a long-press handler that shows a toast and asks the activity's ad manager
 * to check purchases.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.binding.StoreFragmentBinding;
import com.selralix.pirates2.mg.R;

public final class StoreFragment extends Fragment {

    /**
     * Package-visible and replaced on every onCreateView call.
     */
    StoreFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = (StoreFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_store, container, false);
        binding.setFragment(new StoreGoldTextHelper(this));
        // A long press on the gold button re-queries the store purchases
        binding.goldButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GameViewActivity gameActivity = ((GameViewActivity) getActivity());
                gameActivity.showToast("Rechecking purchases.");
                gameActivity.adManager.checkPurchases();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return binding.rootLayout;
    }

}
