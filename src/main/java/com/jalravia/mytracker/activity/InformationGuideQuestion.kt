/*
 * Fills one shared help screen with one of four how-to guides, picked from the string extras of
 * the launching intent. onCreate sets a heading, step texts and step images for the chosen guide.
 * It then shows or hides the left and right panels so that only that guide's steps appear. The
 * back arrow and the system back action both end the activity through onBackPressed.
 */
package com.jalravia.mytracker.activity

import android.os.Bundle
import android.view.View
import app.binding.ActivityInformationGuideQuestionBinding
import com.qtonz.locationgps.phonetracker.R
import base.BaseActivity

class InformationGuideQuestion : BaseActivity() {
    lateinit var binding: ActivityInformationGuideQuestionBinding
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInformationGuideQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Each extra is null when the caller did not put it, and the equals checks below treat
        // null as no match.
        val createGroupExtra = intent.getStringExtra("CreateANewGroup")
        val securityCodeExtra = intent.getStringExtra("MySecurityCode")
        val friendAccountExtra = intent.getStringExtra("FriendAccount")
        val joinGroupExtra = intent.getStringExtra("HowToJoinGroup")

        // The extra that carries its own key as value selects the guide; joining a group is the default
        if (createGroupExtra.equals("CreateANewGroup", ignoreCase = false)) {
            // This guide is checked first, so it wins if a caller sets several extras. It fills
            // all four step slots: labelFour/iconThree, labelFive/iconFour, labelOne/iconOne and
            // labelTwo/iconTwo.
            binding.labelThree.text = resources.getString(R.string.how_to_create_a_new_group)
            binding.labelFour.text =
                getString(R.string.click_on_your_user_list_option_of_home_screen)
            binding.iconThree.setImageResource(R.drawable.img_user_list_1)
            binding.labelFive.text =
                getString(R.string.click_on_create_group_button_of_user_list_option)
            binding.iconFour.setImageResource(R.drawable.img_create_group_2)
            binding.labelOne.text =
                getString(R.string.enter_group_name_and_click_on_create_group_button)
            binding.iconOne.setImageResource(R.drawable.img_create_group_3)
            binding.labelTwo.text =
                getString(R.string.your_group_code_is_ready_to_share)
            binding.iconTwo.setImageResource(R.drawable.img_create_group_4)

            // Only the left panel is made visible here, and rightPanel keeps its visibility from
            // the layout because this branch never changes it.
            binding.leftPanel.visibility = View.VISIBLE
            binding.iconOne.visibility = View.VISIBLE
        }else if (securityCodeExtra.equals("MySecurityCode", ignoreCase = false)) {
            binding.labelThree.text = getString(R.string.how_to_get_my_security_code)
            binding.labelFour.text =
                getString(R.string.click_on_share_my_security_code_option_of_home_screen)
            binding.iconThree.setImageResource(R.drawable.img_my_security_code_1)
            binding.labelFive.text =
                getString(R.string.copy_the_code_and_click_on_share_code_button)
            binding.iconFour.setImageResource(R.drawable.img_my_security_code_2)

            // This guide has just two steps, so both panels and their icons are hidden and
            // labelOne and labelTwo stay unset.
            binding.leftPanel.visibility = View.GONE
            binding.iconOne.visibility = View.GONE

            binding.rightPanel.visibility = View.GONE
            binding.iconTwo.visibility = View.GONE
        }else if (friendAccountExtra.equals("FriendAccount", ignoreCase = false)) {
            // The first step reuses the user-list text and image that the create-group and
            // join-group guides also show.
            binding.labelThree.text = getString(R.string.how_to_add_friend_account)
            binding.labelFour.text =
                getString(R.string.click_on_your_user_list_option_of_home_screen)
            binding.iconThree.setImageResource(R.drawable.img_user_list_1)
            binding.labelFive.text =
                getString(R.string.click_on_add_friend_button_of_user_list_option)
            binding.iconFour.setImageResource(R.drawable.img_add_friend_2)
            binding.labelOne.text =
                getString(R.string.enter_the_code_of_your_friend_and_click_on_send_request)
            binding.iconOne.setImageResource(R.drawable.img_add_friend_3)

            // The fourth slot is hidden and the third is shown explicitly, so the result does not
            // depend on the layout's defaults.
            binding.rightPanel.visibility = View.GONE
            binding.iconTwo.visibility = View.GONE

            binding.leftPanel.visibility = View.VISIBLE
            binding.iconOne.visibility = View.VISIBLE

        }else {
            // Reached when none of the three checked extras matches, for example when the intent
            // has no extras at all.
            binding.labelThree.text = getString(R.string.how_to_join_group)
            binding.labelFour.text =
                getString(R.string.click_on_your_user_list_option_of_home_screen)
            binding.iconThree.setImageResource(R.drawable.img_user_list_1)
            binding.labelFive.text =
                getString(R.string.click_on_join_group_button_of_user_list_option)
            binding.iconFour.setImageResource(R.drawable.img_join_group_2)
            binding.labelOne.text =
                getString(R.string.enter_the_code_of_your_friend_and_click_on_join_group)
            binding.iconOne.setImageResource(R.drawable.img_join_group_3)



            binding.rightPanel.visibility = View.GONE
            binding.iconTwo.visibility = View.GONE
            binding.leftPanel.visibility = View.VISIBLE
            binding.iconOne.visibility = View.VISIBLE

        }
        // Sends the back arrow through onBackPressed, so it behaves the same as the system back
        // action.
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }
}
