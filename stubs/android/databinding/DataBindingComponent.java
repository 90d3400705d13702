package android.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (no registry serves the library).
 */
public interface DataBindingComponent {
}
