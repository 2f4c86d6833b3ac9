package app.clicks

/** The name several screens give RetryClickListener (same (owner, kind) table). */
typealias ClickHandler = RetryClickListener
