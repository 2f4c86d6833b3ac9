/*
 * Lists friends hidden from tracking. On every resume it checks the network; when a usable
 * connection exists, it fetches the "disconnected" friends from the tracker API and shows them in
 * a RecyclerView, with an empty-state panel. loadUnvisibleUsers must run before connectFriend,
 * because it sets the lateinit apiClient, myCode and progressDialog. The fragment stores itself in
 * MyApplication so other code can reach it. parseFriends appends friends from a JSON response and
 * dismisses the progress dialog, while addFriendByCode and removeFriend edit the same list in
 * place.
 */
package app.ui

import adapters.InvisibleUserAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.binding.FragmentInvisibleBinding
import app.location.LocationPrefs
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import app.clicks.ClickHandler
import app.callback.ViewClickListener
import org.json.JSONObject

class UnvisibleFriendFragment : Fragment() {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentInvisibleBinding

    /**
     * Assigned in loadUnvisibleUsers and read by connectFriend.
     */
    lateinit var apiClient: ApiFactory.TrackerApi

    var adapter: InvisibleUserAdapter? = null
    lateinit var myCode: String

    /**
     * Recreated on each load; connectFriend and parseFriends dismiss whichever instance is
     * current.
     */
    lateinit var progressDialog: Dialog

    /**
     * Shared with the adapter by reference. loadUnvisibleUsers replaces it with a new list and
     * builds a new adapter over that list, so the two stay paired.
     */
    var friends = ArrayList<GetFriend>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val inflate = layoutInflater.inflate(R.layout.fragment_invisible, null, false)
        // Id de la vista que falta, para el mensaje de error
        var missingId = R.id.btnTryAgain
        // Each lookup updates missingId first, so the exception below names the first view that
        // was not found.
        val button: Button? = inflate.findViewById(R.id.btnTryAgain)
        if (button != null) {
            missingId = R.id.llAddFriend
            val llAddFriend: LinearLayout? = inflate.findViewById(R.id.llAddFriend)
            if (llAddFriend != null) {
                missingId = R.id.llNoInternet
                val llNoInternet: LinearLayout? = inflate.findViewById(R.id.llNoInternet)
                if (llNoInternet != null) {
                    missingId = R.id.llNoUnvisibleFriend
                    val llNoUnvisibleFriend: LinearLayout? =
                        inflate.findViewById(R.id.llNoUnvisibleFriend)
                    if (llNoUnvisibleFriend != null) {
                        missingId = R.id.rvUnvisibleUserList
                        val rvUnvisibleUserList: RecyclerView? =
                            inflate.findViewById(R.id.rvUnvisibleUserList)
                        if (rvUnvisibleUserList != null) {
                            // The arguments are positional, so their order must match
                            // FragmentInvisibleBinding's constructor. The cast throws
                            // ClassCastException if the layout root is not a RelativeLayout.
                            binding = FragmentInvisibleBinding(
                                inflate as RelativeLayout,
                                button,
                                llAddFriend,
                                llNoInternet,
                                llNoUnvisibleFriend,
                                rvUnvisibleUserList,
                            )
                            MyApplication.instance.logEvent(Bundle(), "unvisible_view")
                            // Global reference that lets code outside this fragment call
                            // removeFriend or addFriendByCode.
                            MyApplication.unvisibleFriendFragment = this
                            binding.button.setOnClickListener(
                                ViewClickListener(this, 12)
                            )
                            binding.leftPanel.setOnClickListener(
                                ClickHandler(this, 16)
                            )
                            return binding.rootView
                        }
                    }
                }
            }
        }
        // Reached only when one of the five views is missing from the inflated layout.
        throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(missingId)
        )
    }

    override fun onResume() {
        super.onResume()
        // Every resume rebuilds the list and refetches it, so returning to the screen never shows
        // duplicated entries.
        checkConnectionAndLoad()
    }

    fun loadUnvisibleUsers() {
        // Inicializar progressDialog
        progressDialog = Dialog(requireContext())
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Inicializar cliente API
        apiClient = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)

        // Referencia al nodo de usuarios en Firebase
        FirebaseDatabase.getInstance().reference.child("Users")

        // Recuperar el código propio guardado
        myCode = LocationPrefs.fromContext(requireContext()).prefs
            .getString("MY_CODE", "")!!

        // Configurar RecyclerView y su adaptador
        friends = ArrayList<GetFriend>()

        // FriendToggleHandler receives this fragment so per-row actions can reach it.
        adapter = InvisibleUserAdapter(
            requireContext(),
            friends,
            FriendToggleHandler(this)
        ).also { adp ->
            binding.recyclerView.layoutManager =
                LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = adp
        }

        // Mostrar diálogo de progreso
        progressDialog.show()

        // Petición para obtener amigos desconectados
        val friendService = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
        // Only exceptions raised while building or enqueueing the call are caught here. The
        // response itself is handled asynchronously by HiddenFriendsCallback.
        try {
            friendService
                .getDisconnected(
                    myCode,
                    mapOf(
                        "Authorization" to LocationPrefs.fromContext(requireContext()).prefs
                            .getString("AUTH_TOKEN", ""),
                        "code" to myCode
                    )
                )
                .enqueue(HiddenFriendsCallback(this))

        } catch (ex: Exception) {
            // Keeps the dialog from staying on screen when the request could not be sent.
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "unvisibleUser: $ex")
        }
    }

    /**
     * Wi-Fi counts as online only when the network is validated for internet access. Cellular
     * counts as soon as that transport is present. centerPanel is the no-internet panel, hidden
     * whenever a load starts.
     */
    fun checkConnectionAndLoad() {
        val service = requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val caps1 = service.activeNetwork
            ?.let { service.getNetworkCapabilities(it) }
        if (caps1?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            // Re-reads the active network's capabilities instead of reusing caps1.
            fun isWifiValidated(): Boolean {
                val caps2 = service.activeNetwork
                    ?.let { service.getNetworkCapabilities(it) }
                return caps2?.let {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                } == true
            }

            if (isWifiValidated()) {
                loadUnvisibleUsers()
                binding.centerPanel.visibility = View.GONE
            } else {
                binding.centerPanel.visibility = View.VISIBLE
            }
        } else {
            val caps2 = service.activeNetwork
                .let { service.getNetworkCapabilities(it) }
            if (caps2?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                loadUnvisibleUsers()
                binding.centerPanel.visibility = View.GONE
            } else {

                binding.centerPanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Finds the first friend with the given code, counting its position as it goes. For example,
     * with [A, B, C] and code B: A does not match, so index becomes 1; B matches, so removeAt(1)
     * and notifyItemRemoved(1) run. If no friend matches, nothing changes.
     */
    fun removeFriend(friendCode: String) {
        var index = DEFAULT_INDEX
        val iterator = friends.iterator()
        while (iterator.hasNext()) {
            val next: GetFriend? = iterator.next()
            // A null element in the list throws here.
            if (next!!.friendCode != friendCode) {
                index++
                continue
            }
            friends.removeAt(index)
            if (friends.isEmpty()) {
                // rightPanel is the empty-list panel.
                binding.rightPanel.visibility = View.VISIBLE
            } else {
                binding.rightPanel.visibility = View.GONE
            }
            if (adapter != null) {
                adapter!!.notifyItemRemoved(index)
            }
            // Stops iterating right after removeAt; continuing the iterator after a structural
            // change would throw ConcurrentModificationException.
            break
        }
    }

    /** The no-internet panel's retry. */
    fun handleClick() = checkConnectionAndLoad()

    /** Lists a friend of the Friends tab (found by code) as hidden. */
    fun addFriendByCode(friendCode: String) {
        // Returns silently when the friends fragment is absent or has no friend with this code.
        val friend = MyApplication.friendsFragment?.friends?.firstOrNull { it.friendCode == friendCode } ?: return
        // Adds a copy, so this list and the friends fragment's list hold separate objects.
        friends.add(friend.copy())
        binding.rightPanel.visibility = View.GONE
        // Refreshes the whole list rather than notifying a single inserted item.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * Sends currentUserCode and friendCode to startTracking. index is passed to
         * ConnectSuccessCallback so it can act on the matching row. Throws
         * UninitializedPropertyAccessException if called before loadUnvisibleUsers.
         */
        fun connectFriend(
            unvisibleFriendFragment: UnvisibleFriendFragment,
            friendCode: String?,
            index: Int
        ) {
            try {
                val obj = JsonObject()
                obj.addProperty("currentUserCode", unvisibleFriendFragment.myCode)
                obj.addProperty("friendCode", friendCode)
                Log.e("RetrofitResponce", "disconnectFriend obj: $obj")
                unvisibleFriendFragment.apiClient
                    .startTracking(
                        obj,
                        mapOf(
                            "Authorization" to LocationPrefs.fromContext(
                                unvisibleFriendFragment.requireContext()
                            ).prefs
                                .getString("AUTH_TOKEN", ""),
                            "code" to unvisibleFriendFragment.myCode
                        )
                    )
                    .enqueue(ConnectSuccessCallback(unvisibleFriendFragment, index))
            } catch (ex: Exception) {
                // Dismisses the dialog even though this method never shows it.
                unvisibleFriendFragment.progressDialog.dismiss()
                Log.e("RetrofitResponce", "disconnectFriend: $ex")
            }
        }


        /**
         * Appends to friends without clearing it; the list is expected to be fresh from
         * loadUnvisibleUsers. For example, data.friends with 2 entries adds 2 rows and hides
         * rightPanel, while an empty array leaves rightPanel visible.
         */
        fun parseFriends(
            unvisibleFriendFragment: UnvisibleFriendFragment,
            obj: JSONObject?
        ) {
            // A null obj, or a missing "data" or "friends" key, throws here before the dialog is
            // dismissed.
            val jsonArray = obj!!.getJSONObject("data").getJSONArray("friends")
            val n: Int = jsonArray.length()
            for (i in 0 until n) {
                val obj1 = jsonArray.getJSONObject(i)
                // "friend" holds the friend's code. getString and getBoolean throw JSONException
                // if a required key is missing.
                val getFriend = GetFriend(
                    obj1.getString("friend"),
                    obj1.getString("friendUserName"),
                    "",
                    obj1.getBoolean("isTracking"),
                    obj1.getBoolean("myTracking"),
                    "",
                    "",
                    ""
                )
                // nickName is optional; it is set to null when absent, never to an empty string.
                if (obj1.has("nickName")) {
                    getFriend.nickName = obj1.getString("nickName")
                } else {
                    getFriend.nickName = null
                }
                unvisibleFriendFragment.friends.add(getFriend)
            }
            if (unvisibleFriendFragment.friends.size == 0) {
                unvisibleFriendFragment.binding.rightPanel.visibility = View.VISIBLE
            } else {
                unvisibleFriendFragment.binding.rightPanel.visibility = View.GONE
            }
            if (unvisibleFriendFragment.adapter != null) {
                unvisibleFriendFragment.adapter!!.notifyDataSetChanged()
            }
            // Reached only after every entry parsed; an exception above leaves the dialog showing.
            unvisibleFriendFragment.progressDialog.dismiss()
        }


    }
}
