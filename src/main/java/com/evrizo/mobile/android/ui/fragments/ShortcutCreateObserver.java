/*
 * Receives the result of ShortcutsManager.createShortcut, started by PresenceFragment's
 * create-shortcut result handler. Only completion and errors are acted on: completion reloads the
 * fragment's shortcut list, an error shows failed_to_create_shortcut as a short toast, and emitted
 * items are ignored.
 */
package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO;

import io.reactivex.rxjava3.disposables.Disposable;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observer;

class ShortcutCreateObserver implements Observer<ShortcutDTO> {
    final PresenceFragment fragment;

    /**
     * Creates an observer bound to the given fragment.
     */
    ShortcutCreateObserver(PresenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Not used here
    }

    @Override
    public void onNext(ShortcutDTO shortcutDTO) {
    }

    /**
     * fragment.getString reads the fragment's resources, so the fragment must still be attached
     * when an error arrives.
     */
    @Override
    public void onError(Throwable e) {
        Logger2.e("PresenceFragmentNew", "create fail");
        EvrizoAlertsManager.getInstance().showShortToast(fragment.getString(R.string.failed_to_create_shortcut));
    }

    @Override
    public void onComplete() {
        PresenceFragment.reloadShortcuts(fragment);
        Logger2.e("PresenceFragmentNew", "create");
    }
}
