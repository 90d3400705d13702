/*
 * Binds a MerchantViewModel to the port shop layout and runs the included menu_top binding. It
 * binds the portrait bitmap, the purse text, the header text and an adapter over the shop item
 * list. Each observable field registered through updateRegistration reports changes to
 * onFieldChange, which sets that field's bit in dirtyFlags. setViewModel sets 0x20, and the
 * constructor seeds 0x40 for the first pass. executeBindings() takes and clears the flags under
 * the lock, re-reads and re-registers only the fields whose masks are hit, writes the matching
 * views, and then runs the menu binding.
 */
package com.selralix.pirates2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralix.pirates2.fragment.MerchantViewModel;

/**
 * Binding for the port shop screen. Each observed view-model field owns one bit of dirtyFlags, and
 * executeBindings() rewrites only the views whose masks those bits hit.
 */
public final class FragmentPortShopBinding extends android.databinding.ViewDataBinding {
    /**
     * Sized 9 to match the nine slots mapBindings fills; slot 0, the root, includes menu_top, and
     * its binding lands in slot 5.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    /**
     * Maps ids of views that have no binding expression to their slots 6 to 8, so mapBindings can
     * find them by id instead of by tag.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final TextView leftLabel;
    public final ImageView portImage;
    public final TextView nameText;
    public final TextView rightLabel;
    public final TextView detailText;
    public final TextView titleText;
    public final ListView itemList;
    public final MenuTopBinding menuTop;
    private MerchantViewModel viewModel;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set; the constructor replaces this with the single first-pass bit
     * 0x40.
     */
    private long dirtyFlags = -1L;

    static {
        // Index 5 here is why bindings[5] is cast to MenuTopBinding below.
        includes.setIncludes(0, new String[]{"menu_top"}, new int[]{5}, new int[]{com.selralix.pirates2.mg.R.layout.menu_top});
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.PortShopText, 6);
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.PortShopLeftLabel, 7);
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.PortShopRightLabel, 8);
    }

    private FragmentPortShopBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 5 is the number of local observable field ids, 0 to 4, that onFieldChange dispatches on.
        super(bindingComponent, view, 5);
        // Views tagged by the layout are found by tag index, and the rest through viewsWithIds;
        // the setTag(null) calls below drop the binding tags from the views that carry them.
        final Object[] bindings = mapBindings(bindingComponent, view, 9, includes, viewsWithIds);
        this.leftLabel = (TextView) bindings[7];
        this.portImage = (ImageView) bindings[1];
        this.portImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.rightLabel = (TextView) bindings[8];
        this.detailText = (TextView) bindings[3];
        this.detailText.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.itemList = (ListView) bindings[4];
        this.itemList.setTag(null);
        this.menuTop = (MenuTopBinding) bindings[5];
        // Registers menuTop as a child binding of this one.
        setContainedBinding(this.menuTop);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Mark every binding as dirty so the first pass binds all views.
        synchronized (this) {
            // 0x40 is in every mask in executeBindings(), for example 0x61 = 0x40 | 0x20 | 0x01, so this one bit
            // forces all four views to be written.
            dirtyFlags = 0x40L;
        }
        // menuTop keeps its own dirty state outside dirtyFlags, so it is invalidated separately
        // and is run by executeBindingsOn at the end of executeBindings().
        this.menuTop.invalidateAll();
        // Schedules executeBindings() rather than running it now.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any own bit means pending; only when none is set does the answer come from the included
        // menu binding.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return this.menuTop.hasPendingBindings();
    }

    /**
     * Storing the model does not re-read anything by itself; 0x20 is in every field mask, so the
     * next pass re-reads and re-registers all four fields against the new model.
     */
    public final void setViewModel(MerchantViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int index) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = onChangeFlagBit0(index);
                break;
            case 1:
                result = onChangeFlagBit1(index);
                break;
            case 2:
                result = onChangeFlagBit2(index);
                break;
            case 3:
                result = onChangeFlagBit3(index);
                break;
            case 4:
                result = onChangeFlagBit4(index);
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Only property index 0 counts as a change; any other index returns false and leaves the flags
     * alone. Field 0 is purseText, and bit 0x1 hits mask 0x61.
     */
    private boolean onChangeFlagBit0(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Field 1 is shopItems; bit 0x2 hits mask 0x62 and rebuilds the list adapter.
     */
    private boolean onChangeFlagBit1(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeFlagBit2(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Field 3 is portrait; bit 0x8 hits mask 0x68.
     */
    private boolean onChangeFlagBit3(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Field 4 is headerText; bit 0x10 hits mask 0x70.
     */
    private boolean onChangeFlagBit4(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        String purseTextValue = null;
        android.graphics.Bitmap portraitValue = null;
        String headerTextValue = null;
        android.databinding.ObservableField purseText;
        android.databinding.ObservableArrayList<MerchantViewModel.TradeItemViewModel> shopItems = null;
        android.databinding.ObservableField headerText;
        android.databinding.ObservableField portrait;

        // Copy and clear under the lock, so a change that arrives during this pass sets a fresh
        // bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MerchantViewModel viewModel = this.viewModel;

        // 0x7b is the union of the four masks below, so a pass that hits none of them skips every
        // view-model read.
        if ((dirtyFlags & 0x7bL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    purseText = viewModel.purseText;
                } else
                    purseText = null;
                // This moves the id 0 listener onto the current model's field, or drops it when
                // the field is null. For example, after setViewModel sets 0x20, 0x20 & 0x61 is
                // non-zero, so the new model's purseText is registered.
                updateRegistration(0, purseText);
                if (purseText != null) {
                    purseTextValue = (String) purseText.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null)
                {
                    shopItems = viewModel.shopItems;
                } else
                    {
                    shopItems = null;
                }
                // The list is only registered here, not read; the adapter below wraps the list
                // object itself.
                updateRegistration(1, shopItems);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    portrait = viewModel.portrait;
                } else {
                    portrait = null;
                }
                updateRegistration(3, portrait);

                if (portrait != null) {
                    portraitValue = (android.graphics.Bitmap) portrait.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    headerText = viewModel.headerText;
                } else {
                    headerText = null;
                }
                updateRegistration(4, headerText);

                if (headerText != null) {
                    headerTextValue = (String) headerText.get();
                }
            }
        }
        // With a null viewModel, the values computed above stay null and are written as they are.
        if ((dirtyFlags & 0x68L) != 0) {
            this.portImage.setImageBitmap(portraitValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, purseTextValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, headerTextValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // A new adapter is built on every pass that hits mask 0x62.
            this.itemList.setAdapter(new MerchantViewModel.TradeItemAdapter(shopItems));
        }
        // Runs the included menu binding after this binding's own views are written.
        executeBindingsOn(this.menuTop);
    }

    public static FragmentPortShopBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout tags its root with its layout name, so any other tag means the view was not
        // inflated from fragment_port_shop, and a RuntimeException is thrown.
        if (!"layout/fragment_port_shop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentPortShopBinding(bindingComponent, view);
    }
}
