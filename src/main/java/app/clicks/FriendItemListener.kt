/*
 * The single callback a click dispatcher invokes on an item that handles its own click.
 */
package app.clicks

/** Target of ActionClickListener kind 0: a list item that handles its own click. */
interface FriendItemListener {
    fun onItemClick()
}
