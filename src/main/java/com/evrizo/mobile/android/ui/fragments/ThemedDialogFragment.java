package com.evrizo.mobile.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Untitled dialog using MyActionbarTheme whose decor view is padded by the window insets.
 */
public class ThemedDialogFragment extends DialogFragment
{
    public ThemedDialogFragment()
    {
        // The style must be set before the dialog is created, so it is set in the constructor.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyActionbarTheme);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        applyWindowInsets(dialog);
        return dialog;
    }

    /**
     * Method to apply window insets to a dialog.
     * The method sets an `OnApplyWindowInsetsListener` on the window's decor view.
     * Inside the listener, the padding of the view is adjusted based on the values of the window insets,
     * and `WindowInsetsCompat.CONSUMED` is returned to indicate that the insets have been handled.
     * Afterwards the window insets controller of the dialog is updated depending on the current theme.
     *
     * @param dialog The `Dialog` object to to which the window insets will be applied.
     */
    public void applyWindowInsets(Dialog dialog)
    {
        // The insets listener is installed only when the dialog has a window.
        if (dialog.getWindow() != null)
        {

            ViewCompat.setOnApplyWindowInsetsListener(dialog.getWindow().getDecorView(), (v, insets) ->
            {
                androidx.core.graphics.Insets insetsCompat = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(insetsCompat.left, insetsCompat.top, insetsCompat.right, insetsCompat.bottom);

                // Returning CONSUMED stops child views from applying the same insets again on top
                // of this padding.
                return WindowInsetsCompat.CONSUMED;
            });
        }

        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(dialog.getWindow(), dialog.getWindow().getDecorView());

        // Both controller flags are set to true (dark bar icons) in light mode and to false in dark
        // mode, on every call.
        if(!UiUtils.INSTANCE.isDarkModeActive(dialog.getContext()))
        {
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.setAppearanceLightNavigationBars(true);
        }
        else
        {
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        }

    }
}
