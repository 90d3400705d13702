/*
 * Binds a combat screen layout to a player ShipViewModel, a target ShipViewModel and a
 * ShipCombatFragment, and turns taps on its views into orders sent to that fragment. Setters and
 * onFieldChange OR bits into a dirty mask under the object's lock and schedule a pass.
 * executeBindings takes and clears the mask, re-reads just the dirty sources, re-registers
 * listeners on observables and writes each result under the same mask. Bit 55 means a full rebind,
 * bit 54 a new fragment, and bits 22 and 24 new or wholly changed ship models; each other tested
 * bit is one observable. Nested listeners carry the fragment that executeBindings assigns before
 * attaching them.
 */
package com.selralix.pirates2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selralix.pirates2.ship.ShipViewModel;
import com.selralix.pirates2.ship.combat.Attitude;
import com.selralix.pirates2.ship.combat.CombatAction;
import com.selralix.pirates2.ship.combat.CombatFocus;
import com.selralix.pirates2.ship.combat.ShipCombatFragment;
import com.selralix.support.FontHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, which checks the root tag first. The 54 given to the superclass
 * is the count of observable slots, ids 0 to 53, shared by updateRegistration and onFieldChange.
 * Bits 54 and 55 of the dirty mask are kept for setViewModel and full rebinds, so a new observable
 * slot cannot take those numbers without moving them.
 */
public final class CombatShipBinding extends ViewDataBinding {
	
	/**
	 * One included layout: slot 0, the root, contains menu_top, and mapBindings puts that
	 * include's own binding into slot 47, which the constructor casts to MenuTopBinding.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Views located by resource id instead of by a binding tag; they fill slots 48 to 52, which is
	 * why the constructor clears no tag on them.
	 */
	private static final SparseIntArray sViewsWithIds;
	public final CircleImageView targetAvatar;
	public final RecyclerView shipList;
	public final ImageView targetPortrait;
	public final CircleImageView shipAvatar;
	public final LinearLayout shipDetailsLayout;
	public final ImageView shipBackground;
	public final Button grappleButton;
	public final ConstraintLayout shipBottomLayout;
	public final Button broadsideButton;
	public final Button engageButton;
	public final ImageView shipIcon;
	public final Button boardButton;
	public final TableLayout statsTable;
	public final TextView shipNameText;
	public final Button evadeButton;
	public final Button crewButton;
	public final Button repairButton;
	public final Button riggingButton;
	public final RecyclerView actionList;
	public final Button hailButton;
	public final TextView enemyNameText;
	public final TextView enemyClassText;
	public final TextView enemyCrewText;
	public final TextView enemyHullText;
	public final ProgressBar hullBar;
	public final TextView sailsText;
	public final RelativeLayout detailsPanel;
	public final TextView cannonsText;
	public final TextView rigText;
	public final TextView speedText;
	public final TextView windText;
	public final TextView moraleText;
	public final TextView statusText;
	public final ProgressBar crewBar;
	public final TextView hullLabelText;
	public final RelativeLayout infoPanel;
	public final TextView shipTitleText;
	public final TextView shipSubtitleText;
	public final Button meleeButton;
	public final Button surrenderButton;
	public final Button detailsButton;
	public final Button fireButton;
	public final Button closeButton;
	public final Button combatButton;
	public final LinearLayout orderLayout;
	public final LinearLayout infoLayout;
	public final ImageButton flagButton;
	/**
	 * Binding for the included menu_top layout. setContainedBinding ties it to this binding,
	 * hasPendingBindings consults it, and executeBindings runs it at the end of every pass.
	 */
	public final MenuTopBinding menuTop;
	public final Button ungrappleButton;
	public final Button mapButton;
	private final ConstraintLayout rootLayout;
	/**
	 * Shows the fragment's playerBitmap; it is set only in the block that runs for a new fragment
	 * or a full rebind.
	 */
	private final ImageView targetBackground;
	/**
	 * Shows the fragment's enemyBitmap, refreshed under the same condition as targetBackground.
	 */
	private final ImageView targetFrame;
	// One bit per observed field and bound variable that still has to be re-bound
	private long dirtyFlagsLow;
	private long dirtyFlagsHigh;
	/**
	 * Player-side model, held in slot 22 by updateRegistration, so a whole-object change on it
	 * raises the same bit 22 that setShip sets.
	 */
	private ShipViewModel shipState;
	/**
	 * Target model, held in slot 24; its whole-object changes and setTarget both raise bit 24.
	 */
	private ShipViewModel targetState;
	/**
	 * Fragment that supplies most observables and receives clicks. It is never registered itself,
	 * so its plain fields such as playerBitmap and enemyBitmap reach the views only after
	 * setViewModel runs again or on a full rebind.
	 */
	private ShipCombatFragment viewModel;
	/**
	 * Click listeners are created lazily, one of each class per binding, and reused on every pass
	 * with their fragment field reassigned, so views keep the same listener objects when the
	 * fragment changes.
	 */
	private EngageOrderListener engageOrderListenerCache;
	private ShipEventListener shipEventListenerCache;
	private ShipActionListener shipActionListenerCache;
	private BroadsideListener broadsideListenerCache;
	private GrappleListener grappleListenerCache;
	private SurrenderListener surrenderListenerCache;
	private MeleeListener meleeListenerCache;
	private FireOrderListener fireOrderListenerCache;
	private HailListener hailListenerCache;
	private BoardOrderListener boardOrderListenerCache;
	private EvadeListener evadeListenerCache;
	private UngrappleListener ungrappleListenerCache;
	private CrewListener crewListenerCache;
	private FlagToggleListener flagToggleListenerCache;
	private RepairListener repairListenerCache;
	private ShipInfoListener shipInfoListenerCache;
	private CombatDetailListener combatDetailListenerCache;
	private CloseListener closeListenerCache;
	private WithdrawOrderListener withdrawOrderListenerCache;
	private NoneActionListener noneActionListenerCache;
	private ShipTapListener shipTapListenerCache;
	private RiggingListener riggingListenerCache;
	
	static {
		// 53 equals the slot count passed to mapBindings; an include or id entry must use an index
		// below it.
		sIncludes = new ViewDataBinding.IncludedLayouts(53);
		sIncludes.setIncludes(0, new String[]{"menu_top"}, new int[]{47}, new int[]{com.selralix.pirates2.mg.R.layout.menu_top});
		sViewsWithIds = new SparseIntArray();
		// Maps resource id to slot. The constructor casts slot 48 to ConstraintLayout, 49 to
		// ImageView, 50 to TableLayout, and 51 and 52 to LinearLayout, so changing the view type
		// behind an id needs the matching cast changed.
		sViewsWithIds.put(com.selralix.pirates2.mg.R.id.ShipBottom, 48);
		sViewsWithIds.put(com.selralix.pirates2.mg.R.id.ShipBackground, 49);
		sViewsWithIds.put(com.selralix.pirates2.mg.R.id.ShipDetails, 50);
		sViewsWithIds.put(com.selralix.pirates2.mg.R.id.ShipText, 51);
		sViewsWithIds.put(com.selralix.pirates2.mg.R.id.ShipActions, 52);
	}
	
