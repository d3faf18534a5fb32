/*
 * Abstract type that joins the chat, chat list, chat detail, chat view, menu and profile contracts
 * with Dagger Hilt's fragment component, view-model factory entry point and GeneratedComponent
 * interfaces. It declares no members, so an implementer must supply every method these interfaces
 * require.
 */
package com.evrizo.mobile.android;

import com.evrizo.mobile.android.ui.chat.ChatFragmentInjector;
import com.evrizo.mobile.android.ui.chat.ChatListFragmentInjector;
import com.evrizo.mobile.android.ui.chat.ChatDetailScreenInjector;
import com.evrizo.mobile.android.ui.chat.ChatViewFragmentInjector;
import com.evrizo.mobile.android.ui.fragments.ProfileViewInjector;
import com.evrizo.mobile.android.ui.fragments.MenuFragmentListener;

public abstract class BaseChatHostFragment implements
        ChatFragmentInjector,
        ChatListFragmentInjector,
        ChatDetailScreenInjector,
        ChatViewFragmentInjector,
        MenuFragmentListener,
        ProfileViewInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
