/*
 * Binds a crew status layout to three view models: a ship whose cargo and name drive a progress
 * bar and a label, a footer ship shown the same way, and a crew view model whose observables set
 * the crew panel's visibility and the portrait image. Setters and observable callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, rereads just the affected observables, re-registers listeners on them and writes
 * the views. It then rebinds the two included panels, and instances come only from bind, which
 * checks the root view's tag first.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralix.pirates2.fragment.CrewStatusViewModel;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.ShipViewModel;

public final class FragmentStatusCrewBinding extends ViewDataBinding {
  /**
   * Both included panels sit under the root at slot 0, and their bindings land in slots 7 and 8 of
   * the mapped array.
   */
  private static final IncludedLayouts sIncludes;
  /**
   * Views with an id but no binding expression, found by id and placed in slots 9 and 10.
   */
  private static final SparseIntArray sViewsWithIds;
  public final ProgressBar footerShipProgressBar;
  public final TextView footerShipName;
  public final LinearLayout crewPanel;
  public final ProgressBar ProgressBar1;
  public final TextView ShipName;
  public final LinearLayout ShipPlyPanel;
  public final RecyclerView StatusListView;
  public final ImageView crewImage;
  public final PanelFooterShipsBinding footerShipsPanel;
  public final PanelHeaderBinding headerPanel;
  /**
   * Current view models; each may be null, in which case executeBindings falls back to 0 for
   * sizes, null text, an invisible crew panel, a hidden portrait and no bitmap.
   */
  private CrewStatusViewModel mFragment;
  private ShipViewModel mFooterShip;
  private ShipViewModel mShip;
  private final ConstraintLayout mboundView0;
  // One bit per observed value; a set bit means the matching views need rebinding.
  private long mDirtyFlags;

  static {
    // Eleven slots: root at 0, six bound views at 1 to 6, two includes at 7 and 8, two id-only
    // views at 9 and 10.
    sIncludes = new IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer_ships"}, new int[]{7, 8}, new int[]{R.layout.panel_header, R.layout.panel_footer_ships});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ShipPlyPanel, 9);
    sViewsWithIds.put(R.id.StatusListView, 10);
  }

  private FragmentStatusCrewBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is the number of observable slots, local field ids 0 to 12, that onFieldChange dispatches
    // on.
    super(bindingComponent, root, 13);
    this.mDirtyFlags = -1;
    // Bound views are located through their tags; each is reset to null right after it is cast.
    Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.footerShipProgressBar = ((ProgressBar) bindings[5]);
    this.footerShipProgressBar.setTag(null);
    this.footerShipName = ((TextView) bindings[4]);
    this.footerShipName.setTag(null);
    this.crewPanel = ((LinearLayout) bindings[3]);
    this.crewPanel.setTag(null);
    this.mboundView0 = ((ConstraintLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.ProgressBar1 = ((ProgressBar) bindings[2]);
    this.ProgressBar1.setTag(null);
    this.ShipName = ((TextView) bindings[1]);
    this.ShipName.setTag(null);
    this.ShipPlyPanel = ((LinearLayout) bindings[9]);
    this.StatusListView = ((RecyclerView) bindings[10]);
    this.crewImage = ((ImageView) bindings[6]);
    this.crewImage.setTag(null);
    this.footerShipsPanel = ((PanelFooterShipsBinding) bindings[8]);
    setContainedBinding(this.footerShipsPanel);
    this.headerPanel = ((PanelHeaderBinding) bindings[7]);
    setContainedBinding(this.headerPanel);
    setRootTag(root);
    synchronized (this) {
      // Bit 14 (16384) is part of every mask tested in executeBindings, so the first pass reads
      // every observable and sets every view.
      this.mDirtyFlags = 16384;
    }

    // Included panels keep their own dirty bits and must be invalidated on their own to get a full
    // first pass.
    this.headerPanel.invalidateAll();
    this.footerShipsPanel.invalidateAll();
    this.requestRebind();
  }

  public static FragmentStatusCrewBinding bind(View v, DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other tag, null included, throws before
    // the constructor runs.
    if (!"layout/fragment_status_crew_0".equals(v.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
    } else {
      return new FragmentStatusCrewBinding(bindingComponent, v);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }

    if (this.headerPanel.hasPendingBindings()) {
      return true;
    } else if (this.footerShipsPanel.hasPendingBindings()) {
      return true;
    } else {
      return false;
    }
  }

  public final void setShip(ShipViewModel Ship) {
    // Slot 2 watches the ship object itself, and bit 4 is the same bit its change callback sets;
    // masks 16389, 16396 and 16644 all contain it. Example: setShip(s) sets flags to 4, 4 & 16389
    // is nonzero, so ProgressBar1's progress is read again from s.cargoSize.
    updateRegistration(2, Ship);
    this.mShip = Ship;
    synchronized (this) {
      this.mDirtyFlags |= 4;
    }

    this.notifyPropertyChanged(14);
    super.requestRebind();
  }

  public final void setFragment(CrewStatusViewModel Fragment) {
    // The crew model is not observed as a whole; bit 8192 alone marks it, and masks 24608, 24640
    // and 28672 cover crew panel visibility, portrait bitmap and portrait visibility.
    this.mFragment = Fragment;
    synchronized (this) {
      this.mDirtyFlags |= 8192;
    }

    this.notifyPropertyChanged(2);
    super.requestRebind();
  }

  public final void setFooterShip(ShipViewModel FooterShip) {
    // Works like setShip, but under slot 10 and bit 1024, which masks 17424, 17920 and 19456 use
    // for the footer bar's progress, name and maximum.
    updateRegistration(10, FooterShip);
    this.mFooterShip = FooterShip;
    synchronized (this) {
      this.mDirtyFlags |= 1024;
    }

    this.notifyPropertyChanged(13);
    super.requestRebind();
  }

  // Marks the dirty bit of the observable registered under localFieldId.
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return this.onChangeField0(fieldId);
      case 1:
        return this.onChangeField1(fieldId);
      case 2:
        return this.onChangeField2(fieldId);
      case 3:
        return this.onChangeField3(fieldId);
      case 4:
        return this.onChangeField4(fieldId);
      case 5:
        return this.onChangeField5(fieldId);
      case 6:
        return this.onChangeField6(fieldId);
      case 7:
        return this.onChangeField7(fieldId);
      case 8:
        return this.onChangeField8(fieldId);
      case 9:
        return this.onChangeField9(fieldId);
      case 10:
        return this.onChangeField10(fieldId);
      case 11:
        return this.onChangeField11(fieldId);
      case 12:
        return this.onChangeField12(fieldId);
      default:
        return false;
    }
  }

  /**
   * Slot n sets bit 1 << n only when fieldId is 0, the id an observable passes when its whole
   * value changes. Returning true tells the base class that a rebind is needed.
   */
  private boolean onChangeField0(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 1;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField1(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 2;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField2(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 4;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField3(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 8;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField4(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 16;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField5(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 32;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField6(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 64;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField7(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 128;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField8(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 256;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField9(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 512;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField10(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 1024;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField11(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 2048;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeField12(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 4096;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits under the lock means a change arriving while views are written
    // sets fresh bits and leads to another pass, not a lost update.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }

    int shipCargoSize = 0;
    ObservableInt shipCargoSize1 = null;
    ShipViewModel Ship = this.mShip;
    ObservableInt shipMaxCargoSize = null;
    CrewStatusViewModel Fragment = this.mFragment;
    String footerShipShipName = null;
    int fragmentCrewVisibility = 0;
    Bitmap fragmentCrewPortrait = null;
    String shipShipName = null;
    int shipMaxCargoSize1 = 0;
    int footerShipCargoSize = 0;
    ShipViewModel FooterShip = this.mFooterShip;
    ObservableInt footerShipCargoSize1 = null;
    int footerShipMaxCargoSize = 0;
    ObservableInt footerShipMaxCargoSize1 = null;
    ObservableBoolean fragmentCrewImageVisible = null;
    ObservableBoolean fragmentCrewContainerVisible = null;
    int fragmentCrewImageVisibility = 0;
    ObservableField fragmentCrewPortraitield = null;
    ObservableField shipShipNameield = null;
    ObservableField footerShipShipNameield = null;
    // 16389 is bits 14, 2 and 0: full pass, new ship, or a change to cargoSize. updateRegistration
    // also runs with null, which drops the listener left on a previous ship's field.
    if ((dirtyFlags & 16389) != 0) {
      if (Ship != null) {
        shipCargoSize1 = Ship.cargoSize;
      }

      updateRegistration(0, shipCargoSize1);
      if (shipCargoSize1 != null) {
        shipCargoSize = shipCargoSize1.get();
      }
    }

    // 16396 is bits 14, 3 and 2, so only the maximum's own slot 3 or a new ship rereads it.
    if ((dirtyFlags & 16396) != 0) {
      if (Ship != null) {
        shipMaxCargoSize = Ship.maxCargoSize;
      }

      updateRegistration(3, shipMaxCargoSize);
      if (shipMaxCargoSize != null) {
        shipMaxCargoSize1 = shipMaxCargoSize.get();
      }
    }

    // 16644 is bits 14, 8 and 2; a null ship or field leaves the name null, and the label is then
    // set to null text.
    if ((dirtyFlags & 16644) != 0) {
      shipShipNameield = Ship != null ? Ship.shipName : null;
      updateRegistration(8, shipShipNameield);
      if (shipShipNameield != null) {
        shipShipName = (String) shipShipNameield.get();
      }
    }

    // 24608 is bits 14, 13 and 5. navVisible true gives VISIBLE (0); false, or a missing model or
    // field, gives INVISIBLE (4), so the panel keeps its space.
    if ((dirtyFlags & 24608) != 0) {
      fragmentCrewContainerVisible = Fragment != null ? Fragment.navVisible : null;
      updateRegistration(5, fragmentCrewContainerVisible);
      boolean fragmentCrewContainerVisiblefragmentCrewImageVisible = false;
      if (fragmentCrewContainerVisible != null) {
        fragmentCrewContainerVisiblefragmentCrewImageVisible = fragmentCrewContainerVisible.get();
      }

      if ((dirtyFlags & 24608) != 0) {
        if (fragmentCrewContainerVisiblefragmentCrewImageVisible) {
          dirtyFlags |= 262144;
        } else {
          dirtyFlags |= 131072;
        }
      }

      fragmentCrewVisibility = fragmentCrewContainerVisiblefragmentCrewImageVisible ? 0 : 4;
    }

    if ((dirtyFlags & 24640) != 0) {
      fragmentCrewPortraitield = Fragment != null ? Fragment.creaturePortrait : null;
      updateRegistration(6, fragmentCrewPortraitield);
      if (fragmentCrewPortraitield != null) {
        fragmentCrewPortrait = (Bitmap) fragmentCrewPortraitield.get();
      }
    }

    // 28672 is bits 14, 13 and 12; tooltipVisible picks VISIBLE (0) or GONE (8) for crewImage, so
    // a hidden portrait takes no space, unlike the crew panel.
    if ((dirtyFlags & 28672) != 0) {
      fragmentCrewImageVisible = Fragment != null ? Fragment.tooltipVisible : null;
      updateRegistration(12, fragmentCrewImageVisible);
      boolean fragmentCrewPortraitVisible = false;
      if (fragmentCrewImageVisible != null) {
        fragmentCrewPortraitVisible = fragmentCrewImageVisible.get();
      }

      if ((dirtyFlags & 28672) != 0) {
        if (fragmentCrewPortraitVisible) {
          dirtyFlags |= 65536;
        } else {
          dirtyFlags |= 32768;
        }
      }

      fragmentCrewImageVisibility = fragmentCrewPortraitVisible ? 0 : 8;
    }

    // 17424 is bits 14, 10 and 4: footer ship replaced or its cargoSize changed.
    if ((dirtyFlags & 17424) != 0) {
      footerShipCargoSize1 = FooterShip != null ? FooterShip.cargoSize : null;
      updateRegistration(4, footerShipCargoSize1);
      if (footerShipCargoSize1 != null) {
        footerShipCargoSize = footerShipCargoSize1.get();
      }
    }

    if ((dirtyFlags & 17920) != 0) {
      footerShipShipNameield = FooterShip != null ? FooterShip.shipName : null;
      updateRegistration(9, footerShipShipNameield);
      if (footerShipShipNameield != null) {
        footerShipShipName = (String) footerShipShipNameield.get();
      }
    }

    if ((dirtyFlags & 19456) != 0) {
      footerShipMaxCargoSize1 = FooterShip != null ? FooterShip.maxCargoSize : null;
      updateRegistration(11, footerShipMaxCargoSize1);
      if (footerShipMaxCargoSize1 != null) {
        footerShipMaxCargoSize = footerShipMaxCargoSize1.get();
      }
    }

    // Each maximum is set before its progress because ProgressBar clamps progress to the current
    // maximum, so setting progress first could clip a value that the new, larger maximum allows.
    if ((dirtyFlags & 19456) != 0) {
      this.footerShipProgressBar.setMax(footerShipMaxCargoSize);
    }

    if ((dirtyFlags & 17424) != 0) {
      this.footerShipProgressBar.setProgress(footerShipCargoSize);
    }

    if ((dirtyFlags & 17920) != 0) {
      TextViewBindingAdapter.setText(this.footerShipName, footerShipShipName);
    }

    if ((dirtyFlags & 24608) != 0) {
      this.crewPanel.setVisibility(fragmentCrewVisibility);
    }

    if ((dirtyFlags & 16396) != 0) {
      this.ProgressBar1.setMax(shipMaxCargoSize1);
    }

    if ((dirtyFlags & 16389) != 0) {
      this.ProgressBar1.setProgress(shipCargoSize);
    }

    if ((dirtyFlags & 16644) != 0) {
      TextViewBindingAdapter.setText(this.ShipName, shipShipName);
    }

    if ((dirtyFlags & 28672) != 0) {
      this.crewImage.setVisibility(fragmentCrewImageVisibility);
    }

    if ((dirtyFlags & 24640) != 0) {
      this.crewImage.setImageBitmap(fragmentCrewPortrait);
    }

    // The included panels are rebound last, after this layout's own views.
    executeBindingsOn(this.headerPanel);
    executeBindingsOn(this.footerShipsPanel);
  }
}
