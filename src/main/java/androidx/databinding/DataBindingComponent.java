package androidx.databinding;

/**
 * What the data binding compiler generates for this app: the binding-adapter component. The app
 * declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
