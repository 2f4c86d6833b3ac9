/*
 * Two holders that stay null until a caller assigns them; lifecycleScope has no specific type.
 */
package config

import android.content.Context

/** What a screen is configured with: its context and its lifecycle scope (ChatMessageActivity fills one). */
class ActivityConfiguration {
    var appContext: Context? = null
    var lifecycleScope: Any? = null
}
