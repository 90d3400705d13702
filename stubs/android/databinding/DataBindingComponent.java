package android.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (no registry serves the library).
 * The plain and the obfuscated name (d) are one type, so either family of bindings accepts it.
 */
public interface DataBindingComponent extends d {
}
