/*
 * Toggles the tapped language row in the activity's languages list and restyles that row's radio
 * button, container and label to match. It then records the tapped index. It logs a click event,
 * plus a first-visit event while pref_key_first_load is absent. If ads are enabled and the screen
 * was not opened from settings, a cached native ad is loaded once. notifyDataSetChanged runs last
 * so every row rebinds from the updated list.
 */
package app.callback

import android.content.Context
import android.os.Bundle
import android.view.View
import app.interstitial.InterstitialAdManager
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.LanguageActivity

class LanguageSelectItemListener(
    private val activity: LanguageActivity,
    private val position: Int,
    private val holder: LanguageActivity.LanguageAdapter.LanguageViewHolder,
    private val adapter: LanguageActivity.LanguageAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MyApplication.instance.logEvent(Bundle(), "lfo_click_language")

        val prefs = activity.getSharedPreferences("gpslocation_pref", Context.MODE_PRIVATE)
        if (!prefs.contains("pref_key_first_load")) {
            MyApplication.instance.logEvent(Bundle(), "First_Time_Lang_Screen")
        }

        val item = activity.languages[position]
        // The current flag decides the direction: a selected row is cleared and an unselected one
        // is set, so two taps on the same row return it to unselected.
        val isSelected = item.isIs_Selected

        val radioButton = holder.binding.radioButton
        val container = holder.binding.container
        val label = holder.binding.label

        if (isSelected) {
            radioButton.isChecked = false
            activity.languages[position].isIs_Selected = false
            container.isSelected = false

            label.setTextColor(
                activity.resources.getColor(R.color.color_unselected_language_text_color)
            )
        } else {
            activity.languages[position].isIs_Selected = true

            radioButton.isChecked = true
            container.isSelected = true

            label.setTextColor(
                activity.resources.getColor(R.color.color_selected_language_text_color)
            )

            // isLanguageMatched is only ever set to true here; deselecting a row never clears it.
            if (!activity.isLanguageMatched) {
                activity.isLanguageMatched = true
            }
        }

        // selectedIndex is updated even when the tap deselected the row.
        activity.selectedIndex = position

        if (activity.adEnabled && !activity.isFromSettings) {
            InterstitialAdManager.nativeLanguageClickAd?.let { nativeAd ->
                activity.isNativeAdShown = false
                // Clearing adEnabled makes later taps skip this block. If no native ad is cached
                // yet, adEnabled stays true and a later tap tries again.
                activity.adEnabled = false
                activity.loadNativeAd(nativeAd)
            }
        }

        adapter.notifyDataSetChanged()
    }
}
