/*
 * Shows the stats of one ship from a fleet in a frameless dialog, with next and previous buttons
 * that cycle through the list and wrap around. setShips supplies the starting ship, a list to
 * cycle through (copied) and a dismiss listener, and must come before the view is created.
 * onCreateView wires the buttons, hides navigation when there is at most one ship, and calls
 * bindShip. Next and previous change the current ship and rebind in place. Dismissing reports the
 * ship last shown.
 */
package com.selralix.pirates2.characterselect;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.rpg.support.Strings;

import java.util.ArrayList;

public class ShipStatusDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ShipStatusDialog.class.getName();
    private Ship ship;
    private ArrayList<Ship> ships;
    private ShipDismissListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.status_ship_dialog, container);
        view.findViewById(R.id.StatusShipDismissBtn).setOnClickListener(this);
        view.findViewById(R.id.StatusShipNextBtn).setOnClickListener(this);
        view.findViewById(R.id.StatusShipPrevBtn).setOnClickListener(this);
        // With no list or a single ship the arrows become INVISIBLE rather than GONE, so the
        // layout keeps their space.
        if (ships == null || ships.size() <= 1) {
            view.findViewById(R.id.StatusShipNextBtn).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.StatusShipPrevBtn).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.StatusShipNextBtn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.StatusShipPrevBtn).setVisibility(View.VISIBLE);
        }
        bindShip(view);
        return view;
    }

    private void bindShip(View view) {
        // A null ship shows placeholder texts, zeros for every stat and a blank image, so the
        // dialog can open with no ship at all.
        if (ship == null) {
            ((TextView) view.findViewById(R.id.StatusShipName)).setText(Strings.resourceText(R.string.status_txt_no_ship));
            ((TextView) view.findViewById(R.id.StatusShipType)).setText(" ");
            ((ImageView) view.findViewById(R.id.StatusShipImage)).setImageBitmap(BitmapLoader.loadBitmap(R.drawable.ic_blank));
            ((TextView) view.findViewById(R.id.StatusShipHull)).setText(Strings.resourceText(R.string.status_txt_zero));
            ((TextView) view.findViewById(R.id.StatusShipMasts)).setText(Strings.resourceText(R.string.status_txt_zero));
            ((TextView) view.findViewById(R.id.StatusShipRigging)).setText(Strings.resourceText(R.string.status_txt_zero));
            ((TextView) view.findViewById(R.id.StatusShipCrew)).setText(Strings.resourceText(R.string.status_txt_zero));
            ((TextView) view.findViewById(R.id.StatusShipCannon)).setText(Strings.resourceText(R.string.status_txt_zero));
            ((TextView) view.findViewById(R.id.StatusShipCargo)).setText(Strings.resourceText(R.string.status_txt_zero));
        } else {
            ((TextView) view.findViewById(R.id.StatusShipName)).setText(ship.getName());
            ((TextView) view.findViewById(R.id.StatusShipType)).setText(((""+ship.getFaction().getAdjective())+" ")+ship.shipType.name);
            ((ImageView) view.findViewById(R.id.StatusShipImage)).setImageBitmap(ship.getRiggingIcon());
            ((TextView) view.findViewById(R.id.StatusShipHull)).setText(ship.getHullString());
            ((TextView) view.findViewById(R.id.StatusShipMasts)).setText(ship.getMastsString());
            ((TextView) view.findViewById(R.id.StatusShipRigging)).setText(ship.getRiggingString());
            ((TextView) view.findViewById(R.id.StatusShipCrew)).setText(ship.getCrewString());
            ((TextView) view.findViewById(R.id.StatusShipCannon)).setText(ship.getCannonString());
            ((TextView) view.findViewById(R.id.StatusShipCargo)).setText(ship.getCargoString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.StatusShipDismissBtn:
                // The listener gets the ship currently shown, which after navigation may differ
                // from the one passed to setShips.
                dismiss();
                if (listener != null)
                    listener.onShipDismissed(ship);
                break;
            case R.id.StatusShipNextBtn:
                if (ships != null) {
                    // indexOf uses equals and returns -1 for a ship not in the list. Next then
                    // moves to 0; for example, in a list of 3 at index 2, Next gives 3, which
                    // wraps to 0.
                    int shipIdx = ships.indexOf(ship);
                    shipIdx++;
                    if (shipIdx >= ships.size())
                        shipIdx = 0;
                    ship = ships.get(shipIdx);
                    // Before the view exists or after it is destroyed, the current ship still
                    // changes but nothing is redrawn.
                    if (getView() != null)
                        bindShip(getView());
                }
                break;
            case R.id.StatusShipPrevBtn:
                if (ships != null) {
                    // Previous wraps the other way: from index 0 it gives -1, which becomes the
                    // last index, e.g. 2 for three ships. A ship not in the list gives -2, which
                    // also becomes the last index.
                    int shipIdx = ships.indexOf(ship);
                    shipIdx--;
                    if (shipIdx < 0)
                        shipIdx = ships.size() - 1;
                    ship = ships.get(shipIdx);
                    if (getView() != null)
                        bindShip(getView());
                }
                break;
        }
    }

    public final void setShips(final Ship activeShip, ArrayList<Ship> allShips, ShipDismissListener l) {
        ship = activeShip;
        // Copied so later changes to the caller's list do not affect cycling; a null allShips
        // makes the copy throw.
        ships = new ArrayList<>(allShips);
        listener = l;
    }

    /**
     * Called on dismiss with the ship shown at that moment, which may be null when none was set.
     */
    public interface ShipDismissListener {
        void onShipDismissed(final Ship ship);
    }

}
