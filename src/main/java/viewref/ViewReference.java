/*
 * Holds a View weakly; the constructor casts its argument to View.
 */
package viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewReference extends WeakReference<View>
{

    public ViewReference(Object object)
    {
        super((View)object);
    }
}
