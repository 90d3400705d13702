/*
 * Builds the item status screen on top of GameMenuFragment. onCreateView inflates a plain layout
 * without data binding, and bindButtons attaches an ItemListAdapter to the list whose id is
 * StatusListView. refreshStatus stops early when no campaign exists. The adapter inflates
 * list_character_items rows and caches each row's child views in an ItemViewHolder stored as the
 * row's tag.
 */
package com.selralix.pirates2.fragment;

import android.annotation.SuppressLint;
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
import com.selralix.support.Logger;
import com.selralix.support.ViewBindingException;

public final class StatusItemFragment extends GameMenuFragment {

  public StatusItemFragment() {
    super();
  }


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated without attaching to the container, since the framework adds the
    // returned view itself.
    return inflater.inflate(R.layout.fragment_status_items, container, false);
  }


  @Override
  public final void onClick(View v) {
    // Click handling is left entirely to the base class.
    super.onClick(v);
  }


  @Override
  protected final void bindButtons() {
    super.bindButtons();
    // A ViewBindingException from findListView is logged instead of passed on, so bindButtons
    // returns normally.
    try {
      findListView(R.id.StatusListView, new ItemListAdapter(getActivity()));
    } catch (ViewBindingException e) {
      Logger.logException(e);
    }
  }


  @Override
  public final void refreshStatus() {
    super.refreshStatus();
    getActivity();
    // The game state is cast to Campaign, and a null result is logged and ends the refresh.
    Campaign campaign = (Campaign)Game.getGameState();
    if (campaign ==null) {
      Logger.log(StatusItemFragment.class.getSimpleName(), "campaign object was null in updateFragment");
      return;
    }
  }


  /**
   * Holds one row's child views, looked up once when the row is inflated so a recycled row skips
   * the findViewById calls.
   */
  static final class ItemViewHolder {
    TextView firstNumber;
    TextView secondNumber;
    TextView name;
    TextView description;
    ImageView picture;
    ImageButton buyButton;
    ImageButton sellButton;
  }


  private static final class ItemListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;


    ItemListAdapter(Context context) {
      // The inflater is taken from the context once and reused for every new row.
      inflater = LayoutInflater.from(context);
    }


    @Override
    public final int getCount() {
      return 0;
    }


    @Override
    public final Object getItem(int id) {
      return null;
    }


    @Override
    public final long getItemId(int id) {
      // The row id is simply the position passed in.
      return id;
    }


    @Override
    @SuppressLint("InflateParams")
    public final View getView(int id, View view, ViewGroup parent) {
      ItemViewHolder holder;
      // A null view means no recycled row is available, so a new one is inflated, its children are
      // looked up and the holder is stored as its tag. Otherwise the holder is read back from that
      // tag.
      if (view == null) {
        // The row is inflated with a null parent, which the InflateParams suppression above
        // covers, so the row root's layout parameters are not taken from any parent.
        view = inflater.inflate(R.layout.list_character_items, null);
        holder = new ItemViewHolder();
        holder.firstNumber = (TextView) view.findViewById(R.id.ItemNumber1);
        holder.secondNumber = (TextView) view.findViewById(R.id.ItemNumber2);
        holder.name = (TextView) view.findViewById(R.id.ItemName);
        holder.description = (TextView) view.findViewById(R.id.ItemDesc);
        holder.picture = (ImageView) view.findViewById(R.id.ItemPix);
        holder.buyButton = (ImageButton) view.findViewById(R.id.ItemBuyBtn);
        holder.sellButton = (ImageButton) view.findViewById(R.id.ItemSellBtn);
        view.setTag(holder);
      } else {
        holder = (ItemViewHolder) view.getTag();
      }
      return view;
    }
  }
}
