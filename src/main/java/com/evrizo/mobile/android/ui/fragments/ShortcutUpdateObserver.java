/*
 * Receives the result of ShortcutsManager.updateShortcut, started by PresenceFragment's
 * update-shortcut result handler. Completion reloads the fragment's shortcut list, an error shows
 * failed_to_update_shortcut, and emitted items and the Disposable are ignored.
 */
package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO;

import io.reactivex.rxjava3.disposables.Disposable;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observer;

import org.jetbrains.annotations.NotNull;

class ShortcutUpdateObserver implements Observer<ShortcutDTO> {
    final PresenceFragment fragment;

    ShortcutUpdateObserver(PresenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {}


    @Override
    public void onNext(@NotNull ShortcutDTO shortcutDTO) {}


    /**
     * fragment.getString reads the fragment's resources, so the fragment must still be attached
     * here.
     */
    @Override
    public void onError(@NotNull Throwable e) {
        Logger2.e("PresenceFragmentNew", "update fail");
        EvrizoAlertsManager.getInstance().showShortToast(fragment.getString(R.string.failed_to_update_shortcut));
    }


    @Override
    public void onComplete() {
        PresenceFragment.reloadShortcuts(fragment);
        Logger2.e("PresenceFragmentNew", "update");
    }
}
