/*
 * Lets the user save a place and sends it to the tracker API. onCreate binds the form views and
 * calls init. init loads the stored user code, reads the title, coordinates and a JSON list of
 * saved places from the intent extras, and prepares a progress dialog that cannot be cancelled.
 * saveLocation posts a place with the auth token and user code as headers and shows the dialog
 * until the call ends. On an HTTP success, addPlaceFromJson turns the reply back into a
 * SavedPlaceModel for the saved-places fragment held in MyApplication, and the activity finishes.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import app.nav.NavigationItemListener
import androidx.viewbinding.ViewBindings
import app.binding.ActivityRealTimeSaveLocationBinding
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.clicks.ClickHandler
import app.api.ApiFactory
import app.location.LocationPrefs
import logging.ErrorLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hbb20.CountryCodePicker
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.SavedPlaceModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import base.BaseActivity
import app.callback.LocationNameTextWatcher
import app.callback.NoteTextWatcher
import app.callback.PhoneNumberTextWatcher
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Form state passes between init and saveLocation through public fields, and binding can be used
 * only after onCreate assigns it.
 */
class AddSaveLocationActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun addPlaceFromJson(addSaveLocationActivity: AddSaveLocationActivity, jsonObject: JSONObject) {
            try {
                val placeObject: JSONObject = jsonObject.getJSONObject("place")
                val locationObject: JSONObject = placeObject.getJSONObject("location")
                val latitude: Double = locationObject.getDouble("latitude")
                val longitude: Double = locationObject.getDouble("longitude")
                val locationName: String = placeObject.getString("locationName")
                val address: String = placeObject.getString("address")
                val phoneNumber: String = placeObject.getString("phoneNumber")
                val additionalNotes: String = placeObject.getString("additionalNotes")
                val userCode: String = placeObject.getString("userCode")
                val id: String = placeObject.getString("_id")
                val createdAtStr: String = placeObject.getString("createdAt")
                val updatedAtStr: String = placeObject.getString("updatedAt")

                // The Z is a quoted literal, so the timestamp is read in the device's default time
                // zone rather than as UTC. The parsed date is then shown as the weekday name, a
                // two-digit day, the short month name and the year.
                val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                val displayFormat: SimpleDateFormat = SimpleDateFormat("EEEE, dd-MMM-yyyy", Locale.getDefault())

                // Stays null when createdAt does not match the pattern, so the model is built with
                // a null date instead of the whole parse failing.
                var createdAtDate: String? = null
                try {
                    val date: Date? = sdf.parse(createdAtStr)
                    if (date != null) {
                        createdAtDate = displayFormat.format(date)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val savedPlace: SavedPlaceModel = SavedPlaceModel(userCode, locationName, address, phoneNumber, additionalNotes, createdAtDate, latitude, longitude)
                // Throws if savedPlacesFragment is null; the caller checks it first.
                MyApplication.savedPlacesFragment!!.addSavedPlace(savedPlace)
            } catch (jsonException: JSONException) {
                ErrorLogger.logError(jsonException, StringBuilder("addPlaceInSavedPlaceFrag: "), "RetrofitResponse")
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_real_time_save_location, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById(view, R.id.btnCancel) as Button?
        if (btnCancel != null) {
            // missingId advances only after the previous view was found. The thrown message
            // therefore names the first absent view, in this order: cancel, save, picker, name,
            // note, phone, back, toolbar, address.
            missingId = R.id.btnSave
            val btnSave = ViewBindings.findChildViewById(view, R.id.btnSave) as Button?
            if (btnSave != null) {
                missingId = R.id.ccp
                val carrierNumberPicker = ViewBindings.findChildViewById(view, R.id.ccp) as CountryCodePicker?
                if (carrierNumberPicker != null) {
                    missingId = R.id.etLocationName
                    val nameInput = ViewBindings.findChildViewById(view, R.id.etLocationName) as EditText?
                    if (nameInput != null) {
                        missingId = R.id.etNote
                        val noteInput = ViewBindings.findChildViewById(view, R.id.etNote) as EditText?
                        if (noteInput != null) {
                            missingId = R.id.etPhoneNumber
                            val phoneInput = ViewBindings.findChildViewById(view, R.id.etPhoneNumber) as EditText?
                            if (phoneInput != null) {
                                missingId = R.id.ivBack
                                val backButton = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
                                if (backButton != null) {
                                    missingId = R.id.llToolbar
                                    val headerLayout = ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?
                                    if (headerLayout != null) {
                                        missingId = R.id.tvAddress
                                        val locationText = ViewBindings.findChildViewById(view, R.id.tvAddress) as TextView?
                                        if (locationText != null) {
                                            // The cast throws ClassCastException if the inflated
                                            // layout's root is not a LinearLayout.
                                            val root: LinearLayout = view as LinearLayout
                                            binding = ActivityRealTimeSaveLocationBinding(root, btnCancel, btnSave, carrierNumberPicker, nameInput, noteInput, phoneInput, backButton, locationText)
                                            setContentView(root)
                                            // init reads binding.tvTitle and
                                            // binding.countryCodePicker, so it must run after
                                            // binding is assigned and before the listeners below
                                            // are attached.
                                            init()
                                            binding.ivFlag.setOnClickListener(ClickHandler(this, 1))
                                            binding.tvTitle.text = binding.tvTitle.text.toString()
                                            binding.etLocationName.addTextChangedListener(LocationNameTextWatcher())
                                            binding.etPhoneNumber.addTextChangedListener(PhoneNumberTextWatcher())
                                            binding.etNote.addTextChangedListener(NoteTextWatcher())
                                            binding.btnPrimary.setOnClickListener(ClickDispatcher(this, 1))
                                            binding.btnSecondary.setOnClickListener(ActionClickListener(this, 1))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. getResourceName turns the
        // numeric id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    lateinit var binding: ActivityRealTimeSaveLocationBinding
    /**
     * Raw string extras from the starting intent. Each is null when that intent did not supply it.
     */
    var currentLatitude: String? = null
    var currentLongitude: String? = null
    /**
     * Loaded in init from preferences, with an empty string as the fallback when no code is
     * stored.
     */
    var myCode: String? = null
    /**
     * Created once in init. saveLocation and its callbacks dereference it with !!, so init must
     * have run before any save.
     */
    var progressDialog: Dialog? = null
    /**
     * Filled in init from the savedPlacesList extra.
     */
    var savedPlaces: ArrayList<SavedPlaceModel>? = null
    var savedPlacesJson: String = ""

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun init() {
        myCode = LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")
        val dialog = Dialog(this)
        progressDialog = dialog
        dialog.setContentView(R.layout.dialog_custom_progress)
        val window = progressDialog!!.getWindow()!!
        // The background is transparent, so only the dialog's own layout shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches cannot close it while a request runs. The dismiss calls
        // in saveLocation close it.
        progressDialog!!.setCancelable(false)
        val intent = getIntent()
        val stringExtra = intent.getStringExtra("CurrantLocation")
        currentLatitude = intent.getStringExtra("CurrantLocationGetLatitude")
        currentLongitude = intent.getStringExtra("CurrantLocationGetLongitude")
        Log.d("LocationGet", "init: CurrantLocationGetLongitude--->" + currentLongitude)
        Log.d("LocationGet", "init: CurrantLocationGetLongitude--->" + currentLatitude)
        binding.tvTitle.setText(stringExtra)
        savedPlaces = ArrayList()
        // If the extra is absent, toString yields the text null. Gson then parses that to null, so
        // savedPlaces ends up null despite the empty list assigned just above.
        savedPlacesJson = getIntent().getStringExtra("savedPlacesList").toString()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SavedPlaceModel items instead of untyped maps.
        val type = object : TypeToken<ArrayList<SavedPlaceModel>>() {}.type
        savedPlaces = Gson().fromJson(savedPlacesJson, type)
        // Links the picker to the phone field, so the picker reads the typed number together with
        // the selected country code.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.etPhoneNumber)
        binding.countryCodePicker.setOnCountryChangeListener(NavigationItemListener(this, 10))
        binding.countryCodePicker.setTypeFace(Typeface.createFromAsset(getAssets(), "caros_regular.otf"))
    }

    /**
     * Sends model to addPlace asynchronously, after first showing the dialog. Coordinates go in a
     * nested location object. userCode comes from myCode, not from model.
     */
    fun saveLocation(model: SavedPlaceModel) {
        progressDialog!!.show()
        val api = ApiFactory.createPlaceService().create(ApiFactory.TrackerApi::class.java)
        try {
            val jsonObject = JsonObject()
            val jsonObject1 = JsonObject()
            jsonObject1.addProperty("latitude", model.locationLat)
            jsonObject1.addProperty("longitude", model.locationLng)
            jsonObject.add("location", jsonObject1)
            jsonObject.addProperty("locationName", model.locationName)
            jsonObject.addProperty("address", model.locationAddress)
            jsonObject.addProperty("phoneNumber", model.phoneNumber)
            jsonObject.addProperty("additionalNotes", model.locationNote)
            jsonObject.addProperty("userCode", myCode)
            Log.e("RetrofitResponce", "jsonObject : " + jsonObject)
            // Throws if myCode is null. The outer catch then closes the dialog and logs the error,
            // and no request is sent.
            val code = myCode!!
            val token =
                LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")
            // Both values are sent as request headers. A token that was never stored is sent as an
            // empty string.
            val pairs = arrayOf(Pair("Authorization", token), Pair("code", code))
            api.addPlace(
                jsonObject,
                mapOf(*pairs)
            ).enqueue(object : Callback<JsonObject?> {
                // Network or conversion failure: the dialog closes and the form stays filled, with
                // only a log entry and no message to the user.
                public override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progressDialog!!.dismiss()
                    Log.e("RetrofitResponce", "onFailure: " + t.message)
                }

                public override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>,
                ) {
                    // Logs the call, the response and the error body for every reply, whether it
                    // succeeded or not.
                    Log.e(
                        "RetrofitResponce",
                        ErrorLogger.startLine(call, "call", response, "response", "error")
                            .append(Gson().toJson(response.errorBody())).toString()
                    )
                    val gson = Gson()
                    val body = response.body()
                    Log.e("RetrofitResponce", "body" + gson.toJson(body))
                    // A missing body shows an error toast, but the check on response.raw().isSuccessful
                    // below still runs.
                    if (response.body() == null) {
                        Toast.makeText(
                            this@AddSaveLocationActivity,
                            this@AddSaveLocationActivity.getResources()
                                .getString(R.string.something_want_wrong_please_try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The place is stored locally and the screen closed only when
                    // response.raw().isSuccessful holds.
                    if (response.raw().isSuccessful) {
                        try {
                            // With a null body, Gson writes the text null, and JSONObject rejects
                            // it with JSONException. The catch below then closes the dialog. So a
                            // success without a body shows the toast above and keeps the screen
                            // open.
                            val jSONObject = JSONObject(Gson().toJson(body))
                            Log.e("RetrofitResponce    ", "error  ssaa " + jSONObject)
                            // addPlaceFromJson dereferences savedPlacesFragment, so it is called only
                            // when that is set.
                            if (MyApplication.savedPlacesFragment != null) {
                                addPlaceFromJson(this@AddSaveLocationActivity, jSONObject)
                            }
                            progressDialog!!.dismiss()
                            val intent = Intent(
                                this@AddSaveLocationActivity,
                                SavedPlacesListActivity::class.java
                            )
                            finish()
                        } catch (jsonException: JSONException) {
                            progressDialog!!.dismiss()
                            ErrorLogger.logError(
                                jsonException,
                                StringBuilder("onResponse: "),
                                "RetrofitResponce"
                            )
                        }
                    } else {
                        // A non-success status closes the dialog and leaves the form open with its
                        // input, so the user can press save again.
                        progressDialog!!.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            // Catches errors raised while building or enqueuing the request. Failures of the call
            // itself arrive in onFailure instead.
            progressDialog!!.dismiss()
            ErrorLogger.logError(e, StringBuilder("saveLocationApi: "), "RetrofitResponce")
        }
    }
}
