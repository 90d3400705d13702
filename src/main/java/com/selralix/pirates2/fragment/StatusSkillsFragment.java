/*
 * Lists the skills available to the player in a plain ListView under the shared game menu. When
 * the menu binds its buttons, the status button is disabled, the other status tabs get the named
 * typeface, the skill list is loaded from the current campaign and a CargoAdapter is attached to
 * the list view. refreshStatus reloads the list and tells the adapter to redraw. The adapter reads
 * the outer items field directly, so reloading that field is all a refresh needs before notifying.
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
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Skill;
import com.selralix.support.GameException3;
import com.selralix.support.Logger;
import com.selralix.util.Resource;

import java.util.List;

public final class StatusSkillsFragment extends GameMenuFragment {

    /**
     * Stays null until a campaign is found; getCount treats null as an empty list.
     */
    private List<Skill> items;
    private CargoAdapter cargoAdapter;

    public StatusSkillsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        return inflater.inflate(R.layout.fragment_status_skill, container, false);
    }

    @Override
    protected final void bindButtons() {
        super.bindButtons();
        try {
            // The option button is only made clickable; of the image buttons, only the status
            // button is disabled.
            super.findClickableImageButton(R.id.GameMenuOptionBtn);
            super.findClickableImageButton(R.id.GameMenuStatusBtn).setEnabled(false);
            super.findButton(R.id.StatusCharacterBtn, Resource.getTypeface("gemelli"));
            super.findButton(R.id.StatusLogBtn, Resource.getTypeface("gemelli"));
            super.findButton(R.id.StatusShipBtn, Resource.getTypeface("gemelli"));
            super.findButton(R.id.StatusWorldBtn, Resource.getTypeface("gemelli"));
            // The items are loaded before the adapter is built and attached, so the list's first
            // getCount already sees them.
            updateItems();
            cargoAdapter = new CargoAdapter(getActivity());
            super.findListView(R.id.StatusListView, cargoAdapter);
        } catch (GameException3 e) {
            Logger.logException(e);
        }
    }

    /**
     * Without a campaign, items keeps its previous value; otherwise it is replaced by the player's
     * available skills, worked out against the campaign data.
     */
    private void updateItems() {
        Campaign campaign = (Campaign) Game.getGameState();
        if (campaign == null) {
            Logger.error("StatusSkillsFragment", "campaign object was null in updateFragment");
            return;
        }
        items = campaign.getPlayer().getAvailableSkills(Campaign.getCampaignData());
    }


    @Override
    public final void refreshStatus() {
        super.refreshStatus();
        updateItems();
        // Must follow updateItems so the list view redraws from the newly loaded items.
        cargoAdapter.notifyDataSetChanged();
    }


    private final class CargoAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        CargoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            // A null list counts as zero rows, so the list view can be shown before any skills are
            // loaded.
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is just the position, so ids shift whenever the list is reloaded.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            ItemViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflated without a parent, so layout parameters on the row layout's root are not
                // applied by the list.
                convertView = inflater.inflate(R.layout.list_trader_cargo, null);

                // Creates a ViewHolder and stores references to the children views.
                holder = new ItemViewHolder();
                holder.itemPix = (ImageView) convertView.findViewById(R.id.ItemPix);
                holder.itemName = (TextView) convertView.findViewById(R.id.ItemName);
                holder.itemDesc = (TextView) convertView.findViewById(R.id.ItemDesc);
                holder.chooseButton = (ImageButton) convertView.findViewById(R.id.ItemChooseBtn);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Text and icon are set on every call, reused row or not, because a recycled row still
            // shows its previous skill.
            final Skill item = items.get(position);

            holder.itemName.setText(item.getName());
            holder.itemDesc.setText(item.getDescription());
            holder.itemPix.setImageBitmap(item.getIcon());

            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the fragment; one holder is stored as each row
     * view's tag.
     */
    private static final class ItemViewHolder {
        ImageView itemPix;
        TextView itemName;
        TextView itemDesc;
        ImageButton chooseButton;
    }

}
