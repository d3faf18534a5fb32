/*
 * Requests the single POST_NOTIFICATIONS permission and reports the result to a
 * PermissionCallback. requestIfNeeded reports granted at once when PermissionsHandler says the
 * permission is held, and otherwise launches the request. The launcher's callback reports granted,
 * or, with showRationale set, opens a retry rationale dialog or a settings dialog; without
 * showRationale it reports denied. The dialog field lets each new dialog dismiss any visible one
 * first.
 */
package app.permissions

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.permissions.PermissionsHandler

class NotificationPermissionHelper(
  registry: ActivityResultRegistry,
  private val activity: AppCompatActivity,
  private val permissionCallback: PermissionCallback,
  private val showRationale: Boolean
) {
  private var dialog: AlertDialog? = null
  private val permissionLauncher =
    registry.register<String, Boolean>("Notifications Permission", ActivityResultContracts.RequestPermission()) {
        granted ->
      if (granted) {
        permissionCallback.onGranted()
      } else {
        if (showRationale) {
          // The rationale check is consulted only on API 33 and above, where POST_NOTIFICATIONS is
          // a runtime permission. On older versions, a denial with showRationale set always leads
          // to the settings dialog.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            PermissionsHandler.getInstance().shouldShowNotificationRationale(activity)
          ) {

            showRationaleDialog(activity, true)
          } else {
            showSettingsDialog(activity)
          }
        } else {
          permissionCallback.onDenied()
        }
      }
    }

  fun requestIfNeeded() {
    when (PermissionsHandler.getInstance().hasNotificationPermission()) {
      false -> permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
      true -> permissionCallback.onGranted()
    }
  }

  private fun showSettingsDialog(context: Context?) {
    if (dialog != null && dialog!!.isShowing) {
      dialog!!.dismiss()
    }
    if (context != null) {
      val builder =
        AlertDialog.Builder(context)
      builder.setCancelable(false)
      // The settings message is the reason text plus the settings hint joined by a space, while
      // the rationale dialog shows the reason alone.
      builder.setMessage(
        activity.getString(R.string.notification_permission_reason) + " " +
            activity.getString(R.string.please_enable_permission_from_settings)
      )
      builder.setTitle(R.string.settings_notifications_title)
      builder.setPositiveButton(
        R.string.go_to_settings
      ) { di: DialogInterface?, i: Int -> PermissionsHandler.getInstance().openAppDetailsSettings() }
      builder.setNegativeButton(
        R.string.button_cancel
      ) { di: DialogInterface?, i: Int -> permissionCallback.onDenied() }
      dialog = builder.show()
    }
  }

  private fun showRationaleDialog(context: Context?, showRetryButton: Boolean) {
    if (dialog != null && dialog!!.isShowing) {
      dialog!!.dismiss()
    }
    if (context != null) {
      val builder =
        AlertDialog.Builder(context)
      builder.setCancelable(false)
      builder.setMessage(R.string.notification_permission_reason)
      builder.setTitle(R.string.settings_notifications_title)
      builder.setPositiveButton(
        if (showRetryButton) R.string.button_retry else R.string.button_allow
      ) { di: DialogInterface?, i: Int ->
        this@NotificationPermissionHelper.permissionLauncher.launch(
          Manifest.permission.POST_NOTIFICATIONS
        )
      }
      builder.setNegativeButton(
        R.string.button_cancel
      ) { di: DialogInterface?, i: Int -> permissionCallback.onDenied() }
      dialog = builder.show()
    }
  }

  companion object
}
