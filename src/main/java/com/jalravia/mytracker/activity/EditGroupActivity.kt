/*
 * Shows an existing group's code and name, lets the user rename it on the server, then copies the
 * new name into any open screens and closes. onCreate binds the views, reads MY_CODE and the
 * GROUP_CODE, GROUP_NAME and POSITION extras, and fills the pin view and the name field.
 * updateGroupName relies on the groupCode and myCode values set there. After a successful response
 * the name is written into the groups fragment's list by position and into the real-time screen's
 * list by code, and then the activity finishes.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.chaos.view.PinView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import app.api.ApiFactory
import base.BaseActivity
import app.binding.ActivityEditGroupBinding
import app.location.LocationPrefs
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditGroupActivity : BaseActivity() {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    lateinit var progressDialog: Dialog
    private lateinit var binding: ActivityEditGroupBinding
    lateinit var myCode: String
    lateinit var groupCode: String
    lateinit var groupName: String
    /**
     * Index of this group in the groups fragment's list, taken from the POSITION extra; it is 0
     * when the extra is absent.
     */
    private var position: Int = DEFAULT_ZERO
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views; a missing view is reported by its resource name
        val rootView = layoutInflater.inflate(R.layout.activity_edit_group, null, false)
        var missingId = R.id.btnUpdateGroupName
        val button = ViewBindings.findChildViewById<Button>(rootView, R.id.btnUpdateGroupName)
        if (button != null) {
            missingId = R.id.etGroupName
            val editText = ViewBindings.findChildViewById<EditText>(rootView, R.id.etGroupName)
            if (editText != null) {
                missingId = R.id.ivBack
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.ivBack)
                if (imageView != null) {
                    missingId = R.id.llToolbar
                    if (ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.llToolbar) != null) {
                        val layout = rootView as LinearLayout
                        // The pin and title views are checked after the cast, and missingId
                        // follows the same order as the lookups, so the error names the first view
                        // that is absent.
                        missingId = R.id.pinOtherCode
                        val pinView = ViewBindings.findChildViewById<PinView>(rootView, R.id.pinOtherCode)
                        if (pinView != null) {
                            missingId = R.id.tvToolbarTitle
                            if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvToolbarTitle) != null) {
                                binding = ActivityEditGroupBinding(layout, button, editText, imageView, pinView)
                                setContentView(layout)
                                progressDialog = Dialog(this)
                                progressDialog.setContentView(R.layout.dialog_custom_progress)
                                progressDialog.window!!
                                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


                                myCode =
                                    LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")!!


                                // toString on a null extra yields the text "null", so these fields
                                // are never null even when an extra is missing.
                                groupCode = intent.getStringExtra("GROUP_CODE").toString()
                                groupName = intent.getStringExtra("GROUP_NAME").toString()
                                position = intent.getIntExtra("POSITION", DEFAULT_ZERO)
                                // The pin view is filled with the group code; updateGroupName
                                // sends the code held in groupCode, not the pin view's text.
                                binding.pinView.setText(groupCode)
                                binding.editText.setText(groupName)
                                binding.button.setOnClickListener({
                                    // isEmpty rejects only an empty field, so whitespace passes
                                    // and is sent.
                                    if (binding.editText.text.isEmpty()) {
                                        Toast.makeText(
                                            this,
                                            "Please Enter Group Name",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        updateGroupName(
                                            binding.editText.text.toString()
                                        )
                                    }


                                })

                                // Back returns RESULT_OK with a VALUE extra to the caller rather
                                // than a cancelled result.
                                binding.imageView.setOnClickListener({
                                    var resultIntent = Intent()
                                    resultIntent.putExtra("VALUE", "from edit group")
                                    setResult(RESULT_OK, resultIntent)

                                    finish()
                                })
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Sends groupCode with the new name through putUpdate, using the same pair of headers as group
     * creation. No success flag is read from the reply: any 2xx response whose body reserialises
     * into a JSONObject is treated as done. Every path dismisses the progress dialog.
     */
    fun updateGroupName(groupName: String) {

        progressDialog.show()

        // The service is built on each call rather than stored in a field.
        val apiInterface = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)

        try {

            val newItem = JsonObject()
            newItem.addProperty("groupCode", groupCode)
            newItem.addProperty("groupName", groupName)
            Log.e("RetrofitResponce", "updateGroupName obj: $newItem")

            val code = myCode
            val token = LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")!!

            val headers = mapOf(
                "Authorization" to token,
                "code" to code
            )

            val call: Call<JsonObject> = apiInterface.putUpdate(newItem, headers)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val gson = Gson()
                    Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
                    Log.e("RetrofitResponce", gson.toJson(response.body()))
                    if (response.isSuccessful) {
                        try {
                            val objectData: JSONObject = JSONObject(gson.toJson(response.body()))
                            Log.e("RetrofitResponce    ", "error  ssaa $objectData")
                            (progressDialog).dismiss()

                            // position indexes the fragment's list; allGroups holds only the
                            // groups made or joined on that screen, so it is searched by code.
                            MyApplication.groupsFragment?.apply {
                                if (groups.isNotEmpty()) {
                                    // If position is past the end of the list, this throws
                                    // IndexOutOfBoundsException, which the catch below handles,
                                    // and the activity stays open.
                                    groups[position].groupName = groupName
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                            MyApplication.realTimeLocationActivity?.apply {
                                // Only a non-empty list is searched; when no group matches the
                                // code, nothing is renamed, but the bottom selection is still
                                // refreshed.
                                if (allGroups != null && allGroups!!.isNotEmpty()) {
                                    allGroups!!.find { it.code == groupCode }?.groupName = groupName
                                    updateCircleBottomSelection()
                                }
                            }

                            // finish runs only after both lists have been updated, and no result
                            // is set on this path.
                            finish()
                        } catch (e: Exception) {
                            progressDialog.dismiss()
                            Log.e(
                                "RetrofitResponce",
                                "onResponse: " + e.message
                            )
                        }
                    } else {
                        // A non-2xx status only closes the dialog; the user stays on the screen
                        // and sees no message.
                        progressDialog.dismiss()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // A network failure is logged, and the user stays on the screen to try again.
                    progressDialog.dismiss()
                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: java.lang.Exception) {
            progressDialog.dismiss()
            Log.e(
                "RetrofitResponce",
                "updateGroupName: " + e.message
            )
        }
    }

}
