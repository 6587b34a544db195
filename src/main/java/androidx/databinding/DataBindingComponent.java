package androidx.databinding;

/** The app's binding component: the app declares no binding adapters with instance methods. */
public interface DataBindingComponent {
}
