// Stand-in for the data binding runtime (androidx.databinding.DataBindingUtil), which no registry serves.
// The real runtime asks the mapper generated from the layouts for a layout's binding class; this build has
// no generator, so setContentView finds the class as the activity's type argument that extends
// ViewDataBinding (e.g. DataBindingBaseActivity<AtyQrcodeBindLoginLayoutBinding>) and creates it with the static
// bind(View) every generated binding class has.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataBindingUtil {

    /** Sets {@code layoutId} as the activity's content and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        // The binding class comes from the activity's type, not from layoutId, unlike the real
        // runtime, which picks it by layout id.
        Class<?> bindingClass = findBindingClass(activity.getClass());
        if (bindingClass == null) {
            throw new IllegalStateException("No binding class for layout " + layoutId + " of " + activity);
        }
        try {
            @SuppressWarnings("unchecked")
            T binding = (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
            return binding;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(bindingClass + " has no static bind(View)", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Binding " + bindingClass + " failed", e.getCause());
        }
    }

    private static Class<?> findBindingClass(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (argument instanceof Class && ViewDataBinding.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }
}
