/*
 * Adapts a ChatViewViewModel.ViewModelFactory to ViewModelProvider.Factory, binding the room data
 * and callback so the lifecycle provider can build the chat view model.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrizo.mobile.android.chat.data.RoomDataWrapper

class ChatViewModelFactory constructor(
    private val viewModelFactory: ChatViewViewModel.ViewModelFactory,
    private val roomData: RoomDataWrapper,
    private val callback: () -> Unit,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = viewModelFactory.create(roomData, callback)
        // Requesting any class the built model is not an instance of throws rather than returning
        // a wrongly typed model.
        if (modelClass.isInstance(viewModel)) {
            return viewModel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
