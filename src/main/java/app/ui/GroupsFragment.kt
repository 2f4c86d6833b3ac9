/*
 * Lists the user's groups, loaded from a server, in a RecyclerView with empty-list and
 * no-connection panels. onCreateView builds the binding and stores the fragment in
 * MyApplication.groupsFragment. onResume and the try-again button call checkInternetAndLoad, which
 * on a usable connection runs setupRecyclerView (new dialog, code, empty list and adapter) and
 * then fetchAllGroups. That request's callback converts the body to org.json and passes it to
 * loadGroups, which appends groups and refreshes the adapter. progressDialog is shared state:
 * shown for each fetch, dismissed by the reply or failure paths, and while it shows, onResume
 * skips reloading.
 */
package app.ui

import adapters.GroupAdapter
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import app.binding.FragmentGroupsBinding
import app.interstitial.InterstitialAdManager
import app.location.LocationPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupsFragment : Fragment() {

    /**
     * Set in onCreateView; onStart and the reply handlers read it, so none of them may run before
     * the view is created.
     */
    lateinit var binding: FragmentGroupsBinding
    /**
     * Reassigned to a new empty list by every setupRecyclerView call; loadGroups appends to it,
     * and removeGroupByCode and DeleteGroupCallback remove from it.
     */
    var groups: ArrayList<GetAllGroup> = ArrayList()
    /**
     * Created in setupRecyclerView; fetchAllGroups and the handlers use it, so reaching it before
     * that setup throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: Dialog
    lateinit var dialog: Dialog
    /** The delete-confirm dialog (set as dialog by GroupActionHandler.showDeleteDialog). */
    val deleteDialog: Dialog get() = dialog
    /**
     * The user's code from the MY_CODE preference, or an empty string when unset; it is sent both
     * in the request body and as the code header.
     */
    lateinit var myCode: String
    /**
     * Null until setupRecyclerView runs; every call on it uses ?., so updates made before then are
     * skipped.
     */
    var adapter: GroupAdapter? = null

    fun fetchAllGroups() {
        // Shown before the request and kept up until a handler dismisses it, which also stops
        // onResume from starting a second load.
        progressDialog.show()
        requireContext()
        val retrofit2 = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)

        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("userCode", myCode)
            Log.e("RetrofitResponce", "getGroup: $jsonObject")
            // The body is a JSON object holding only userCode; the Authorization header is the
            // stored AUTH_TOKEN, or an empty string when none is saved; enqueue runs the call
            // asynchronously.
            retrofit2
                .getGroups(
                    jsonObject,
                    mapOf(
                        "Authorization" to LocationPrefs.fromContext(requireContext())
                            .prefs.getString("AUTH_TOKEN", ""),
                        "code" to myCode
                    )
                )
                .enqueue(handleResponse)
        } catch (e: Exception) {
            // If building or queueing the call throws, no callback will come, so the dialog is
            // dismissed here instead.
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "getAllGroup: " + e.message)
        }
    }

    /**
     * Because this is a getter, each access builds a new callback object bound to this fragment.
     */
    private val handleResponse: Callback<JsonObject>
        get() = object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Dismisses only while the fragment is added, not detached, and its activity is
                // not finishing.
                if (activity != null && isAdded) {
                    if (!isDetached) {
                        if (activity != null && !activity!!.isFinishing) {
                            progressDialog.dismiss()
                        }
                    }
                }
                Log.e("RetrofitResponce", t.message.toString())
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val gson = Gson()
                Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
                Log.e("RetrofitResponce", gson.toJson(response.body()))
                // Retrofit gives a null body for non-2xx replies, so those dismiss the dialog and
                // show leftPanel here; a non-null body hides leftPanel before parsing.
                if (response.body() == null) {
                    progressDialog.dismiss()
                    binding.leftPanel.visibility = View.VISIBLE
                } else {
                    binding.leftPanel.visibility = View.GONE
                }

                // Non-2xx replies stop here, with their dialog already dismissed above.
                if (response.isSuccessful) {
                    try {
                        // loadGroups reads required keys with get calls, so a missing success,
                        // groups, groupName, members, code or createdBy throws JSONException and
                        // lands in this catch.
                        val jsonResponse = JSONObject(Gson().toJson(response.body()))
                        Log.e("RetrofitResponce    ", "error  ssaa $jsonResponse")
                        loadGroups(jsonResponse)
                    } catch (e: JSONException) {
                        progressDialog.dismiss()
                        Log.e("RetrofitResponce", "onResponse: " + e.message)
                    }
                }
            }
        }

    fun setupRecyclerView() {
        InterstitialAdManager.nativeLanguageAd
        InterstitialAdManager.loadHomeInterstitial(requireContext())
        progressDialog = Dialog(requireContext())
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        FirebaseDatabase.getInstance().getReference().child("Circle")
        FirebaseDatabase.getInstance().getReference().child("Users")
        myCode = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")
        // loadGroups appends rather than replaces, so this reset keeps repeated loads from adding
        // each group twice.
        groups = ArrayList()
        // The adapter receives a GroupActionHandler bound to this fragment for its row actions.
        adapter = GroupAdapter(requireContext(), groups, GroupActionHandler(this))
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter
    }

    fun checkInternetAndLoad() {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        // This first test only asks whether the active network uses Wi-Fi transport; a missing
        // network or missing capabilities count as not Wi-Fi.
        val isWifiConnected = activeNetwork != null &&
                connectivityManager.getNetworkCapabilities(activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

        if (isWifiConnected) {
            // Wi-Fi only counts when it offers validated internet access
            val network = connectivityManager.activeNetwork
            val networkCapabilities =
                if (network != null) connectivityManager.getNetworkCapabilities(network) else null
            val isConnected = networkCapabilities != null &&
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            // For example, Wi-Fi that lacks the validated capability shows rightPanel and skips
            // both setup and the fetch.
            if (isConnected) {
                setupRecyclerView()
                fetchAllGroups()
                binding.rightPanel.visibility = View.GONE
            } else {
                binding.rightPanel.visibility = View.VISIBLE
            }
        } else {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            // Cellular counts on transport alone, with no internet or validated check, so a
            // cellular network without validation still triggers a load.
            val isMobileConnected = capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

            if (isMobileConnected) {
                setupRecyclerView()
                fetchAllGroups()
                binding.rightPanel.visibility = View.GONE
            } else {
                // When no load starts on a first pass, setupRecyclerView has not run and
                // progressDialog stays uninitialized; onResume's isInitialized check covers that
                // case.
                binding.rightPanel.visibility = View.VISIBLE
            }
        }
    }

    fun removeGroupByCode(code: String) {
        // Only the first group with a matching code is removed; a code with no match leaves the
        // list alone and only logs.
        val indexToRemove = groups.indexOfFirst { it.code == code }
        if (indexToRemove != -1) {
            groups.removeAt(indexToRemove)
            // Every row is bound again, so the rows below take their new positions.
            adapter?.notifyDataSetChanged()
            if (groups.isEmpty()) binding.leftPanel.visibility = View.VISIBLE
            else binding.leftPanel.visibility = View.GONE
            Log.e("TAG", "deleteGroupUsingCode: Group delete")
        } else {
            Log.e("TAG", "deleteGroupUsingCode: Group not found")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through the fragment's own layoutInflater, with no parent and no attach.
        var rootView: android.view.View? = layoutInflater.inflate(R.layout.fragment_groups, null, false)
        // i always holds the ID currently being looked up, so the exception below names the first
        // missing view; for example, if llNoInternet is absent, the exception names llNoInternet.
        var i = R.id.btnTryAgain
        val button = rootView!!.findViewById<Button>(R.id.btnTryAgain)
        if (button != null) {
            i = R.id.llNoGroup
            val linearLayout = rootView.findViewById<LinearLayout>(R.id.llNoGroup)
            if (linearLayout != null) {
                i = R.id.llNoInternet
                val linearLayout2 = rootView.findViewById<LinearLayout>(R.id.llNoInternet)
                if (linearLayout2 != null) {
                    i = R.id.rvGroup
                    val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvGroup)
                    if (recyclerView != null) {
                        i = R.id.tvEmptyGroup
                        val textView = rootView.findViewById<TextView>(R.id.tvEmptyGroup)
                        if (textView != null) {
                            // The root must be a RelativeLayout or the cast throws
                            // ClassCastException; tvEmptyGroup must exist but is not stored in the
                            // binding.
                            binding = FragmentGroupsBinding(
                                rootView as RelativeLayout,
                                button,
                                linearLayout,
                                linearLayout2,
                                recyclerView
                            )
                            // Stores this instance in MyApplication.groupsFragment each time the
                            // view is created.
                            MyApplication.groupsFragment = this
                            // Calls checkInternetAndLoad directly, without onResume's dialog
                            // check.
                            button.setOnClickListener { checkInternetAndLoad() }
                            return binding.rootView
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(
                    i
                )
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Checks the connection and reloads every time the fragment resumes, unless the last
        // fetch is still under way (its dialog showing): its reply fills the list.
        if (::progressDialog.isInitialized && progressDialog.isShowing) return
        checkInternetAndLoad()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so on the first start the list is empty and leftPanel
        // shows until a fetch fills it.
        if (groups.isEmpty()) binding.leftPanel.visibility =
            View.VISIBLE
        else binding.leftPanel.visibility =
            View.GONE
    }

    /**
     * Appends each group from a success reply to groups; it does not clear the list, leaving that
     * to setupRecyclerView before each fetch.
     */
    fun loadGroups(jsonResponse: JSONObject) {
        Log.d("RetrofitResponce", "setAdapter: $jsonResponse")
        // When success is false, the list and panel are left unchanged and the dialog is dismissed.
        if (jsonResponse.getBoolean("success")) {
            val jsonArray: JSONArray = jsonResponse.getJSONArray("groups")
            for (i in DEFAULT_INDEX until jsonArray.length()) {
                val obj: JSONObject = jsonArray.getJSONObject(i)
                val name: String = obj.getString("groupName")
                val jsonArray2: JSONArray = obj.getJSONArray("members")
                // Each member is read as a string; for example, members [a, b] becomes a two-item
                // list.
                val arr: List<String> = (0 until jsonArray2.length()).map { j -> jsonArray2.getString(j) }
                val code: String = obj.getString("code")
                val getAllGroup: GetAllGroup = GetAllGroup(
                    name,
                    ArrayList(arr),
                    code,
                    obj.getString("createdBy"),
                    "",
                    ""
                )
                groups.add(getAllGroup)
            }
            if (groups.isEmpty()) {
                binding.leftPanel.visibility = View.VISIBLE
            } else {
                binding.leftPanel.visibility = View.GONE
            }
            progressDialog.dismiss()
            adapter?.notifyDataSetChanged()
        } else {
            progressDialog.dismiss()
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
