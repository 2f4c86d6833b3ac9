/*
 * Handles a tap on a group's delete icon: if the stored user code equals the group's adminCode,
 * the adapter's listener gets the group and bound position for a delete dialog; otherwise a short
 * toast appears.
 */
package adapters

import android.view.View
import android.widget.Toast

import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetAllGroup

class GroupRemoveClickListener(
    private val owner: GroupAdapter,
    private val circle: GetAllGroup,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when {
            owner.myCode == circle.adminCode ->
                owner.listener.showDeleteDialog(circle, position)
            else ->
                Toast.makeText(
                    owner.context,
                    owner.context.getString(R.string.only_admin_can_remove),
                    Toast.LENGTH_SHORT
                ).show()
        }
    }
}
