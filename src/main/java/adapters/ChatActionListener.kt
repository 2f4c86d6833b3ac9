package adapters

/** Told by ChatFriendAdapter's rows when the chat with a friend is opened. */
interface ChatActionListener {
    fun onChatEntered(friendCode: String)

    /** The name the row click (MultiActionClickListener action 0) calls. */
    fun onChatOpen(friendCode: String) = onChatEntered(friendCode)
}
