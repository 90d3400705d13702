/*
 * Shows the crew relations screen. onCreateView binds a RelationsStatusViewModel to the screen,
 * its header and footer, and its person-info panel, and gives the panel's person list a horizontal
 * layout with the adapter the view model owns. showCrew takes the player creature and a crew list
 * and rebuilds the relation frame with one portrait per crew member. Tapping a portrait tags the
 * person-info panel with that creature and passes it to the view model's setSelected. Both
 * showCrew and the listeners it creates read the binding field, so they depend on onCreateView
 * having run first.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.StatusRelationsBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureRenderer;
import com.selralix.support.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StatusRelationsFragment extends Fragment {

    /**
     * Kept as a field because showCrew and the portrait click listeners reach into it after
     * onCreateView returns.
     */
    private StatusRelationsBinding binding;

    private RelationsStatusViewModel relationsPresenter;

    public StatusRelationsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded campaign, fall back to the title screen
        if (Game.getGameState() == null) {
            Logger.error(StatusRelationsFragment.class.getName(), "Trying to create fragment with null object");
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = (StatusRelationsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_status_relations, container, false);

        if (Game.getGameState() == null) {
            Logger.error(StatusRelationsFragment.class.getName(), "Campaign object was null in onCreateView handler");
            return binding.root;
        }

        relationsPresenter = new RelationsStatusViewModel(this);
        binding.setViewModel(relationsPresenter);
        binding.panelHeader.setViewModel(relationsPresenter);
        binding.panelFooter.setViewModel(relationsPresenter);
        // The person-info panel binds to the view model's own binding object rather than to the
        // view model, and its list adapter comes from that same object.
        binding.panelPersonInfo.setModel(relationsPresenter.binding);
        binding.panelPersonInfo.personList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.panelPersonInfo.personList.setAdapter(relationsPresenter.binding.adapter);

        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (relationsPresenter != null)
            relationsPresenter.pause();
    }

    // Fills the frame with one clickable portrait per crew member
    final void showCrew(Creature pc, List<Creature> crew) {
        ViewGroup relationsFrame = binding.relationLayout;
        // The frame carries the player creature as its tag, and each portrait below carries its
        // crew member, so code holding only a view can read the creature from it.
        relationsFrame.setTag(pc);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Clearing first makes a repeated call replace the portraits instead of appending to them;
        // an empty crew leaves the frame empty.
        relationsFrame.removeAllViews();
        for (int i = 0; i < crew.size(); i++) {
            // With attachToRoot false, inflate returns the portrait itself, which addView attaches
            // below; passing true would return the frame instead.
            CircleImageView buttonView = (CircleImageView) layoutInflater.inflate(R.layout.list_char_portrait, relationsFrame, false);
            buttonView.setImageBitmap(CreatureRenderer.cropCreature(crew.get(i)));
            buttonView.setTag(crew.get(i));
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The tapped creature is read back from the portrait's tag set above, copied
                    // onto the person-info root and then made the selection.
                    binding.panelPersonInfo.rootLayout.setTag(view.getTag());
                    relationsPresenter.setSelected((Creature) view.getTag());
                }
            });
            relationsFrame.addView(buttonView);
        }
        // Runs after every portrait has been added and asks each child of the frame to redraw.
        for (int i = 0; i < relationsFrame.getChildCount(); i++) {
            relationsFrame.getChildAt(i).invalidate();
        }
    }


}
