/*
 * Holds a scope id and an optional list of child holders.
 */
package app.ui.compat

import androidx.compose.ui.node.v_2
import java.util.ArrayList

class ScopeNodeHolder(val scopeId: Int, allScopes: ArrayList<ScopeNodeHolder?>) : v_2 {
    var children: List<ScopeNodeHolder>? = null
}
