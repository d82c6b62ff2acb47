// Stand-in for the data binding runtime (androidx.databinding.Observable), which no registry serves: a
// value that tells its callbacks when it changes.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** {@code sender} changed; {@code propertyId} 0 means the whole value. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
