/*
 * Runs the port's equipment screen, where the player steps through the ships of their fleet and
 * buys or sells supplies and gear for the selected one. bindButtons wires the controls and fills
 * the shared items list with the market's food, weapons and powder goods. refreshStatus redraws
 * the selected ship's stats and, when needsRefresh is set, refills items for the current viewMode
 * from the market or the docks. ItemAdapter draws one row per entry of items, reading shipIndex
 * and viewMode as it draws, and its four click listeners change wealth, ship contents and market
 * or docks stock before calling refreshStatus again so that rows and button states are redrawn.
 */
package com.selralix.pirates2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.gui.LinearListView;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.billing.GameData;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.location.DocksBuilding;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipItem;
import com.selralix.rpg.World;
import com.selralix.rpg.support.Strings;
import com.selralix.rpg.trade.TradeGood;
import com.selralix.support.GameException;
import com.selralix.support.Logger;
import com.selralix.support.StringUtils;

import java.util.ArrayList;

/**
 * Button clicks arrive in onClick, which either moves shipIndex or viewMode and redraws, opens
 * another port screen, or passes unknown ids to the base class.
 */
public final class PortEquipFragment extends GameMenuFragment {
  /**
   * Rows shown by the list are TradeGood entries when viewMode is 0 and ShipItem entries
   * otherwise; getView casts by viewMode, so the contents must be refilled whenever viewMode
   * changes.
   */
  private final ArrayList<Object> items = new ArrayList<>();
  /**
   * Position of the selected ship in the player fleet, wrapped by the previous and next buttons;
   * readers check it against the fleet size before using it.
   */
  private int shipIndex;
  /**
   * Set when viewMode changes so that the next refreshStatus rebuilds items; cleared once that
   * rebuild completes.
   */
  private boolean needsRefresh;
  /**
   * Selects which three-row list is shown: 0 for market goods, and 1 to 3 for the docks' groups of
   * ship items; it cycles 0, 1, 2, 3, 0.
   */
  private int viewMode;
  /**
   * Created in bindButtons and notified at the end of each complete refreshStatus.
   */
  private ItemAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The result of the base call is discarded; the view returned is the port equip layout.
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_port_equip, container, false);
  }

  @Override
  public void onClick(View v) {
    Campaign campaign = (Campaign) Game.getGameState();
    switch (v.getId()) {
      case R.id.StatusNextBtn:
        // Wraps past the last ship: with three ships, index 2 becomes 3 and is reset to 0.
        shipIndex++;
        if (shipIndex >= campaign.getPlayerFleet().size())
          shipIndex = 0;
        refreshStatus();
        break;
      case R.id.StatusPreviousBtn:
        // Wraps below zero to the last ship: with three ships, index 0 becomes -1 and then 2.
        shipIndex--;
        if (shipIndex < 0)
          shipIndex = campaign.getPlayerFleet().size() - 1;
        refreshStatus();
        break;
      case R.id.StatusChoiceNext:
        // After mode 3 the cycle returns to 0; needsRefresh makes refreshStatus rebuild items for
        // the new mode before the adapter redraws.
        viewMode++;
        if (viewMode > 3)
          viewMode = 0;
        needsRefresh = true;
        refreshStatus();
        break;
      case R.id.StatusChoiceModify:
        // This choice and the three after it switch to another port screen without touching this
        // fragment's fields.
        showScreen(GameScreen.PORT_MODIFY);
        break;
      case R.id.StatusChoiceRepair:
        showScreen(GameScreen.PORT_REPAIR);
        break;
      case R.id.StatusChoiceAuction:
        showScreen(GameScreen.PORT_AUCTION);
        break;
      case R.id.StatusChoiceBuild:
        showScreen(GameScreen.PORT_BUILD);
        break;
      case R.id.StatusChoiceHome:
        // Sends the campaign home, then resets and closes this menu.
        campaign.returnHome();
        resetAndClose();
        break;
      default:
        // Any other id goes to the base class handler.
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void bindButtons() {
    super.bindButtons();
    // Each bind starts on the market goods view, which matches the three goods put into items
    // below.
    viewMode = 0;
    Campaign campaign = (Campaign) Game.getGameState();
    if (campaign == null) {
      Logger.logError("PortEquipFragment", "campaign object was null in updateFragment");
      return;
    }

    Location location = campaign.getLocation();
    final MarketBuilding m = location != null ? (MarketBuilding) location.getBuilding(LocationType.MARKET_DISTRICT.toString()) : null;
    // Without a market district, this call creates no adapter and wires no buttons.
    if (m == null)
      return;
    items.clear();
    items.add(m.getGood(TradeGood.getFood()));
    items.add(m.getGood(TradeGood.getWeapons()));
    items.add(m.getGood(TradeGood.getPowder()));
    adapter = new ItemAdapter(getActivity());
    // A missing root view or list stops binding at the throw, so the controls after it stay
    // unwired; the exception is only logged.
    try {
      View root = getView();
      if (root == null)
        throw new GameException("Could not find the root view");
      LinearListView lv = (LinearListView) root.findViewById(R.id.StatusShipItemList);
      if (lv == null)
        throw new GameException("Could not find resId 2131296609 in findViewById");
      lv.setAdapter(adapter);
      findClickableTextView(R.id.StatusChoiceNext);
      findClickableTextView(R.id.StatusChoiceHome);
      findClickableTextView(R.id.StatusChoiceRepair);
      findClickableTextView(R.id.StatusChoiceModify);
      findClickableTextView(R.id.StatusChoiceBuild);
      findClickableTextView(R.id.StatusChoiceAuction);
      findClickableImageButton(R.id.StatusPreviousBtn);
      findClickableImageButton(R.id.StatusNextBtn);
    } catch (GameException e) {
      Logger.logException(e);
    }
  }

  @Override
  public void refreshStatus() {
    super.refreshStatus();
    Campaign campaign = (Campaign) Game.getGameState();
    if (campaign == null) {
      Logger.logError("PortEquipFragment", "campaign object was null in updateFragment");
      return;
    }
    try {
      // Date, wealth and food texts are written before the ship check, so they update even when no
      // ship is selected.
      findTextView(R.id.GameMenuTime).setText(campaign.getDateText());
      findTextView(R.id.GameMenuTreasure).setText(campaign.wealthText());
      findTextView(R.id.GameMenuFood).setText(campaign.foodText());
      Location location = campaign.getLocation();
      Ship ship = null;
      // A ship is taken only when shipIndex lies within the fleet; otherwise nothing below is
      // updated.
      if (!campaign.getPlayerFleet().groups.isEmpty() && campaign.getPlayerFleet().size() > shipIndex)
        ship = (Ship) campaign.getPlayerFleet().getGroup(shipIndex);
      if (ship == null)
        return;
      // With a single ship the arrows are hidden, since they would only wrap back to the same
      // ship.
      if (campaign.getPlayerFleet().size() == 1) {
        findImageButton(R.id.StatusPreviousBtn).setVisibility(View.INVISIBLE);
        findImageButton(R.id.StatusNextBtn).setVisibility(View.INVISIBLE);
      } else {
        findImageButton(R.id.StatusPreviousBtn).setVisibility(View.VISIBLE);
        findImageButton(R.id.StatusNextBtn).setVisibility(View.VISIBLE);
      }
      findImageView(R.id.StatusShipImage).setImageBitmap(ship.getRiggingIcon());
      findTextView(R.id.StatusShipHull).setText(ship.getHullString());
      findTextView(R.id.StatusShipMasts).setText(ship.getMastsString());
      findTextView(R.id.StatusShipRigging).setText(ship.getRiggingString());
      findTextView(R.id.StatusShipCrew).setText(ship.getCrewString());
      findTextView(R.id.StatusShipCannon).setText(ship.getCannonString());
      findTextView(R.id.StatusShipCargo).setText(ship.getCargoString());
      findTextView(R.id.StatusShipName).setText(ship.getName());
      findTextView(R.id.StatusShipType).setText(ship.shipType.name);

      final MarketBuilding m = (MarketBuilding) location.getBuilding(LocationType.MARKET_DISTRICT.toString());
      final DocksBuilding d = (DocksBuilding) location.getBuilding(LocationType.DOCKS_AREA.toString());
      // Every mode needs both the market and the docks, so a port lacking either keeps the old
      // list and skips the row redraw and the choice visibility below.
      if ((m == null) || (d == null))
        return;
      GameData gameData = com.selralix.pirates2.Campaign.getCampaignData();
      // items is rebuilt only after a mode change; on other refreshes the same objects stay in
      // place and only the rows are redrawn. Modes 1 to 3 store the docks' own entries from
      // findOrAddItem, so each row shows the docks' stock.
      if (needsRefresh) {
        items.clear();
        switch (viewMode) {
          case 0:
            findTextView(R.id.StatusShipItem).setText(Strings.resourceText(R.string.docks_txt_equip_0));
            items.add(m.getGood(TradeGood.getFood()));
            items.add(m.getGood(TradeGood.getWeapons()));
            items.add(m.getGood(TradeGood.getPowder()));
            findTextView(R.id.StatusChoiceNext).setText(R.string.docks_sel_equip_0);
            break;
          case 1:
            findTextView(R.id.StatusShipItem).setText(Strings.resourceText(R.string.docks_txt_equip_1));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getCannon12())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getCannon24())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getCannon32())));
            findTextView(R.id.StatusChoiceNext).setText(R.string.docks_sel_equip_1);
            break;
          case 2:
            findTextView(R.id.StatusShipItem).setText(Strings.resourceText(R.string.docks_txt_equip_2));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getCannon9b())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getCannon9s())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getSwivelGun())));
            findTextView(R.id.StatusChoiceNext).setText(R.string.docks_sel_equip_2);
            break;
          case 3:
            findTextView(R.id.StatusShipItem).setText(Strings.resourceText(R.string.docks_txt_equip_3));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getGrapeshot())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getChainshot())));
            items.add(d.findOrAddItem(gameData.getShipItem(ShipItem.getShipBoat())));
            findTextView(R.id.StatusChoiceNext).setText(R.string.docks_sel_equip_3);
            break;
          // An unknown mode returns before needsRefresh is cleared, so the rebuild is attempted
          // again on the next refresh.
          default:
            Logger.logError("PortEquipFragment", "Invalid viewmode");
            return;
        }
        needsRefresh = false;
      }
      // Redraws every row, which re-evaluates the buy and sell buttons against the new wealth,
      // stock and cargo.
      adapter.notifyDataSetChanged();
      // Modify and Build are always hidden on this screen; Auction shows only when the docks offer
      // a ship auction.
      findTextView(R.id.StatusChoiceModify).setVisibility(View.GONE);
      findTextView(R.id.StatusChoiceBuild).setVisibility(View.GONE);
      if (d.isShipAuctionAvailable())
        findTextView(R.id.StatusChoiceAuction).setVisibility(View.VISIBLE);
      else
        findTextView(R.id.StatusChoiceAuction).setVisibility(View.GONE);
    } catch (GameException e) {
      Logger.logException(e);
    }
  }

  /**
   * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
   */
  private static final class ViewHolder {
    TextView nameView;
    ImageView icon;
    TextView descView;
    TextView firstNumberView;
    TextView secondNumberView;
    ImageButton buyButton;
    ImageButton sellButton;
  }

  /**
   * Reads the fragment's items list directly, so its count and rows follow whatever bindButtons or
   * refreshStatus put there; item ids are list positions.
   */
  private final class ItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    ItemAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder vh;
      // A row is inflated only when none is offered for reuse; a reused row carries its ViewHolder
      // in its tag.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.list_trader_cargo, null);
        vh = new ViewHolder();
        vh.nameView = (TextView) convertView.findViewById(R.id.ItemName);
        vh.icon = (ImageView) convertView.findViewById(R.id.ItemPix);
        vh.descView = (TextView) convertView.findViewById(R.id.ItemDesc);
        vh.firstNumberView = (TextView) convertView.findViewById(R.id.ItemNumber1);
        vh.secondNumberView = (TextView) convertView.findViewById(R.id.ItemNumber2);
        vh.buyButton = (ImageButton) convertView.findViewById(R.id.ItemBuyBtn);
        vh.sellButton = (ImageButton) convertView.findViewById(R.id.ItemSellBtn);
        convertView.setTag(vh);
      } else
        vh = (ViewHolder) convertView.getTag();

      Campaign campaign = (Campaign) Game.getGameState();
      ShipFleet pf = campaign.getPlayerFleet();
      Ship ship = null;
      // The selected ship is read again for every row, so rows follow the current shipIndex.
      if (!campaign.getPlayerFleet().groups.isEmpty() && campaign.getPlayerFleet().size() > shipIndex)
        ship = (Ship) campaign.getPlayerFleet().getGroup(shipIndex);
      // Mode 0 rows show the ship's amount of a market good beside the market's amount and its
      // price text.
      if (viewMode == 0) {
        TradeGood good = (TradeGood) items.get(position);
        vh.nameView.setText(good.getName());
        vh.icon.setImageBitmap(good.loadImage(getActivity()));
        vh.firstNumberView.setText(ship.getGood(good.getId()).getAmountText());
        vh.secondNumberView.setText(good.getAmountText());
        vh.descView.setText(good.describePrices());
        // Buying a good needs market stock, wealth strictly above the buy price and free space on
        // the ship; otherwise the button is disabled.
        if ((good.getAmount() > 0) && (pf.getWealth() > good.getBuyPrice()) && (ship.getAvailableCapacity() > 0)) {
          BuyItemListener bl = new BuyItemListener(good);
          vh.buyButton.setOnClickListener(bl);
          vh.buyButton.setEnabled(true);
        } else
          vh.buyButton.setEnabled(false);
        if (ship.isGoodAvailable(good.getId())) {
          SellItemListener sl = new SellItemListener(good);
          vh.sellButton.setOnClickListener(sl);
          vh.sellButton.setEnabled(true);
        } else
          vh.sellButton.setEnabled(false);
      } else {
        ShipItem item = (ShipItem) items.get(position);
        Location location = campaign.getLocation();
        DocksBuilding d = location != null ? (DocksBuilding) location.getBuilding(LocationType.DOCKS_AREA.toString()) : null;
        if (d == null)
          return convertView;
        // The docks' own entry holds stock and price for this item
        ShipItem shipType = d.findOrAddItem(item);
        vh.nameView.setText(item.getName());
        vh.icon.setImageBitmap(item.getImage(getActivity()));
        // The first number is how many of this item the ship carries; the second is the docks'
        // remaining stock.
        vh.firstNumberView.setText(Integer.toString(ship.countItem(item)));
        vh.secondNumberView.setText(Integer.toString(shipType.getQuantity()));
        // The sell price is a quarter of the buy value, using integer division: a value of 30
        // shows buy 30 and sell 7.
        vh.descView.setText(shipType.getDescription() + StringUtils.DELIMITER + Strings.resourceText(R.string.common_txt_buy) + " " + World.Companion.getSeparator() + shipType.getValue() + StringUtils.DELIMITER + Strings.resourceText(R.string.common_txt_sell) + " " + World.Companion.getSeparator() + (shipType.getValue() / 4));
        // Gear can be bought when wealth exactly equals the value, provided the docks have stock
        // and the ship accepts the item.
        if ((pf.getWealth() >= shipType.getValue()) && (shipType.getQuantity() > 0) && (ship.canAddItem(shipType))) {
          BuyShipListener bl = new BuyShipListener(shipType);
          vh.buyButton.setOnClickListener(bl);
          vh.buyButton.setEnabled(true);
        } else
          vh.buyButton.setEnabled(false);
        // Selling is offered whenever the ship carries at least one of this item.
        if (ship.countItem(shipType) > 0) {
          SellShipListener sl = new SellShipListener(shipType);
          vh.sellButton.setOnClickListener(sl);
          vh.sellButton.setEnabled(true);
        } else
          vh.sellButton.setEnabled(false);
      }
      return convertView;
    }

    /**
     * Selling gear returns one unit to the docks' stock and pays back a quarter of the docks'
     * value.
     */
    private final class SellShipListener implements View.OnClickListener {
      private final ShipItem shipType;

      SellShipListener(ShipItem shipType) {
        this.shipType = shipType;
      }

      @Override
      public void onClick(View v) {
        Campaign campaign = (Campaign) Game.getGameState();
        Location location = campaign.getLocation();
        ShipFleet pf = campaign.getPlayerFleet();
        Ship ship = null;
        // Ship and docks are looked up again at click time, using shipIndex and the location as
        // they are now.
        if (!campaign.getPlayerFleet().groups.isEmpty() && campaign.getPlayerFleet().size() > shipIndex)
          ship = (Ship) campaign.getPlayerFleet().getGroup(shipIndex);
        if (ship == null)
          return;
        DocksBuilding d = location != null ? (DocksBuilding) location.getBuilding(LocationType.DOCKS_AREA.toString()) : null;
        if (d == null)
          return;

        // Stock changes on the docks' own entry, so later rows see the new quantity.
        ShipItem shipType2 = d.findOrAddItem(shipType);
        shipType2.setQuantity(shipType2.getQuantity() + 1);
        ship.addItem2(shipType, -1);
        // Example: selling an item valued 30 adds one to the docks' stock, removes one from the
        // ship and pays 7.
        pf.changeWealth(shipType2.getValue() / 4);
        refreshStatus();
      }
    }

    /**
     * Buying gear takes one unit from the docks' stock, adds one to the ship and charges the full
     * value; the affordability and stock conditions are the ones getView checked when it enabled
     * the button.
     */
    private final class BuyShipListener implements View.OnClickListener {
      private final ShipItem shipType;

      BuyShipListener(ShipItem shipType) {
        this.shipType = shipType;
      }

      @Override
      public void onClick(View v) {
        Campaign campaign = (Campaign) Game.getGameState();
        Location location = campaign.getLocation();
        ShipFleet pf = campaign.getPlayerFleet();
        Ship ship = null;
        if (!campaign.getPlayerFleet().groups.isEmpty() && campaign.getPlayerFleet().size() > shipIndex)
          ship = (Ship) campaign.getPlayerFleet().getGroup(shipIndex);
        if (ship == null)
          return;
        DocksBuilding d = location != null ? (DocksBuilding) location.getBuilding(LocationType.DOCKS_AREA.toString()) : null;
        if (d == null)
          return;

        ShipItem shipType2 = d.findOrAddItem(shipType);
        shipType2.setQuantity(shipType2.getQuantity() - 1);
        ship.addItem2(shipType, 1);
        pf.changeWealth(-shipType2.getValue());
        refreshStatus();
      }
    }

    /**
     * Selling a good pays its sell price, moves one unit from the ship back to the market good,
     * and redraws.
     */
    private final class SellItemListener implements View.OnClickListener {
      private final TradeGood item;

      SellItemListener(TradeGood item) {
        this.item = item;
      }

      @Override
      public void onClick(View v) {
        Campaign campaign = (Campaign) Game.getGameState();
        ShipFleet pf = campaign.getPlayerFleet();
        Ship ship = null;
        if (!pf.groups.isEmpty() && pf.size() > shipIndex)
          ship = (Ship) pf.getGroup(shipIndex);
        pf.changeWealth(item.getSellPrice());
        ship.addGood(item, -1);
        item.addAmount(1);
        refreshStatus();
      }

    }

    /**
     * Buying a good checks wealth again at click time, here allowing wealth equal to the price,
     * then moves one unit from the market to the ship.
     */
    private final class BuyItemListener implements View.OnClickListener {
      private final TradeGood item;

      BuyItemListener(TradeGood item) {
        this.item = item;
      }

      @Override
      public void onClick(View v) {
        Campaign campaign = (Campaign) Game.getGameState();
        ShipFleet pf = campaign.getPlayerFleet();
        Ship ship = null;
        if (!pf.groups.isEmpty() && pf.size() > shipIndex)
          ship = (Ship) pf.getGroup(shipIndex);
        if (ship == null)
          return;
        int amt = item.getBuyPrice();
        if (pf.getWealth() >= amt) {
          pf.changeWealth(-amt);
          ship.addGood(item, +1);
          item.addAmount(-1);
        }
        // The refresh runs even when the purchase was refused, redrawing the rows with current
        // values.
        refreshStatus();
      }
    }
  }
}
