/*
 * One callback, given the code of the friend whose chat was just opened.
 */
package adapters

/** Told by ChatFriendAdapter's rows when the chat with a friend is opened. */
interface ChatActionListener {
    fun onChatEntered(friendCode: String)
}
