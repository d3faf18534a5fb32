/*
 * Receives the final outcome of a permission helper's request flow.
 */
package app.permissions

interface PermissionCallback {
  fun onGranted()
  fun onDenied()
}
