/*
 * Groups three Int values, title, description and image, for one page.
 */
package com.evrizo.mobile.android.ui.fragments.compose

data class Page(
    val title: Int,
    val description: Int,
    val image: Int,
)
