package adapters

import com.jalravia.mytracker.model.ZoneAlertModel

/**
 * What a zone row asks of its screen: a confirmed delete, and the bell turned off (the disable
 * request) or on (the enable request).
 */
interface ZoneActionListener {
    fun onNotificationOff(model: ZoneAlertModel)

    fun onDeleteZone(model: ZoneAlertModel, index: Int)

    fun onNotificationOn(model: ZoneAlertModel)
}
