package androidx.databinding;

/**
 * The component that bindings receive. No binding adapter here needs an instance, so it is empty.
 */
public interface DataBindingComponent {
}
