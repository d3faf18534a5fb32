/*
 * Requests the phone permission set and reports the outcome to a PermissionCallback, with messages
 * that change when the request is made for a connection service. requestPermissions reports
 * granted directly or launches the request. The registered callback then reports granted, reports
 * denied when showRationale is false, or shows either a retryable rationale dialog or a settings
 * dialog. Both dialogs are held in the dialog field, which isDialogShowing exposes to callers.
 */
package app.permissions

import android.content.Context
import android.content.DialogInterface
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.permissions.PermissionsHandler

class PhonePermissionHelper(
  registry: ActivityResultRegistry,
  val activity: AppCompatActivity,
  private val permissionCallback: PermissionCallback,
  private val forConnectionService: Boolean,
  private val showRationale: Boolean
) {
  private var dialog: AlertDialog? = null

  private val permissionLauncher =
    registry.register<Array<String>, Map<String, Boolean>>(
      "Phone Permission",
      ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
      // Granted only if there is at least one result and every result is granted
      var granted = false
      // Breaks at the first false value. For instance, {A=true, B=true} yields granted, while
      // {A=false, B=true} stops after A with false.
      for (result in results.values) {
        granted = result
        if (!granted) {
          break
        }
      }

      if (granted) {
        permissionCallback.onGranted()
      } else {
        // A denial reaches onDenied directly only when showRationale is false; otherwise onDenied
        // comes from the Cancel button of whichever dialog is shown.
        if (showRationale) {
          if (PermissionsHandler.getInstance().shouldShowPhoneRationale(activity)) {
            showRationaleDialog(activity, true)
          } else {
            showSettingsDialog(activity)
          }
        } else {
          permissionCallback.onDenied()
        }
      }
    }

  /**
   * For a connection service, the settings hint follows the connection-service text after two line
   * separators; otherwise the phone reason and the hint are joined by one space. Without
   * deniedDialog, only the first text is returned.
   */
  private fun buildMessage(deniedDialog: Boolean): String {
    if (forConnectionService) {
      return if (deniedDialog) {
        activity.getString(R.string.onboarding_voip_connection_service) + System.lineSeparator() + System.lineSeparator() + activity.getString(
          R.string.please_enable_permission_from_settings
        )
      } else {
        activity.getString(R.string.onboarding_voip_connection_service)
      }
    }
    return if (deniedDialog) {
      activity.getString(R.string.phone_permission_reason) +
          " " +
          activity.getString(R.string.please_enable_permission_from_settings)
    } else {
      activity.getString(R.string.phone_permission_reason)
    }
  }

  @StringRes
  private fun getTitle(): Int = R.string.phone_permission

  /**
   * False when no dialog has been shown yet, because a null dialog yields false through the elvis
   * operator.
   */
  fun isDialogShowing(): Boolean = dialog?.isShowing ?: false

  fun requestPermissions() {
    when (PermissionsHandler.getInstance().hasPhonePermission()) {
      false -> permissionLauncher.launch(PermissionsHandler.getInstance().phonePermissions)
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
      builder.setMessage(buildMessage(true))
      builder.setTitle(getTitle())
      builder.setPositiveButton(
        R.string.go_to_settings
      ) { di: DialogInterface, i: Int ->
        di.dismiss()
        PermissionsHandler.getInstance().openAppDetailsSettings()
      }
      builder.setNegativeButton(
        R.string.button_cancel
      ) { di: DialogInterface, i: Int ->
        di.dismiss()
        permissionCallback.onDenied()
      }
      dialog = builder.show()
    }
  }

  fun showRationaleDialog(context: Context?, showRetryButton: Boolean) {
    if (dialog != null && dialog!!.isShowing) {
      dialog!!.dismiss()
    }
    if (context != null) {
      val builder =
        AlertDialog.Builder(context)
      builder.setCancelable(false)
      builder.setMessage(buildMessage(false))
      builder.setTitle(getTitle())
      builder.setPositiveButton(
        if (showRetryButton) R.string.button_retry else R.string.button_allow
      ) { di: DialogInterface, i: Int ->
        di.dismiss()
        // Relaunching the same request sends its result back to the registered callback, which can
        // show this dialog again after another denial.
        this.permissionLauncher.launch(
          PermissionsHandler.getInstance().phonePermissions
        )
      }
      builder.setNegativeButton(
        R.string.button_cancel
      ) { di: DialogInterface, i: Int ->
        di.dismiss()
        permissionCallback.onDenied()
      }
      dialog = builder.show()
    }
  }

  companion object
}