	/**
	 * Maps the inflated tree into 53 slots, stores each slot in its field, clears the binding tags
	 * and schedules a first full pass.
	 */
	private CombatShipBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 54);
		this.dirtyFlagsLow = -1;
		this.dirtyFlagsHigh = -1;
		// mapBindings fills slot i with the view tagged for index i, adds the id-mapped views from
		// sViewsWithIds, and creates the menu_top binding for slot 47 from sIncludes.
		Object[] bindings = mapBindings(bindingComponent, view, 53, sIncludes, sViewsWithIds);
		this.targetAvatar = (CircleImageView) bindings[2];
		// Clearing the tag after mapBindings has read it frees the view's tag for other code;
		// every tag-located view below gets the same call.
		this.targetAvatar.setTag(null);
		this.shipList = (RecyclerView) bindings[3];
		this.shipList.setTag(null);
		this.targetPortrait = (ImageView) bindings[46];
		this.targetPortrait.setTag(null);
		this.shipAvatar = (CircleImageView) bindings[1];
		this.shipAvatar.setTag(null);
		this.shipDetailsLayout = (LinearLayout) bindings[52];
		this.shipBackground = (ImageView) bindings[49];
		this.grappleButton = (Button) bindings[39];
		this.grappleButton.setTag(null);
		this.shipBottomLayout = (ConstraintLayout) bindings[48];
		this.broadsideButton = (Button) bindings[34];
		this.broadsideButton.setTag(null);
		this.engageButton = (Button) bindings[30];
		this.engageButton.setTag(null);
		this.shipIcon = (ImageView) bindings[6];
		this.shipIcon.setTag(null);
		this.boardButton = (Button) bindings[37];
		this.boardButton.setTag(null);
		this.statsTable = (TableLayout) bindings[50];
		this.shipNameText = (TextView) bindings[27];
		this.shipNameText.setTag(null);
		this.evadeButton = (Button) bindings[38];
		this.evadeButton.setTag(null);
		this.crewButton = (Button) bindings[29];
		this.crewButton.setTag(null);
		this.repairButton = (Button) bindings[31];
		this.repairButton.setTag(null);
		this.riggingButton = (Button) bindings[28];
		this.riggingButton.setTag(null);
		this.actionList = (RecyclerView) bindings[4];
		this.actionList.setTag(null);
		this.hailButton = (Button) bindings[33];
		this.hailButton.setTag(null);
		this.enemyNameText = (TextView) bindings[18];
		this.enemyNameText.setTag(null);
		this.enemyClassText = (TextView) bindings[16];
		this.enemyClassText.setTag(null);
		this.enemyCrewText = (TextView) bindings[12];
		this.enemyCrewText.setTag(null);
		this.enemyHullText = (TextView) bindings[8];
		this.enemyHullText.setTag(null);
		this.hullBar = (ProgressBar) bindings[26];
		this.hullBar.setTag(null);
		this.sailsText = (TextView) bindings[25];
		this.sailsText.setTag(null);
		this.detailsPanel = (RelativeLayout) bindings[23];
		this.detailsPanel.setTag(null);
		this.cannonsText = (TextView) bindings[10];
		this.cannonsText.setTag(null);
		this.rigText = (TextView) bindings[14];
		this.rigText.setTag(null);
		this.speedText = (TextView) bindings[17];
		this.speedText.setTag(null);
		this.windText = (TextView) bindings[15];
		this.windText.setTag(null);
		this.moraleText = (TextView) bindings[11];
		this.moraleText.setTag(null);
		this.statusText = (TextView) bindings[7];
		this.statusText.setTag(null);
		this.crewBar = (ProgressBar) bindings[22];
		this.crewBar.setTag(null);
		this.hullLabelText = (TextView) bindings[21];
		this.hullLabelText.setTag(null);
		this.infoPanel = (RelativeLayout) bindings[19];
		this.infoPanel.setTag(null);
		this.shipTitleText = (TextView) bindings[9];
		this.shipTitleText.setTag(null);
		this.shipSubtitleText = (TextView) bindings[13];
		this.shipSubtitleText.setTag(null);
		this.meleeButton = (Button) bindings[35];
		this.meleeButton.setTag(null);
		this.surrenderButton = (Button) bindings[36];
		this.surrenderButton.setTag(null);
		this.detailsButton = (Button) bindings[45];
		this.detailsButton.setTag(null);
		this.fireButton = (Button) bindings[43];
		this.fireButton.setTag(null);
		this.closeButton = (Button) bindings[44];
		this.closeButton.setTag(null);
		this.combatButton = (Button) bindings[42];
		this.combatButton.setTag(null);
		this.orderLayout = (LinearLayout) bindings[41];
		this.orderLayout.setTag(null);
		this.infoLayout = (LinearLayout) bindings[51];
		this.flagButton = (ImageButton) bindings[5];
		this.flagButton.setTag(null);
		this.menuTop = (MenuTopBinding) bindings[47];
		// Registers the include as a child, so its pending work and lifecycle follow this binding.
		setContainedBinding(this.menuTop);
		this.ungrappleButton = (Button) bindings[32];
		this.ungrappleButton.setTag(null);
		this.mapButton = (Button) bindings[40];
		this.mapButton.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.targetBackground = (ImageView) bindings[20];
		this.targetBackground.setTag(null);
		this.targetFrame = (ImageView) bindings[24];
		this.targetFrame.setTag(null);
		// Stores this binding on the root view so the library can look it up from the view later.
		setRootTag(view);
		synchronized (this) {
			// Only bit 55 remains set. It is part of every block mask, so the first
			// executeBindings recomputes all values, applies the fonts and reads the cycle length
			// even before any setter has run. With nothing bound yet, every text comes out null,
			// every flag false and every listener null.
			this.dirtyFlagsLow = 0x80000000000000L;
			dirtyFlagsHigh = 0x0L;
		}
		// Makes the included layout bind fully on the same first pass.
		this.menuTop.invalidateAll();
		requestRebind();
	}
	
	@Override
	public final boolean hasPendingBindings() {
		// Reports pending work when any bit is set in either word, or when the included menu_top
		// binding has its own pending work; the include is checked only after the lock is
		// released.
		boolean pending = true;
		synchronized (this) {
			if (dirtyFlagsLow != 0 || dirtyFlagsHigh != 0) {
				return pending;
			}
		}
		if (!menuTop.hasPendingBindings()) {
			pending = false;
		}
		return pending;
	}
	
	/**
	 * Moves the change listener of slot 22 from the previous model to this one (null only
	 * unregisters) and stores the model. It then raises bit 22 (0x400000) so every ship-derived
	 * block recomputes, notifies observers of this binding, and schedules executeBindings instead
	 * of binding inline, so several setter calls in a row share one pass.
	 */
	public final void setShip(ShipViewModel shipState) {
		updateRegistration(22, shipState);
		this.shipState = shipState;
		synchronized (this) {
			dirtyFlagsLow |= 0x400000L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}
	
	/**
	 * Same sequence as setShip for the target model, using slot and bit 24 (0x1000000), which is
	 * part of every target block mask.
	 */
	public final void setTarget(ShipViewModel targetState) {
		updateRegistration(24, targetState);
		this.targetState = targetState;
		synchronized (this) {
			dirtyFlagsLow |= 0x1000000L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}
	
	/**
	 * Raises bit 54, which every fragment block tests together with bit 55, so all fragment
	 * values, the listeners and the two plain bitmaps are read again. Unlike the two ship models,
	 * the fragment gets no registration of its own.
	 */
	public final void setViewModel(ShipCombatFragment viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			dirtyFlagsLow |= 0x40000000000000L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}
	
	@Override
	protected final boolean onFieldChange(int fieldId, Object object, int value) {
		boolean changed;
		switch (fieldId) {
			case 0:
				changed = markDirty1(value);
				break;
			case 1:
				changed = markDirty2(value);
				break;
			case 2:
				changed = markDirty0(value);
				break;
			case 3:
				changed = markDirty4(value);
				break;
			case 4:
				changed = markDirty5(value);
				break;
			case 5:
				changed = markDirty6(value);
				break;
			case 6:
				changed = markDirty7(value);
				break;
			case 7:
				changed = markDirty8(value);
				break;
			case 8:
				changed = markDirty9(value);
				break;
			case 9:
				changed = markDirty10(value);
				break;
			case 10:
				changed = markDirty11(value);
				break;
			case 11:
				changed = markDirty12(value);
				break;
			case 12:
				changed = markDirty13(value);
				break;
			case 13:
				changed = markDirty14(value);
				break;
			case 14:
				changed = markDirty15(value);
				break;
			case 15:
				changed = markDirty16(value);
				break;
			case 16:
				changed = markDirty17(value);
				break;
			case 17:
				changed = markDirty18(value);
				break;
			case 18:
				changed = markDirty19(value);
				break;
			case 19:
				changed = markDirty20(value);
				break;
			case 20:
				changed = markDirty21(value);
				break;
			case 21:
				changed = markDirty22(value);
				break;
			case 22:
				changed = markDirty23(value);
				break;
			case 23:
				changed = markDirty24(value);
				break;
			case 24:
				changed = markDirty25(value);
				break;
			case 25:
				changed = markDirty26(value);
				break;
			case 26:
				changed = markDirty27(value);
				break;
			case 27:
				changed = markDirty28(value);
				break;
			case 28:
				changed = markDirty29(value);
				break;
			case 29:
				changed = markDirty30(value);
				break;
			case 30:
				changed = markDirty31(value);
				break;
			case 31:
				changed = markDirty32(value);
				break;
			case 32:
				changed = markDirty33(value);
				break;
			case 33:
				changed = markDirty34(value);
				break;
			case 34:
				changed = markDirty35(value);
				break;
			case 35:
				changed = markDirty36(value);
				break;
			case 36:
				changed = markDirty37(value);
				break;
			case 37:
				changed = markDirty38(value);
				break;
			case 38:
				changed = markDirty39(value);
				break;
			case 39:
				changed = markDirty40(value);
				break;
			case 40:
				changed = markDirty41(value);
				break;
			case 41:
				changed = markDirty42(value);
				break;
			case 42:
				changed = markDirty43(value);
				break;
			case 43:
				changed = markDirty44(value);
				break;
			case 44:
				changed = markDirty45(value);
				break;
			case 45:
				changed = markDirty46(value);
				break;
			case 46:
				changed = markDirty47(value);
				break;
			case 47:
				changed = markDirty48(value);
				break;
			case 48:
				changed = markDirty49(value);
				break;
			case 49:
				changed = markDirty50(value);
				break;
			case 50:
				changed = markDirty51(value);
				break;
			case 51:
				changed = markDirty52(value);
				break;
			case 52:
				changed = markDirty53(value);
				break;
			case 53:
				changed = markDirty54(value);
				break;
			// An id with no slot has nothing to rebind.
			default:
				changed = false;
				break;
		}
		return changed;
	}
	
	/**
	 * Sets bit 0 only when the property id is 0, the id that ObservableField, ObservableBoolean
	 * and ObservableInt send from set(); any other id is reported as no change. Every markDirty
	 * method below follows this rule. Bit 0 is the player ship's isFlagged, which colors
	 * shipTitleText.
	 */
	private boolean markDirty1(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x1L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 1 is the target's isHidden, which switches detailsPanel between INVISIBLE and VISIBLE.
	 */
	private boolean markDirty2(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x2L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	private boolean markDirty0(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x4L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 3 is the fragment's combatBitmap, shown in shipIcon.
	 */
	private boolean markDirty4(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x8L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 4 is the target's sailText, written into rigText.
	 */
	private boolean markDirty5(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x10L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 5 is the fragment's canSwivel, which shows or removes hailButton.
	 */
	private boolean markDirty6(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x20L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 6 is the player ship's isHostile, which colors windText.
	 */
	private boolean markDirty7(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x40L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 7 is the fragment's canCrew, which shows or removes meleeButton.
	 */
	private boolean markDirty8(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x80L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 8 is the player ship's sailText, written into shipSubtitleText.
	 */
	private boolean markDirty9(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x100L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 9 is the fragment's canFlee, which controls grappleButton, evadeButton and mapButton
	 * together.
	 */
	private boolean markDirty10(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x200L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 10 is the player ship's ordersVisible, which shows orderLayout or sets it GONE.
	 */
	private boolean markDirty11(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x400L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 11 is the fragment's enemyValue, used as hullBar's progress.
	 */
	private boolean markDirty12(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x800L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 12 is the fragment's playerIcon, shown in shipAvatar.
	 */
	private boolean markDirty13(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x1000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 13 is the target's shipName, written into sailsText.
	 */
	private boolean markDirty14(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x2000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 14 is the fragment's canBoard, which shows or removes crewButton.
	 */
	private boolean markDirty15(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x4000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 15 is the target's isFlagged, which colors cannonsText.
	 */
	private boolean markDirty16(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x8000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 16 is the fragment's targetIcon, shown in targetPortrait.
	 */
	private boolean markDirty17(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x10000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 17 is the target's isHostile, which colors enemyClassText.
	 */
	private boolean markDirty18(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x20000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 18 is the target's missionText, written into enemyNameText.
	 */
	private boolean markDirty19(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x40000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 19 is the target's isLegal, which colors enemyHullText.
	 */
	private boolean markDirty20(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x80000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 20 is the fragment's canFireCannons, which shows or removes engageButton.
	 */
	private boolean markDirty21(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x100000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 21 is the fragment's hasTactic, which enables or disables closeButton.
	 */
	private boolean markDirty22(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x200000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 22 is slot 22, the player ship model itself, and the same bit that setShip raises. A
	 * whole-model notification therefore recomputes all fourteen ship values, not just one.
	 */
	private boolean markDirty23(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x400000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 23 is the fragment's riggingNotTargeted, which enables or disables combatButton.
	 */
	private boolean markDirty24(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x800000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 24 is slot 24, the target model itself, shared with setTarget. A whole-model
	 * notification therefore refreshes every target text and color and the panel visibility.
	 */
	private boolean markDirty25(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x1000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 25 is the player ship's statusText, written into the statusText view.
	 */
	private boolean markDirty26(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x2000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 26 is the target's crewText, written into cannonsText.
	 */
	private boolean markDirty27(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x4000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 27 is the target's hullText, written into enemyCrewText.
	 */
	private boolean markDirty28(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x8000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 28 is the target's isSailDamaged, which colors rigText.
	 */
	private boolean markDirty29(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x10000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 29 is the fragment's showTargets, which switches shipList, targetPortrait, actionList
	 * and flagButton at once.
	 */
	private boolean markDirty30(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x20000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 30 is the fragment's canApproach, which shows or removes riggingButton.
	 */
	private boolean markDirty31(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x40000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 31 is the player ship's isLegal, which colors statusText. From here on the L suffix
	 * matters: as an int, 0x80000000 would be negative and would sign-extend into every higher bit
	 * when ORed into the long.
	 */
	private boolean markDirty32(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x80000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 32 is the player ship's cargoText, written into windText.
	 */
	private boolean markDirty33(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x100000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 33 is the target's isDocked, which colors enemyNameText.
	 */
	private boolean markDirty34(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x200000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 34 is the player ship's isSailDamaged, which colors shipSubtitleText.
	 */
	private boolean markDirty35(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x400000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 35 is the fragment's distanceText, written into shipNameText.
	 */
	private boolean markDirty36(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x800000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 36 is the player ship's isDocked, which colors speedText.
	 */
	private boolean markDirty37(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x1000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 37 is the target's statusText, written into enemyHullText.
	 */
	private boolean markDirty38(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x2000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 38 is the fragment's shipBitmap, shown in flagButton. FlagToggleListener sets that
	 * field, so a tap on flagButton comes back through here to change its own image.
	 */
	private boolean markDirty39(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x4000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 39 is the player ship's isHullDamaged, which colors moraleText.
	 */
	private boolean markDirty40(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x8000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 40 is the fragment's crewNotTargeted, which enables or disables fireButton.
	 */
	private boolean markDirty41(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x10000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 41 is the fragment's canFireClose, which shows or removes repairButton.
	 */
	private boolean markDirty42(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x20000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 42 is the fragment's canRigging, which shows or removes broadsideButton.
	 */
	private boolean markDirty43(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x40000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 43 is the player ship's crewText, written into shipTitleText.
	 */
	private boolean markDirty44(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x80000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 44 is the fragment's targetAvatarBitmap, shown in targetAvatar.
	 */
	private boolean markDirty45(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x100000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 45 is the fragment's canRam, which shows or removes ungrappleButton.
	 */
	private boolean markDirty46(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x200000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 46 is the fragment's canRetreatFire, which shows or removes surrenderButton.
	 */
	private boolean markDirty47(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x400000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 47 is the fragment's canRetreat, which drives boardButton in reverse: true hides it.
	 */
	private boolean markDirty48(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x800000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 48 is the player ship's missionText, written into speedText.
	 */
	private boolean markDirty49(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x1000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 49 is the target's isHullDamaged, which colors enemyCrewText.
	 */
	private boolean markDirty50(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x2000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 50 is the player ship's hullText, written into moraleText.
	 */
	private boolean markDirty51(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x4000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 51 is the player ship's shipName, written into hullLabelText.
	 */
	private boolean markDirty52(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x8000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 52 is the fragment's playerValue, used as crewBar's progress.
	 */
	private boolean markDirty53(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x10000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Bit 53, the highest observable slot, is the target's cargoText, written into enemyClassText.
	 * The next two bits belong to setViewModel and full rebinds.
	 */
	private boolean markDirty54(int value) {
		boolean changed;
		if (value == 0) {
			synchronized (this) {
				this.dirtyFlagsLow |= 0x20000000000000L;
				changed = true;
			}
		} else {
			changed = false;
		}
		return changed;
	}
	
	@Override
	protected final void executeBindings() {
		long flagsLow;
		synchronized (this) {
			flagsLow = this.dirtyFlagsLow;
			this.dirtyFlagsLow = 0;
			dirtyFlagsHigh = 0;
		}
		ObservableBoolean isFlagged = null;
		String crewTextValue = null;
		int sailDamagedColor = 0;
		int hullDamagedColor = 0;
		int playerShipVisibility = 0;
		int hostileColor = 0;
		// The bound objects are read once into locals, so the whole pass uses one consistent set
		// even if a setter runs meanwhile.
		ShipViewModel shipState = this.shipState;
		ShipViewModel targetState = this.targetState;
		String sailTextValue = null;
		int dockedColor = 0;
		String shipNameValue = null;
		int legalColor = 0;
		String statusTextValue = null;
		int cycleLength = 0;
		ShipCombatFragment viewModel = this.viewModel;
		String cargoTextValue = null;
		int flaggedColor = 0;
		String hullTextValue = null;
		String missionTextValue = null;
		// ORs every bit a ship block tests: fields 0, 6, 8, 10, 25, 31, 32, 34, 36, 39, 43, 48, 50
		// and 51, plus 22 for the model and 55 for a full rebind. When none is set, the whole ship
		// section is skipped.
		if ((0x8d089582400541L & flagsLow) != 0) {
			
			// Each ship block mask is bit 55, bit 22 and its own field bit: 0x80000000400001 is
			// 0x80000000000000 | 0x400000 | 0x1. A new ship, a whole-model change or a full rebind
			// recomputes every ship value, while a single field change recomputes only its own.
			if ((0x80000000400001L & flagsLow) != 0) {
				
				if (shipState != null) {
					isFlagged = shipState.isFlagged;
				}
				// Registering on every pass moves slot 0's listener to whatever isFlagged object
				// the current model holds, and unregisters it when that is null, so a replaced
				// field object or model stays observed.
				updateRegistration(0, isFlagged);
				
				boolean flagged;
				// A null model or field reads as false, so the color falls back to White.
				if (isFlagged != null) {
					flagged = isFlagged.get();
				} else {
					flagged = false;
				}
				// getColorFromResource resolves the color through the view's context: true gives
				// Red and false gives White. Every boolean text color below uses this same
				// two-color rule.
				flaggedColor = flagged ? getColorFromResource(this.shipTitleText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.shipTitleText, com.selralix.pirates2.mg.R.color.White);
			}
			if ((0x80000000400040L & flagsLow) != 0) {
				
				ObservableBoolean isHostile;
				if (shipState != null) {
					isHostile = shipState.isHostile;
				} else {
					isHostile = null;
				}
				updateRegistration(6, isHostile);
				
				boolean hostile;
				if (isHostile != null) {
					hostile = isHostile.get();
				} else {
					hostile = false;
				}
				hostileColor = hostile ? getColorFromResource(this.windText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.windText, com.selralix.pirates2.mg.R.color.White);
			}
			if ((0x80000000400100L & flagsLow) != 0) {
				
				ObservableField sailText;
				if (shipState != null) {
					sailText = shipState.sailText;
				} else {
					sailText = null;
				}
				updateRegistration(8, sailText);
				
				if (sailText != null) {
					sailTextValue = (String) sailText.get();
				}
			}
			if ((0x80000000400400L & flagsLow) != 0) {
				
				ObservableBoolean ordersVisible;
				if (shipState != null) {
					ordersVisible = shipState.ordersVisible;
				} else {
					ordersVisible = null;
				}
				updateRegistration(10, ordersVisible);
				
				boolean showOrders;
				if (ordersVisible != null) {
					showOrders = ordersVisible.get();
				} else {
					showOrders = false;
				}
				// GONE when false or absent, so orderLayout takes no space until the model says
				// orders are visible.
				playerShipVisibility = showOrders ? View.VISIBLE : View.GONE;
			}
			if ((0x80000002400000L & flagsLow) != 0) {
				
				ObservableField shipStatus;
				if (shipState != null) {
					shipStatus = shipState.statusText;
				} else {
					shipStatus = null;
				}
				updateRegistration(25, shipStatus);
				
				if (shipStatus != null) {
					statusTextValue = (String) shipStatus.get();
				}
			}
			if ((0x80000080400000L & flagsLow) != 0) {
				
				ObservableBoolean isLegal;
				if (shipState != null) {
					isLegal = shipState.isLegal;
				} else {
					isLegal = null;
				}
				updateRegistration(31, isLegal);
				
				boolean legal;
				if (isLegal != null) {
					legal = isLegal.get();
				} else {
					legal = false;
				}
				// isLegal true colors statusText Red; false or a missing field gives White.
				legalColor = legal ? getColorFromResource(this.statusText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.statusText, com.selralix.pirates2.mg.R.color.White);
			} else {
				legalColor = 0;
			}
			if ((0x80000100400000L & flagsLow) != 0) {
				
				ObservableField cargoText;
				if (shipState != null) {
					cargoText = shipState.cargoText;
				} else {
					cargoText = null;
				}
				updateRegistration(32, cargoText);
				
				if (cargoText != null) {
					cargoTextValue = (String) cargoText.get();
				} else {
					cargoTextValue = null;
				}
			} else {
				cargoTextValue = null;
			}
			if ((0x80000400400000L & flagsLow) != 0) {
				
				ObservableBoolean isSailDamaged;
				if (shipState != null) {
					isSailDamaged = shipState.isSailDamaged;
				} else {
					isSailDamaged = null;
				}
				updateRegistration(34, isSailDamaged);
				
				boolean sailDamaged;
				if (isSailDamaged != null) {
					sailDamaged = isSailDamaged.get();
				} else {
					sailDamaged = false;
				}
				if ((0x80000400400000L & flagsLow) != 0) {
					if (sailDamaged) {
						flagsLow |= 0x8000000000000000L;
					} else {
						flagsLow |= 0x4000000000000000L;
					}
				}
				sailDamagedColor = sailDamaged ? getColorFromResource(this.shipSubtitleText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.shipSubtitleText, com.selralix.pirates2.mg.R.color.White);
			} else {
				sailDamagedColor = 0;
			}
			if ((0x80001000400000L & flagsLow) != 0) {
				
				ObservableBoolean isDocked;
				if (shipState != null) {
					isDocked = shipState.isDocked;
				} else {
					isDocked = null;
				}
				updateRegistration(36, isDocked);
				
				boolean docked;
				if (isDocked != null) {
					docked = isDocked.get();
				} else {
					docked = false;
				}
				dockedColor = docked ? getColorFromResource(this.speedText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.speedText, com.selralix.pirates2.mg.R.color.White);
			} else {
				dockedColor = 0;
			}
			if ((0x80008000400000L & flagsLow) != 0) {
				
				ObservableBoolean isHullDamaged;
				if (shipState != null) {
					isHullDamaged = shipState.isHullDamaged;
				} else {
					isHullDamaged = null;
				}
				updateRegistration(39, isHullDamaged);
				
				boolean hullDamaged;
				if (isHullDamaged != null) {
					hullDamaged = isHullDamaged.get();
				} else {
					hullDamaged = false;
				}
				hullDamagedColor = hullDamaged ? getColorFromResource(this.moraleText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.moraleText, com.selralix.pirates2.mg.R.color.White);
			} else {
				hullDamagedColor = 0;
			}
			if ((0x80080000400000L & flagsLow) != 0) {
				
				ObservableField crewText;
				if (shipState != null) {
					crewText = shipState.crewText;
				} else {
					crewText = null;
				}
				updateRegistration(43, crewText);
				
				if (crewText != null) {
					crewTextValue = (String) crewText.get();
				} else {
					crewTextValue = null;
				}
			} else {
				crewTextValue = null;
			}
			if ((0x81000000400000L & flagsLow) != 0) {
				
				ObservableField missionText;
				if (shipState != null) {
					missionText = shipState.missionText;
				} else {
					missionText = null;
				}
				updateRegistration(48, missionText);
				
				if (missionText != null) {
					missionTextValue = (String) missionText.get();
				} else {
					missionTextValue = null;
				}
			} else {
				missionTextValue = null;
			}
			if ((0x84000000400000L & flagsLow) != 0) {
				
				ObservableField hullText;
				if (shipState != null) {
					hullText = shipState.hullText;
				} else {
					hullText = null;
				}
				updateRegistration(50, hullText);
				
				if (hullText != null) {
					hullTextValue = (String) hullText.get();
				} else {
					hullTextValue = null;
				}
			} else {
				hullTextValue = null;
			}
			if ((0x88000000400000L & flagsLow) != 0) {
				
				ObservableField shipName;
				if (shipState != null) {
					shipName = shipState.shipName;
				} else {
					shipName = null;
				}
				updateRegistration(51, shipName);
				
				if (shipName != null) {
					shipNameValue = (String) shipName.get();
				}
			}
		}
		
		// Declared without defaults because every branch below assigns each of them, so a new
		// target value must be set on both the computing path and the skip path.
		String targetMissionTextValue;
		int targetLegalColor;
		String targetStatusTextValue;
		int targetFlaggedColor;
		int targetHostileColor;
		int targetDockedColor;
		String targetCrewTextValue;
		String targetShipNameValue;
		String targetCargoTextValue;
		String targetHullTextValue;
		int targetHullDamagedColor;
		int targetPanelVisibility;
		int targetSailDamagedColor;
		String targetSailTextValue;
		// ORs every target bit: fields 1, 4, 13, 15, 17, 18, 19, 26, 27, 28, 33, 37, 49 and 53,
		// plus 24 for the model and 55 for a full rebind.
		if ((0xa200221d0ea012L & flagsLow) != 0) {
			
			// Target masks follow the ship pattern with bit 24 in place of 22: 0x80000001000002 is
			// 0x80000000000000 | 0x1000000 | 0x2 for isHidden.
			if ((0x80000001000002L & flagsLow) != 0) {
				
				ObservableBoolean targetIsHidden;
				if (targetState != null) {
					targetIsHidden = targetState.isHidden;
				} else {
					targetIsHidden = null;
				}
				updateRegistration(1, targetIsHidden);
				
				boolean targetHidden;
				if (targetIsHidden != null) {
					targetHidden = targetIsHidden.get();
				} else {
					targetHidden = false;
				}
				if ((0x80000001000002L & flagsLow) != 0) {
					if (targetHidden) {
						flagsLow |= 0x800000000000000L;
					} else {
						flagsLow |= 0x400000000000000L;
					}
				}
				// INVISIBLE keeps detailsPanel's space in the layout while hidden, unlike the GONE
				// used for the buttons. A null model or field counts as not hidden, so the panel
				// shows.
				targetPanelVisibility = targetHidden ? View.INVISIBLE : View.VISIBLE;
			} else {
				targetPanelVisibility = 0;
			}
			if ((0x80000001000010L & flagsLow) != 0) {
				
				ObservableField targetSailText;
				if (targetState != null) {
					targetSailText = targetState.sailText;
				} else {
					targetSailText = null;
				}
				updateRegistration(4, targetSailText);
				
				if (targetSailText != null) {
					targetSailTextValue = (String) targetSailText.get();
				} else {
					targetSailTextValue = null;
				}
			} else {
				targetSailTextValue = null;
			}
			if ((0x80000001002000L & flagsLow) != 0) {
				
				ObservableField targetShipName;
				if (targetState != null) {
					targetShipName = targetState.shipName;
				} else {
					targetShipName = null;
				}
				updateRegistration(13, targetShipName);
				
				if (targetShipName != null) {
					targetShipNameValue = (String) targetShipName.get();
				} else {
					targetShipNameValue = null;
				}
			} else {
				targetShipNameValue = null;
			}
			if ((0x80000001008000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsFlagged;
				if (targetState != null) {
					targetIsFlagged = targetState.isFlagged;
				} else {
					targetIsFlagged = null;
				}
				updateRegistration(15, targetIsFlagged);
				
				boolean targetFlagged;
				if (targetIsFlagged != null) {
					targetFlagged = targetIsFlagged.get();
				} else {
					targetFlagged = false;
				}
				targetFlaggedColor = targetFlagged ? getColorFromResource(this.cannonsText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.cannonsText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetFlaggedColor = 0;
			}
			if ((0x80000001020000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsHostile;
				if (targetState != null) {
					targetIsHostile = targetState.isHostile;
				} else {
					targetIsHostile = null;
				}
				updateRegistration(17, targetIsHostile);
				
				boolean targetHostile;
				if (targetIsHostile != null) {
					targetHostile = targetIsHostile.get();
				} else {
					targetHostile = false;
				}
				targetHostileColor = targetHostile ? getColorFromResource(this.enemyClassText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.enemyClassText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetHostileColor = 0;
			}
			if ((0x80000001040000L & flagsLow) != 0) {
				
				ObservableField targetMissionText;
				if (targetState != null) {
					targetMissionText = targetState.missionText;
				} else {
					targetMissionText = null;
				}
				updateRegistration(18, targetMissionText);
				
				if (targetMissionText != null) {
					targetMissionTextValue = (String) targetMissionText.get();
				} else {
					targetMissionTextValue = null;
				}
			} else {
				targetMissionTextValue = null;
			}
			if ((0x80000001080000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsLegal;
				if (targetState != null) {
					targetIsLegal = targetState.isLegal;
				} else {
					targetIsLegal = null;
				}
				updateRegistration(19, targetIsLegal);
				
				boolean targetLegal;
				if (targetIsLegal != null) {
					targetLegal = targetIsLegal.get();
				} else {
					targetLegal = false;
				}
				targetLegalColor = targetLegal ? getColorFromResource(this.enemyHullText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.enemyHullText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetLegalColor = 0;
			}
			if ((0x80000005000000L & flagsLow) != 0) {
				
				ObservableField targetCrewText;
				if (targetState != null) {
					targetCrewText = targetState.crewText;
				} else {
					targetCrewText = null;
				}
				updateRegistration(26, targetCrewText);
				
				if (targetCrewText != null) {
					targetCrewTextValue = (String) targetCrewText.get();
				} else {
					targetCrewTextValue = null;
				}
			} else {
				targetCrewTextValue = null;
			}
			if ((0x80000009000000L & flagsLow) != 0) {
				
				ObservableField targetHullText;
				if (targetState != null) {
					targetHullText = targetState.hullText;
				} else {
					targetHullText = null;
				}
				updateRegistration(27, targetHullText);
				
				if (targetHullText != null) {
					targetHullTextValue = (String) targetHullText.get();
				} else {
					targetHullTextValue = null;
				}
			} else {
				targetHullTextValue = null;
			}
			if ((0x80000011000000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsSailDamaged;
				if (targetState != null) {
					targetIsSailDamaged = targetState.isSailDamaged;
				} else {
					targetIsSailDamaged = null;
				}
				updateRegistration(28, targetIsSailDamaged);
				
				boolean targetSailDamaged;
				if (targetIsSailDamaged != null) {
					targetSailDamaged = targetIsSailDamaged.get();
				} else {
					targetSailDamaged = false;
				}
				targetSailDamagedColor = targetSailDamaged ? getColorFromResource(this.rigText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.rigText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetSailDamagedColor = 0;
			}
			if ((0x80000201000000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsDocked;
				if (targetState != null) {
					targetIsDocked = targetState.isDocked;
				} else {
					targetIsDocked = null;
				}
				updateRegistration(33, targetIsDocked);
				
				boolean targetDocked;
				if (targetIsDocked != null) {
					targetDocked = targetIsDocked.get();
				} else {
					targetDocked = false;
				}
				targetDockedColor = targetDocked ? getColorFromResource(this.enemyNameText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.enemyNameText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetDockedColor = 0;
			}
			if ((0x80002001000000L & flagsLow) != 0) {
				
				ObservableField targetShipStatus;
				if (targetState != null) {
					targetShipStatus = targetState.statusText;
				} else {
					targetShipStatus = null;
				}
				updateRegistration(37, targetShipStatus);
				
				if (targetShipStatus != null) {
					targetStatusTextValue = (String) targetShipStatus.get();
				} else {
					targetStatusTextValue = null;
				}
			} else {
				targetStatusTextValue = null;
			}
			if ((0x82000001000000L & flagsLow) != 0) {
				
				ObservableBoolean targetIsHullDamaged;
				if (targetState != null) {
					targetIsHullDamaged = targetState.isHullDamaged;
				} else {
					targetIsHullDamaged = null;
				}
				updateRegistration(49, targetIsHullDamaged);
				
				boolean targetHullDamaged;
				if (targetIsHullDamaged != null) {
					targetHullDamaged = targetIsHullDamaged.get();
				} else {
					targetHullDamaged = false;
				}
				targetHullDamagedColor = targetHullDamaged ? getColorFromResource(this.enemyCrewText, com.selralix.pirates2.mg.R.color.Red)
						: getColorFromResource(this.enemyCrewText, com.selralix.pirates2.mg.R.color.White);
			} else {
				targetHullDamagedColor = 0;
			}
			if ((0xa0000001000000L & flagsLow) != 0) {
				
				ObservableField targetCargoText;
				if (targetState != null) {
					targetCargoText = targetState.cargoText;
				} else {
					targetCargoText = null;
				}
				updateRegistration(53, targetCargoText);
				
				if (targetCargoText != null) {
					targetCargoTextValue = (String) targetCargoText.get();
				} else {
					targetCargoTextValue = null;
				}
			} else {
				targetCargoTextValue = null;
			}
		} else {
			targetSailTextValue = null;
			targetPanelVisibility = 0;
			targetHullDamagedColor = 0;
			targetSailDamagedColor = 0;
			targetCargoTextValue = null;
			targetHullTextValue = null;
			targetCrewTextValue = null;
			targetShipNameValue = null;
			targetHostileColor = 0;
			targetDockedColor = 0;
			targetMissionTextValue = null;
			targetFlaggedColor = 0;
			targetStatusTextValue = null;
			targetLegalColor = 0;
		}
		// Only a full rebind reads the static cycle length, which becomes the max of both progress
		// bars, so a changed cycle length is not picked up by later partial passes.
		if ((0x80000000000000L & flagsLow) != 0) {
			cycleLength = ShipCombatFragment.getCycleLength();
		}
		
		Bitmap combatBitmap;
		int hailVisibility;
		int meleeVisibility;
		SurrenderListener surrenderListener;
		MeleeListener meleeListener;
		FireOrderListener fireOrderListener;
		Bitmap playerBitmap;
		BoardOrderListener boardOrderListener;
		EvadeListener evadeListener;
		HailListener hailListener;
		UngrappleListener ungrappleListener;
		CrewListener crewListener;
		Bitmap enemyBitmap;
		FlagToggleListener flagToggleListener;
		RepairListener repairListener;
		ShipInfoListener shipInfoListener;
		CombatDetailListener combatDetailListener;
		CloseListener closeListener;
		WithdrawOrderListener withdrawOrderListener;
		NoneActionListener noneActionListener;
		ShipTapListener shipTapListener;
		RiggingListener riggingListener;
		ShipEventListener shipEventListener;
		EngageOrderListener engageOrderListener;
		BroadsideListener broadsideListener;
		ShipActionListener shipActionListener;
		GrappleListener grappleListener;
		int fleeVisibility;
		int enemyValue;
		Bitmap playerIcon;
		int boardVisibility;
		Bitmap targetIcon;
		int fireCannonsVisibility;
		boolean closeEnabled;
		boolean combatEnabled;
		int shipListVisibility;
		int actionListVisibility;
		int flagVisibility;
		int approachVisibility;
		String distanceText;
		Bitmap shipBitmap;
		boolean fireEnabled;
		int fireCloseVisibility;
		int riggingVisibility;
		Bitmap targetAvatarBitmap;
		int ramVisibility;
		int retreatFireVisibility;
		int retreatVisibility;
		int playerValue;
		// ORs the fragment bits 3, 5, 7, 9, 11, 12, 14, 16, 20, 21, 23, 29, 30, 35, 38, 40 to 42,
		// 44 to 47 and 52, with 54 for setViewModel and 55 for a full rebind.
		if ((0xd0f74860b15aa8L & flagsLow) != 0) {
			
			// Fragment masks carry bits 54 and 55 with the field bit: 0xc0000000000008 is
			// 0x80000000000000 | 0x40000000000000 | 0x8 for combatBitmap, so a new fragment
			// re-reads every fragment value.
			if ((0xc0000000000008L & flagsLow) != 0) {
				
				ObservableField combatBitmapField;
				if (viewModel != null) {
					combatBitmapField = viewModel.combatBitmap;
				} else {
					combatBitmapField = null;
				}
				// Slot 3 now follows the combatBitmap field of the fragment bound at this moment;
				// a null fragment or field unregisters the slot.
				updateRegistration(3, combatBitmapField);
				
				if (combatBitmapField != null) {
					combatBitmap = (Bitmap) combatBitmapField.get();
				} else {
					combatBitmap = null;
				}
			} else {
				combatBitmap = null;
			}
			
			if ((0xc0000000000020L & flagsLow) != 0) {
				
				ObservableBoolean canSwivel;
				if (viewModel != null) {
					canSwivel = viewModel.canSwivel;
				} else {
					canSwivel = null;
				}
				updateRegistration(5, canSwivel);
				
				boolean canHail;
				if (canSwivel != null) {
					canHail = canSwivel.get();
				} else {
					canHail = false;
				}
				// The value read from canSwivel decides hailButton; false or absent removes it
				// with GONE.
				hailVisibility = canHail ? View.VISIBLE : View.GONE;
			} else {
				hailVisibility = 0;
			}
			
			if ((0xc0000000000080L & flagsLow) != 0) {
				
				ObservableBoolean canCrew;
				if (viewModel != null) {
					canCrew = viewModel.canCrew;
				} else {
					canCrew = null;
				}
				updateRegistration(7, canCrew);
				
				boolean meleePossible;
				if (canCrew != null) {
					meleePossible = canCrew.get();
				} else {
					meleePossible = false;
				}
				meleeVisibility = meleePossible ? View.VISIBLE : View.GONE;
			} else {
				meleeVisibility = 0;
			}
			
			// Listeners and the two plain bitmaps depend only on which fragment is bound, so this
			// block runs only for bits 54 and 55. With a null fragment every listener stays null,
			// and the setters below then detach click handling from each view.
			if ((0xc0000000000000L & flagsLow) != 0) {
				
				if (viewModel != null) {
					// The cache is created on first use and kept; only its fragment field is
					// reassigned, so a tap always goes to the fragment of the latest pass that ran
					// this block.
					if (this.surrenderListenerCache == null) {
						this.surrenderListenerCache = new SurrenderListener();
					}
					surrenderListener = this.surrenderListenerCache;
					this.surrenderListenerCache.fragment = viewModel;
				} else {
					surrenderListener = null;
				}
				if (viewModel != null) {
					if (this.meleeListenerCache == null) {
						this.meleeListenerCache = new MeleeListener();
					}
					meleeListener = this.meleeListenerCache;
					this.meleeListenerCache.fragment = viewModel;
				} else {
					meleeListener = null;
				}
				if (viewModel != null) {
					if (this.fireOrderListenerCache == null) {
						this.fireOrderListenerCache = new FireOrderListener();
					}
					fireOrderListener = this.fireOrderListenerCache;
					this.fireOrderListenerCache.fragment = viewModel;
				} else {
					fireOrderListener = null;
				}
				
				if (viewModel != null) {
					// playerBitmap is read as a plain field and not registered, so a later change
					// to it reaches targetBackground only after setViewModel or a full rebind.
					playerBitmap = viewModel.playerBitmap;
				} else {
					playerBitmap = null;
				}
				if (viewModel != null) {
					if (this.boardOrderListenerCache == null) {
						this.boardOrderListenerCache = new BoardOrderListener();
					}
					boardOrderListener = this.boardOrderListenerCache;
					this.boardOrderListenerCache.fragment = viewModel;
				} else {
					boardOrderListener = null;
				}
				if (viewModel != null) {
					if (this.evadeListenerCache == null) {
						this.evadeListenerCache = new EvadeListener();
					}
					evadeListener = this.evadeListenerCache;
					this.evadeListenerCache.fragment = viewModel;
				} else {
					evadeListener = null;
				}
				if (viewModel != null) {
					if (this.hailListenerCache == null) {
						this.hailListenerCache = new HailListener();
					}
					hailListener = this.hailListenerCache;
					this.hailListenerCache.fragment = viewModel;
				} else {
					hailListener = null;
				}
				if (viewModel != null) {
					if (this.ungrappleListenerCache == null) {
						this.ungrappleListenerCache = new UngrappleListener();
					}
					ungrappleListener = this.ungrappleListenerCache;
					this.ungrappleListenerCache.fragment = viewModel;
				} else {
					ungrappleListener = null;
				}
				if (viewModel != null) {
					if (this.crewListenerCache == null) {
						this.crewListenerCache = new CrewListener();
					}
					crewListener = this.crewListenerCache;
					this.crewListenerCache.fragment = viewModel;
				} else {
					crewListener = null;
				}
				
				if (viewModel != null) {
					// enemyBitmap is also a plain field, with the same refresh limits as
					// playerBitmap, and ends up in targetFrame.
					enemyBitmap = viewModel.enemyBitmap;
				} else {
					enemyBitmap = null;
				}
				if (viewModel != null) {
					if (this.flagToggleListenerCache == null) {
						this.flagToggleListenerCache = new FlagToggleListener();
					}
					flagToggleListener = this.flagToggleListenerCache;
					this.flagToggleListenerCache.fragment = viewModel;
				} else {
					flagToggleListener = null;
				}
				if (viewModel != null) {
					if (this.repairListenerCache == null) {
						this.repairListenerCache = new RepairListener();
					}
					repairListener = this.repairListenerCache;
					this.repairListenerCache.fragment = viewModel;
				} else {
					repairListener = null;
				}
				if (viewModel != null) {
					if (this.shipInfoListenerCache == null) {
						this.shipInfoListenerCache = new ShipInfoListener();
					}
					shipInfoListener = this.shipInfoListenerCache;
					this.shipInfoListenerCache.fragment = viewModel;
				} else {
					shipInfoListener = null;
				}
				if (viewModel != null) {
					if (this.combatDetailListenerCache == null) {
						this.combatDetailListenerCache = new CombatDetailListener();
					}
					combatDetailListener = this.combatDetailListenerCache;
					this.combatDetailListenerCache.fragment = viewModel;
				} else {
					combatDetailListener = null;
				}
				if (viewModel != null) {
					if (this.closeListenerCache == null) {
						this.closeListenerCache = new CloseListener();
					}
					closeListener = this.closeListenerCache;
					this.closeListenerCache.fragment = viewModel;
				} else {
					closeListener = null;
				}
				if (viewModel != null) {
					if (this.withdrawOrderListenerCache == null) {
						this.withdrawOrderListenerCache = new WithdrawOrderListener();
					}
					withdrawOrderListener = this.withdrawOrderListenerCache;
					this.withdrawOrderListenerCache.fragment = viewModel;
				} else {
					withdrawOrderListener = null;
				}
				if (viewModel != null) {
					if (this.noneActionListenerCache == null) {
						this.noneActionListenerCache = new NoneActionListener();
					}
					noneActionListener = this.noneActionListenerCache;
					this.noneActionListenerCache.fragment = viewModel;
				} else {
					noneActionListener = null;
				}
				if (viewModel != null) {
					if (this.shipTapListenerCache == null) {
						this.shipTapListenerCache = new ShipTapListener();
					}
					shipTapListener = this.shipTapListenerCache;
					this.shipTapListenerCache.fragment = viewModel;
				} else {
					shipTapListener = null;
				}
				if (viewModel != null) {
					if (this.riggingListenerCache == null) {
						this.riggingListenerCache = new RiggingListener();
					}
					riggingListener = this.riggingListenerCache;
					this.riggingListenerCache.fragment = viewModel;
				} else {
					riggingListener = null;
				}
				if (viewModel != null) {
					if (this.shipEventListenerCache == null) {
						this.shipEventListenerCache = new ShipEventListener();
					}
					shipEventListener = this.shipEventListenerCache;
					this.shipEventListenerCache.fragment = viewModel;
				} else {
					shipEventListener = null;
				}
				if (viewModel != null) {
					if (this.engageOrderListenerCache == null) {
						this.engageOrderListenerCache = new EngageOrderListener();
					}
					engageOrderListener = this.engageOrderListenerCache;
					this.engageOrderListenerCache.fragment = viewModel;
				} else {
					engageOrderListener = null;
				}
				if (viewModel != null) {
					if (this.broadsideListenerCache == null) {
						this.broadsideListenerCache = new BroadsideListener();
					}
					broadsideListener = this.broadsideListenerCache;
					this.broadsideListenerCache.fragment = viewModel;
				} else {
					broadsideListener = null;
				}
				if (viewModel != null) {
					if (this.shipActionListenerCache == null) {
						this.shipActionListenerCache = new ShipActionListener();
					}
					shipActionListener = this.shipActionListenerCache;
					this.shipActionListenerCache.fragment = viewModel;
				} else {
					shipActionListener = null;
				}
				if (viewModel != null) {
					if (this.grappleListenerCache == null) {
						this.grappleListenerCache = new GrappleListener();
					}
					grappleListener = this.grappleListenerCache;
					this.grappleListenerCache.fragment = viewModel;
				} else {
					grappleListener = null;
				}
			} else {
				surrenderListener = null;
				meleeListener = null;
				fireOrderListener = null;
				playerBitmap = null;
				boardOrderListener = null;
				evadeListener = null;
				hailListener = null;
				ungrappleListener = null;
				crewListener = null;
				enemyBitmap = null;
				flagToggleListener = null;
				repairListener = null;
				shipInfoListener = null;
				combatDetailListener = null;
				closeListener = null;
				withdrawOrderListener = null;
				noneActionListener = null;
				shipTapListener = null;
				riggingListener = null;
				shipEventListener = null;
				engageOrderListener = null;
				broadsideListener = null;
				shipActionListener = null;
				grappleListener = null;
			}
			
			if ((0xc0000000000200L & flagsLow) != 0) {
				
				ObservableBoolean canFlee;
				if (viewModel != null) {
					canFlee = viewModel.canFlee;
				} else {
					canFlee = null;
				}
				updateRegistration(9, canFlee);
				
				boolean fleePossible;
				if (canFlee != null) {
					fleePossible = canFlee.get();
				} else {
					fleePossible = false;
				}
				// One value computed here is applied to three buttons further down.
				fleeVisibility = fleePossible ? View.VISIBLE : View.GONE;
			} else {
				fleeVisibility = 0;
			}
			
			if ((0xc0000000000800L & flagsLow) != 0) {
				
				ObservableInt enemyValueField;
				if (viewModel != null) {
					enemyValueField = viewModel.enemyValue;
				} else {
					enemyValueField = null;
				}
				updateRegistration(11, enemyValueField);
				
				// 0 when the fragment or field is absent; it becomes hullBar's progress.
				if (enemyValueField != null) {
					enemyValue = enemyValueField.get();
				} else {
					enemyValue = 0;
				}
			} else {
				enemyValue = 0;
			}
			
			if ((0xc0000000001000L & flagsLow) != 0) {
				
				ObservableField playerIconField;
				if (viewModel != null) {
					playerIconField = viewModel.playerIcon;
				} else {
					playerIconField = null;
				}
				updateRegistration(12, playerIconField);
				
				if (playerIconField != null) {
					playerIcon = (Bitmap) playerIconField.get();
				} else {
					playerIcon = null;
				}
			} else {
				playerIcon = null;
			}
			
			if ((0xc0000000004000L & flagsLow) != 0) {
				
				ObservableBoolean canBoard;
				if (viewModel != null) {
					canBoard = viewModel.canBoard;
				} else {
					canBoard = null;
				}
				updateRegistration(14, canBoard);
				
				boolean boardPossible;
				if (canBoard != null) {
					boardPossible = canBoard.get();
				} else {
					boardPossible = false;
				}
				boardVisibility = boardPossible ? View.VISIBLE : View.GONE;
			} else {
				boardVisibility = 0;
			}
			
			if ((0xc0000000010000L & flagsLow) != 0) {
				
				ObservableField targetIconField;
				if (viewModel != null) {
					targetIconField = viewModel.targetIcon;
				} else {
					targetIconField = null;
				}
				updateRegistration(16, targetIconField);
				
				if (targetIconField != null) {
					targetIcon = (Bitmap) targetIconField.get();
				} else {
					targetIcon = null;
				}
			} else {
				targetIcon = null;
			}
			
			if ((0xc0000000100000L & flagsLow) != 0) {
				
				ObservableBoolean canFireCannons;
				if (viewModel != null) {
					canFireCannons = viewModel.canFireCannons;
				} else {
					canFireCannons = null;
				}
				updateRegistration(20, canFireCannons);
				
				boolean fireCannonsPossible;
				if (canFireCannons != null) {
					fireCannonsPossible = canFireCannons.get();
				} else {
					fireCannonsPossible = false;
				}
				fireCannonsVisibility = fireCannonsPossible ? View.VISIBLE : View.GONE;
			} else {
				fireCannonsVisibility = 0;
			}
			
			if ((0xc0000000200000L & flagsLow) != 0) {
				
				ObservableBoolean hasTactic;
				if (viewModel != null) {
					hasTactic = viewModel.hasTactic;
				} else {
					hasTactic = null;
				}
				updateRegistration(21, hasTactic);
				
				if (hasTactic != null) {
					// The enabled state is the raw boolean, so a missing fragment or field leaves
					// closeButton disabled.
					closeEnabled = hasTactic.get();
				} else {
					closeEnabled = false;
				}
			} else {
				closeEnabled = false;
			}
			
			if ((0xc0000000800000L & flagsLow) != 0) {
				
				ObservableBoolean riggingNotTargeted;
				if (viewModel != null) {
					riggingNotTargeted = viewModel.riggingNotTargeted;
				} else {
					riggingNotTargeted = null;
				}
				updateRegistration(23, riggingNotTargeted);
				
				if (riggingNotTargeted != null) {
					combatEnabled = riggingNotTargeted.get();
				} else {
					combatEnabled = false;
				}
			} else {
				combatEnabled = false;
			}
			
			boolean showTargetsOn;
			// One flag drives four views in opposite ways, all written together under the same
			// mask.
			if ((0xc0000020000000L & flagsLow) != 0) {
				
				ObservableBoolean showTargets;
				if (viewModel != null) {
					showTargets = viewModel.showTargets;
				} else {
					showTargets = null;
				}
				updateRegistration(29, showTargets);
				
				if (showTargets != null) {
					showTargetsOn = showTargets.get();
				} else {
					showTargetsOn = false;
				}
				if ((0xc0000020000000L & flagsLow) != 0) {
					if (showTargetsOn) {
						flagsLow |= 0x200000000000000L;
						flagsLow |= 0x2000000000000000L;
					} else {
						flagsLow |= 0x100000000000000L;
						flagsLow |= 0x1000000000000000L;
					}
				}
				// With showTargets true, shipList and targetPortrait become VISIBLE, actionList
				// GONE and flagButton INVISIBLE; with false, or with no field, the reverse holds
				// and flagButton is VISIBLE.
				if (showTargetsOn) {
					actionListVisibility = View.GONE;
				} else {
					actionListVisibility = View.VISIBLE;
				}
				if (showTargetsOn) {
					shipListVisibility = View.VISIBLE;
				} else {
					shipListVisibility = View.GONE;
				}
				// INVISIBLE rather than GONE keeps flagButton's space reserved while the ship list
				// is shown.
				flagVisibility = !showTargetsOn ? View.VISIBLE : View.INVISIBLE;
			} else {
				flagVisibility = 0;
				shipListVisibility = 0;
				actionListVisibility = 0;
			}
			
			if ((0xc0000040000000L & flagsLow) != 0) {
				
				ObservableBoolean canApproach;
				if (viewModel != null) {
					canApproach = viewModel.canApproach;
				} else {
					canApproach = null;
				}
				updateRegistration(30, canApproach);
				
				boolean approachPossible;
				if (canApproach != null) {
					approachPossible = canApproach.get();
				} else {
					approachPossible = false;
				}
				approachVisibility = approachPossible ? View.VISIBLE : View.GONE;
			} else {
				approachVisibility = 0;
			}
			
			if ((0xc0000800000000L & flagsLow) != 0) {
				
				ObservableField distanceTextField;
				if (viewModel != null) {
					distanceTextField = viewModel.distanceText;
				} else {
					distanceTextField = null;
				}
				updateRegistration(35, distanceTextField);
				
				if (distanceTextField != null) {
					distanceText = (String) distanceTextField.get();
				} else {
					distanceText = null;
				}
			} else {
				distanceText = null;
			}
			
			if ((0xc0004000000000L & flagsLow) != 0) {
				
				ObservableField shipBitmapField;
				if (viewModel != null) {
					shipBitmapField = viewModel.shipBitmap;
				} else {
					shipBitmapField = null;
				}
				updateRegistration(38, shipBitmapField);
				
				if (shipBitmapField != null) {
					shipBitmap = (Bitmap) shipBitmapField.get();
				} else {
					shipBitmap = null;
				}
			} else {
				shipBitmap = null;
			}
			
			if ((0xc0010000000000L & flagsLow) != 0) {
				
				ObservableBoolean crewNotTargeted;
				if (viewModel != null) {
					crewNotTargeted = viewModel.crewNotTargeted;
				} else {
					crewNotTargeted = null;
				}
				updateRegistration(40, crewNotTargeted);
				
				if (crewNotTargeted != null) {
					// fireButton's enabled state follows crewNotTargeted directly; false when
					// absent.
					fireEnabled = crewNotTargeted.get();
				} else {
					fireEnabled = false;
				}
			} else {
				fireEnabled = false;
			}
			
			if ((0xc0020000000000L & flagsLow) != 0) {
				
				ObservableBoolean canFireClose;
				if (viewModel != null) {
					canFireClose = viewModel.canFireClose;
				} else {
					canFireClose = null;
				}
				updateRegistration(41, canFireClose);
				
				boolean fireClosePossible;
				if (canFireClose != null) {
					fireClosePossible = canFireClose.get();
				} else {
					fireClosePossible = false;
				}
				fireCloseVisibility = fireClosePossible ? View.VISIBLE : View.GONE;
			} else {
				fireCloseVisibility = 0;
			}
			
			if ((0xc0040000000000L & flagsLow) != 0) {
				
				ObservableBoolean canRigging;
				if (viewModel != null) {
					canRigging = viewModel.canRigging;
				} else {
					canRigging = null;
				}
				updateRegistration(42, canRigging);
				
				boolean riggingPossible;
				if (canRigging != null) {
					riggingPossible = canRigging.get();
				} else {
					riggingPossible = false;
				}
				riggingVisibility = riggingPossible ? View.VISIBLE : View.GONE;
			} else {
				riggingVisibility = 0;
			}
			
			if ((0xc0100000000000L & flagsLow) != 0) {
				
				ObservableField targetAvatarBitmapField;
				if (viewModel != null) {
					targetAvatarBitmapField = viewModel.targetAvatarBitmap;
				} else {
					targetAvatarBitmapField = null;
				}
				updateRegistration(44, targetAvatarBitmapField);
				
				if (targetAvatarBitmapField != null) {
					targetAvatarBitmap = (Bitmap) targetAvatarBitmapField.get();
				} else {
					targetAvatarBitmap = null;
				}
			} else {
				targetAvatarBitmap = null;
			}
			
			if ((0xc0200000000000L & flagsLow) != 0) {
				
				ObservableBoolean canRam;
				if (viewModel != null) {
					canRam = viewModel.canRam;
				} else {
					canRam = null;
				}
				updateRegistration(45, canRam);
				
				boolean ramPossible;
				if (canRam != null) {
					ramPossible = canRam.get();
				} else {
					ramPossible = false;
				}
				ramVisibility = ramPossible ? View.VISIBLE : View.GONE;
			} else {
				ramVisibility = 0;
			}
			
			if ((0xc0400000000000L & flagsLow) != 0) {
				
				ObservableBoolean canRetreatFire;
				if (viewModel != null) {
					canRetreatFire = viewModel.canRetreatFire;
				} else {
					canRetreatFire = null;
				}
				updateRegistration(46, canRetreatFire);
				
				boolean surrenderPossible;
				if (canRetreatFire != null) {
					surrenderPossible = canRetreatFire.get();
				} else {
					surrenderPossible = false;
				}
				retreatFireVisibility = surrenderPossible ? View.VISIBLE : View.GONE;
			} else {
				retreatFireVisibility = 0;
			}
			
			if ((0xc0800000000000L & flagsLow) != 0) {
				
				ObservableBoolean canRetreat;
				if (viewModel != null) {
					canRetreat = viewModel.canRetreat;
				} else {
					canRetreat = null;
				}
				updateRegistration(47, canRetreat);
				
				boolean canRetreatValue;
				if (canRetreat != null) {
					canRetreatValue = canRetreat.get();
				} else {
					canRetreatValue = false;
				}
				// Reversed compared with the other flags: canRetreat true hides boardButton with
				// GONE, and false, including a missing field, shows it.
				retreatVisibility = canRetreatValue ? View.GONE : View.VISIBLE;
			} else {
				retreatVisibility = 0;
			}
			
			// 0xd0000000000000 is bit 52 (playerValue) with bits 54 and 55.
			if ((0xd0000000000000L & flagsLow) != 0) {
				
				ObservableInt playerValueField;
				if (viewModel != null) {
					playerValueField = viewModel.playerValue;
				} else {
					playerValueField = null;
				}
				updateRegistration(52, playerValueField);
				
				if (playerValueField != null) {
					playerValue = playerValueField.get();
				} else {
					playerValue = 0;
				}
			} else {
				playerValue = 0;
			}
		} else {
			combatBitmap = null;
			hailVisibility = 0;
			meleeVisibility = 0;
			surrenderListener = null;
			meleeListener = null;
			fireOrderListener = null;
			playerBitmap = null;
			boardOrderListener = null;
			evadeListener = null;
			hailListener = null;
			ungrappleListener = null;
			crewListener = null;
			enemyBitmap = null;
			flagToggleListener = null;
			repairListener = null;
			shipInfoListener = null;
			combatDetailListener = null;
			closeListener = null;
			withdrawOrderListener = null;
			noneActionListener = null;
			shipTapListener = null;
			riggingListener = null;
			shipEventListener = null;
			engageOrderListener = null;
			broadsideListener = null;
			shipActionListener = null;
			grappleListener = null;
			fleeVisibility = 0;
			enemyValue = 0;
			playerIcon = null;
			boardVisibility = 0;
			targetIcon = null;
			fireCannonsVisibility = 0;
			closeEnabled = false;
			combatEnabled = false;
			shipListVisibility = 0;
			actionListVisibility = 0;
			flagVisibility = 0;
			approachVisibility = 0;
			distanceText = null;
			shipBitmap = null;
			fireEnabled = false;
			fireCloseVisibility = 0;
			riggingVisibility = 0;
			targetAvatarBitmap = null;
			ramVisibility = 0;
			retreatFireVisibility = 0;
			retreatVisibility = 0;
			playerValue = 0;
		}
		// A tap's effect is set by these pairings, whatever the view's name. For example,
		// crewButton runs EvadeListener (CombatAction.EVADE), repairButton runs GrappleListener
		// (GRAPPLE) and evadeButton runs EngageOrderListener (ORDER_ENGAGE), so trace a button
		// through this list before changing its behavior. A null listener here removes the
		// previous handler.
		if ((0xc0000000000000L & flagsLow) != 0) {
			this.targetAvatar.setOnClickListener(fireOrderListener);
			this.shipAvatar.setOnClickListener(shipEventListener);
			this.grappleButton.setOnClickListener(boardOrderListener);
			this.broadsideButton.setOnClickListener(broadsideListener);
			this.engageButton.setOnClickListener(closeListener);
			this.boardButton.setOnClickListener(shipActionListener);
			this.evadeButton.setOnClickListener(engageOrderListener);
			this.crewButton.setOnClickListener(evadeListener);
			this.repairButton.setOnClickListener(grappleListener);
			this.riggingButton.setOnClickListener(hailListener);
			this.hailButton.setOnClickListener(meleeListener);
			this.detailsPanel.setOnClickListener(shipInfoListener);
			this.infoPanel.setOnClickListener(shipTapListener);
			this.meleeButton.setOnClickListener(repairListener);
			this.surrenderButton.setOnClickListener(surrenderListener);
			this.detailsButton.setOnClickListener(combatDetailListener);
			this.fireButton.setOnClickListener(crewListener);
			this.closeButton.setOnClickListener(noneActionListener);
			this.combatButton.setOnClickListener(riggingListener);
			this.flagButton.setOnClickListener(flagToggleListener);
			this.ungrappleButton.setOnClickListener(ungrappleListener);
			this.mapButton.setOnClickListener(withdrawOrderListener);
			// targetBackground and targetFrame receive the fragment's playerBitmap and enemyBitmap
			// and refresh only together with the listeners.
			this.targetBackground.setImageBitmap(playerBitmap);
			this.targetFrame.setImageBitmap(enemyBitmap);
		}
		if ((0xc0100000000000L & flagsLow) != 0) {
			this.targetAvatar.setImageBitmap(targetAvatarBitmap);
		}
		if ((0xc0000020000000L & flagsLow) != 0) {
			// shipList and targetPortrait share one visibility value and always change together.
			this.shipList.setVisibility(shipListVisibility);
			this.targetPortrait.setVisibility(shipListVisibility);
			this.actionList.setVisibility(actionListVisibility);
			this.flagButton.setVisibility(flagVisibility);
		}
		if ((0xc0000000010000L & flagsLow) != 0) {
			this.targetPortrait.setImageBitmap(targetIcon);
		}
		if ((0xc0000000001000L & flagsLow) != 0) {
			this.shipAvatar.setImageBitmap(playerIcon);
		}
		if ((0xc0000000000200L & flagsLow) != 0) {
			// The three buttons share canFlee, so they appear or disappear together.
			this.grappleButton.setVisibility(fleeVisibility);
			this.evadeButton.setVisibility(fleeVisibility);
			this.mapButton.setVisibility(fleeVisibility);
		}
		// Work done only on a full rebind: the fonts are applied once, and the bar maxima are set
		// before the progress setters further down this pass.
		if ((0x80000000000000L & flagsLow) != 0) {
			FontHelper.setFont(this.grappleButton, "gemelli");
			FontHelper.setFont(this.broadsideButton, "gemelli");
			FontHelper.setFont(this.engageButton, "gemelli");
			FontHelper.setFont(this.boardButton, "gemelli");
			FontHelper.setFont(this.evadeButton, "gemelli");
			FontHelper.setFont(this.crewButton, "gemelli");
			FontHelper.setFont(this.repairButton, "gemelli");
			FontHelper.setFont(this.riggingButton, "gemelli");
			FontHelper.setFont(this.hailButton, "gemelli");
			// Setting max before progress matters because a ProgressBar clamps progress to its
			// max. With a cycle length of 200 and an enemyValue of 150, hullBar keeps 150, whereas
			// the default max of 100 would have cut it to 100.
			this.hullBar.setMax(cycleLength);
			this.crewBar.setMax(cycleLength);
			FontHelper.setFont(this.meleeButton, "gemelli");
			FontHelper.setFont(this.surrenderButton, "gemelli");
			FontHelper.setFont(this.ungrappleButton, "gemelli");
			FontHelper.setFont(this.mapButton, "gemelli");
		}
		if ((0xc0040000000000L & flagsLow) != 0) {
			this.broadsideButton.setVisibility(riggingVisibility);
		}
		if ((0xc0000000100000L & flagsLow) != 0) {
			this.engageButton.setVisibility(fireCannonsVisibility);
		}
		if ((0xc0000000000008L & flagsLow) != 0) {
			this.shipIcon.setImageBitmap(combatBitmap);
		}
		if ((0xc0800000000000L & flagsLow) != 0) {
			this.boardButton.setVisibility(retreatVisibility);
		}
		if ((0xc0000800000000L & flagsLow) != 0) {
			// The binding adapter leaves the text untouched when the new value equals the current
			// one.
			android.databinding.adapters.TextViewBindingAdapter.setText(this.shipNameText, distanceText);
		}
		if ((0xc0000000004000L & flagsLow) != 0) {
			this.crewButton.setVisibility(boardVisibility);
		}
		if ((0xc0020000000000L & flagsLow) != 0) {
			this.repairButton.setVisibility(fireCloseVisibility);
		}
		if ((0xc0000040000000L & flagsLow) != 0) {
			this.riggingButton.setVisibility(approachVisibility);
		}
		if ((0xc0000000000020L & flagsLow) != 0) {
			this.hailButton.setVisibility(hailVisibility);
		}
		// Each enemy text view has two independent setters: its text comes from one target
		// observable and its color from another, for example enemyNameText shows missionText
		// colored by isDocked.
		if ((0x80000001040000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.enemyNameText, targetMissionTextValue);
		}
		if ((0x80000201000000L & flagsLow) != 0) {
			this.enemyNameText.setTextColor(targetDockedColor);
		}
		if ((0xa0000001000000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.enemyClassText, targetCargoTextValue);
		}
		if ((0x80000001020000L & flagsLow) != 0) {
			this.enemyClassText.setTextColor(targetHostileColor);
		}
		if ((0x80000009000000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.enemyCrewText, targetHullTextValue);
		}
		if ((0x82000001000000L & flagsLow) != 0) {
			this.enemyCrewText.setTextColor(targetHullDamagedColor);
		}
		if ((0x80002001000000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.enemyHullText, targetStatusTextValue);
		}
		if ((0x80000001080000L & flagsLow) != 0) {
			this.enemyHullText.setTextColor(targetLegalColor);
		}
		if ((0xc0000000000800L & flagsLow) != 0) {
			// enemyValue becomes hullBar's progress, bounded by the max that a full rebind set
			// from the cycle length.
			this.hullBar.setProgress(enemyValue);
		}
		if ((0x80000001002000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.sailsText, targetShipNameValue);
		}
		if ((0x80000001000002L & flagsLow) != 0) {
			this.detailsPanel.setVisibility(targetPanelVisibility);
		}
		if ((0x80000005000000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.cannonsText, targetCrewTextValue);
		}
		if ((0x80000001008000L & flagsLow) != 0) {
			this.cannonsText.setTextColor(targetFlaggedColor);
		}
		if ((0x80000001000010L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.rigText, targetSailTextValue);
		}
		if ((0x80000011000000L & flagsLow) != 0) {
			this.rigText.setTextColor(targetSailDamagedColor);
		}
		if ((0x81000000400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.speedText, missionTextValue);
		}
		if ((0x80001000400000L & flagsLow) != 0) {
			this.speedText.setTextColor(dockedColor);
		}
		if ((0x80000100400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.windText, cargoTextValue);
		}
		if ((0x80000000400040L & flagsLow) != 0) {
			this.windText.setTextColor(hostileColor);
		}
		if ((0x84000000400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.moraleText, hullTextValue);
		}
		if ((0x80008000400000L & flagsLow) != 0) {
			this.moraleText.setTextColor(hullDamagedColor);
		}
		if ((0x80000002400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextValue);
		}
		if ((0x80000080400000L & flagsLow) != 0) {
			this.statusText.setTextColor(legalColor);
		}
		if ((0xd0000000000000L & flagsLow) != 0) {
			// playerValue becomes crewBar's progress, under the same max as hullBar.
			this.crewBar.setProgress(playerValue);
		}
		if ((0x88000000400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.hullLabelText, shipNameValue);
		}
		if ((0x80080000400000L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.shipTitleText, crewTextValue);
		}
		if ((0x80000000400001L & flagsLow) != 0) {
			this.shipTitleText.setTextColor(flaggedColor);
		}
		if ((0x80000000400100L & flagsLow) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.shipSubtitleText, sailTextValue);
		}
		if ((0x80000400400000L & flagsLow) != 0) {
			this.shipSubtitleText.setTextColor(sailDamagedColor);
		}
		if ((0xc0000000000080L & flagsLow) != 0) {
			this.meleeButton.setVisibility(meleeVisibility);
		}
		if ((0xc0400000000000L & flagsLow) != 0) {
			this.surrenderButton.setVisibility(retreatFireVisibility);
		}
		if ((0xc0010000000000L & flagsLow) != 0) {
			this.fireButton.setEnabled(fireEnabled);
		}
		if ((0xc0000000200000L & flagsLow) != 0) {
			this.closeButton.setEnabled(closeEnabled);
		}
		if ((0xc0000000800000L & flagsLow) != 0) {
			this.combatButton.setEnabled(combatEnabled);
		}
		if ((0x80000000400400L & flagsLow) != 0) {
			// playerShipVisibility comes from the player ship's ordersVisible, so a ship model and
			// not the fragment decides whether the order row shows.
			this.orderLayout.setVisibility(playerShipVisibility);
		}
		if ((0xc0004000000000L & flagsLow) != 0) {
			// The image follows the fragment's shipBitmap, which FlagToggleListener updates after
			// switching fleets.
			this.flagButton.setImageBitmap(shipBitmap);
		}
		if ((0xc0200000000000L & flagsLow) != 0) {
			this.ungrappleButton.setVisibility(ramVisibility);
		}
		// The included menu_top binding runs last in the same pass; its own dirty state decides
		// what it updates.
		executeBindingsOn(this.menuTop);
	}
	
	/**
	 * Accepts only a root whose tag is this layout's binding tag and throws RuntimeException
	 * otherwise, so a view inflated from another layout is never cast into these fields.
	 */
	public static CombatShipBinding bind(View view, DataBindingComponent bindingComponent) {
		if (!"layout/fragment_combat_ship_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new CombatShipBinding(bindingComponent, view);
	}
	
	/**
	 * Attached to repairButton; asks the fragment to switch to the GRAPPLE tactic. The fragment
	 * field is assigned in executeBindings before the listener is attached, so it is set whenever
	 * a tap reaches this class or any class below.
	 */
	public static final class GrappleListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.GRAPPLE);
		}
	}
	
	/**
	 * Attached to boardButton; passes the tapped view to the fragment's onRetreatClick.
	 */
	public static final class ShipActionListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onRetreatClick(view);
		}
	}
	
	/**
	 * Attached to broadsideButton; requests the BROADSIDE tactic.
	 */
	public static final class BroadsideListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.BROADSIDE);
		}
	}
	
	/**
	 * Attached to evadeButton; sets the fragment's target to ORDER_ENGAGE, then calls
	 * refreshContent so the screen reflects the new order. The order and focus listeners below use
	 * the same set-then-refresh order, since refreshing first would show the old state.
	 */
	public static final class EngageOrderListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setAttitude(Attitude.ORDER_ENGAGE);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to shipAvatar; passes the tapped view to onShipEventClick.
	 */
	public static final class ShipEventListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onShipEventClick(view);
		}
	}
	
	/**
	 * Attached to combatButton, which is enabled only while riggingNotTargeted is true; focuses
	 * the target on RIGGING and refreshes.
	 */
	public static final class RiggingListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setFocus(CombatFocus.RIGGING);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to infoPanel; passes the tapped view to onHelpClick.
	 */
	public static final class ShipTapListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onHelpClick(view);
		}
	}
	
	/**
	 * Attached to closeButton, which is enabled only while hasTactic is true; clears the target's
	 * focus to NONE and refreshes.
	 */
	public static final class NoneActionListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setFocus(CombatFocus.NONE);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to mapButton, shown only while canFlee is true; sets the target to ORDER_WITHDRAW
	 * and refreshes.
	 */
	public static final class WithdrawOrderListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setAttitude(Attitude.ORDER_WITHDRAW);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to engageButton, shown only while canFireCannons is true; requests the CLOSE
	 * tactic.
	 */
	public static final class CloseListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.CLOSE);
		}
	}
	
	/**
	 * Attached to detailsButton; passes the tapped view to onTacticsClick.
	 */
	public static final class CombatDetailListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onTacticsClick(view);
		}
	}
	
	/**
	 * Attached to detailsPanel; passes the tapped view to onInfoClick.
	 */
	public static final class ShipInfoListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onInfoClick(view);
		}
	}
	
	/**
	 * Attached to meleeButton, shown only while canCrew is true; requests the REPAIR tactic.
	 */
	public static final class RepairListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.REPAIR);
		}
	}
	
	/**
	 * Attached to flagButton; swaps which of the combat's two fleets the fragment shows.
	 */
	public static final class FlagToggleListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			// Switches the shown fleet between the player's and the enemy's
			boolean showingPlayerFleet = shipFragment.fleet == null ? shipFragment.combat.playerFleet == null
					: shipFragment.fleet.equals(shipFragment.combat.playerFleet);
			// If fleet equals combat.playerFleet, it becomes enemyFleet; in every other case it
			// becomes playerFleet. When both fleet and playerFleet are null, the first branch is
			// taken and enemyFleet is chosen. The chosen fleet must not be null, because
			// getShipBitmap is called on it two steps later.
			shipFragment.fleet = showingPlayerFleet ? shipFragment.combat.enemyFleet
					: shipFragment.combat.playerFleet;
			// Tells the list adapter its data changed so the rows are rebuilt for the new fleet.
			shipFragment.adapter.notifyDataSetChanged();
			// Setting the observable notifies slot 38, which raises bit 38, and the next pass puts
			// this bitmap on flagButton.
			shipFragment.shipBitmap.set(shipFragment.fleet.getShipBitmap());
		}
	}
	
	/**
	 * Attached to fireButton, which is enabled only while crewNotTargeted is true; focuses the
	 * target on CREW and refreshes.
	 */
	public static final class CrewListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setFocus(CombatFocus.CREW);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to ungrappleButton, shown only while canRam is true; requests the UNGRAPPLE tactic.
	 */
	public static final class UngrappleListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.UNGRAPPLE);
		}
	}
	
	/**
	 * Attached to crewButton, shown only while canBoard is true; requests the EVADE tactic.
	 */
	public static final class EvadeListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.EVADE);
		}
	}
	
	/**
	 * Attached to grappleButton, shown only while canFlee is true; sets the target to ORDER_BOARD
	 * and refreshes.
	 */
	public static final class BoardOrderListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.target.setAttitude(Attitude.ORDER_BOARD);
			shipFragment.refreshContent();
		}
	}
	
	/**
	 * Attached to riggingButton, shown only while canApproach is true; requests the HAIL tactic.
	 */
	public static final class HailListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.HAIL);
		}
	}
	
	/**
	 * Attached to targetAvatar; passes the tapped view to onFireOrderClick.
	 */
	public static final class FireOrderListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			this.fragment.onFireOrderClick(view);
		}
	}
	
	/**
	 * Attached to hailButton, shown only while canSwivel is true; requests the MELEE tactic.
	 */
	public static final class MeleeListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.MELEE);
		}
	}
	
	/**
	 * Attached to surrenderButton, shown only while canRetreatFire is true; requests the SURRENDER
	 * tactic.
	 */
	public static final class SurrenderListener implements View.OnClickListener {
		
		ShipCombatFragment fragment;
		
		@Override
		public final void onClick(View view) {
			ShipCombatFragment shipFragment = this.fragment;
			shipFragment.onTacticChanged(CombatAction.SURRENDER);
		}
	}
}
