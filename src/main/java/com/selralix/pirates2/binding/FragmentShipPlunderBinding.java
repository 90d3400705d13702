/*
 * Keeps the views of the ship plunder screen in step with a ShipPlunderFragment and two
 * ShipViewModel objects. The three setters and any observable change set a dirty flag and ask for
 * a rebind. executeBindings then rewrites every view, registering each observable it reads under a
 * fixed local id so that its next change triggers another pass. The included menu_top binding is
 * run at the end of each pass.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.ShipViewModel;
import com.selralix.pirates2.ship.combat.ShipPlunderFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the fragment_ship_plunder layout to a ShipPlunderFragment and the own and prize ship
 * panels. Any change of a watched observable rebinds every view.
 */
public final class FragmentShipPlunderBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	public final ImageView shipImage;
	public final ImageButton fleetButton;
	public final TextView shipNameText;
	public final ProgressBar shipCargoBar;
	public final TextView targetNameText;
	public final ProgressBar targetCargoBar;
	public final TextView shipCrewText;
	public final TextView targetCrewText;
	public final Button cargoButton;
	public final Button itemsButton;
	public final RecyclerView shipCrewList;
	public final RecyclerView targetCrewList;
	public final MenuTopBinding menuTop;
	public final LinearLayout shipTextLayout;
	public final CircleImageView companion;
	private boolean dirty = true;
	private ShipPlunderFragment plunderModel;
	private ShipViewModel ship;
	private ShipViewModel targetShip;

	static {
		// menu_top is a direct child of the root and lands at 13; ShipText is found by its id; the
		// companion is tagged 15.
		sIncludes = new ViewDataBinding.IncludedLayouts(16);
		sIncludes.setIncludes(0, new String[]{"menu_top"}, new int[]{13}, new int[]{R.layout.menu_top});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ShipText, 14);
	}

	private FragmentShipPlunderBinding(DataBindingComponent bindingComponent, View view) {
		// 13 local field ids, 0 to 12: 0 and 1 watch the two ships, 2 to 5 and 12 the fragment's
		// observables, 6 to 8 and 9 to 11 each ship's name and cargo fields.
		super(bindingComponent, view, 13);
		// 16 slots: 0 is the root, 1 to 12 the bound views, 13 the menu_top include, 14 ShipText
		// and 15 the companion.
		Object[] bindings = mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds);
		shipImage = (ImageView) bindings[1];
		fleetButton = (ImageButton) bindings[2];
		shipNameText = (TextView) bindings[3];
		shipCargoBar = (ProgressBar) bindings[4];
		targetNameText = (TextView) bindings[5];
		targetCargoBar = (ProgressBar) bindings[6];
		shipCrewText = (TextView) bindings[7];
		targetCrewText = (TextView) bindings[8];
		cargoButton = (Button) bindings[9];
		itemsButton = (Button) bindings[10];
		shipCrewList = (RecyclerView) bindings[11];
		targetCrewList = (RecyclerView) bindings[12];
		menuTop = (MenuTopBinding) bindings[13];
		shipTextLayout = (LinearLayout) bindings[14];
		companion = (CircleImageView) bindings[15];
		companion.setTag(null);
		// The loop stops at 12 because slot 13 holds a binding, not a View.
		for (int i = 0; i <= 12; i++) {
			((View) bindings[i]).setTag(null);
		}
		setContainedBinding(menuTop);
		setRootTag(view);
		menuTop.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirty) {
				return true;
			}
		}
		return menuTop.hasPendingBindings();
	}

	public void setPlunderModel(ShipPlunderFragment plunderModel) {
		this.plunderModel = plunderModel;
		invalidateAll();
	}

	public void setShip(ShipViewModel ship) {
		this.ship = ship;
		invalidateAll();
	}

	public void setTargetShip(ShipViewModel targetShip) {
		this.targetShip = targetShip;
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirty = true;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// ObservableField.set notifies with field id 0. Returning true makes the base class ask
		// for a rebind, while any other id is ignored.
		if (fieldId != 0) {
			return false;
		}
		synchronized (this) {
			dirty = true;
		}
		return true;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// The flag is cleared before the views are read, so a change fired during the pass
			// marks the binding dirty again and schedules another pass.
			dirty = false;
		}
		ShipPlunderFragment model = plunderModel;
		// A null ship drops the watch on a ship that was replaced.
		updateRegistration(0, ship);
		updateRegistration(1, targetShip);
		// With no fragment, every view is cleared: no bitmap, empty text and no click listener.
		shipImage.setImageBitmap(model == null ? null : watch(2, model.getShipBitmap()));
		fleetButton.setImageBitmap(model == null ? null : watch(3, model.getFleetImage()));
		companion.setImageBitmap(model == null ? null : watch(12, model.creatureIcon));
		shipCrewText.setText(model == null ? "" : String.valueOf(watch(4, model.getOwnCrewCount())));
		targetCrewText.setText(model == null ? "" : String.valueOf(watch(5, model.getPrizeCrewCount())));
		bindShip(ship, 6, shipNameText, shipCargoBar);
		bindShip(targetShip, 9, targetNameText, targetCargoBar);
		shipImage.setOnClickListener(model == null ? null : model::onShipInfoClick);
		shipCrewText.setOnClickListener(model == null ? null : model::onCrewInfoClick);
		cargoButton.setOnClickListener(model == null ? null : model::onCargoClick);
		itemsButton.setOnClickListener(model == null ? null : model::onItemsClick);
		companion.setOnClickListener(model == null ? null : model::onTutorialTapped);
		// The fleet button gets the static no-op handler whatever the model.
		fleetButton.setOnClickListener(ShipPlunderFragment::onNoOpClick);
		executeBindingsOn(menuTop);
	}

	/**
	 * Each ship uses three ids from firstField, for its name, its maximum cargo and its cargo. The
	 * own ship takes 6 to 8 and the prize 9 to 11.
	 */
	private void bindShip(ShipViewModel model, int firstField, TextView name, ProgressBar cargo) {
		name.setText(model == null ? "" : watch(firstField, model.shipName));
		// The maximum is set first because ProgressBar clamps progress to its current maximum:
		// cargo 40 of 60 set after an old maximum of 30 would otherwise show 30.
		cargo.setMax(model == null ? 0 : watch(firstField + 1, model.maxCargoSize));
		cargo.setProgress(model == null ? 0 : watch(firstField + 2, model.cargoSize));
	}

	private <T> T watch(int localFieldId, ObservableField<T> field) {
		// Registering before reading makes a later set on the field reach onFieldChange.
		updateRegistration(localFieldId, field);
		return field.get();
	}

	private int watch(int localFieldId, ObservableInt field) {
		updateRegistration(localFieldId, field);
		return field.get();
	}

	public static FragmentShipPlunderBinding bind(View view, DataBindingComponent bindingComponent) {
		// Only a root tagged as this layout is accepted; any other view throws.
		if (!"layout/fragment_ship_plunder_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentShipPlunderBinding(bindingComponent, view);
	}
}
