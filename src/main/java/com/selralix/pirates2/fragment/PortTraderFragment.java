/*
 * Runs a port trading screen in which the player's fleet buys and sells trade goods from the
 * location's market district. bindButtons takes the market's goods list and builds a CargoAdapter
 * for the shop list; refreshStatus redraws rows, the selected ship's name and cargo bar, the
 * location name and the merchant portrait. selectedShipIndex is shared by the adapter and all four
 * listeners, each of which checks it against the fleet size before use, and only the ship status
 * dialog callback changes it. Tapping the portrait opens a merchant comment that also steps
 * through the tutorial tips.
 */
package com.selralix.pirates2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameSettings;
import com.selralix.pirates2.characterselect.ShipStatusDialog;
import com.selralix.pirates2.character.CrewRole;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureGroup;
import com.selralix.rpg.creature.CreatureRenderer;
import com.selralix.rpg.support.Strings;
import com.selralix.rpg.trade.TradeGood;
import com.selralix.support.Logger;
import com.selralix.support.ViewNotFoundException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class PortTraderFragment extends GameMenuFragment {
    /**
     * One instance of each listener serves every row; the row's TradeGood travels in the button's
     * tag.
     */
    private final BuyOneClickListener buyOneListener = new BuyOneClickListener();
    private final BuyAllLongClickListener buyAllListener = new BuyAllLongClickListener();
    private final SellOneClickListener sellOneListener = new SellOneClickListener();
    private final SellAllLongClickListener sellAllListener = new SellAllLongClickListener();
    /**
     * Tutorial progress indexes these six tips: progress 0 shows the first and 5 the last, and any
     * value outside 0 to 5, such as -1, shows the merchant's own description instead.
     */
    private final String[] merchantTips =
            {Strings.resourceText(R.string.tut_txt_merchant_0),
                    Strings.resourceText(R.string.tut_txt_merchant_1),
                    Strings.resourceText(R.string.tut_txt_merchant_2),
                    Strings.resourceText(R.string.tut_txt_merchant_3),
                    Strings.resourceText(R.string.tut_txt_merchant_4),
                    Strings.resourceText(R.string.tut_txt_merchant_5)};
    /**
     * Index into the player fleet's groups; it starts at 0 and is only reassigned in the ship
     * status dialog callback.
     */
    private int selectedShipIndex;
    private CargoAdapter cargoAdapter;
    /**
     * Assigned in bindButtons just before the adapter is created; it stays null if no market was
     * found.
     */
    private List<TradeGood> cargoItems;
    /**
     * Keeps the object built in showMerchantComment so onPause can call b() on it and let it go.
     */
    private a.b.a.a.d tutorialShowcase;

    @Override
    public final void onPause() {
        super.onPause();
        if (tutorialShowcase != null) {
            tutorialShowcase.b();
            // Clearing the reference makes a later pause skip the call.
            tutorialShowcase = null;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates; attachToRoot is false because the framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_port_trader, container, false);
    }

    @Override
    public final void onClick(final View v) {
        final ShipFleet fleet = ((Campaign) Game.getGameState()).getPlayerFleet();
        switch (v.getId()) {
            case R.id.CommentPortrait:
                showMerchantComment();
                break;
            case R.id.ShipPlyPanel:
                // Every fleet group is cast to Ship, so a group of any other type throws
                // ClassCastException here.
                final ArrayList<Ship> playerShips = new ArrayList<>();
                for (final CreatureGroup group : fleet.groups)
                    playerShips.add((Ship)group);
                if (!playerShips.isEmpty()) {
                    // An out-of-range selection opens no dialog.
                    if (selectedShipIndex >= fleet.size() || selectedShipIndex < 0)
                        return;
                    final ShipStatusDialog dialog = new ShipStatusDialog();
                    dialog.setShips((Ship) fleet.getGroup(selectedShipIndex), playerShips,
                            new ShipStatusDialog.ShipDismissListener() {
                                @Override
                                public void onShipDismissed(final Ship s) {
                                    final ShipFleet f = ((Campaign) Game.getGameState()).getPlayerFleet();
                                    // The ship passed back becomes the selection, and the screen
                                    // is redrawn for it.
                                    selectedShipIndex = f.indexOfGroup(s);
                                    refreshStatus();
                                }
                            }
                    );
                    dialog.show(getFragmentManager(), "SHIP_VIEW_DIALOG");
                }
                break;
            default:
                // Clicks on any other view go to the base class handler.
                super.onClick(v);
        }
    }

    @Override
    protected final void bindButtons() {
        super.bindButtons();
        Campaign campaign = (Campaign) Game.getGameState();
        // Without a campaign nothing is bound and cargoAdapter stays null, so later refreshStatus
        // calls log and return early.
        if (campaign == null) {
            Logger.logMessage("PortTraderFragment", "campaign object was null in createFragment");
            return;
        }
        Location location = campaign.getLocation();
        if (location == null) return;
        // The market is looked up by the MARKET_DISTRICT name; without one, no list or listeners
        // are bound.
        MarketBuilding market = (MarketBuilding) location.getBuilding(LocationType.MARKET_DISTRICT
                .toString());
        if (market == null)
            return;
        cargoItems = (List) market.getGoods().getItems();
        cargoAdapter = new CargoAdapter(getActivity());
        // The first missing view aborts the rest: if the list view is missing, the ship panel and
        // portrait are not bound either.
        try {
            findListView(R.id.PortShopListView, cargoAdapter);
            findShipPanel().setOnClickListener(this);
            bindPortrait();
        } catch (ViewNotFoundException e) {
            Logger.logException(e);
        }
    }

    @Override
    public final void refreshStatus() {
        super.refreshStatus();
        // Without an adapter, none of the header or portrait updates below run either.
        if (cargoAdapter == null) {
            Logger.logMessage("PortTraderFragment", "Could not find itemAdapter in PortTraderFragment");
            return;
        }
        // Notifying the adapter makes every visible row re-read stock, prices and button states.
        cargoAdapter.notifyDataSetChanged();
        Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            Logger.logMessage("PortTraderFragment", "campaign object was null in updateFragment");
            return;
        }
        ShipFleet f = campaign.getPlayerFleet();
        // With an out-of-range selection the ship name, cargo bar, location name and portrait keep
        // their previous content.
        if (selectedShipIndex < 0 || selectedShipIndex >= f.size()) return;
        Ship ship = (Ship) f.getGroup(selectedShipIndex);
        try {
            findTextView(R.id.ShipPlyName).setText(ship.getName());
            // The maximum is set before the progress so the new cargo size is measured against the
            // new ship's capacity.
            findCargoBar().setMax(ship.getMaxCargoSize());
            findCargoBar().setProgress(ship.getCargoSize());
            Location location = campaign.getLocation();
            findTextView(R.id.ShipOppName).setText((location != null) ? location.getName() :
                    Strings.resourceText(R.string.default_error));
        } catch (ViewNotFoundException e) {
            Logger.logException(e);
        }
        Campaign portraitCampaign = (Campaign) Game.getGameState();
        if (portraitCampaign == null) return;
        try {
            CircleImageView portrait = findPortrait();
            // A portrait hidden by showMerchantComment is left unchanged until the comment has
            // been closed.
            if (portrait.getVisibility() == View.VISIBLE) {
                // While the tutorial runs, the portrait shows the tutorial button instead of the merchant
                int progress = GameSettings.getTutorialProgress("PortTraderFragment");
                // Example: progress 2 shows the tutorial button, while -1 or 6 falls through to
                // the merchant's cropped image.
                if ((progress >= 0) && (progress < merchantTips.length))
                    portrait.setImageBitmap(BitmapLoader.loadBitmap(R.drawable.ic_btn_tutorial));
                else {
                    Location merchantLocation = portraitCampaign.getLocation();
                    if (merchantLocation != null) {
                        Creature merchant = merchantLocation.getPersonByTitle(CrewRole.MERCHANT.toString());
                        if (merchant != null)
                            portrait.setImageBitmap(CreatureRenderer.cropCreature(merchant));
                    }
                }
            }
        } catch (ViewNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Swaps the small portrait for the full merchant figure and builds a showcase on that figure
     * carrying either the current tutorial tip or the location's description of the merchant.
     */
    private void showMerchantComment() {
        Campaign campaign = (Campaign) Game.getGameState();
        Location location = campaign.getLocation();
        // With no location, merchant or view it returns before hiding the portrait, so nothing on
        // screen changes.
        if (location == null) return;
        Creature merchant = location.getPersonByTitle(CrewRole.MERCHANT.toString());
        if (merchant == null) return;
        View view = getView();
        if (view == null) return;
        try {
            findPortrait().setVisibility(View.INVISIBLE);
            ImageView fig = findImageView(R.id.CommentFigure);
            fig.setVisibility(View.VISIBLE);
            fig.setImageBitmap(CreatureRenderer.composeCreature(merchant));
            String tutorial;
            int progress = GameSettings.getTutorialProgress("PortTraderFragment");
            // The same range test as in refreshStatus, so the tutorial icon and a tip are always
            // shown together.
            if ((progress >= 0) && (progress < merchantTips.length))
                tutorial = merchantTips[progress];
            else tutorial = location.describeMerchant(merchant);
            final a.b.a.a.d.a_2 builder =
                    new a.b.a.a.d.a_2(getActivity());
            // The builder is given the figure view, the chosen text, a true flag, top gravity and
            // the callback below.
            builder.h = fig;
            builder.g = tutorial;
            builder.d_3 = true;
            builder.j = Gravity.TOP;
            builder.u = new a.b.a.a.d.b_2() {
                // The callback hides the figure, shows the portrait again, then advances the
                // tutorial.
                @Override
                public void a() {
                    View view = getView();
                    if (view == null) return;
                    try {
                        ImageView figure = findImageView(R.id.CommentFigure);
                        figure.setVisibility(View.GONE);
                        findPortrait().setVisibility(View.VISIBLE);
                    } catch (ViewNotFoundException e) {
                        Logger.logException(e);
                    }
                    // Progress is read again when the callback runs rather than captured, so the
                    // stored value at that moment counts.
                    int progress = GameSettings.getTutorialProgress("PortTraderFragment");
                    if ((progress >= 0) && (progress < merchantTips.length)) {
                        progress++;
                        // Example: progress 4 becomes 5, which is saved and the next tip opens at
                        // once with no refresh; progress 5 becomes 6, so -1 is saved to end the
                        // tutorial and the screen refreshes.
                        if (progress < merchantTips.length) {
                            GameSettings.setTutorialProgress("PortTraderFragment", progress);
                            showMerchantComment();
                            return;
                        } else GameSettings.setTutorialProgress("PortTraderFragment", -1);
                    }
                    refreshStatus();
                }
            };
            // Each new comment overwrites the stored reference, which onPause then uses.
            tutorialShowcase = builder.a();
            tutorialShowcase.a();
        } catch (ViewNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Buys one unit for the selected ship when fleet wealth covers the price; free capacity is
     * only checked by the adapter when it enables the button.
     */
    private final class BuyOneClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            final TradeGood item = (TradeGood) view.getTag();
            final Campaign c = (Campaign) Game.getGameState();
            final ShipFleet fleet = c.getPlayerFleet();
            if (selectedShipIndex < 0 || selectedShipIndex >= fleet.size()) return;
            Ship ship = (Ship) fleet.getGroup(selectedShipIndex);
            int cost = item.getBuyPrice();
            // Wealth equal to the cost is enough: wealth 30 buys a unit priced 30 and leaves 0.
            if (fleet.getWealth() >= cost) {
                fleet.changeWealth(-cost);
                ship.addCargo(item, 1);
                // The market's stock of this good drops by the unit the ship received.
                item.addAmount(-1);
            }
            // The screen refreshes even when nothing was bought.
            refreshStatus();
        }
    }

    /**
     * Buys as many units as stock, free capacity and wealth allow, in that order.
     */
    private final class BuyAllLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(final View view) {
            final TradeGood item = (TradeGood) view.getTag();
            final Campaign c = (Campaign) Game.getGameState();
            final ShipFleet fleet = c.getPlayerFleet();
            if (selectedShipIndex < 0 || selectedShipIndex >= fleet.size()) return false;
            Ship ship = (Ship) fleet.getGroup(selectedShipIndex);
            // Example: 10 shown in stock with 6 free capacity gives 6 units; at price 5 that costs
            // 30.
            int amount = item.getAmountShown();
            if (ship.getAvailableCapacity() < amount)
                amount = ship.getAvailableCapacity();
            int cost = item.getBuyPrice() * amount;
            if (fleet.getWealth() < cost) {
                // Example continued: wealth 22 is below 30, so 22 / 5 rounds down to 4 units
                // costing 20, leaving 2.
                amount = fleet.getWealth() / item.getBuyPrice();
                cost = item.getBuyPrice() * amount;
            }
            fleet.changeWealth(-cost);
            ship.addCargo(item, amount);
            item.addAmount(-amount);
            refreshStatus();
            // Returning true consumes the press so the single-unit click listener does not also
            // fire.
            return true;
        }
    }

    /**
     * Sells one unit: credits one unit's sell price, takes one from the ship's cargo and returns
     * it to market stock; the adapter only offers this where the ship holds the good.
     */
    private final class SellOneClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            final TradeGood item = (TradeGood) view.getTag();
            final Campaign c = (Campaign) Game.getGameState();
            final ShipFleet fleet = c.getPlayerFleet();
            if (selectedShipIndex < 0 || selectedShipIndex >= fleet.size()) return;
            Ship ship = (Ship) fleet.getGroup(selectedShipIndex);
            int cost = item.getSellPrice();
            fleet.changeWealth(cost);
            ship.addCargo(item, -1);
            item.addAmount(1);
            refreshStatus();
        }
    }

    /**
     * Sells the selected ship's whole shown amount of this good in one long press.
     */
    private final class SellAllLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(final View view) {
            final TradeGood item = (TradeGood) view.getTag();
            final Campaign c = (Campaign) Game.getGameState();
            final ShipFleet fleet = c.getPlayerFleet();
            if (selectedShipIndex < 0 || selectedShipIndex >= fleet.size()) return false;
            Ship ship = (Ship) fleet.getGroup(selectedShipIndex);
            int amount = ship.getCargo(item.getId()).getAmountShown();
            // Example: 7 units at sell price 4 credit 28 and go back to market stock.
            int cost = item.getSellPrice() * amount;
            fleet.changeWealth(cost);
            ship.addCargo(item, -amount);
            item.addAmount(amount);
            refreshStatus();
            // Returning true keeps the single-unit sell listener from also firing.
            return true;
        }
    }

    /**
     * Inner class so rows can read cargoItems, selectedShipIndex and the shared listeners.
     */
    private final class CargoAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CargoAdapter(final Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // cargoItems is assigned just before this adapter is created, so it is non-null
            // whenever the adapter exists.
            return cargoItems.size();
        }

        @Override
        public Object getItem(final int i) {
            return cargoItems.get(i);
        }

        @Override
        public long getItemId(final int i) {
            // The position serves as the id.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int i, final View convert, final ViewGroup parent) {
            // Only newly inflated rows get a holder; recycled rows already carry theirs in the
            // tag.
            View view = convert;
            if (view == null) {
                // Inflating with no parent ignores the root's layout parameters; the annotation
                // silences that lint warning.
                view = inflater.inflate(R.layout.list_trader_cargo, null);
                CargoViewHolder holder = new CargoViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.ItemName);
                holder.pictureView = (ImageView) view.findViewById(R.id.ItemPix);
                holder.descriptionView = (TextView) view.findViewById(R.id.ItemDesc);
                holder.quantityView = (TextView) view.findViewById(R.id.ItemNumber1);
                holder.valueView = (TextView) view.findViewById(R.id.ItemNumber2);
                holder.buyButton = (ImageButton) view.findViewById(R.id.ItemBuyBtn);
                holder.sellButton = (ImageButton) view.findViewById(R.id.ItemSellBtn);
                view.setTag(holder);
            }
            final CargoViewHolder holder = (CargoViewHolder) view.getTag();
            Campaign c = (Campaign) Game.getGameState();
            ShipFleet fleet = c.getPlayerFleet();
            // With no valid selected ship the view is returned without being filled in.
            if (selectedShipIndex < 0 || selectedShipIndex >= fleet.size()) return view;
            Ship ship = (Ship) fleet.getGroup(selectedShipIndex);
            final TradeGood item = cargoItems.get(i);
            holder.nameView.setText(item.getName());
            holder.pictureView.setImageBitmap(item.loadImage(getActivity()));
            // The first number is the ship's own amount of this good, the second the market's
            // stock.
            holder.quantityView.setText(ship.getCargo(item.getId()).getAmountText());
            holder.valueView.setText(item.getAmountText());
            holder.descriptionView.setText(item.describePrices());
            // Buy needs stock above zero, wealth strictly above one unit's price and free
            // capacity: wealth 100 with price 100 leaves it disabled.
            if ((item.getAmount() > 0) && (fleet.getWealth() > item.getBuyPrice()) && ship
                    .getAvailableCapacity() > 0) {
                holder.buyButton.setOnClickListener(buyOneListener);
                holder.buyButton.setOnLongClickListener(buyAllListener);
                // The tag carries this row's good to the shared listener.
                holder.buyButton.setTag(item);
                holder.buyButton.setEnabled(true);
            } else holder.buyButton.setEnabled(false);
            // Sell is enabled whenever the selected ship holds any of this good.
            if (ship.hasCargo(item.getId())) {
                holder.sellButton.setOnClickListener(sellOneListener);
                holder.sellButton.setOnLongClickListener(sellAllListener);
                holder.sellButton.setTag(item);
                holder.sellButton.setEnabled(true);
            } else holder.sellButton.setEnabled(false);
            return view;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private static final class CargoViewHolder {
        ImageView pictureView;
        TextView nameView;
        TextView quantityView;
        TextView valueView;
        TextView descriptionView;
        ImageButton buyButton;
        ImageButton sellButton;
    }
}
