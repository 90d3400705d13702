package android.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableArrayList (no registry serves the library);
 * the obfuscated name i holds the list and its notifications.
 */
public class ObservableArrayList<T> extends i<T> {
}
