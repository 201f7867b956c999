package androidx.databinding;

/**
 * The component the data-binding compiler writes for an app: one getter per binding-adapter class
 * that has instance methods. This app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
