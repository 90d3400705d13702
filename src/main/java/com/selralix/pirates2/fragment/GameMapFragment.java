package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selralix.Game;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.binding.GameMapBinding;
import com.selralix.pirates2.fragment.component.CampaignMapView;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationMap;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;
import com.selralix.support.Logger;

/**
 * The campaign map: the map drawn over the map surface, the menu bar and the map's buttons, all
 * driven by the GameMapFragment2 presenter.
 */
public final class GameMapFragment extends Fragment {

    private GameMapFragment2 presenter;
    private GameMapBinding bindings;
    private CampaignMapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no campaign there is nothing to show, so the title screen is pushed and shown in
        // place of this one.
        if (Game.getGameState() == null) {
            Logger.log(GameMapFragment.class.getName(),
                    Strings.formatResource(R.string.err_txt_null_campaign, GameMapFragment.class.getName()));
            GameViewActivity.pushState(GameScreen.GAME_TITLE);
            ((GameViewActivity) getActivity()).showCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindings = DataBindingUtil.inflate(inflater, R.layout.fragment_game_map, container, false);
        if (Game.getGameState() == null)
            return bindings.getRoot();
        presenter = new GameMapFragment2(this);
        bindings.setFragment(presenter);
        bindings.menuTop.setViewModel(presenter.getMapController());
        bindings.mapList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        bindings.mapList.setAdapter(presenter.tutorialListener);
        // The map is drawn by a CampaignMapView laid over the map surface; a tap picks a tile, a
        // long press offers the destinations.
        Campaign campaign = (Campaign) Game.getGameState();
        mapView = new CampaignMapView(getActivity(), campaign);
        ViewGroup parent = (ViewGroup) bindings.mapView.getParent();
        parent.addView(mapView, parent.indexOfChild(bindings.mapView) + 1, bindings.mapView.getLayoutParams());
        // The map's view window is the view's size, centred on the player's fleet, and follows the
        // fleet when it has sailed; a touch is taken into map pixels through it.
        mapView.getViewTreeObserver().addOnPreDrawListener(() -> {
            Point at = ((Location) campaign.getPlayerForce().getPlace()).getMapPosition();
            Point before = new Point(campaign.map.viewOrigin);
            campaign.map.viewSize.set(mapView.getWidth(), mapView.getHeight());
            campaign.map.viewOrigin.set(at.x + (LocationMap.getTileSize() - mapView.getWidth()) / 2,
                    at.y + (LocationMap.getTileSize() - mapView.getHeight()) / 2);
            if (!before.equals(campaign.map.viewOrigin))
                mapView.invalidate();
            return true;
        });
        mapView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 500) {
                presenter.onMapTouch((int) event.getX() + campaign.map.viewOrigin.x, (int) event.getY() + campaign.map.viewOrigin.y);
                // A second tap may have sailed: the shore button follows, and a battle or story met
                // on the way opens.
                if (GameViewActivity.getState() == GameScreen.GAME_MAP)
                    presenter.refreshContent();
                else
                    ((GameViewActivity) getActivity()).showCurrentFragment();
                v.invalidate();
            }
            return false;
        });
        mapView.setOnLongClickListener(presenter);
        return bindings.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refreshContent();
            mapView.invalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.release();
    }
}
