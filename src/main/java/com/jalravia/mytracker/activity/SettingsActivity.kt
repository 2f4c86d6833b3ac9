/*
 * Shows the settings screen: onCreate inflates the layout, checks that each looked-up view exists,
 * wraps the needed ones in a SettingsBinding and attaches a listener to each row and the switch.
 * On Android 13 and later, onResume compares the stored IS_NOTIFICATION_SWITCH_ON flag with the
 * POST_NOTIFICATIONS grant. It then either sets the notification switch or opens the permission
 * dialog. showPermissionDialog builds that dialog and sets permissionDialogShown, which stops
 * onResume from opening it again while the flag stays true.
 */
package com.jalravia.mytracker.activity

import androidx.viewbinding.ViewBindings
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import base.BaseActivity
import app.callback.NotificationSwitchListener
import app.callback.ViewClickDispatcher
import app.callback.ViewClickHandler
import app.click.ViewClickListener
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.clicks.ClickHandler
import app.clicks.CreateGroupOrRateClickListener
import app.clicks.HelpOrFeedbackClickListener
import app.clicks.AddFriendOrPrivacyClickListener
import com.qtonz.locationgps.phonetracker.R
import app.binding.SettingsBinding
import app.location.LocationPrefs

class SettingsActivity : BaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsBinding
    lateinit var permissionDialog: AlertDialog


    /**
     * Loaded in onCreate from this activity's context; onResume reads its own LocationPrefs
     * instance instead of this field.
     */
    lateinit var preferences: LocationPrefs

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is STARTED, as the Activity Result API requires. The callback is empty, so the
     * result of any launched intent is ignored.
     */
    val settingsResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /**
     * Set to true right after the dialog is shown; while it is true, onResume skips
     * showPermissionDialog.
     */
    var permissionDialogShown = false
    var lastUpdate: Long = 0
    /**
     * Cleared at the start of onResume on API 33 and later.
     */
    var waitingForPermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the root comes back detached and
        // becomes the content view below.
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // Every view of the layout must be present; a missing one is reported by its resource name
        fun requireChild(id: Int): View {
            val child: View? = ViewBindings.findChildViewById(view, id)
            return child ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }

        // These lookups only check that the views exist; the results are discarded, but a view of
        // another type still fails here with ClassCastException.
        requireChild(R.id.ivArrow) as AppCompatImageView
        requireChild(R.id.ivArrowExport) as AppCompatImageView
        requireChild(R.id.ivArrowHowToUse) as AppCompatImageView
        requireChild(R.id.ivArrowShareApp) as AppCompatImageView
        val ivBack = requireChild(R.id.ivBack) as AppCompatImageView
        requireChild(R.id.ivExportData) as AppCompatImageView
        requireChild(R.id.ivFeedBack) as AppCompatImageView
        requireChild(R.id.ivFeedBackArrow) as AppCompatImageView
        requireChild(R.id.ivHowToUse) as AppCompatImageView
        requireChild(R.id.ivLanguage) as AppCompatImageView
        requireChild(R.id.ivNotification) as AppCompatImageView
        requireChild(R.id.ivPrivacy) as AppCompatImageView
        requireChild(R.id.ivPrivacyArrow) as AppCompatImageView
        requireChild(R.id.ivRateUs) as AppCompatImageView
        requireChild(R.id.ivRateUsArrow) as AppCompatImageView
        requireChild(R.id.ivShareApp) as AppCompatImageView
        requireChild(R.id.linMain) as LinearLayout
        requireChild(R.id.llNotification) as RelativeLayout
        requireChild(R.id.llToolbar) as RelativeLayout
        val rlFeedBack = requireChild(R.id.rlFeedBack) as RelativeLayout
        val rlHowToUse = requireChild(R.id.rlHowToUse) as RelativeLayout
        val rlLanguage = requireChild(R.id.rlLanguage) as RelativeLayout
        val rlMapTypes = requireChild(R.id.rlMapTypes) as RelativeLayout
        val rlPrivacy = requireChild(R.id.rlPrivacy) as RelativeLayout
        val rlRateUs = requireChild(R.id.rlRateUs) as RelativeLayout
        val rlShareApp = requireChild(R.id.rlShareApp) as RelativeLayout
        val swNotification = requireChild(R.id.swNotification) as SwitchCompat

        // The root must be a LinearLayout, or this cast throws ClassCastException before
        // setContentView runs.
        binding = SettingsBinding(
            view as LinearLayout, ivBack, rlFeedBack, rlHowToUse, rlLanguage,
            rlMapTypes, rlPrivacy, rlRateUs, rlShareApp, swNotification
        )
        setContentView(binding.root)



        preferences = LocationPrefs.fromContext(this@SettingsActivity)


        binding.swNotification.setOnCheckedChangeListener(NotificationSwitchListener(this))

        // Each listener gets this activity plus an integer. Equal integers go to different
        // classes, such as 9 to three of them, so a click is identified by the class and the
        // number together.
        binding.ivBack.setOnClickListener(ViewClickDispatcher(this, 5))

        binding.rlHowToUse.setOnClickListener(ViewClickListener(this, 8))
        binding.rlRateUs.setOnClickListener(CreateGroupOrRateClickListener(this, 9))
        binding.rlShareApp.setOnClickListener(ViewClickHandler(this, 9))
        binding.rlPrivacy.setOnClickListener(AddFriendOrPrivacyClickListener(this, 10))
        binding.rlFeedBack.setOnClickListener(HelpOrFeedbackClickListener(this, 9))
        // Fully qualified because app.click.ViewClickListener is imported under the same simple
        // name.
        binding.rlMapTypes.setOnClickListener(app.callback.ViewClickListener(this, 8))

        binding.rlLanguage.setOnClickListener(ClickHandler(this, 11))

    }

    override fun onResume() {
        // Below API 33 only super.onResume runs, and the switch keeps whatever state it already
        // has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (waitingForPermission) {
                waitingForPermission = false
            }
            super.onResume()
            // The default of true treats a missing key as on. For example, on a first run with no
            // grant, onResume takes the dialog branch.
            val isSwitchOn = LocationPrefs.fromContext(this@SettingsActivity)
                .getBoolean("IS_NOTIFICATION_SWITCH_ON", true)


            Log.e("permission switch", isSwitchOn.toString())
            // The first four branches cover every pairing of the flag and the grant. For example,
            // flag on with no grant leaves the switch untouched and may show the dialog, while
            // flag off with a grant unchecks the switch.
            if (!hasNotificationPermission() && !isSwitchOn) {
                binding.swNotification.isChecked = false
                Log.e("permission", "no permission")
            } else if (isSwitchOn == true && !hasNotificationPermission()) {
                Log.e("permission", "Dialog 1---" + permissionDialogShown)

                // Each resume without the grant reaches this check, but the dialog is built only
                // while permissionDialogShown is still false.
                if (!permissionDialogShown) {
                    showPermissionDialog();
                }
            } else if (isSwitchOn == true && hasNotificationPermission()) {
                binding.swNotification.isChecked = true
                Log.e("permission", "yes permission")
            } else if (isSwitchOn == false && hasNotificationPermission()) {
                binding.swNotification.isChecked = false
                Log.e("permission", "yes permission switch off")

            } else if (!hasNotificationPermission()) {
                binding.swNotification.isChecked = false
            }


        } else {
            super.onResume()
        }

    }


    fun hasNotificationPermission(): Boolean {
        // Before API 33, posting notifications needs no runtime grant, so the permission counts as
        // held.
        return if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else
            true
    }

    /**
     * Builds a new dialog on every call and stores it in permissionDialog; reading that property
     * before the first call throws UninitializedPropertyAccessException.
     */
    fun showPermissionDialog() {
        val builder1 = AlertDialog.Builder(this)
        // This and setCanceledOnTouchOutside(false) stop the back key and outside taps from
        // dismissing the dialog, so it closes only through its buttons.
        builder1.setCancelable(false)

        val listDialogLayout = View.inflate(
            this, R.layout.dialog_permission_setting, null
        )

        listDialogLayout.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.permission_required_content)
        listDialogLayout.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.permission_required)

        val btnYes = listDialogLayout.findViewById<Button>(R.id.btnYes)
        val btnNo = listDialogLayout.findViewById<Button>(R.id.btnNo)

        btnYes.text = getString(R.string.grant_access)
        btnNo.text = getString(R.string.cancel)

        // Both buttons are wired with the same integer, 11, and are told apart only by their
        // listener classes.
        btnYes.setOnClickListener(ClickDispatcher(this, 11))

        btnNo.setOnClickListener(ActionClickListener(this, 11))

        builder1.setView(listDialogLayout)
        permissionDialog = builder1.create()
        permissionDialog.setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        permissionDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        permissionDialog.show()
        // Set after show(), so an exception while building the dialog leaves the flag false and a
        // later onResume tries again.
        permissionDialogShown = true

    }

    companion object {
        /**
         * A compile-time constant, readable as SettingsActivity.DEFAULT_VALUE without an instance.
         */
        const val DEFAULT_VALUE = 0
    }
}
