package adapters

import com.jalravia.mytracker.model.ZoneAlertModel

/**
 * What a zone row asks of its screen. The screens implement the three onZone* handlers; the rows
 * call the other names: a confirmed delete, and the bell turned off (onZoneEdit sends the disable
 * request) or on (onZoneView sends the enable request).
 */
interface ZoneActionListener {
    fun onZoneEdit(model: ZoneAlertModel)

    fun onZoneDelete(model: ZoneAlertModel, index: Int)

    fun onZoneView(model: ZoneAlertModel)

    fun onDeleteZone(model: ZoneAlertModel, index: Int) = onZoneDelete(model, index)

    fun onNotificationOff(model: ZoneAlertModel) = onZoneEdit(model)

    fun onNotificationOn(model: ZoneAlertModel) = onZoneView(model)
}
