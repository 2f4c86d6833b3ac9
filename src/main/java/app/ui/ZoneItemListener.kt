package app.ui

/** The zone-row listener of ZoneAlertFragment under the name the fragment uses. */
typealias ZoneItemListener = ZoneActionHandler
