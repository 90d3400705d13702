package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableBoolean (no registry serves the library).
 * The bindings read the public field a and call a(boolean) for set(boolean).
 */
public class ObservableBoolean extends BaseObservable {

    public boolean a;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        a = value;
    }

    public boolean get() {
        return a;
    }

    /** Stores the value and, when it differs, tells the observers (field id 0). */
    public void set(boolean value) {
        if (value != a) {
            a = value;
            notifyChange();
        }
    }

    public void a(boolean value) {
        set(value);
    }
}
