// Stand-in for the data binding runtime (androidx.databinding.ViewDataBinding), which no registry serves
// (the app's build would generate its subclasses from the layouts): the base of a binding class, which
// holds the root view of its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * Unlike the real class, ignores bindingComponent and localFieldCount.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
