package app.ui

/** The zone-list callback of ZoneAlertFragment under the name the fragment uses. */
typealias ZoneFetchCallback = HandleResultCallback
