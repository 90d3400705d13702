/*
 * Shows the story screen once a game is running, and sends the player back to the title screen
 * when none is. onCreate finds no game state, logs it, pushes the title screen onto
 * GameViewActivity and shows it. onCreateView then returns the inflated layout without binding
 * anything. Otherwise it builds a StoryViewModel from this fragment and binds it to the story
 * view, header, footer and person list. onPause passes on to the presenter only when one was
 * built.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selralix.Game;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.StoryViewBinding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

/**
 * The story screen: the story's picture, its paragraphs and options in statusLayout, and the
 * people to choose from, all filled by the StoryViewModel presenter.
 */
public final class StoryViewFragment extends Fragment {

    /** Holds the story's paragraphs and options. */
    public LinearLayout statusLayout;
    /**
     * Stays null when there was no game state at view creation, so onPause checks it first.
     */
    private StoryViewModel presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Game.getGameState() == null) {
            Logger.log(StoryViewFragment.class.getName(),
                    Strings.formatResource(R.string.err_txt_null_campaign, StoryViewFragment.class.getName()));
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoryViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_story_view, container, false);
        // Assigned before the game state check, so the field is set even when nothing gets bound.
        statusLayout = binding.storyLayout;
        // Mirrors onCreate's check: the title screen is already being shown, so the bare root is
        // returned with no presenter.
        if (Game.getGameState() == null)
            return binding.getRoot();
        presenter = new StoryViewModel(this);
        binding.setStory(presenter);
        binding.panelHeader.setViewModel(presenter);
        binding.panelFooter.setViewModel(presenter);
        // The people to choose from scroll side by side.
        binding.guideList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.guideList.setAdapter(presenter.getPersonAdapter());
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.pause();
    }
}
