/*
 * openGroup receives only the group, while showDeleteDialog also receives its row position.
 */
package adapters

import com.jalravia.mytracker.model.GetAllGroup

/** What a group row asks of its screen: open the group's map, or confirm and delete the group. */
interface GroupActionListener {
    fun openGroup(item: GetAllGroup)

    fun showDeleteDialog(item: GetAllGroup, position: Int)
}
