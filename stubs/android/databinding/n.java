package android.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding under its obfuscated name (no registry
 * serves the library). Its bindings override d() (hasPendingBindings) and c() (executeBindings);
 * the rest is the plain class.
 */
public abstract class n extends ViewDataBinding {

    /** The platform's SDK level, as the bindings compare it. */
    public static final int a = Build.VERSION.SDK_INT;

    protected n(d bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static Object[] a(d bindingComponent, View root, int numBindings,
                             IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    @Override
    public boolean hasPendingBindings() {
        return d();
    }

    @Override
    public abstract boolean d();

    @Override
    protected void executeBindings() {
        c();
    }

    protected abstract void c();

    /** IncludedLayouts under its obfuscated name; a(...) is setIncludes(...). */
    public static class b_2 extends IncludedLayouts {
        public b_2(int bindingCount) {
            super(bindingCount);
        }

        public void a(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(index, layouts, indexes, layoutIds);
        }
    }
}
