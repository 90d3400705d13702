package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableInt (no registry serves the library).
 */
public class ObservableInt extends BaseObservable {

    private int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /** Stores the value and, when it differs, tells the observers (field id 0). */
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
