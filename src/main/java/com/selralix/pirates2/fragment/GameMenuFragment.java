package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.mg.R;
import com.selralix.support.ViewNotFoundException;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of the menu screens that look their views up by id. The fragment is the click listener of
 * every view bound through the findClickable and findButton look-ups; bindButtons runs once the
 * view exists, redraw (which calls refreshStatus) on every resume.
 */
public abstract class GameMenuFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        redraw();
    }

    /** Binds the menu buttons the layout has; subclasses bind their own after calling this. */
    protected void bindButtons() {
        View root = getView();
        if (root == null)
            return;
        for (int id : new int[]{R.id.GameMenuOptionBtn, R.id.GameMenuStatusBtn}) {
            View button = root.findViewById(id);
            if (button != null)
                button.setOnClickListener(this);
        }
    }

    /** Redraws the screen's values. */
    public void redraw() {
        refreshStatus();
    }

    /** Shows the date, the fleet's wealth and its food in the menu bar, on the screens that have it. */
    public void refreshStatus() {
        Campaign campaign = (Campaign) Game.getGameState();
        View root = getView();
        if (campaign == null || root == null || root.findViewById(R.id.GameMenuTime) == null)
            return;
        ((TextView) root.findViewById(R.id.GameMenuTime)).setText(campaign.getDateText());
        ((TextView) root.findViewById(R.id.GameMenuTreasure)).setText(campaign.wealthText());
        ((TextView) root.findViewById(R.id.GameMenuFood)).setText(campaign.foodText());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.GameMenuOptionBtn)
            ((GameViewActivity) getActivity()).showMenu();
        else if (id == R.id.GameMenuStatusBtn || id == R.id.StatusCharacterBtn)
            showScreen(GameScreen.STATUS_CHARACTER);
        else if (id == R.id.StatusShipBtn)
            showScreen(GameScreen.STATUS_SHIP);
        else if (id == R.id.StatusLogBtn)
            showScreen(GameScreen.STATUS_INFO);
        else if (id == R.id.StatusWorldBtn)
            showScreen(GameScreen.STATUS_WORLD);
    }

    /** Opens the screen on top of this one. */
    public void showScreen(GameScreen screen) {
        GameViewActivity.pushState(screen);
        ((GameViewActivity) getActivity()).showCurrentFragment();
    }

    public void openScreen(GameScreen screen) {
        showScreen(screen);
    }

    /** Leaves port: closes every menu screen above the map and shows the map to the sailing music. */
    public void resetAndClose() {
        Campaign.playSailingMusic();
        while (GameViewActivity.hasState(GameScreen.GAME_MAP) && GameViewActivity.getState() != GameScreen.GAME_MAP)
            GameViewActivity.popState();
        ((GameViewActivity) getActivity()).showCurrentFragment();
    }

    public View findViewById(int id) {
        View root = getView();
        View view = root == null ? null : root.findViewById(id);
        if (view == null)
            throw new ViewNotFoundException("Could not find resId " + id + " in findViewById");
        return view;
    }

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public ImageButton findImageButton(int id) {
        return (ImageButton) findViewById(id);
    }

    public Button findPlainButton(int id) {
        return (Button) findViewById(id);
    }

    public TextView findClickableTextView(int id) {
        TextView view = findTextView(id);
        view.setOnClickListener(this);
        return view;
    }

    public ImageButton findClickableImageButton(int id) {
        ImageButton button = findImageButton(id);
        button.setOnClickListener(this);
        return button;
    }

    /** A clickable button drawn in the given font. */
    public Button findButton(int id, Typeface typeface) {
        Button button = findPlainButton(id);
        button.setTypeface(typeface);
        button.setOnClickListener(this);
        return button;
    }

    public ListView findListView(int id, ListAdapter adapter) {
        ListView list = (ListView) findViewById(id);
        list.setAdapter(adapter);
        return list;
    }

    public ProgressBar findCargoBar() {
        return (ProgressBar) findViewById(R.id.ShipCargoBar);
    }

    public CircleImageView findPortrait() {
        return (CircleImageView) findViewById(R.id.CommentPortrait);
    }

    public View findShipPanel() {
        return findViewById(R.id.ShipPlyPanel);
    }

    public Spinner findRepairSpinner() {
        return (Spinner) findViewById(R.id.StatusRepairSpinner);
    }

    /** Makes the merchant's portrait clickable. */
    public void bindPortrait() {
        findPortrait().setOnClickListener(this);
    }
}
