/*
 * Collects a user's feedback text, tags it with app version, device model, OS release and a date,
 * and writes it to the Firestore "Feedback" collection. The Realtime Database reference is used
 * only to generate a push key for the document id. Submission starts in the button listener, which
 * checks for non-blank text and a network, opens a modal progress dialog, then calls
 * submitFeedback. On failure the dialog is dismissed, the error is shown and the screen closes; on
 * success control passes to FeedbackCallback. showProgressDialog must run before submitFeedback,
 * because the failure path dismisses the lateinit dialog.
 */
package com.jalravia.mytracker.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import android.view.inputmethod.InputMethodManager
import app.location.NetworkUtils
import app.callback.FeedbackCallback
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.qtonz.locationgps.phonetracker.R
import app.binding.ActivityFeedbackBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class FeedbackActivity : BaseActivity() {
    lateinit var binding: ActivityFeedbackBinding
    lateinit var db: FirebaseFirestore
    var database: DatabaseReference? = null
    /**
     * Set once per activity instance and then reused, so repeated submits on the same day target
     * the same document id and merge into it.
     */
    var pushId: String = ""
    var appVersion: String = ""
    var deviceModel: String = ""
    var osVersion: String = ""
    lateinit var dialog: Dialog
    /**
     * Reading this before showProgressDialog has run throws UninitializedPropertyAccessException,
     * because dialog is lateinit.
     */
    val progressDialog: Dialog get() = dialog
    lateinit var internetDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        database = FirebaseDatabase.getInstance().getReference("feedback")
        db = FirebaseFirestore.getInstance()

        val packageManager = packageManager
        val packageName = packageName
        appVersion = packageManager.getPackageInfo(packageName, 0).versionName

        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        deviceModel = finalModel(manufacturer, model)
        osVersion = Build.VERSION.RELEASE

        setupTouchListeners(binding.rlMain)
        // Back navigation does nothing but finish, the same as the toolbar back icon.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        binding.btnSubmitFeedback.setOnClickListener {
            // isNullOrBlank also rejects input made only of whitespace, so that case shows the
            // invalid-text toast.
            if (!binding.etFeedback.text.isNullOrBlank()) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    showProgressDialog()

                    // Produces underscore-separated year, month and day, which also becomes the
                    // prefix of the Firestore document id.
                    val dateFormat = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
                    val date = dateFormat.format(Date())

                    // The text is trimmed and then capitalized, so "  good app " is stored as
                    // "Good App".
                    submitFeedback(appVersion, capitalizeWords(binding.etFeedback.text.toString().trim()), deviceModel, date, osVersion)
                } else {
                    showNoInternetDialog()
                }
            }  else {
                Toast.makeText(this, getString(R.string.invalid_text), Toast.LENGTH_SHORT).show()
            }
        }

        binding.ivBack.setOnClickListener{
            finish()
        }
    }

    fun showProgressDialog() {
        // Each call builds a new Dialog and replaces the field. It is non-cancelable, so the user
        // cannot close it while the write is pending.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        val view = View.inflate(this, R.layout.dialog_custom_progress, null)
        dialog.setContentView(view)

        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()
    }

    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(this)
        val rootView = View.inflate(this, R.layout.dialog_no_internet, null)
        val ivClose = rootView.findViewById<AppCompatImageView>(R.id.ivClose)
        val btnTryAgain = rootView.findViewById<AppCompatButton>(R.id.btnTryAgain)

        btnTryAgain.text = getString(R.string.okay)
        builder.setCancelable(true)

        // Both buttons dismiss through the field. That field is assigned below, before either
        // click can happen.
        btnTryAgain.setOnClickListener{
            internetDialog.dismiss()
        }

        ivClose.setOnClickListener {
            internetDialog.dismiss()
        }

        builder.setView(rootView)
        internetDialog = builder.create()

        val window = internetDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        internetDialog.show()
    }

    private fun finalModel(manufacturer: String, model: String): String {
        // The check is case-sensitive. For manufacturer "maker" and model "Z1" the result is
        // "Maker Z1". A model that already contains the exact manufacturer string is only
        // capitalized.
        return if (model.contains(manufacturer)) {
            capitalizeWords(model)
        } else capitalizeWords(manufacturer) + " " + model
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    fun setupTouchListeners(view: View) {
        // Attach touch listeners to every view except text inputs
        if (view !is EditText) {
            // Returning false leaves the event unconsumed, so views still receive their clicks.
            // Every non-EditText view, including the containers, hides the keyboard on touch.
            view.setOnTouchListener { _, _ ->
                hideKeyboard()
                false
            }
        }

        // Recursively handle nested views
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupTouchListeners(view.getChildAt(i))
            }
        }
    }

    /**
     * The description parameter carries the trimmed, capitalized feedback text, stored under
     * Description.
     */
    fun submitFeedback(appVersion: String, description: String, deviceModel: String, createdAt: String, osVersion: String) {
        // push() generates the key locally without a write. If database is null, the safe call
        // yields null, and toString turns it into the literal "null".
        if (TextUtils.isEmpty(pushId)) pushId = database?.push()?.key.toString()

        val feedback = HashMap<String, String?>().apply {
            put("App Version", appVersion)
            put("Description", description)
            put("Device Model", deviceModel)
            put("Date", createdAt)
            put("OS Version", osVersion)
        }

        val firestoreDb = db
        // The id has the form "<date>_<pushId>", so it is unique per activity instance and day.
        val document = firestoreDb.collection("Feedback").document("${createdAt}_$pushId")

        // Merge updates only these five fields and keeps any others already on the document.
        document.set(feedback, SetOptions.merge()).addOnSuccessListener {
            FeedbackCallback(this).invoke(null)
        }.addOnFailureListener {
            dialog.dismiss()
            Toast.makeText(this@FeedbackActivity, it.message, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    companion object{
        val defaultCode = 0

        // Upper-cases the first letter of every whitespace-separated word
        fun capitalizeWords(str: String): String {
            // Empty input is returned unchanged.
            if (TextUtils.isEmpty(str)) return str
            val chars = str.toCharArray()
            val caps = StringBuilder()
            var capNext = true
            for (c in chars) {
                // Only a letter clears capNext, so leading digits pass through. For example, "1st
                // place" becomes "1St Place", because 's' is the first letter after the start.
                if (capNext && Character.isLetter(c)) {
                    caps.append(Character.toUpperCase(c))
                    capNext = false
                } else {
                    if (Character.isWhitespace(c)) {
                        capNext = true
                    }
                    caps.append(c)
                }
            }
            return caps.toString()
        }
    }
}
