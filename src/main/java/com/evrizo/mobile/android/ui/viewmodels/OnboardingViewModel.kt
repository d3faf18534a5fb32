/*
 * Holds the fixed content of the onboarding tutorial as a list of pages, each pairing a title
 * string, a description string and a drawable, all given as resource ids.
 */
package com.evrizo.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.fragments.compose.Page

class OnboardingViewModel : ViewModel() {

    /**
     * Built once per view model instance and read-only; the pages keep the order written here.
     */
    val onboardingItems = listOf(
        Page(
            R.string.onboarding_menu_title,
            R.string.onboarding_menu_desc,
            R.drawable.ic_content_tutorial_leftmenu
        ),
        Page(
            R.string.personal_setting,
            R.string.personal_setting_desc,
            R.drawable.ic_content_tutorial_rightmenu
        ),
        Page(
            R.string.connect_with_people,
            R.string.connect_with_people_desc,
            R.drawable.ic_content_tutorial_contactsscreen
        ),
        Page(
            R.string.mark_as_favourite,
            R.string.mark_as_favourite_description,
            R.drawable.ic_content_tutorial_contactcardlongpress
        )
    )

}
