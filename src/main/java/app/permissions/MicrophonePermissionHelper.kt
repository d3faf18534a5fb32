/*
 * Requests the microphone permission set through an activity-result launcher and reports the
 * outcome to a PermissionCallback. checkAndRequest either reports granted at once or launches the
 * request. The launcher's callback then reports granted. Otherwise, when showRationale is set, it
 * shows either a rationale dialog, whose retry button relaunches the same request, or a settings
 * dialog. Both dialogs share the dialog field, so each new dialog first dismisses any visible one.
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

class MicrophonePermissionHelper(
  registry: ActivityResultRegistry,
  private val activity: AppCompatActivity,
  private val permissionCallback: PermissionCallback,
  private val showRationale: Boolean
) {

  private var dialog: AlertDialog? = null

  /**
   * Registered with the supplied registry at construction. The result arrives in this lambda
   * whenever launch is called, either from checkAndRequest or from the rationale dialog's positive
   * button.
   */
  private val permissionLauncher =
    registry.register<Array<String>, Map<String, Boolean>>(
      "VoIP Permission",
      ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
      // Granted only if there is at least one result and every result is granted
      var granted = false
      // Stops at the first denied entry, so a map like {A=true, B=false} ends false, and an empty
      // map leaves the initial false.
      for (result in results.values) {
        granted = result
        if (!granted) {
          break
        }
      }

      if (granted) {
        permissionCallback.onGranted()
        return@register
      }

      // When showRationale is false, a denial goes straight to onDenied. Otherwise the user sees a
      // retryable rationale if PermissionsHandler says one should be shown, and the settings
      // dialog if not.
      if (showRationale) {
        if (PermissionsHandler.getInstance().shouldShowMicrophoneRationale(activity)) {
          showRationaleDialog(activity, true)
        } else {
          showSettingsDialog(activity)
        }
      } else {
        permissionCallback.onDenied()
      }
    }

  /**
   * With deniedDialog set, the settings hint is appended to the reason text with a single space
   * between them. The settings dialog passes true and the rationale dialog passes false.
   */
  private fun buildMessage(deniedDialog: Boolean): String {
    if (deniedDialog) {
      return activity.getString(R.string.microphone_permission_reason) + " " + activity.getString(R.string.please_enable_permission_from_settings)
    }
    return activity.getString(R.string.microphone_permission_reason)
  }

  @StringRes
  private fun getTitle(): Int = R.string.microphone_permission

  fun checkAndRequest() {
    when (PermissionsHandler.getInstance().hasMicrophonePermissions()) {
      false -> permissionLauncher.launch(PermissionsHandler.getInstance().getMicrophonePermissions())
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
      // Kept so that a later dialog call can dismiss this one before showing its own.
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
        this@MicrophonePermissionHelper.permissionLauncher.launch(
          PermissionsHandler.getInstance().getMicrophonePermissions()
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
