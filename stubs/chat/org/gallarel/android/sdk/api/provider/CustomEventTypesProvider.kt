// Stand-in for the outside chat SDK: lets the app add event types that may be shown as a room's preview.
package org.gallarel.android.sdk.api.provider

interface CustomEventTypesProvider {
    fun getCustomPreviewableEventTypes(): List<String>
}
