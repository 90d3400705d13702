/*
 * Lets the player toggle three flags (veteran, elite, double broadside) on a ShipCombatant by
 * writing straight into the object. setTactics should be called before the view is created so the
 * toggles start from the current flag values. Each toggle writes through at once, and the dismiss
 * button only closes the dialog, so there is no separate confirm or undo step.
 */
package com.selralix.pirates2.characterselect;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.combat.ShipCombatant;

public class CombatTacticsDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = CombatTacticsDialog.class.getName();
    private ShipCombatant tactics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Two-argument inflate attaches to container when container is non-null and then returns
        // container. The id lookups still find the layout's children either way.
        View view = inflater.inflate(R.layout.dialog_combat_tactics, container);
        view.findViewById(R.id.StatusShipDismissBtn).setOnClickListener(this);
        ((CompoundButton) view.findViewById(R.id.ShipStratagem0)).setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.ShipStratagem1)).setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.ShipStratagem2)).setOnCheckedChangeListener(this);
        if (view != null && this.tactics != null) {
            ((Checkable) view.findViewById(R.id.ShipStratagem0)).setChecked(this.tactics.veteran);
            ((Checkable) view.findViewById(R.id.ShipStratagem1)).setChecked(this.tactics.elite);
            ((Checkable) view.findViewById(R.id.ShipStratagem2)).setChecked(this.tactics.doubleBroadside);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.StatusShipDismissBtn:
                dismiss();
                break;
        }
    }

    public final void setTactics(ShipCombatant value) {
        tactics = value;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Without a ShipCombatant the toggles change on screen only.
        if (tactics == null)
            return;
        // Each toggle id maps to one flag: 0 to veteran, 1 to elite, 2 to doubleBroadside.
        switch (compoundButton.getId()) {
            case R.id.ShipStratagem0:
                tactics.veteran = b;
                break;
            case R.id.ShipStratagem1:
                tactics.elite = b;
                break;
            case R.id.ShipStratagem2:
                tactics.doubleBroadside = b;
                break;
        }
    }

}
