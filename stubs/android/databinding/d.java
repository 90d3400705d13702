package android.databinding;

/**
 * Stand-in for the data-binding runtime's component interface under its obfuscated name (the
 * data-binding library is served by no registry). The bindings only pass it along.
 */
public interface d {
}
