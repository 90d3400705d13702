package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField (no registry serves the library): a
 * value that tells its observers when it changes.
 */
public class ObservableField<T> extends BaseObservable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public T getValue() {
        return value;
    }

    /** Stores the value and, when it differs, tells the observers (field id 0). */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
