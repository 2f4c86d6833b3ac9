/*
 * Lets the user join an existing group by typing a six-character code or by opening a link that
 * carries one. onCreate sets up the code field and button, and a valid code that differs from the
 * user's own is passed to joinGroup. joinGroup posts the code with stored credentials through
 * Retrofit and shows a progress dialog until a reply arrives. On success, addGroupFromResponse
 * turns the reply into a GetAllGroup, appends it to the group lists held on MyApplication and
 * closes the screen. The openMainOnFinish flag makes both back navigation and a successful join
 * open MainActivity first.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.graphics.drawable.toDrawable
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import base.BaseActivity
import app.clicks.ClickHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import app.callback.GroupCodeWatcher
import app.callback.ViewClickListener
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.LocationPrefs
import app.binding.ActivityJoinGroupBinding

class JoinGroupActivity : BaseActivity() {


    /**
     * Set to true only in onCreate, when the screen was opened from a link with intent data.
     */
    var openMainOnFinish = false

    /**
     * Opens MainActivity on back only when the screen came from a link. Otherwise back just closes
     * this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (openMainOnFinish) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Created in onCreate, so it exists before any click can call joinGroup.
     */
    lateinit var progressDialog: Dialog
    lateinit var myCode : String
    var timestamp: Long = 0
    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun addGroupFromResponse(activity: JoinGroupActivity, res: JSONObject) {
            val dataObj = res.getJSONObject("data")
            val groupName = dataObj.getString("groupName")
            val membersArray = dataObj.getJSONArray("members")

            val code = dataObj.getString("code")
            val adminCode = dataObj.getString("createdBy")
            Log.d("TAG", "moveToGroupFragment adminCode: $adminCode")
            val membersList = mutableListOf<String>()
            for (i in 0 until membersArray.length()) {
                val mCode = membersArray.getString(i)
                membersList.add(mCode)
            }
            val getAllGroup = GetAllGroup(groupName, membersList.toList(), code,adminCode,"","")
            MyApplication.groupsFragment?.groups?.add(getAllGroup)
            MyApplication.groupsFragment?.adapter?.notifyDataSetChanged()

            MyApplication.realTimeLocationActivity?.allGroups?.add(getAllGroup)
            MyApplication.realTimeLocationActivity?.TAG
            if(activity.openMainOnFinish)
                activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()

        }
    }

    lateinit var binding: ActivityJoinGroupBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityJoinGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        MyApplication.instance.logEvent(Bundle(),"join_group_view")

        val data = intent.data
        // A link such as ...?groupCode=ABC123 pre-fills the pin field. The code is still sent only
        // after the button is pressed.
        if (data != null) {

            val groupCode = data.getQueryParameter("groupCode")

            binding.pinView.setText(groupCode)
            openMainOnFinish=true
        }


        // The window background is made transparent so that only the custom progress layout is
        // visible.
        progressDialog = Dialog(this@JoinGroupActivity).apply {
            this.setContentView(R.layout.dialog_custom_progress)
            this.window!!.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }

        // The user's own code. The click handler compares against it to refuse joining one's own
        // group, and joinGroup sends it as the "code" header.
        myCode = LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "").toString()

        //Tracker
        FirebaseDatabase.getInstance().getReference().child("Circle")

        binding.pinView.addTextChangedListener(GroupCodeWatcher())
        binding.button.setOnClickListener {


            // Checks are applied in order: first a length other than 6, then a match with the
            // user's own code. Only input that passes both reaches joinGroup.
            if (binding.pinView.text.toString().length != 6) {
                Toast.makeText(this, resources.getString(R.string.please_enter_correct_code), Toast.LENGTH_SHORT).show()
            }else if(myCode == binding.pinView.text.toString()){
                Toast.makeText(this, resources.getString(R.string.already_created_your_group), Toast.LENGTH_SHORT).show()
            } else {
                joinGroup(binding.pinView.text.toString() , myCode)
            }
        }
        binding.panel.setOnClickListener(ViewClickListener(this, 5))


        binding.backButton.setOnClickListener(ClickHandler(this, 6))

    }






    /**
     * Builds a JSON body of {groupCode, userCode} and sends it asynchronously. Every reply path
     * below dismisses the dialog except a non-successful HTTP response whose body is non-null.
     */
    fun joinGroup(groupCode: String ,code : String) {

        progressDialog.show()
        // A new service is built on each call.
        val service = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
        try {
            val payload = JsonObject().apply {
                addProperty("groupCode", groupCode)
                addProperty("userCode", code)
            }
            Log.e("RetrofitResponce", "${payload}")

            // The Authorization value is read from preferences with an empty default. The "code"
            // header takes the myCode field, not the code parameter; both hold the same value at
            // the only call site.
            val headers = mapOf(
                "Authorization" to LocationPrefs.fromContext(this).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                ),
                "code" to myCode
            )
            service.joinGroup(payload, headers).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                    val gson = Gson()
                    Log.e("RetrofitResponce", "error${gson.toJson(response.errorBody())}")
                    val res = response.body()
                    Log.e("RetrofitResponce", gson.toJson(res))
                    // A null body shows the wrong-code toast. The isSuccessful check below still
                    // runs after it.
                    if (res == null) {
                        progressDialog.dismiss()
                        Toast.makeText(
                            this@JoinGroupActivity,
                            resources.getString(R.string.please_enter_correct_code),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    if (response.raw().isSuccessful) {
                        try {
                            // The Gson JsonObject is converted to text and parsed back into an
                            // org.json object so that getBoolean and getString can be used.
                            val responseJson: JSONObject = JSONObject(Gson().toJson(res))
                            Log.e("RetrofitResponce    ", "error  ssaa"+responseJson)
                            if (responseJson.getBoolean("success")) {
                                addGroupFromResponse(this@JoinGroupActivity, responseJson)
                                Toast.makeText(this@JoinGroupActivity, R.string.added_successfully, Toast.LENGTH_SHORT).show()

                            } else if (responseJson.getString("message") == "User is already a member of the group") {
                                Toast.makeText(this@JoinGroupActivity, resources.getString(R.string.user_already_member), Toast.LENGTH_SHORT).show()
                            } else if (responseJson.getString("message") == "Group not found with the provided code") {
                                Toast.makeText(this@JoinGroupActivity, resources.getString(R.string.group_not_found), Toast.LENGTH_SHORT).show()
                            }
                            progressDialog.dismiss()
                        } catch (e: JSONException) {
                            progressDialog.dismiss()
                            Log.e("RetrofitResponce", "onResponse: ${e.message}")
                        }
                    }
                }

                // Network or conversion errors only log the error and dismiss the dialog; the user
                // sees no toast.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progressDialog.dismiss()
                    Log.e("RetrofitResponce", t.message.toString())
                }

            })
        } catch (e: Exception) {
            // Catches exceptions thrown while the request is being built or queued, before any
            // callback runs.
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "joinGroup: ${e.message}")
        }
    }



}
