/*
 * Shows the user's chat groups in a list, fetched from the tracker backend once a usable network
 * is found. onCreateView builds the binding by hand and registers the fragment on MyApplication.
 * Every onResume then runs checkNetworkAndLoad, which either shows the rightPanel or calls
 * setupViews and then fetchGroups. setupViews creates the progress dialog, reads the user's code
 * and installs a new empty groupList and adapter, and fetchGroups fills that list from the reply.
 * removeGroupByCode edits the same list in place, so a load must have run first.
 */
package app.ui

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
import androidx.viewbinding.ViewBindings
import app.api.ApiFactory
import app.binding.NestedListBinding
import app.callback.ViewClickHandler
import app.click.ViewClickListener
import adapters.ChatGroupAdapter
import app.location.LocationPrefs
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupsChatFragment : Fragment() {

    lateinit var binding: NestedListBinding
    /**
     * The user code is read from preferences in setupViews and sent both as the request body's
     * userCode and as the code header.
     */
    var myCode: String = ""
    /**
     * progressDialog, adapter and groupList are assigned only by setupViews, so reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: Dialog
    lateinit var adapter: ChatGroupAdapter
    lateinit var groupList: ArrayList<GetAllGroup>

    /**
     * Removes only the first group whose code matches and animates out just that row. For example,
     * with codes [A, B] and code B, index 1 is removed. The empty-state panel is shown when the
     * list becomes empty, and an unknown code only logs.
     */
    fun removeGroupByCode(code: String) {
        val index = groupList.indexOfFirst { it.code == code }
        if (index != -1) {
            groupList.removeAt(index)
            adapter.notifyItemRemoved(index)
            if (groupList.isEmpty()) {
                binding.centerPanel.visibility = View.VISIBLE
            } else {
                binding.centerPanel.visibility = View.GONE
            }
            Log.e("TAG", "deleteGroupUsingCode: Group delete")
        } else {
            Log.e("TAG", "deleteGroupUsingCode: Group not found")
        }
    }



    /**
     * Rebuilds the per-load state. It is called on every resume that finds a network, so each load
     * starts from a new dialog, list and adapter.
     */
    fun setupViews() {
        val context = requireContext()
        progressDialog = Dialog(context). apply {
            setContentView(R.layout.dialog_custom_progress)
            setCancelable(false)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        FirebaseDatabase.getInstance().getReference().child("Circle")
        FirebaseDatabase.getInstance().getReference().child("Users")
        val prefs = LocationPrefs.fromContext(context)
        // This is read from the same LocationPrefs preferences that also hold the AUTH_TOKEN used
        // by fetchGroups.
        myCode = prefs.preferences.getString("MY_CODE", "")

        groupList = ArrayList()
        // The adapter is given the list object itself, so adds and removals on groupList show once
        // a notify call is made.
        adapter = ChatGroupAdapter(requireContext(), groupList)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    /**
     * Loads only on a validated Wi-Fi network or on a cellular network; otherwise the rightPanel
     * is shown and nothing is fetched.
     */
    fun checkNetworkAndLoad() {
        // This is true only when the active network carries Wi-Fi transport; having no active
        // network or no capabilities gives false.
        val isConnected: Boolean = run {
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork ?: return@run false
            val caps = cm.getNetworkCapabilities(activeNetwork) ?: return@run false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        if (isConnected) {
            // On Wi-Fi, load only when the network provides validated internet access
            val isWifiValidated: Boolean = run {
                val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork ?: return@run false
                val caps = cm.getNetworkCapabilities(activeNetwork) ?: return@run false
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            // For example, Wi-Fi that is connected but not validated shows the rightPanel instead
            // of loading.
            if (isWifiValidated) {
                setupViews()
                fetchGroups()
                binding.rightPanel.visibility = View.GONE
            } else {
                binding.rightPanel.visibility = View.VISIBLE
            }
        } else {
            // This branch is reached when the active network is not Wi-Fi, and cellular is
            // accepted without the validated check made for Wi-Fi.
            val isCellular: Boolean = run {
                val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return@run false
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            if (isCellular) {
                setupViews()
                fetchGroups()
                binding.rightPanel.visibility = View.GONE
            } else {
                binding.rightPanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Results are appended to groupList, so setupViews must have just replaced it with an empty
     * list. A reply that comes after a later fetch replaced the list (a resume in between) is
     * dropped: the later reply fills the new one.
     */
    fun fetchGroups() {
        progressDialog.show()
        requireContext()
        val list = groupList
        // A new service is created on each fetch.
        val apiV2 = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("userCode", myCode)
            Log.e("RetrofitResponce", "getGroup: $jsonObject")

            // Headers are passed as a map: the stored AUTH_TOKEN as Authorization and the user's
            // code as code.
            apiV2.getGroups(jsonObject,
                mapOf(
                "Authorization" to LocationPrefs.fromContext(requireContext()).preferences.getString("AUTH_TOKEN", ""),
                "code" to myCode,
            )
            ).enqueue(object :
                Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // The captured list is compared by reference, not by content.
                    if (list !== groupList) return
                    val gson = Gson()
                    Log.e("RetrofitResponce", "error${response.errorBody()}")
                    Log.e("RetrofitResponce", gson.toJson(response.body()))
                    var getAllGroupResponse = response.body()
                    // A null body, which every unsuccessful Retrofit response has, dismisses the
                    // dialog and shows the empty-state panel.
                    if (getAllGroupResponse == null) {
                        progressDialog.dismiss()
                        binding.centerPanel.visibility = View.VISIBLE
                    } else {
                        binding.centerPanel.visibility = View.GONE
                    }
                    if (response.isSuccessful) {
                        try {

                            val gson = Gson ()
                            // The Gson body is serialized back to text and parsed with org.json,
                            // so missing keys or wrong types throw JSONException and land in the
                            // catch below.
                            val jsonObject1 = JSONObject(gson.toJson(response.body()))
                            Log.e("RetrofitResponce    ", "error  ssaa $jsonObject1")
                            Log.d("RetrofitResponce", "setAdapter: $jsonObject1")
                            // When success is false, the dialog is dismissed and the list stays
                            // empty.
                            if (jsonObject1.getBoolean("success")) {
                                val groupsArray = jsonObject1.getJSONArray("groups")
                                for (i in 0 until groupsArray.length()) {
                                    val groupObj = groupsArray.getJSONObject(i)
                                    val chatArray = groupObj.getJSONArray("chat")
                                    // The newest chat entry supplies the preview message and sender
                                    // (a new group has none yet: an empty preview, as its other lists give it)
                                    val lastChatObj = chatArray.optJSONObject(chatArray.length() - 1)
                                        ?: JSONObject().put("message", "").put("sender", "")
                                    // Worked example: a chat array of three entries gives index 2,
                                    // while an empty array gives index -1, for which optJSONObject
                                    // returns null and the fallback is used.
                                    val lastMessage = lastChatObj.getString("message")
                                    val sender = lastChatObj.getString("sender")
                                    val groupName = groupObj.getString("groupName")
                                    val membersArray = groupObj.getJSONArray("members")
                                    val members = ArrayList<String>()
                                    for (j in 0 until membersArray.length()) {
                                        members.add(membersArray.getString(j))
                                    }
                                    val code = groupObj.getString("code")
                                    val createdBy = groupObj.getString("createdBy")
                                    val group =
                                        GetAllGroup(
                                            groupName,
                                            members,
                                            code,
                                            createdBy,
                                            lastMessage,
                                            sender
                                        )
                                    // groupList is the same list the adapter holds, because the
                                    // identity check above passed.
                                    groupList.add(group)
                                }

                                if (groupList.isEmpty()) {
                                    binding.centerPanel.visibility = View.VISIBLE
                                } else {
                                    binding.centerPanel.visibility = View.GONE
                                }
                                progressDialog.dismiss()
                                // Makes one full refresh after all groups are added, rather than a
                                // notification per item.
                                adapter.notifyDataSetChanged()
                            } else {
                                progressDialog.dismiss()
                            }
                        } catch (e: JSONException) {
                            progressDialog.dismiss()
                            Log.e("RetrofitResponce", "onResponse: ${e.message}")
                        }
                    }
                }

                // Unlike onResponse, there is no list check here. The dialog is dismissed only
                // while the fragment is attached to an activity that is not finishing, and the
                // error is always logged.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    if (activity != null && isAdded && !isDetached && activity != null && !activity!!.isFinishing) {
                        progressDialog.dismiss()
                    }
                    Log.e("RetrofitResponce", t.message ?: "")
                }
            })
        } catch (e: Exception) {
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "getAllGroup: ${e.message}")
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is only created once a connection was found
        if (::progressDialog.isInitialized && progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the fragment reloads the groups from scratch.
        checkNetworkAndLoad()
    }

    companion object {
        const val EMPTY_COUNT: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent, and its root must be a RelativeLayout or the
        // cast below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.fragment_groups_chat, null, false)
        // Look up each required child view; the id of the first missing one is reported
        var id = R.id.btnTryAgain
        val button = ViewBindings.findChildViewById(view, R.id.btnTryAgain) as Button?
        if (button != null) {
            id = R.id.llAddGroup
            val llAddGroup = ViewBindings.findChildViewById(view, R.id.llAddGroup) as LinearLayout?
            if (llAddGroup != null) {
                id = R.id.llNoGroup
                val llNoGroup = ViewBindings.findChildViewById(view, R.id.llNoGroup) as LinearLayout?
                if (llNoGroup != null) {
                    id = R.id.llNoInternet
                    val llNoInternet = ViewBindings.findChildViewById(view, R.id.llNoInternet) as LinearLayout?
                    if (llNoInternet != null) {
                        id = R.id.rvGroup
                        val rvGroup = ViewBindings.findChildViewById(view, R.id.rvGroup) as RecyclerView?
                        if (rvGroup != null) {
                            // The binding is built only when all five child views exist.
                            binding = NestedListBinding(view as RelativeLayout, button, llAddGroup, llNoGroup, llNoInternet, rvGroup)
                            // Stores this instance on MyApplication, replacing any earlier one
                            // each time the view is created.
                            MyApplication.groupsChatFragment = this
                            button.setOnClickListener(ViewClickListener(this , 12))
                            binding.rightPanel.setOnClickListener(NoInternetClickListener(1))
                            binding.leftPanel.setOnClickListener(ViewClickHandler(this , 11))
                            return binding.rootView
                        }
                    }
                }
            }
        }
        // id holds the last id looked up, which is the one that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
