package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableInt (no registry serves the library). The
 * bindings read the public field a.
 */
public class ObservableInt extends BaseObservable {

    public int a;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        a = value;
    }

    public int get() {
        return a;
    }

    /** Stores the value and, when it differs, tells the observers (field id 0). */
    public void set(int value) {
        if (value != a) {
            a = value;
            notifyChange();
        }
    }
}
