/*
 * Holds a WebView weakly; the constructor casts its argument to WebView.
 */
package viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewReference extends WeakReference<WebView>
{

    public WebViewReference(Object object)
    {
        super((WebView)object);
    }
}
