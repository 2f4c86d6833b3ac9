package app.ui

/** The listener of SavedPlacesFragment's no-internet panel: it takes the taps and does nothing. */
typealias NoInternetClickListener = app.callback.ZoneAlertClickListener
