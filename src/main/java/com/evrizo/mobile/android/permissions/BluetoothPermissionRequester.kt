package com.evrizo.mobile.android.permissions

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.cloudberry.R

class BluetoothPermissionRequester(
    registry: ActivityResultRegistry,
    private val activityContext: AppCompatActivity,
    private val tagValue: String,
    private val maxLimit: Int
) {

    private var dialog: AlertDialog? = null
    /**
     * The contract returns one granted flag per requested permission, which goes to
     * onPermissionResult.
     */
    private val permissionLauncher = registry.register(
        "Bluetooth Permission",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionResult(permissions)
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        // An empty result counts as not granted
        var granted = false

        // Ends true only if every flag is true, and stops at the first denial.
        result.let { it ->
            for (key in it.values) {
                granted = key
                if (!granted) {
                    break
                }
            }
        }

        if (granted) {
            return
        }

        // The rationale check runs only on API 31+, so older versions always get the settings
        // dialog.
        val shouldRetry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionsHandler.getInstance().shouldShowBluetoothRationale(activityContext)
        } else {
            false
        }

        // Without a rationale the system prompt may not appear again, so the user is sent to app
        // settings.
        if (!shouldRetry) {
            showSettingsDialog(activityContext)
        } else {
            showRetryDialog(activityContext)
        }
    }

    /**
     * Any dialog already showing is dismissed first, and a null context shows nothing new.
     */
    private fun showSettingsDialog(context: Context?) {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        if (context != null) {
            val builder = AlertDialog.Builder(context)
            // The dialog can't be cancelled, so the user must press a button, and both buttons
            // count as a decline.
            builder.setCancelable(false)
            val message = activityContext.getString(R.string.bluetooth_permission_reason) + " " +
                    activityContext.getString(R.string.please_enable_permission_from_settings)
            builder.setMessage(message)
            builder.setTitle(R.string.bluetooth_permission)
            builder.setPositiveButton(
                R.string.go_to_settings
            ) { dialog, which ->
                onSettingsClick(dialog, which)
            }
            builder.setNegativeButton(
                R.string.button_cancel
            ) { dialog, which ->
                onCancelClick(dialog, which)
            }
            this.dialog = builder.show()
        }
    }

    private fun onSettingsClick(dialog: DialogInterface, which: Int) {
        PermissionsHandler.getInstance().openAppDetailsSettings()
        PermissionsHandler.getInstance().incrementPermissionCount(
            PermissionsHandler.EvrizoPermissions.Bluetooth,
            tagValue
        )
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        PermissionsHandler.getInstance().incrementPermissionCount(
            PermissionsHandler.EvrizoPermissions.Bluetooth,
            tagValue
        )
    }

    private fun showRetryDialog(context: Context?) {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        if (context != null) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setMessage(R.string.bluetooth_permission_reason)
            builder.setTitle(R.string.bluetooth_permission)
            builder.setPositiveButton(
                R.string.button_retry
            ) { dialog, which ->
                onRetryClick(dialog, which)
            }
            builder.setNegativeButton(
                R.string.button_cancel
            ) { dialog, which ->
                onRetryCancelClick(dialog, which)
            }
            dialog = builder.show()
        }
    }

    /**
     * Retry asks again without raising the decline count.
     */
    private fun onRetryClick(dialog: DialogInterface, which: Int) {
        val permissions = PermissionsHandler.getInstance().getBluetoothPermissionsIdentifiers()
        permissionLauncher.launch(permissions)
    }

    private fun onRetryCancelClick(dialog: DialogInterface, which: Int) {
        PermissionsHandler.getInstance().incrementPermissionCount(
            PermissionsHandler.EvrizoPermissions.Bluetooth,
            tagValue
        )
    }

    /**
     * Asks only when Bluetooth is on, the connect permission is missing, the API is 31+ and fewer
     * than maxLimit declines are stored for tagValue.
     */
    fun requestPermissions() {
        if (AppUtils.isBluetoothOn() &&
            !PermissionsHandler.getInstance().hasBluetoothConnectPermission(EvrizoApplication.applicationContext())
        ) {
            // With maxLimit 3, a third counted decline stops further requests, and maxLimit 0
            // never requests at all.
            val isLimitMaxed: Boolean = PermissionsHandler.getInstance().getPermissionCount(
                PermissionsHandler.EvrizoPermissions.Bluetooth,
                tagValue
            ) >= maxLimit
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!isLimitMaxed) {
                    val permissions = PermissionsHandler.getInstance().getBluetoothPermissionsIdentifiers()
                    permissionLauncher.launch(permissions)
                }
            }
        }
    }

    companion object
}
