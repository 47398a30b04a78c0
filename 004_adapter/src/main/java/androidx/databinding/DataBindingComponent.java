package androidx.databinding;

/**
 * The component the data binding compiler writes for instance binding adapters. Every adapter of
 * this library is static, so it has no members.
 */
public interface DataBindingComponent {
}
