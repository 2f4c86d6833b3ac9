/*
 * Handles a tap on a language row by flipping that entry's isIs_Selected flag and styling the
 * row's radio button, container and label from the new state. Colors come from the selected and
 * unselected language text color resources. Afterwards selectedIndex points at the tapped position
 * whether or not it ended up selected. A cached native ad may then be loaded once, and the whole
 * list is rebound.
 */
package app.callback

import android.content.Context
import android.os.Bundle
import android.view.View
import app.interstitial.InterstitialAdManager
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.LanguageActivity

class LanguageSelectListener(
    private val activity: LanguageActivity,
    private val position: Int,
    private val holder: LanguageActivity.LanguageAdapter.LanguageViewHolder,
    private val adapter: LanguageActivity.LanguageAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        MyApplication.instance.logEvent(Bundle(), "lfo_click_language")

        val sharedPreferences = activity.getSharedPreferences("gpslocation_pref", Context.MODE_PRIVATE)
        // This listener only reads the key, so the first-time event is logged on every tap for as
        // long as the key is absent.
        if (!sharedPreferences.contains("pref_key_first_load")) {
            MyApplication.instance.logEvent(Bundle(), "First_Time_Lang_Screen")
        }

        val item = activity.languages[position]
        val isSelected = item.isIs_Selected
        val binding = holder.binding

        // A selected row becomes unselected and vice versa; the list entry and the bound views are
        // changed together so they stay in step until the rebind.
        if (isSelected) {
            binding.radioButton.isChecked = false
            activity.languages[position].isIs_Selected = false
            binding.container.isSelected = false
            binding.label.setTextColor(activity.resources.getColor(R.color.color_unselected_language_text_color))
        } else {
            activity.languages[position].isIs_Selected = true
            binding.radioButton.isChecked = true
            binding.container.isSelected = true
            binding.label.setTextColor(activity.resources.getColor(R.color.color_selected_language_text_color))
            // Deselecting never resets isLanguageMatched, so once any row is selected it stays
            // true.
            if (!activity.isLanguageMatched) activity.isLanguageMatched = true
        }

        activity.selectedIndex = position

        if (activity.adEnabled && !activity.isFromSettings) {
            // The ad loads only if one is already cached; adEnabled is cleared just then, so a
            // missing ad leaves the next tap free to try again.
            InterstitialAdManager.nativeLanguageClickAd?.let { ad ->
                activity.isNativeAdShown = false
                activity.adEnabled = false
                activity.loadNativeAd(ad)
            }
        }

        // Rebinds every row, not just the tapped one, from the updated languages list.
        adapter.notifyDataSetChanged()
    }
}
