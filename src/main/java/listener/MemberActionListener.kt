/*
 * Two abstract requests plus two default aliases that pass their arguments on unchanged, so an
 * implementer needs to write only onLocationRequest and onRemoveRequest.
 */
package listener

import com.jalravia.mytracker.model.MemberModel

/**
 * What a member row of the group map asks of its screen: follow the member's location, or remove
 * the member from the group. The adapters' click listeners call the same two under the names
 * onMemberSelected and removeMember.
 */
interface MemberActionListener {
    fun onLocationRequest(item: MemberModel, oldPosition: Int)

    fun onRemoveRequest(item: MemberModel, circleCode: String, position: Int)

    /**
     * If an implementer overrides this alias, calls to it no longer reach onLocationRequest.
     */
    fun onMemberSelected(item: MemberModel, oldPosition: Int) = onLocationRequest(item, oldPosition)

    fun removeMember(item: MemberModel, circleCode: String, position: Int) =
        onRemoveRequest(item, circleCode, position)
}
