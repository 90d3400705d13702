package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField under its obfuscated name (no registry
 * serves the library). The bindings read the value from the public field a.
 */
public class j<T> extends BaseObservable {

    public T a;

    public j() {
    }

    public j(T value) {
        a = value;
    }

    public T get() {
        return a;
    }

    public T getValue() {
        return a;
    }

    /** Stores the value and, when it differs, tells the observers (field id 0). */
    public void set(T value) {
        if (value != a) {
            a = value;
            notifyChange();
        }
    }
}
