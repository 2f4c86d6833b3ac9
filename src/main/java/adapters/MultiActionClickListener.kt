/*
 * Runs one of three row actions, chosen by the action code given at construction. Opening a chat
 * first checks the active network: on Wi-Fi the internet capability must also be validated, on
 * other networks only a cellular transport is needed, and otherwise the adapter shows a
 * no-internet dialog. Member removal applies the admin rules locally and hands the actual removal
 * to the adapter's listener. Group deletion swaps the confirm dialog for a progress dialog and
 * sends a delete request, leaving the outcome to DeleteGroupCallback, which gets the fragment and
 * the row position.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.JsonObject
import app.api.ApiFactory
import app.location.LocationPrefs
import app.ui.DeleteGroupCallback
import app.ui.GroupsFragment
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.model.GetFriend
import com.jalravia.mytracker.model.MemberModel

/**
 * Shared click handler. Action 0 opens a chat (owner ChatFriendAdapter, data GetFriend), 1 removes
 * a circle member (CircleMemberAdapter, MemberModel), and any other value deletes a group
 * (GroupsFragment, group code String). owner and data must match the action, or the cast throws
 * ClassCastException.
 */
class MultiActionClickListener: View.OnClickListener {
    private var action: Int = 0
    private lateinit var owner: Any
    private lateinit var data: Any
    private var position: Int

    /**
     * owner and data are held as Any and only cast inside onClick, so a wrong pairing is not
     * caught here.
     */
    constructor(position: Int, owner: Any, data: Any, action:Int) {
        this.owner = owner
        this.data = data
        this.position = position
        this.action = action
    }

    override fun onClick(view: View?) {
        when(action){
            0->{
                //Open Chat Screen
                val adapter = owner as ChatFriendAdapter
                val data = data as GetFriend
                val context = adapter.context


                //check internet connection
                var haveInternet = false
                var isInternetAvailable = false
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // Check for a Wi-Fi connection
                val network = connectivityManager.activeNetwork
                // With no active network, capabilities stay null and haveInternet ends up false,
                // which sends control to the else branch below.
                val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

                haveInternet = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

                // The lambda below re-reads the active network and is invoked at once. Wi-Fi,
                // internet and validated must all hold, so a Wi-Fi link whose connectivity was not
                // validated gives false and shows the dialog.
                if (haveInternet) {
                    // Network is available; now check if it's actually the internet
                    isInternetAvailable = {
                        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val network = connectivityManager.activeNetwork
                        val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

                        if (capabilities != null) {
                            val isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                            isWifi && hasInternet && validated
                        } else {
                            false
                        }
                    }.invoke()

                    if (isInternetAvailable) {
                        // The adapter's callback hears about the chat before ChatMessageActivity
                        // starts, in both network branches.
                        adapter.callback.onChatEntered(data.friendCode)
                        // An empty nickname also falls back to friendName here, not only a null
                        // one.
                        val nick: String? = if (!data.nickName.isNullOrEmpty()) data.nickName else data.friendName
                        val intent = Intent(context, ChatMessageActivity::class.java)
                        intent.putExtra("receiverCode", data.friendCode)
                        intent.putExtra("name", nick)
                        intent.putExtra("FriendPosition", position)
                        intent.putExtra("firebaseToken", data.firebaseToken)
                        context.startActivity(intent)
                    } else {
                        // Not an actual internet connection
                        adapter.showNoInternetDialog()
                    }
                } else {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = cm.getNetworkCapabilities(cm.activeNetwork)

                    // Cellular is accepted without the validated check used for Wi-Fi; any other
                    // transport, such as Ethernet, leads to the dialog.
                    if (networkInfo != null && networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        adapter.callback.onChatEntered(data.friendCode)
                        val intent = Intent(context, ChatMessageActivity::class.java)
                        intent.putExtra("receiverCode", data.friendCode)
                        // This path sends friendName as it is and ignores nickName.
                        intent.putExtra("name", data.friendName)
                        intent.putExtra("FriendPosition", position)
                        intent.putExtra("firebaseToken", data.firebaseToken)
                        context.startActivity(intent)
                    } else {
                        adapter.showNoInternetDialog()
                    }
                }
            }
            1->{
                val adapter = owner as CircleMemberAdapter
                val data = data as MemberModel

                val memberCode = data.memberCode
                val adminCode = adapter.adminCode
                Log.e("RetrofitResponce", "onClick: $memberCode" + "circle admin code : $adminCode")
                // Admin status is a plain comparison between the adapter's own code and the
                // circle's admin code.
                val isAdmin = adapter.myCode == adminCode

                if (isAdmin) {
                    // An admin cannot remove their own entry. For example, myCode A, adminCode A
                    // and memberCode A give the self-removal toast.
                    if (data.memberCode != adminCode) {
                        adapter.listener.removeMember(data, adapter.circleCode, position)
                    } else
                        Toast.makeText(adapter.context,adapter.context.resources.getString(R.string.you_can_not_remove_your_self),Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(adapter.context,adapter.context.resources.getString(R.string.only_admin_can_remove),Toast.LENGTH_SHORT).show()
                }
            }
            else->{
                val fragment = owner as GroupsFragment
                val groupCode = data as String
                // The confirm dialog closes and the progress dialog opens before the request. The
                // progress dialog is closed in the catch only if setting up the request throws;
                // otherwise DeleteGroupCallback has to close it.
                fragment.deleteDialog.dismiss()
                fragment.progressDialog.show()

                fragment.requireContext()
                // Initialize the API service
                val apiService = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
                try {
                    val jsonObject = JsonObject()
                    // The body is {groupCode, userCode}, where userCode is the fragment's own
                    // code.
                    jsonObject.addProperty("groupCode", groupCode)
                    jsonObject.addProperty("userCode", fragment.myCode)
                    Log.d("TAG", "deleteGroup: $jsonObject")

                    // The stored AUTH_TOKEN goes in the Authorization header, with an empty string
                    // when none is saved, and the user code is repeated as a code header.
                    val myHashMap = hashMapOf(
                        "Authorization" to LocationPrefs.from(fragment.requireContext()).prefs.getString("AUTH_TOKEN", ""),
                        "code" to fragment.myCode
                    )


                    // Make the API call
                    val call = apiService.deleteItems(jsonObject,myHashMap)
                    // enqueue runs the call asynchronously, so onClick returns before the server
                    // replies, and the catch only covers errors raised while setting up the call.
                    call.enqueue(
                        DeleteGroupCallback(
                            fragment,
                            position
                        )
                    )
                } catch (e: Exception) {
                    fragment.progressDialog.dismiss()
                    Log.e("RetrofitResponce", "deleteGroup: ${e.message}")
                }
            }
        }
    }
}
