/*
 * Opens a group's screen, sometimes behind an interstitial, and asks for confirmation before
 * deleting a group. openGroup serializes the group into the intent, then either starts
 * GroupActivity at once or shows the navigation interstitial through AdManager and leaves the
 * start to InterstitialAdCallback. The choice depends on the last dismissal time kept on
 * MyApplication, the active network's transport and, on Wi-Fi, whether that network has validated
 * internet. showDeleteDialog builds a non-cancelable dialog whose buttons pass the group's code
 * and list position to listeners that hold the fragment.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.widget.Button
import android.widget.TextView
import adapters.GroupActionListener
import adapters.MultiActionClickListener
import app.callback.ViewClickListener
import app.interstitial.InterstitialAdManager
import app.ads.AdManager
import com.google.gson.Gson
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.GetAllGroup

class GroupActionHandler(private val fragment: GroupsFragment) : GroupActionListener {

    override fun openGroup(item: GetAllGroup) {
        val intent = Intent(fragment.context, GroupActivity::class.java)
        // The whole group travels as one JSON string under the key CIRCLE, not as separate extras.
        intent.putExtra("CIRCLE", Gson().toJson(item))
        // The interstitial is only considered when more than 40 seconds passed since the last one was dismissed
        if (System.currentTimeMillis() > MyApplication.instance!!.lastInterstitialTime + 40000) {
            val connManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // False when there is no active network or its capabilities cannot be read, so those
            // cases fall through to the cellular check below.
            val hasWifi = connManager.activeNetwork?.let { connManager.getNetworkCapabilities(it) }?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            if (hasWifi) {
                val connManagerExtra = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val extraNetworkCapabilities = connManagerExtra.activeNetwork?.let { connManagerExtra.getNetworkCapabilities(it) }
                if (extraNetworkCapabilities != null) {
                    val hasWifiTransport = extraNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val hasValidatedInternet = extraNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        extraNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    // On Wi-Fi the ad is attempted only when the network is both internet-capable
                    // and validated; a Wi-Fi network without validated internet goes straight to
                    // starting the activity below.
                    if (hasWifiTransport && hasValidatedInternet) {
                        // No loaded interstitial, or one flagged by shouldSkipAd, means the group
                        // opens without an ad; each early return keeps the activity from being
                        // started a second time by the fall-through start below.
                        if (InterstitialAdManager.navigateInterstitial == null) {
                            fragment.requireContext().startActivity(intent)
                            return
                        }
                        if (InterstitialAdManager.navigateInterstitial!!.shouldSkipAd()) {
                            fragment.requireContext().startActivity(intent)
                            return
                        }
                        val adNavigate = AdManager.getInstance()
                        // From here InterstitialAdCallback starts the activity, not this method.
                        adNavigate.showInterstitial(fragment.requireContext(), InterstitialAdManager.navigateInterstitial, InterstitialAdCallback(fragment, intent))
                        return
                    }
                }
                fragment.requireContext().startActivity(intent)
                return
            }
            val connManager2 = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mobileNetworkCapabilities = connManager2.getNetworkCapabilities(connManager2.activeNetwork)
            // Cellular goes through the same ad checks as Wi-Fi but does not require validated
            // internet; any other transport, or no readable capabilities, opens the group
            // directly.
            if (mobileNetworkCapabilities != null && mobileNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                if (InterstitialAdManager.navigateInterstitial == null) {
                    fragment.requireContext().startActivity(intent)
                } else if (InterstitialAdManager.navigateInterstitial!!.shouldSkipAd()) {
                    fragment.requireContext().startActivity(intent)
                } else {
                    val adNavigate2 = AdManager.getInstance()
                    adNavigate2.showInterstitial(fragment.requireContext(), InterstitialAdManager.navigateInterstitial, InterstitialAdCallback(fragment, intent))
                }
            } else {
                fragment.requireContext().startActivity(intent)
            }
        } else {
            fragment.requireContext().startActivity(intent)
        }
    }

    override fun showDeleteDialog(item: GetAllGroup, position: Int) {
        android.util.Log.d("RetrofitResponce", "onCircleDelete: call")
        val groupCode = item.code
        val dialog = Dialog(fragment.requireContext(), R.style.Style_Dialog_Rounded_Corner)
        fragment.dialog = dialog
        dialog.setContentView(R.layout.dialog_layout_conform_delete)
        // Back presses and outside taps cannot close it, so it ends only through the yes and no
        // listeners.
        dialog.setCancelable(false)
        val titleText: TextView = dialog.findViewById(R.id.tvTitle)
        val descText: TextView = dialog.findViewById(R.id.tvDesc)
        val yes: Button = dialog.findViewById(R.id.btnYes)
        val no: Button = dialog.findViewById(R.id.btnNo)
        descText.text = fragment.getString(R.string.are_you_sure_you_want_to_delete_this_group)
        titleText.text = fragment.getString(R.string.delete_group)
        yes.setOnClickListener(MultiActionClickListener(position, fragment, groupCode, 2))
        no.setOnClickListener(ViewClickListener(fragment, 11))
        dialog.show()
    }
}
