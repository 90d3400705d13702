/*
 * Binds a log status layout to one log view model. Two observable flags each swap which of a pair
 * of views is shown, a third flag shows or hides the log image, and a bitmap field supplies that
 * image. setFragment and observable callbacks only set bits in mDirtyFlags. executeBindings takes
 * and clears those bits under the lock, rereads the affected observables, re-registers listeners,
 * writes the views and then rebinds the included header and footer panels; instances come only
 * from bind, after the root tag matches this layout.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralix.gui.LinearListView;
import com.selralix.pirates2.fragment.LogStatusViewModel;
import com.selralix.pirates2.mg.R;

public final class FragmentStatusLogBinding extends ViewDataBinding {
  /**
   * Header and footer panels are included under the root at slot 0 and bound into slots 6 and 7.
   */
  private static final IncludedLayouts sIncludes;
  /**
   * StatusTitle is found by id and placed in slot 8.
   */
  private static final SparseIntArray sViewsWithIds;
  public final PanelFooterBinding footerPanel;
  public final PanelHeaderBinding headerPanel;
  public final ImageView logImage;
  public final LinearListView logListView;
  public final TextView logText;
  public final TextView PlayerShipEvents;
  public final LinearListView playerShipEventList;
  public final TextView StatusTitle;
  /**
   * The bound view model; null is allowed and displays as if every flag were false, with no image.
   */
  private LogStatusViewModel mFragment;
  private final ConstraintLayout mboundView0;
  // One bit per observed value; a set bit means the matching views need rebinding.
  private long mDirtyFlags;

  static {
    sIncludes = new IncludedLayouts(9);
    sIncludes.setIncludes(0, new String[]{"panel_header", "panel_footer"}, new int[]{6, 7}, new int[]{R.layout.panel_header, R.layout.panel_footer});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.StatusTitle, 8);
  }

  private FragmentStatusLogBinding(DataBindingComponent bindingComponent, View root) {
    // Six observable slots, ids 0 to 5, matching the cases of onFieldChange.
    super(bindingComponent, root, 6);
    this.mDirtyFlags = -1;
    Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.logListView = ((LinearListView) bindings[3]);
    this.logListView.setTag(null);
    this.logText = ((TextView) bindings[4]);
    this.logText.setTag(null);
    this.PlayerShipEvents = ((TextView) bindings[2]);
    this.PlayerShipEvents.setTag(null);
    this.mboundView0 = ((ConstraintLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.playerShipEventList = ((LinearListView) bindings[1]);
    this.playerShipEventList.setTag(null);
    this.StatusTitle = ((TextView) bindings[8]);
    this.logImage = ((ImageView) bindings[5]);
    this.logImage.setTag(null);
    this.footerPanel = ((PanelFooterBinding) bindings[7]);
    setContainedBinding(this.footerPanel);
    this.headerPanel = ((PanelHeaderBinding) bindings[6]);
    setContainedBinding(this.headerPanel);
    setRootTag(root);
    synchronized (this) {
      // Bit 7 (128) is in every mask of executeBindings, which forces a full first pass.
      this.mDirtyFlags = 128;
    }

    // Included panels track their own dirty bits, so each needs its own invalidation.
    this.headerPanel.invalidateAll();
    this.footerPanel.invalidateAll();
    this.requestRebind();
  }

  public static FragmentStatusLogBinding bind(View v, DataBindingComponent bindingComponent) {
    // Any other tag, null included, throws before construction.
    if (!"layout/fragment_status_log_0".equals(v.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
    } else {
      return new FragmentStatusLogBinding(bindingComponent, v);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    // Also pending when either included panel is, since executeBindings runs both.
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }

    if (this.headerPanel.hasPendingBindings()) {
      return true;
    } else if (this.footerPanel.hasPendingBindings()) {
      return true;
    } else {
      return false;
    }
  }

  public final void setFragment(LogStatusViewModel Fragment) {
    // The model itself is not observed; bit 6 (64) is in every mask, so a new model rereads all
    // four observables.
    this.mFragment = Fragment;
    synchronized (this) {
      this.mDirtyFlags |= 64;
    }

    this.notifyPropertyChanged(2);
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
      default:
        return false;
    }
  }

  /**
   * Sets bit 1 << n only for fieldId 0, the id an observable passes when its whole value changes;
   * true asks the base class for a rebind.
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

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    // Clearing under the lock lets a change that arrives during this pass set new bits and
    // schedule another pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }

    ObservableBoolean fragmentLogImageVisible = null;
    LogStatusViewModel Fragment = this.mFragment;
    int fragmentLogImageVisibility = 0;
    int fragmentHasTraitsLogVisibility = 0;
    int fragmentPlayerEventsPlayerShipEventsPlayerShipEventListVisibility = 0;
    int fragmentHasTraitsLogListView = 0;
    Bitmap fragmentLogBitmap = null;
    int fragmentPlayerTraitsPlayerShipEventsVisibility = 0;
    ObservableBoolean fragmentPlayerEvents = null;
    ObservableBoolean fragmentHasTraits = null;
    ObservableField fragmentLogBitmapField = null;
    // 237 is the union of the four inner masks, so the block is skipped when none of them is set.
    if ((dirtyFlags & 237) != 0) {
      // 193 is bits 7, 6 and 0. Example: hasTraits.set(true) makes onChangeField0 set bit 1, and 1
      // & 193 is nonzero, so logListView becomes VISIBLE (0) and logText GONE (8); false swaps the
      // two.
      if ((dirtyFlags & 193) != 0) {
        fragmentHasTraits = Fragment != null ? Fragment.hasTraits : null;
        updateRegistration(0, fragmentHasTraits);
        boolean fragmentHasTraitsLogVisibilityfragmentLogImageVisible = false;
        if (fragmentHasTraits != null) {
          fragmentHasTraitsLogVisibilityfragmentLogImageVisible = fragmentHasTraits.get();
        }

        if ((dirtyFlags & 193) != 0) {
          if (fragmentHasTraitsLogVisibilityfragmentLogImageVisible) {
            dirtyFlags |= 8192;
            dirtyFlags |= 32768;
          } else {
            dirtyFlags |= 4096;
            dirtyFlags |= 16384;
          }
        }

        fragmentHasTraitsLogVisibility = fragmentHasTraitsLogVisibilityfragmentLogImageVisible ? 8 : 0;
        fragmentHasTraitsLogListView = fragmentHasTraitsLogVisibilityfragmentLogImageVisible ? 0 : 8;
      }

      // 196 is bits 7, 6 and 2; hasEvents swaps playerShipEventList and the PlayerShipEvents label
      // in the same way, with true showing the list.
      if ((dirtyFlags & 196) != 0) {
        fragmentPlayerEvents = Fragment != null ? Fragment.hasEvents : null;
        updateRegistration(2, fragmentPlayerEvents);
        boolean fragmentPlayerEventsPlayerShipEventsPlayerShipEventList = false;
        if (fragmentPlayerEvents != null) {
          fragmentPlayerEventsPlayerShipEventsPlayerShipEventList = fragmentPlayerEvents.get();
        }

        if ((dirtyFlags & 196) != 0) {
          if (fragmentPlayerEventsPlayerShipEventsPlayerShipEventList) {
            dirtyFlags |= 2048;
            dirtyFlags |= 131072;
          } else {
            dirtyFlags |= 1024;
            dirtyFlags |= 65536;
          }
        }

        fragmentPlayerTraitsPlayerShipEventsVisibility = fragmentPlayerEventsPlayerShipEventsPlayerShipEventList ? 8 : 0;
        fragmentPlayerEventsPlayerShipEventsPlayerShipEventListVisibility = fragmentPlayerEventsPlayerShipEventsPlayerShipEventList ? 0 : 8;
      }

      // 200 is bits 7, 6 and 3; a null model or field leaves the bitmap null.
      if ((dirtyFlags & 200) != 0) {
        fragmentLogBitmapField = Fragment != null ? Fragment.creaturePortrait : null;
        updateRegistration(3, fragmentLogBitmapField);
        if (fragmentLogBitmapField != null) {
          fragmentLogBitmap = (Bitmap) fragmentLogBitmapField.get();
        }
      }

      // 224 is bits 7, 6 and 5; tooltipVisible picks VISIBLE (0) or GONE (8) for logImage.
      if ((dirtyFlags & 224) != 0) {
        fragmentLogImageVisible = Fragment != null ? Fragment.tooltipVisible : null;
        updateRegistration(5, fragmentLogImageVisible);
        boolean fragmentLogImageVisiblelogImageVisible = false;
        if (fragmentLogImageVisible != null) {
          fragmentLogImageVisiblelogImageVisible = fragmentLogImageVisible.get();
        }

        fragmentLogImageVisibility = fragmentLogImageVisiblelogImageVisible ? 0 : 8;
        if ((dirtyFlags & 224) != 0) {
          if (fragmentLogImageVisiblelogImageVisible) {
            dirtyFlags |= 512;
          } else {
            dirtyFlags |= 256;
          }
        }
      }
    }

    // Views are written only after all values are read, each under the mask used for its read, so
    // a view whose value was not read again keeps its state.
    if ((dirtyFlags & 193) != 0) {
      this.logListView.setVisibility(fragmentHasTraitsLogListView);
      this.logText.setVisibility(fragmentHasTraitsLogVisibility);
    }

    if ((dirtyFlags & 196) != 0) {
      this.PlayerShipEvents.setVisibility(fragmentPlayerTraitsPlayerShipEventsVisibility);
      this.playerShipEventList.setVisibility(fragmentPlayerEventsPlayerShipEventsPlayerShipEventListVisibility);
    }

    if ((dirtyFlags & 224) != 0) {
      this.logImage.setVisibility(fragmentLogImageVisibility);
    }

    if ((dirtyFlags & 200) != 0) {
      // A null bitmap clears whatever image was shown before.
      this.logImage.setImageBitmap(fragmentLogBitmap);
    }

    // Included panels are rebound last, after this layout's own views.
    executeBindingsOn(this.headerPanel);
    executeBindingsOn(this.footerPanel);
  }
}
