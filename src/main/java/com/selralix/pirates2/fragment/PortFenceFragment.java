/*
 * Shows a port market where the player trades goods between the market district's stock and one
 * selected ship of the player's fleet. loadMarketItems fills the items list, and CargoAdapter
 * draws it as rows. Each row's buy and sell buttons carry their market item as a tag, and four
 * shared listeners read that tag, move amounts and wealth between the market item, the fleet and
 * the ship's matching item, then call refreshStatus. refreshStatus reloads the market, redraws the
 * ship header and cargo bar, and picks the portrait image. selectedShipIndex, which the ship
 * status dialog changes, is read by all of them, while tapping the portrait shows either the
 * current tutorial line or the merchant's description in a bubble.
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
import com.selralix.pirates2.character.CrewRole;
import com.selralix.pirates2.characterselect.ShipStatusDialog;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureGroup;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.CreatureRenderer;
import com.selralix.rpg.support.Strings;
import com.selralix.support.GameException;
import com.selralix.support.ItemNotFoundException;
import com.selralix.support.Logger;

import ui.tooltip.bubble.widget.TutorialBubble;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class PortFenceFragment extends GameMenuFragment {
    /**
     * Holds the elements returned by the market building's getItems; the trade listeners change
     * their amounts in place, and the adapter reads this list live for its count and rows.
     */
    private final List<CreatureItem> items = new ArrayList<>();
    /**
     * One instance of each listener serves every row; a listener learns which item it acts on only
     * from the tag of the clicked button.
     */
    private final BuyListener buyClickListener = new BuyListener();
    private final BuyAllListener buyLongClickListener = new BuyAllListener();
    private final SellListener sellClickListener = new SellListener();
    private final SellAllListener sellLongClickListener = new SellAllListener();
    /**
     * Indexed by the tutorial progress stored under "PortFenceFragment"; with a single entry, only
     * progress 0 counts as a tutorial step.
     */
    private final String[] tutorialTexts = new String[] { Strings.resourceText(R.string.tut_txt_fence_0) };
    private CargoAdapter cargoAdapter;
    private TutorialBubble tutorialBubble;
    /**
     * Index into the player fleet, 0 (the first ship) until the ship dialog changes it;
     * refreshStatus and the adapter bounds-check it, and the trade listeners rely on the adapter
     * wiring buttons only while it is in range.
     */
    private int selectedShipIndex;

    @Override
    public void onPause() {
        super.onPause();
        // The reference is cleared after dismissing, so a later portrait tap builds a fresh
        // bubble.
        if (tutorialBubble != null) {
            tutorialBubble.dismiss();
            tutorialBubble = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        return inflater.inflate(R.layout.fragment_port_fence, parent, false);
    }

    @Override
    protected void bindButtons() {
        super.bindButtons();
        try {
            findImageButton(R.id.GameMenuStatusBtn).setEnabled(false);
            findShipPanel().setOnClickListener(this);
            // Items are loaded before the adapter is attached, so the list has rows on its first
            // layout pass.
            loadMarketItems();
            cargoAdapter = new CargoAdapter(getActivity());
            findListView(R.id.PortShopListView, cargoAdapter);
            bindPortrait();
        } catch (GameException e) {
            Logger.logException(e);
        }
    }

    private void loadMarketItems() {
        Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            Logger.logError("PortFenceFragment", "campaign object was null in updateFragment");
            return;
        }
        final Location location = campaign.getLocation();
        if (location != null) {
            // Looks up the building by the MARKET_DISTRICT name and casts it to MarketBuilding; if
            // the location or building is null, items keeps its previous content.
            final MarketBuilding marketBuilding = (MarketBuilding) location.getBuilding(LocationType.MARKET_DISTRICT.toString());
            if (marketBuilding != null) {
                // Clearing first keeps repeated refreshes from duplicating rows.
                items.clear();
                items.addAll(marketBuilding.getItems());
            }
        }
    }

    @Override
    public void refreshStatus() {
        // Without an adapter (bindButtons failed), nothing here can be drawn, so the method stops
        // after logging.
        super.refreshStatus();
        if (cargoAdapter == null) {
            Logger.logError("PortFenceFragment", "Could not find itemAdapter in PortFenceFragment");
            return;
        }
        cargoAdapter.notifyDataSetChanged();
        final Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            Logger.logError("PortFenceFragment", "campaign object was null in updateFragment");
            return;
        }
        final ShipFleet playerFleet = campaign.getPlayerFleet();
        // An out-of-range index (always the case with an empty fleet) returns early, skipping the
        // header, the market reload and the portrait update.
        if (selectedShipIndex < 0 || selectedShipIndex >= playerFleet.size()) {
            return;
        }
        Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
        try {
            findTextView(R.id.ShipPlyName).setText(ship.getName());
            // The maximum is set before the progress because ProgressBar clamps progress to the
            // current maximum.
            findCargoBar().setMax(ship.getMaxCargoSize());
            findCargoBar().setProgress(ship.getCargoSize());
            final Location location = campaign.getLocation();
            findTextView(R.id.ShipOppName).setText(location != null ? location.getName() : Strings.resourceText(R.string.default_error));
        } catch (GameException e) {
            Logger.logException(e);
        }
        // Reloads the market list and notifies again, so rows reflect stock changed by a trade.
        loadMarketItems();
        cargoAdapter.notifyDataSetChanged();
        final Campaign campaign1 = (Campaign) Game.getGameState();
        if (campaign1 == null) {
            return;
        }
        try {
            CircleImageView portraitImage = findPortrait();
            // The portrait is only repainted while visible; showMerchantComment hides it while the
            // full figure and bubble are shown.
            if (portraitImage.getVisibility() == View.VISIBLE) {
                final int tutorialStep = GameSettings.getTutorialProgress("PortFenceFragment");
                // With one tutorial text, progress 0 shows the tutorial icon, while -1 (finished)
                // or anything at least 1 shows the merchant's cropped face.
                if (tutorialStep >= 0 && tutorialStep < tutorialTexts.length) {
                    portraitImage.setImageBitmap(BitmapLoader.getBitmap(R.drawable.ic_btn_tutorial));
                } else {
                    final Location location = campaign1.getLocation();
                    if (location != null) {
                        final Creature merchant = location.getPersonByTitle(CrewRole.MERCHANT.toString());
                        if (merchant != null) {
                            portraitImage.setImageBitmap(CreatureRenderer.cropCreature(merchant));
                        }
                    }
                }
            }
        } catch (GameException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onClick(final View view) {
        final Campaign campaign = (Campaign) Game.getGameState();
        // The campaign is used without a null check here, unlike in refreshStatus.
        final ShipFleet playerFleet = campaign.getPlayerFleet();
        switch (view.getId()) {
            case R.id.ShipPlyPanel:
                final ArrayList<Ship> shipList = new ArrayList<>();
                // Every fleet group is cast to Ship and handed to the dialog as the choice list.
                for (CreatureGroup g : playerFleet.groups) {
                    shipList.add((Ship) g);
                }
                // The dialog opens only when the fleet has ships and the current index points into
                // it.
                if (!shipList.isEmpty() && selectedShipIndex < playerFleet.size() && selectedShipIndex >= 0) {
                    final ShipStatusDialog sd= new ShipStatusDialog();
                    sd.setShips((Ship) playerFleet.getGroup(selectedShipIndex), shipList, new ShipStatusDialog.ShipDismissListener() {
                        @Override
                        public void onShipDismissed(final Ship ship) {
                            final Campaign campaign = (Campaign) Game.getGameState();
                            final ShipFleet playerFleet = campaign.getPlayerFleet();
                            // The chosen ship's fleet index becomes the selection; refreshStatus
                            // bounds-checks it, so a value outside the fleet leaves the header and
                            // portrait unchanged.
                            selectedShipIndex = playerFleet.indexOfGroup(ship);
                            refreshStatus();
                        }
                    });
                    sd.show(getFragmentManager(), "SHIP_VIEW_DIALOG");
                }
                break;
            case R.id.CommentPortrait:
                showMerchantComment();
                break;
            default:
                super.onClick(view);
        }
    }

    /**
     * Needs a location, a merchant with the MERCHANT title and an attached view; otherwise nothing
     * happens. It swaps the portrait for the merchant's full figure and anchors a bubble above it.
     */
    private void showMerchantComment() {
        final Campaign campaign = (Campaign) Game.getGameState();
        final Location location = campaign.getLocation();
        if (location != null) {
            final Creature merchant = location.getPersonByTitle(CrewRole.MERCHANT.toString());
            if (merchant != null && getView() != null) {
                try {
                    findPortrait().setVisibility(View.INVISIBLE);
                    ImageView commentFigure = findImageView(R.id.CommentFigure);
                    commentFigure.setVisibility(View.VISIBLE);
                    commentFigure.setImageBitmap(CreatureRenderer.composeCreature(merchant));
                    String s;
                    int tutorialStep = GameSettings.getTutorialProgress("PortFenceFragment");
                    // For example, progress 0 selects tutorialTexts[0]; any out-of-range progress
                    // falls back to the location's description of the merchant.
                    if (tutorialStep >= 0 && tutorialStep < tutorialTexts.length) {
                        s = tutorialTexts[tutorialStep];
                    } else {
                        s = location.describeMerchant(merchant);
                    }
                    TutorialBubble.TutorialBubbleBuilder bubbleBuilder = new TutorialBubble.TutorialBubbleBuilder(getActivity());
                    bubbleBuilder.anchorView = commentFigure;
                    bubbleBuilder.text = s;
                    bubbleBuilder.dismissOnTouch = true;
                    bubbleBuilder.gravity = Gravity.TOP;
                    bubbleBuilder.onDismissListener = new TutorialBubble.TutorialBubbleListener() {
                        @Override
                        public void onDismiss() {
                            // Guards against running once the fragment's view no longer exists,
                            // when the portrait and figure views cannot be found.
                            if (getView() != null) {
                                try {
                                    findImageView(R.id.CommentFigure).setVisibility(View.GONE);
                                    findPortrait().setVisibility(View.VISIBLE);
                                } catch (GameException e) {
                                    Logger.logException(e);
                                }
                                // Advances the tutorial: with one text, progress 0 becomes 1,
                                // which is not below the length, so progress is stored as -1 and
                                // refreshStatus restores the merchant portrait. With more texts,
                                // the next step's bubble opens at once, and the return skips the
                                // refresh.
                                int tutorialStep = GameSettings.getTutorialProgress("PortFenceFragment");
                                if (tutorialStep >= 0 && tutorialStep < tutorialTexts.length) {
                                    tutorialStep++;
                                    if (tutorialStep < tutorialTexts.length) {
                                        GameSettings.setTutorialProgress("PortFenceFragment", tutorialStep);
                                        showMerchantComment();
                                        return;
                                    }
                                    GameSettings.setTutorialProgress("PortFenceFragment", -1);
                                }
                                refreshStatus();
                            }
                        }
                    };
                    // Kept so onPause can dismiss the bubble.
                    tutorialBubble = bubbleBuilder.build();
                    tutorialBubble.show();
                } catch (GameException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Long-press buy: takes the market's whole stock, or as many units as the fleet can afford.
     * For example, with stock 10, price 7 and wealth 50, the full cost of 70 exceeds 50, so 50 / 7
     * = 7 units are bought for 49, leaving 3 in the market and 1 in wealth.
     */
    private final class BuyAllListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            final CreatureItem trade = (CreatureItem) view.getTag();
            final Campaign campaign = (Campaign) Game.getGameState();
            final ShipFleet playerFleet = campaign.getPlayerFleet();
            final Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
            // shipItemId holds the number of units bought, not an item id.
            int shipItemId = trade.getAmount();
            int tradeCost = trade.getBuyPrice() * shipItemId;
            if (tradeCost > playerFleet.getWealth()) {
                shipItemId = playerFleet.getWealth() / trade.getBuyPrice();
                tradeCost = trade.getBuyPrice() * shipItemId;
            }
            trade.setAmount(trade.getAmount() - shipItemId);
            playerFleet.changeWealth(-tradeCost);
            try {
                // An existing stack on the ship is increased; if the ship lacks the item, a new
                // CreatureItem copied from the market item is added with the bought amount.
                final CreatureItem item = ship.containsItem(trade.itemId);
                item.setAmount(item.getAmount() + shipItemId);
            } catch (ItemNotFoundException e) {
                final CreatureItem item = new CreatureItem(trade);
                item.setAmount(shipItemId);
                ship.addItem(item);
            }
            refreshStatus();
            return true;
        }
    }

    /**
     * Single buy of one unit at the buy price; there is no wealth check here, because the adapter
     * enables the button only when wealth exceeds the price.
     */
    private final class BuyListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final CreatureItem trade = (CreatureItem) view.getTag();
            final Campaign campaign = (Campaign) Game.getGameState();
            final ShipFleet playerFleet = campaign.getPlayerFleet();
            final Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
            playerFleet.changeWealth(-trade.getBuyPrice());
            trade.setAmount(trade.getAmount() - 1);
            try {
                final CreatureItem item = ship.containsItem(trade.itemId);
                item.setAmount(item.getAmount() + 1);
            } catch (ItemNotFoundException e) {
                final CreatureItem item = new CreatureItem(trade);
                item.setAmount(1);
                ship.addItem(item);
            }
            refreshStatus();
        }
    }

    /**
     * Long-press sell: sells the ship's whole stack at that stack's computeSellPrice per unit and
     * returns the units to the market. For example, 4 units at 5 each add 20 to wealth. The ship's
     * stack is set to 0 rather than removed, and if the ship lacks the item the exception is
     * logged and nothing changes.
     */
    private final class SellAllListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            final CreatureItem trade = (CreatureItem) view.getTag();
            final Campaign campaign = (Campaign) Game.getGameState();
            final ShipFleet playerFleet = campaign.getPlayerFleet();
            final Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
            try {
                final CreatureItem item = ship.containsItem(trade.itemId);
                final int shipItemId = item.getAmount();
                final int tradeCost = item.computeSellPrice() * shipItemId;
                item.setAmount(0);
                trade.setAmount(trade.getAmount() + shipItemId);
                playerFleet.changeWealth(tradeCost);
            } catch (ItemNotFoundException e) {
                Logger.logException(e);
            }
            refreshStatus();
            return true;
        }
    }

    /**
     * Single sell: credits the market item's computeSellPrice, adds one unit to the market stock,
     * then takes one unit from the ship's stack.
     */
    private final class SellListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final CreatureItem trade = (CreatureItem) view.getTag();
            final Campaign campaign = (Campaign) Game.getGameState();
            final ShipFleet playerFleet = campaign.getPlayerFleet();
            final Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
            playerFleet.changeWealth(trade.computeSellPrice());
            trade.setAmount(trade.getAmount() + 1);
            try {
                final CreatureItem item = ship.containsItem(trade.itemId);
                item.setAmount(item.getAmount() - 1);
            } catch (ItemNotFoundException e) {
                Logger.logException(e);
            }
            refreshStatus();
        }
    }


    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static private class CargoViewHolder {
        TextView itemName;
        ImageView itemPicture;
        TextView shopCount;
        TextView ownedCount;
        TextView itemDesc;
        ImageButton buyButton;
        ImageButton sellButton;
    }

    private final class CargoAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CargoAdapter(final Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Positions serve as ids, so an id does not follow an item when the list is reloaded.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final View view;
            final CargoViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, which is why the InflateParams lint warning is
                // suppressed on this method.
                view = inflater.inflate(R.layout.list_trader_cargo, null);
                holder = new CargoViewHolder();
                holder.itemName = (TextView) view.findViewById(R.id.ItemName);
                holder.itemPicture = (ImageView) view.findViewById(R.id.ItemPix);
                holder.itemDesc = (TextView) view.findViewById(R.id.ItemDesc);
                holder.ownedCount = (TextView) view.findViewById(R.id.ItemNumber1);
                holder.shopCount = (TextView) view.findViewById(R.id.ItemNumber2);
                holder.buyButton = (ImageButton) view.findViewById(R.id.ItemBuyBtn);
                holder.sellButton = (ImageButton) view.findViewById(R.id.ItemSellBtn);
                // The row's tag holds the holder, while each button's own tag holds the market
                // item for the listeners.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CargoViewHolder) view.getTag();
            }
            final Campaign campaign = (Campaign) Game.getGameState();
            final ShipFleet playerFleet = campaign.getPlayerFleet();
            // When the selection is out of range, the row is returned without binding, so a
            // recycled row keeps whatever it last showed.
            if (selectedShipIndex >= 0 && selectedShipIndex < playerFleet.size()) {
                final Ship ship = (Ship) playerFleet.getGroup(selectedShipIndex);
                final CreatureItem trade = items.get(position);
                CreatureItem myTrade = null;
                try {
                    // A missing item on the ship leaves myTrade null, which shows as 0 owned and
                    // disables selling.
                    myTrade = ship.containsItem(trade.itemId);
                } catch (ItemNotFoundException e) {
                    // do nothing, safe
                }
                holder.itemName.setText(trade.getName());
                holder.itemPicture.setImageBitmap(trade.getIcon());
                holder.ownedCount.setText(Integer.toString(myTrade == null ? 0 : myTrade.getAmount()));
                holder.shopCount.setText(Integer.toString(trade.getAmount()));
                holder.itemDesc.setText(trade.getPriceDescription());
                // Buying requires stock above zero and wealth strictly greater than the buy price;
                // for example, wealth 10 with price 10 disables the button.
                if ((trade.getAmount() > 0) && (playerFleet.getWealth() > trade.getBuyPrice())) {
                    holder.buyButton.setOnClickListener(buyClickListener);
                    holder.buyButton.setOnLongClickListener(buyLongClickListener);
                    // The tag is reset on every bind because a recycled button would otherwise
                    // still point at the previous row's item.
                    holder.buyButton.setTag(trade);
                    holder.buyButton.setEnabled(true);
                } else {
                    holder.buyButton.setEnabled(false);
                }
                if (myTrade != null && myTrade.getAmount() > 0) {
                    holder.sellButton.setOnClickListener(sellClickListener);
                    holder.sellButton.setOnLongClickListener(sellLongClickListener);
                    holder.sellButton.setTag(trade);
                    holder.sellButton.setEnabled(true);
                } else {
                    holder.sellButton.setEnabled(false);
                }
            }
            return view;
        }
    }
}
