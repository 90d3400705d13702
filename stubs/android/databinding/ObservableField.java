package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField (no registry serves the library); the
 * obfuscated name j holds the value and the notification.
 */
public class ObservableField<T> extends j<T> {

    public ObservableField() {
    }

    public ObservableField(T value) {
        super(value);
    }
}
