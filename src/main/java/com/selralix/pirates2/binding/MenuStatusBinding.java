/*
 * Binds a four-button menu row to a StatusSwitchFragment, so that each button calls one of the
 * fragment's show methods. setMenu stores the fragment, marks the binding dirty and requests a
 * rebind. executeBindings then points four reusable listeners at that fragment and attaches them.
 * There are no observable fields, so the buttons are rewired only through setMenu or the first
 * pass.
 */
package com.selralix.pirates2.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selralix.pirates2.fragment.StatusSwitchFragment;

public final class MenuStatusBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;
    private StatusSwitchFragment menu;
    private final LinearLayout root;
    /**
     * Bit 0x1 marks a new menu and bit 0x2 a full rebind; both lead to the same rewiring through
     * mask 0x3. The constructor replaces the -1 start value with 0x2.
     */
    private long dirtyFlags = -1L;
    private SecondButtonListener secondListener;
    private FourthButtonListener fourthListener;
    private ThirdButtonListener thirdListener;
    private FirstButtonListener firstListener;

    private MenuStatusBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Five slots: slot 0 is the LinearLayout root and slots 1 to 4 are the buttons. The slot
        // order does not follow the button names, for example fourthButton comes from slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.firstButton = (Button) bindings[3];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[2];
        this.secondButton.setTag(null);
        this.thirdButton = (Button) bindings[4];
        this.thirdButton.setTag(null);
        this.fourthButton = (Button) bindings[1];
        this.fourthButton.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The seeded 0x2 makes the first pass run even without a menu; it then attaches null
            // listeners, so the buttons do nothing until setMenu is called.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Passing null is allowed. The next pass removes all four click listeners.
     */
    public void setMenu(final StatusSwitchFragment menu) {
        this.menu = menu;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int variableId) {
        // There are no observed fields here, so every change notice is ignored and only setMenu
        // causes a rebind.
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so a setMenu that lands mid-pass
            // sets a new bit for the following pass.
            this.dirtyFlags = 0;
        }
        FirstButtonListener firstlistener = null;
        FourthButtonListener fourthlistener = null;
        ThirdButtonListener thirdlistener = null;
        SecondButtonListener secondlistener = null;
        final StatusSwitchFragment menu = this.menu;
        // The listeners are reused from pass to pass; only their menu field changes, so switching
        // fragments creates no new objects.
        if ((dirtyFlags & 0x3L) != 0 && menu != null) {
            if (this.secondListener == null) {
                this.secondListener = new SecondButtonListener();
            }
            this.secondListener.menu = menu;
            secondlistener = menu == null ? null : this.secondListener;

            if (this.fourthListener == null) {
                this.fourthListener = new FourthButtonListener();
            }
            this.fourthListener.menu = menu;
            fourthlistener = menu == null ? null : this.fourthListener;

            if (this.thirdListener == null) {
                this.thirdListener = new ThirdButtonListener();
            }
            this.thirdListener.menu = menu;
            thirdlistener = menu == null ? null : this.thirdListener;

            if (this.firstListener == null) {
                this.firstListener = new FirstButtonListener();
            }
            this.firstListener.menu = menu;
            firstlistener = menu == null ? null : this.firstListener;

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Mapping: first goes to character status, second to ship, third to info and fourth to
            // world. When menu is null, every button gets null and so loses its listener.
            this.firstButton.setOnClickListener(firstlistener);
            this.secondButton.setOnClickListener(secondlistener);
            this.thirdButton.setOnClickListener(thirdlistener);
            this.fourthButton.setOnClickListener(fourthlistener);
        }
    }

    /**
     * A root whose tag is not the layout marker is refused with a RuntimeException that names the
     * tag it found, so a view from another layout is never cast in the constructor.
     */
    public static MenuStatusBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/menu_status_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuStatusBinding(bindingComponent, view);
    }

    public static final class SecondButtonListener implements View.OnClickListener {

        StatusSwitchFragment menu;

        @Override
        public final void onClick(final View arg0) {
            this.menu.showShipStatus();
        }
    }

    public static final class FirstButtonListener implements View.OnClickListener {

        StatusSwitchFragment menu;

        @Override
        public final void onClick(final View arg0) {
            this.menu.showCharacterStatus();
        }
    }

    public static final class ThirdButtonListener implements View.OnClickListener {

        StatusSwitchFragment menu;

        @Override
        public final void onClick(final View arg0) {
            this.menu.showInfoStatus();
        }
    }

    public static final class FourthButtonListener implements View.OnClickListener {

        StatusSwitchFragment menu;

        @Override
        public final void onClick(final View arg0) {
            this.menu.showWorldStatus();
        }
    }
}
