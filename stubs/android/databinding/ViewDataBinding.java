package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (no registry serves the library). It
 * maps the views of an inflated layout to the binding's slots by their tags and ids, watches the
 * observables a binding registers and runs the binding's pending bindings on the main looper.
 */
public abstract class ViewDataBinding extends BaseObservable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final WeakHashMap<View, ViewDataBinding> BOUND_ROOTS = new WeakHashMap<>();
    private static Handler mainHandler;

    public final View root;

    private final Object[] localFieldListeners;
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;
    private boolean executing;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Runs the bindings even while the root is detached from its window; the library's
            // runnable first waits for the root to be attached again.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.localFieldListeners = new Object[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /** The binding whose root is this view, or null. */
    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BOUND_ROOTS.get(view);
    }

    /**
     * Stores the root in a static weak map, where the library sets a view tag holding the binding.
     */
    protected void setRootTag(View view) {
        BOUND_ROOTS.put(view, this);
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    public void invalidateAll() {
        requestRebind();
    }

    /** Schedules one run of the pending bindings; an included binding asks its container. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Always posts through a main-looper Handler, where the library posts a Choreographer
        // frame callback on newer platforms.
        handler().post(rebindRunnable);
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            // Calls executeBindings directly; the library first lets registered rebind callbacks
            // cancel the pass, and this stub has none.
            executeBindings();
        } finally {
            executing = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    protected static int getColorFromResource(View view, int resourceId) {
        // Always calls Context.getColor, which exists only from API 23, where the library falls
        // back to Resources.getColor on older platforms.
        return view.getContext().getColor(resourceId);
    }

    /** Called when a registered observable changes; true asks for a rebind. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Gives false by default, unlike the library, where onFieldChange is abstract and each
        // binding implements it.
        return false;
    }

    /**
     * Watches the observable in the given slot instead of the one watched before (null: none).
     * Returns whether the slot changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return register(localFieldId, observable);
    }

    /** Watches the list in the given slot instead of the one watched before (null: none). */
    protected boolean updateRegistration(int localFieldId, ObservableList<?> list) {
        return register(localFieldId, list);
    }

    private boolean register(int localFieldId, Object target) {
        Object old = localFieldListeners[localFieldId];
        if (old != null && ((FieldListener) old).target == target) {
            return false;
        }
        if (old != null) {
            ((FieldListener) old).unregister();
            localFieldListeners[localFieldId] = null;
        }
        if (target == null) {
            return old != null;
        }
        FieldListener listener = new FieldListener(this, localFieldId, target);
        localFieldListeners[localFieldId] = listener;
        listener.register();
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    private static Handler handler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Holds the binding weakly, so a long-lived observable does not keep old screens alive. */
    private static final class FieldListener {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        final Object target;
        private final Observable.OnPropertyChangedCallback propertyCallback;
        private final ObservableList.OnListChangedCallback<ObservableList<?>> listCallback;

        FieldListener(ViewDataBinding owner, int localFieldId, Object target) {
            this.binding = new WeakReference<>(owner);
            this.localFieldId = localFieldId;
            this.target = target;
            this.propertyCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int fieldId) {
                    changed(sender, fieldId);
                }
            };
            this.listCallback = new ObservableList.OnListChangedCallback<ObservableList<?>>() {
                @Override
                public void onChanged(ObservableList<?> sender) {
                    changed(sender, 0);
                }

                @Override
                public void onItemRangeChanged(ObservableList<?> sender, int start, int count) {
                    changed(sender, 0);
                }

                @Override
                public void onItemRangeInserted(ObservableList<?> sender, int start, int count) {
                    changed(sender, 0);
                }

                @Override
                public void onItemRangeMoved(ObservableList<?> sender, int from, int to, int count) {
                    changed(sender, 0);
                }

                @Override
                public void onItemRangeRemoved(ObservableList<?> sender, int start, int count) {
                    changed(sender, 0);
                }
            };
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void register() {
            if (target instanceof Observable) {
                ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
            } else if (target instanceof ObservableList) {
                ((ObservableList) target).addOnListChangedCallback(listCallback);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void unregister() {
            if (target instanceof Observable) {
                ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
            } else if (target instanceof ObservableList) {
                ((ObservableList) target).removeOnListChangedCallback(listCallback);
            }
        }

        private void changed(Object sender, int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else if (owner.localFieldListeners[localFieldId] == this) {
                owner.handleFieldChange(localFieldId, sender, fieldId);
            }
        }
    }

    /**
     * Walks the layout once and returns numBindings slots: the root (tag "layout/name_0") in 0,
     * each view tagged "binding_N" in N, each untagged view whose id viewsWithIds names in that
     * slot, and each included layout in the slot includes gives it, bound to its own binding.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                       IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        int slot = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0 && isNumber(tag, underscore + 1)) {
                slot = Integer.parseInt(tag.substring(underscore + 1));
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX) && isNumber(tag, BINDING_TAG_PREFIX.length())) {
            slot = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
            isBound = true;
        }
        if (isBound) {
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] layouts = null;
        if (isBound && includes != null && slot < includes.layouts.length) {
            layouts = includes.layouts[slot];
        }
        int nextInclude = 0;
        for (int k = 0; k < group.getChildCount(); k++) {
            View child = group.getChildAt(k);
            boolean isInclude = false;
            if (layouts != null && child.getTag() instanceof String) {
                String childTag = (String) child.getTag();
                int slash = childTag.indexOf('/');
                if (childTag.startsWith("layout") && childTag.endsWith("_0") && slash > 0) {
                    String name = childTag.substring(slash + 1, childTag.length() - 2);
                    for (int m = nextInclude; m < layouts.length; m++) {
                        if (name.equals(layouts[m])) {
                            // Binds only the one tagged child, where the library binds every
                            // matching sibling together when the included layout has several
                            // top-level views.
                            bindings[includes.indexes[slot][m]] =
                                    DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[slot][m]);
                            nextInclude = m + 1;
                            isInclude = true;
                            break;
                        }
                    }
                }
            }
            if (!isInclude) {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumber(String text, int start) {
        if (start >= text.length()) {
            return false;
        }
        for (int k = start; k < text.length(); k++) {
            if (!Character.isDigit(text.charAt(k))) {
                return false;
            }
        }
        return true;
    }

    /** The layouts included under each slot: their names, their slots and their layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
