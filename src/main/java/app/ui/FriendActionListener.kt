package app.ui

/** The Invisible tab, as the callbacks of its list requests name it. */
typealias FriendActionListener = UnvisibleFriendFragment
