/*
 * Lets the user name a new group, creates it on the server under a randomly generated code, and on
 * success passes the group to any open screens before moving to the code screen. onCreate binds
 * the views, reads the user's code from LocationPrefs and sets up the Retrofit service and
 * progress dialog, all of which must exist before the create button can call createNewGroup.
 * createNewGroup posts the name, code and user code with auth headers. When the server reports
 * success it calls openGroupCodeScreen, which adds a local GetAllGroup to the groups fragment and
 * the real-time location screen, starts GroupCodeActivity and finishes this activity.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import base.BaseActivity
import app.binding.ActivityCreateNewGroupBinding
import app.callback.GroupNameWatcher
import app.location.LocationPrefs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.SecureRandom

class CreateNewGroupActivity : BaseActivity() {
    companion object {
        const val DEFAULT_ZERO = 0
        /**
         * Builds a GetAllGroup locally rather than from the server reply, with the creator as the
         * only user and as admin, and with empty dates. Each open screen held in MyApplication
         * gets the same object, and a null holder is skipped by the safe call. The name and code
         * go to GroupCodeActivity under CIRCLE_NAME and CIRCLE_CODE, and finish removes this
         * screen so Back does not return to the form.
         */
        fun openGroupCodeScreen(activity: CreateNewGroupActivity, code: String, name: String) {
            val users = ArrayList<String>()
            users.add(activity.myCode)

            val group = GetAllGroup(
                groupName = name,
                users = users,
                groupCode = code,
                adminCode = activity.myCode,
                createDate = "",
                modifyDate = ""
            )

            MyApplication.groupsFragment?.apply {
                groups.add(group)
                adapter?.notifyDataSetChanged()
            }

            MyApplication.realTimeLocationActivity?.apply {
                allGroups?.add(group)
                updateCircleBottomSelection()
            }
            val intent = Intent(activity, GroupCodeActivity::class.java)
            intent.putExtra("CIRCLE_NAME", name)
            intent.putExtra("CIRCLE_CODE", code)
            activity.startActivity(intent)
            activity.finish()
        }

        // Three digits and three letters, shuffled into a random order
        fun generateGroupCode(): String {
            val numbers = "0123456789"
            val alphabets = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val builder = StringBuilder(6)
            // Each index comes from SecureRandom.nextInt(bound), which returns 0 until bound, so
            // every position is uniform over its character set.
            val random = SecureRandom()

            // DEFAULT_ZERO + 3 is 3, so each loop appends three characters and the result is
            // always six long; for example 4, 0, 7 and then Q, B, Z give 407QBZ before the
            // shuffle.
            for (i in 0 until DEFAULT_ZERO + 3) {
                builder.append(numbers[random.nextInt(numbers.length)])
            }
            for (i in 0 until DEFAULT_ZERO + 3) {
                builder.append(alphabets[random.nextInt(alphabets.length)])
            }
            val chars = builder.toString().toMutableList()
            // Shuffling lets digits and letters land in any position, so 407QBZ may become B4Q07Z.
            chars.shuffle()

            return chars.joinToString("")
        }
    }


    private lateinit var apiInterface: ApiFactory.TrackerApi
    lateinit var progressDialog: Dialog
    /**
     * Backing field for groupCode; it stays null until set, and the getter turns that null into an
     * empty string.
     */
    private var selectedCode: String? = null
    /** The code generated for the group being created (ViewClickHandler 0 names it groupCode). */
    var groupCode: String
        get() = selectedCode ?: ""
        set(value) { selectedCode = value }
    lateinit var binding: ActivityCreateNewGroupBinding
    /**
     * The user's own code, read in onCreate from LocationPrefs under MY_CODE; an absent key gives
     * an empty string rather than null.
     */
    lateinit var myCode: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views; a missing view is reported by its resource name
        val rootView = layoutInflater.inflate(R.layout.activity_create_new_group, null, false)
        // missingId is moved to each view just before that view is looked up, so the exception at
        // the end names the first view that was not found.
        var missingId = R.id.btnCreateNewCircle
        val button = ViewBindings.findChildViewById<Button>(rootView, R.id.btnCreateNewCircle)
        if (button != null) {
            missingId = R.id.etCircleName
            val editText = ViewBindings.findChildViewById<AppCompatEditText>(rootView, R.id.etCircleName)
            if (editText != null) {
                missingId = R.id.ivBack
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.ivBack)
                if (imageView != null) {
                    missingId = R.id.llToolbar
                    if (ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.llToolbar) != null) {
                        // The root is cast to LinearLayout; a layout with any other root type
                        // throws ClassCastException here.
                        val layout = rootView as LinearLayout
                        binding = ActivityCreateNewGroupBinding(layout, button, editText, imageView)
                        setContentView(layout)
                        MyApplication.instance.logEvent(android.os.Bundle(), "create_group_view")
                        myCode =
                            LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")!!



                        // apiInterface and progressDialog are set before the click listener is
                        // attached, because createNewGroup uses both.
                        apiInterface = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
                        progressDialog = Dialog(this)
                        progressDialog.setContentView(R.layout.dialog_custom_progress)
                        progressDialog.window!!
                            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        FirebaseDatabase.getInstance().getReference("Circle")
                        binding.button.setOnClickListener {
                            // isNullOrEmpty rejects only an empty field, so a name made of spaces
                            // passes and is sent as typed.
                            if (binding.editText.text.isNullOrEmpty()) {
                                Toast.makeText(
                                    this,
                                    "Please Enter Group Name",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // A fresh code is generated on each tap, so a retry after a failed
                                // request sends a different code.
                                createNewGroup(
                                    binding.editText.text.toString(),
                                    generateGroupCode()
                                )
                            }
                        }

                        binding.imageView.setOnClickListener({

                            // Back returns RESULT_OK with a VALUE extra to the caller rather than
                            // a cancelled result.
                            var resultIntent = Intent()
                            resultIntent.putExtra("VALUE", "from create group")
                            setResult(RESULT_OK, resultIntent)

                            finish()

                        })

                        binding.editText.addTextChangedListener(GroupNameWatcher())
                        return
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }





    /**
     * Sends the new group to the server and handles the reply in Retrofit's callback. The dialog
     * is shown first and dismissed on every outcome: success, a false success flag, a JSON error,
     * a non-2xx status, a network failure, or an exception thrown while building the call.
     */
    fun createNewGroup(groupName: String, groupCode: String) {

        progressDialog.show()

        try {

            val newItem = JsonObject()
            newItem.addProperty("groupName", groupName)
            newItem.addProperty("groupCode", groupCode)
            newItem.addProperty("userCode", myCode)
            Log.e("RetrofitResponce", "json obj : $newItem")

            val code = myCode
            // The token and the user's code travel as the Authorization and code headers; a
            // missing token is sent as an empty string.
            val token = LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")!!

            val headers = mapOf(
                "Authorization" to token,
                "code" to code
            )
            val call: Call<JsonObject> = apiInterface.createItem(newItem, headers)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {


                    val gson = Gson()
                    Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
                    Log.e("RetrofitResponce", gson.toJson(response.body()))
                    if (response.isSuccessful) {
                        try {
                            // The body is reserialised with Gson and parsed as a JSONObject so
                            // getBoolean can read success; a missing or non-boolean success throws
                            // JSONException, which the catch below handles.
                            val objectData: JSONObject = JSONObject(gson.toJson(response.body()))
                            Log.e("RetrofitResponce    ", "error  ssaa $objectData")
                            if (objectData.getBoolean("success")) {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    this@CreateNewGroupActivity,
                                    this@CreateNewGroupActivity.getString(R.string.group_created_successfully),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()


                                // groupCode here is this method's parameter, the code that was
                                // sent in the request, not the activity property.
                                openGroupCodeScreen(this@CreateNewGroupActivity, groupCode, groupName)

                            } else {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    this@CreateNewGroupActivity,
                                    this@CreateNewGroupActivity.getString(R.string.something_want_wrong_please_try_again),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } catch (e: JSONException) {
                            progressDialog.dismiss()
                            Log.e(
                                "RetrofitResponce",
                                "onResponse: " + e.message
                            )
                        }
                    } else {
                        // A non-2xx status only closes the dialog; the user stays on the form and
                        // sees no message.
                        progressDialog.dismiss()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progressDialog.dismiss()
                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: java.lang.Exception) {
            progressDialog.dismiss()
            Log.e(
                "RetrofitResponce",
                "createNewGroup: " + e.message
            )
        }
    }


}
