/*
 * Checks whether the GPS provider is on, starts the location-sharing service only in that case,
 * turns coordinates into a "city, region, country" string, and shows a dialog asking to enable
 * GPS. isGpsEnabled is the gate for startLocationShare; the other methods stand alone. The
 * geocoder uses the default locale, so the address language follows whatever AdUtils.setLanguage
 * last set.
 */
package app.location

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.services.LocationShareService

import app.callback.AlertClickListener
import app.callback.ViewClickListener

import java.util.Locale

object LocationHelper {
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @JvmStatic
    fun startLocationShare(activity: MainActivity) {
        // When GPS is off this does nothing; it does not open showGpsDialog itself.
        if (isGpsEnabled(activity)) {
            val intent = Intent(activity, LocationShareService::class.java)
            activity.startService(intent)
        }
    }

    @JvmStatic
    fun getAddressFromLocation(context: Context, latitude: Double, longitude: Double): String? {
        var address: String? = null

        //we will use Geocoder to get the address
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            //Getting Address
            val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            // An empty list makes get(0) throw, so the catch below returns null; a null list gives
            // ", , " instead.
            val obj: Address? = addresses?.get(0)

            // Missing parts become empty strings, e.g. no locality gives ", Region, Country".
            val city: String = obj?.locality ?: ""
            val region: String = obj?.adminArea ?: ""
            val country: String = obj?.countryName ?: ""

            address = "$city, $region, $country"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when the lookup or parsing threw.
        return address
    }

    @JvmStatic
    fun showGpsDialog(context: Context) {
        Log.e("TAG", "buildAlertMessageNoGps: call", )
        val inflater = LayoutInflater.from(context)
        val mAlertView: View = inflater.inflate(R.layout.dialog_permission_setting, null)
        val tv_message: TextView = mAlertView.findViewById(R.id.tvMessage)
        tv_message.text = context.getString(R.string.your_gps_seems_to_be_disabled_do_you_want_to_enable_it)
        val btn_ok: Button = mAlertView.findViewById(R.id.btnYes)
        val btnCancel: Button = mAlertView.findViewById(R.id.btnNo)
        btnCancel.text = context.getString(R.string.no)
        btn_ok.text = context.getString(R.string.yes)
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setView(mAlertView)
        // Back and outside taps do not close the dialog, so it only goes away through its buttons'
        // listeners.
        alertBuilder.setCancelable(false)
        val dialog1 = alertBuilder.create()
        // The listeners are attached after create() because they need the dialog instance.
        btn_ok.setOnClickListener(
            AlertClickListener(
                2,
                dialog1,
                context
            )
        )
        btnCancel.setOnClickListener(
            ViewClickListener(
                dialog1,
                14
            )
        )
        // Clears the window background so only the inflated layout's own background shows.
        dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog1.show()
    }
}
