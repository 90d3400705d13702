/*
 * Backs a shop screen in which a creature trades single items with the market district of a
 * location. The constructor renders the creature's portrait, merges the market's items with the
 * creature's unequipped items into sorted TradeItemViewModel rows, and formats the purse. Rows buy
 * or sell by moving the item between the market's list and the creature, changing the creature's
 * wealth, flipping the row's flags, then refreshing the hosting PortShopFragment's list adapter
 * and the purse text. Trying an item on stores an appearance key that updatePortrait puts in place
 * of the creature's head or body key.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selralix.pirates2.binding.CreatureItemBinding;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Appearance;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureEquipment;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.CreatureItemComparator;
import com.selralix.rpg.creature.CreatureRenderer;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.creature.Mood;
import com.selralix.rpg.support.Strings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MerchantViewModel extends NavigatingFragment {
    /**
     * Bound layouts follow these observable fields; portrait and purse are set in the constructor,
     * headerText only once an item is tried on.
     */
    public final ObservableField<Bitmap> portrait = new ObservableField<>();
    public final ObservableArrayList<TradeItemViewModel> shopItems = new ObservableArrayList<>();
    public final ObservableField<String> purseText = new ObservableField<>();
    public final ObservableField<String> headerText = new ObservableField<>();
    private final View.OnClickListener clickListener = new DescriptionClickListener();
    final Creature creature;
    final Location location;
    /**
     * Set only in loadItems and stays null when the location has no market district; the rows read
     * it when they are built.
     */
    List<CreatureItem> marketItems;
    /**
     * Starts as an empty list so it is non-null even when loadItems finds no market and leaves it
     * unchanged.
     */
    List<CreatureItem> creatureItems = new ArrayList<>();
    /**
     * When non-empty, customName replaces the head key and customDescription the body key in
     * updatePortrait; only equip sets them.
     */
    public String customName = "";
    public String customDescription = "";

    MerchantViewModel(final Fragment fragment, final Creature creature, final Location location) {
        super(fragment);
        this.creature = creature;
        this.location = location;
        // Field initializers have already run here, so both custom keys are empty and the first
        // portrait uses the creature's own head and body items.
        updatePortrait();
        loadItems();
        updatePurse();
    }

    public final void updatePortrait() {
        String head = Appearance.getHeadItemKey(creature);
        String body = Appearance.getBodyItemKey(creature);
        // An empty custom key falls back to the creature's own key, so each slot can be tried on
        // separately while the other keeps the worn item.
        String h = customName.isEmpty() ? head : customName;
        String b = customDescription.isEmpty() ? body : customDescription;
        Bitmap bitmap = CreatureRenderer.composeAppearance(creature.getAppearance(), h, b, Mood.NEUTRAL);
        portrait.set(bitmap);
    }

    private void loadItems() {
        // With no market district nothing is loaded and shopItems stays empty.
        MarketBuilding market = (MarketBuilding) location.getMarketDistrict();
        if (market != null) {
            this.marketItems = market.getItems();
            creatureItems = creature.getItems(EquipSlot.NONE);
            // Both lists are appended as they are, so an object found in both produces two rows.
            final ArrayList<CreatureItem> allItems = new ArrayList<>();
            allItems.addAll(marketItems);
            allItems.addAll(creatureItems);
            // Row order comes from CreatureItemComparator, not from which list an item came from.
            Collections.sort(allItems, new CreatureItemComparator());
            for (final CreatureItem item : allItems) {
                // Prices are reset before the row is built because the row copies the price
                // description once and does not read it again.
                item.resetPrices();
                final int amount =
                        (creatureItems.contains(item) ? item.getAmount() : 0) +
                                (marketItems.contains(item) ? item.getAmount() : 0);
                shopItems.add(new TradeItemViewModel(item));
            }
        }
    }

    final void updatePurse() {
        // Called from the constructor and after every buy or sell, so the text follows the
        // creature's current wealth.
        purseText.set(Strings.formatResource(R.string.location_txt_shop_purse, Integer.toString(creature
                .getWealth())));
    }

    /**
     * One shop row; name, image and description are copied at construction, while forSale and
     * owned are flipped by buy and sell.
     */
    public final class TradeItemViewModel {
        public CreatureItem item;
        public Bitmap image;
        public String name;
        public String description;
        public boolean forSale;
        public boolean owned;
        public boolean equippable;

        TradeItemViewModel(final CreatureItem item) {
            this.item = item;
            image = item.getIcon();
            name = item.getName();
            description = item.getPriceDescription();
            // Both flags use contains, so a row whose item is in both lists is marked for sale and
            // owned at once.
            forSale = marketItems.contains(item);
            owned = creatureItems.contains(item);
            // Only head and body items count as equippable, the two slots updatePortrait can
            // substitute.
            equippable = item.hasUsage(EquipSlot.HEAD) || item.hasUsage(EquipSlot.BODY);
        }

        @SuppressWarnings("UnusedDeclaration")
        public final void buy() {
            int price = item.getBuyPrice();
            // Wealth equal to the price is enough: wealth 50 buys an item priced 50 and leaves 0,
            // while 49 changes nothing.
            if (creature.getWealth() >= price) {
                // The price is negated so changeWealth subtracts it.
                creature.changeWealth(BigDecimal.valueOf(-price));
                creature.addItem(item);
                final MarketBuilding market = (MarketBuilding) location.getMarketDistrict();
                // The creature receives the same object that is taken out of the market's list.
                market.getItems().remove(item);
                forSale = false; owned = true;
            }
            ((BaseAdapter) ((PortShopFragment) getFragment()).binding.itemList.getAdapter()).notifyDataSetChanged();
            updatePurse();
        }

        @SuppressWarnings("UnusedDeclaration")
        public final void sell() {
            int price = item.getSellPrice();
            // The sell price is credited up front; the loop below then takes out at most one
            // inventory entry.
            creature.changeWealth(BigDecimal.valueOf(price));
            // Take the first item with the same id out of the creature's equipment and out of every loadout
            String id = item.itemId;
            CreatureEquipment equipment = creature.equipment;
            for (CreatureItem ownedItem : equipment.getInventory()) {
                // Intrinsics.areEqual compares with equals and treats two nulls as equal, so any
                // owned copy with the same id matches, not just this object.
                if (!Intrinsics.areEqual(ownedItem.itemId, id)) {
                    continue;
                }
                equipment.getInventory().remove(ownedItem);
                // Only the map's values, the loadouts, are used; each slot holding the removed
                // object is cleared, and it is dropped from the accessories.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) equipment.getEquipment()).entrySet()) {
                    CreatureEquipment.Loadout loadout = (CreatureEquipment.Loadout) entry.getValue();
                    if (Intrinsics.areEqual(loadout.getHead(), ownedItem)) {
                        loadout.setHead(null);
                    }
                    if (Intrinsics.areEqual(loadout.getBody(), ownedItem)) {
                        loadout.setBody(null);
                    }
                    if (Intrinsics.areEqual(loadout.getHandMain(), ownedItem)) {
                        loadout.setHandMain(null);
                    }
                    if (Intrinsics.areEqual(loadout.getHandOff(), ownedItem)) {
                        loadout.setHandOff(null);
                    }
                    loadout.getAccessories().remove(ownedItem);
                }
                // Leaving right after removing from the inventory keeps the for-each iterator from
                // advancing over a changed collection, which for standard lists throws
                // ConcurrentModificationException.
                break;
            }
            final MarketBuilding market = (MarketBuilding) location.getMarketDistrict();
            // The row's own item goes back to the market, not the ownedItem that was removed from
            // the inventory.
            market.getItems().add(item);
            forSale = true; owned = false;
            ((BaseAdapter) ((PortShopFragment) getFragment()).binding.itemList.getAdapter()).notifyDataSetChanged();
            updatePurse();
        }

        /**
         * Tries the item on: the portrait shows it in the head or body slot and the shop text
         * names it.
         */
        public final void equip() {
            // The key is the lower-cased id followed by a two-digit variant: id "Hat" with variant
            // 3 gives "hat03".
            String key = String.format(Locale.US, "%s%02d", item.itemId.toLowerCase(Locale.US), item.variant);
            // Any item without head usage, body items included, goes to customDescription, which
            // updatePortrait uses in place of the body key.
            if (item.hasUsage(EquipSlot.HEAD)) customName = key; else customDescription = key;
            updatePortrait();
            headerText.set(name);
        }
    }

    /**
     * List adapter that inflates one data-bound row per TradeItemViewModel.
     */
    public static final class TradeItemAdapter extends BaseAdapter {
        private final ObservableArrayList<TradeItemViewModel> items = new ObservableArrayList<>();
        LayoutInflater inflater = null;

        public TradeItemAdapter(final ObservableArrayList<TradeItemViewModel> viewModels) {
            // The view models are copied once here, so rows added to the source list later do not
            // appear in this adapter.
            items.addAll(viewModels);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position serves as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            // The inflater is taken once from the first parent's context and reused for every
            // later row.
            if (inflater == null) {
                inflater = (LayoutInflater) viewGroup.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A new binding is inflated on every call; the recycled view passed in is not used.
            final CreatureItemBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.list_creature_item, viewGroup, false);
            // The layout variable is named creature but is given the row's TradeItemViewModel.
            binding.setCreature(items.get(position));
            return binding.getRoot();
        }
    }
}
