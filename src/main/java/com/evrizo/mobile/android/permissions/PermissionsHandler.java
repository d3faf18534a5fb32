/*
 * Central helper for runtime permissions, settings shortcuts and permission prompts. Permission
 * name arrays are fixed when the single instance is built, and some depend on the API level. Check
 * and rationale methods read those arrays. Requestors start the system permission flow with fixed
 * request codes. Dialogs send the user to system settings and record their choices in a private
 * SharedPreferences file, whose keys are the text values of EvrizoPermissions.
 */
package com.evrizo.mobile.android.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;

import app.permissions.PermissionCallback;
import logging.Logger2;

public class PermissionsHandler {
	/**
	 * Cached preferences file; stays null until the first call to getPreferences loads it.
	 */
	private SharedPreferences preferences = null;
	private static PermissionsHandler instance;
	/**
	 * These arrays are filled once per instance, so the API-level checks in buildPermissionArray
	 * run only when the singleton is first created.
	 */
	private final String[] contactsPermissions = new String[]{ Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS };
	private final String[] audioPermissions = new String[] { Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO };
	private final String[] cameraPermissions = new String[] { Manifest.permission.CAMERA };
	/**
	 * Has two entries below Android 12 (CALL_PHONE, READ_PHONE_STATE) and three from Android 12 on
	 * (adds READ_PHONE_NUMBERS). It is never null because the Phone branch always adds at least
	 * two names.
	 */
	public final String[] phonePermissions = buildPermissionArray(new EvrizoPermissions[]{EvrizoPermissions.Phone});
	private final String[] storagePermissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * TargetApi only affects lint checks; the array holds both names on every API level, and
	 * shouldShowBluetoothRationale loops over both.
	 */
	@TargetApi(Build.VERSION_CODES.S)
	private final String[] bluetoothPermissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH};
	/**
	 * Built in enum order: on Android 13+ this is three READ_MEDIA names, then CAMERA,
	 * MODIFY_AUDIO_SETTINGS and RECORD_AUDIO, six in all. Below Android 13 it has four, starting
	 * with READ_EXTERNAL_STORAGE.
	 */
	private final String[] moxtraPermissions = buildPermissionArray(new EvrizoPermissions[]{EvrizoPermissions.StorageMoxtra, EvrizoPermissions.Camera, EvrizoPermissions.MicroPhone});

	//region BigEnums
	public enum EvrizoPermissions {
		/**
		 * Each text value is also the SharedPreferences key for that constant. Changing a text
		 * means values stored under the old key are no longer read.
		 */
		Contacts("contacts"), Camera("camera"), MicroPhone("microphone"), Phone("phone"), StorageMoxtra("storage_moxtra"),
		MinimizedCallView("minimized_view"), Location("location"), IsOverlayPermissionAskedOnVoipSetting("overlay_permission_asked_voip"),
		IsOverlayPermissionAskedForCallMinimised("overlay_permission_asked_call_minimised"), Bluetooth("bluetooth"), ReadPhoneNumbers("read_phone_numbers"),
		FullScreenNotification("full_screen_notification");
		
		private final String text;

	    private EvrizoPermissions(final String pText) {
	        this.text = pText;
	    }

	    /**
	     * Every preference method builds its key through this method, so the key is the text
	     * value, not the constant name.
	     */
	    @Override
	    public String toString() {
	        return text;
	    }
	}
	//endregion
	
	private PermissionsHandler() {
		
	}
	
	/**
	 * Lazily creates one shared instance. Methods inside the class also reach it through
	 * getInstance, so every flag and count goes to the same preferences object.
	 */
	public static PermissionsHandler getInstance()
    {
        if (instance == null)
        	instance = new PermissionsHandler();

        return instance;
    }
	
	// Returns null when no permission applies on this API level.
	private String[] buildPermissionArray(EvrizoPermissions[] permissions){
		ArrayList<String> arr = new ArrayList<>();
		String[] prmArr = null;
		
		// Names are added in the order of the given constants. Constants with no branch here, such
		// as MinimizedCallView or FullScreenNotification, add nothing. Passing Phone and
		// ReadPhoneNumbers together on Android 12+ adds READ_PHONE_NUMBERS twice.
		for(EvrizoPermissions p : permissions){
			if(p == EvrizoPermissions.Contacts){
				arr.add(Manifest.permission.READ_CONTACTS);
				arr.add(Manifest.permission.WRITE_CONTACTS);
				arr.add(Manifest.permission.GET_ACCOUNTS);
			}
			else if(p == EvrizoPermissions.StorageMoxtra){
				// From Android 13, storage access is split into three media permissions that take
				// the place of READ_EXTERNAL_STORAGE.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					arr.add(Manifest.permission.READ_MEDIA_IMAGES);
					arr.add(Manifest.permission.READ_MEDIA_AUDIO);
					arr.add(Manifest.permission.READ_MEDIA_VIDEO);
				}
				else
					arr.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			else if(p == EvrizoPermissions.Camera){
				arr.add(Manifest.permission.CAMERA);
			}
			else if(p == EvrizoPermissions.Location){
				arr.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			else if(p == EvrizoPermissions.MicroPhone){
				arr.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
				arr.add(Manifest.permission.RECORD_AUDIO);
			}
			else if(p == EvrizoPermissions.Phone){
				arr.add(Manifest.permission.CALL_PHONE);
				arr.add(Manifest.permission.READ_PHONE_STATE);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					arr.add(Manifest.permission.READ_PHONE_NUMBERS);
				}
			}
			else if(p == EvrizoPermissions.Bluetooth) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					arr.add(Manifest.permission.BLUETOOTH_CONNECT);
				}
			}
			else if(p == EvrizoPermissions.ReadPhoneNumbers) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					arr.add(Manifest.permission.READ_PHONE_NUMBERS);
				}
			}

		}
		
		// An empty list leaves prmArr null. For example, {Bluetooth} on Android 11 adds nothing
		// and returns null, not an empty array.
		if(arr.size() > 0)
			prmArr = new String[arr.size()];
		
		for(int i = 0; i < arr.size(); ++i)
			prmArr[i] = arr.get(i);
		
		return prmArr;
	}
	
	//region Getters
	public String[] getContactsPermissions(){
		return contactsPermissions;
	}

	public String[] getMicrophonePermissions(){
		return audioPermissions;
	}

	public String[] getBluetoothPermissions(){
		return bluetoothPermissions;
	}

	/**
	 * Key example: FullScreenNotification with tag "home" reads "full_screen_notification:home". A
	 * null or empty tag reads "full_screen_notification". A missing key counts as 0.
	 */
	public int getPermissionCount(EvrizoPermissions handlerName, String numberOfRequest){
		String preferenceKey = TextUtils.isEmpty(numberOfRequest) ?
				handlerName.toString() : handlerName.toString() + ":" + numberOfRequest;

		return getPreferences().getInt(preferenceKey, 0);
	}
	//endregion
	
	//region Preferences
	public void setPermissionFlag(EvrizoPermissions permissionType, boolean value){
		// Both setters write the same boolean key, so a flag set through one is read and
		// overwritten through the other.
		getPreferences().edit().putBoolean(permissionType.toString(), value).apply();
	}
	
	public void setPermissionAskedFlag(EvrizoPermissions permissionType, boolean value){
		getPreferences().edit().putBoolean(permissionType.toString(), value).apply();
	}
	
	/**
	 * Returns false until a value has been stored for the key.
	 */
	public boolean getPermissionFlag(EvrizoPermissions permissionType){
		return getPreferences().getBoolean(permissionType.toString(), false);
	}
	
	/**
	 * The file is opened from the application object, so these methods do not need an Activity
	 * context.
	 */
	private SharedPreferences getPreferences(){
		if(preferences == null)
			preferences = EvrizoApplication.requireInstance()
					.getSharedPreferences("permissions_settings", Context.MODE_PRIVATE);
		return preferences;
	}

	/**
	 * Builds the same key as getPermissionCount, then does a read-modify-write. apply() updates
	 * the in-memory map at once, so the next getPermissionCount already sees the new value.
	 */
	public void incrementPermissionCount(EvrizoPermissions handlerName, String numberOfRequest){
		String preferenceKey =
				TextUtils.isEmpty(numberOfRequest) ? handlerName.toString() :
						handlerName.toString() + ":" + numberOfRequest;
		int count = getPreferences().getInt(preferenceKey, 0);
		count++;

		getPreferences().edit().putInt(preferenceKey, count).apply();
	}
	//endregion
	
	//region Requestors
	public void requestCameraPermission(FragmentActivity activity) {
        // The rationale case is only logged and no UI is shown. The request is always sent, and
        // its result reaches the activity's onRequestPermissionsResult with request code 3.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA)) {

            Logger2.log("PermissionsHandler", "Displaying Camera permission rationale to provide additional context.");
        	
        }
        ActivityCompat.requestPermissions(activity, cameraPermissions,
                3);
    }

    public void requestContactsPermission(AppCompatActivity activity) {
        // As with the camera, the rationale is only logged. Contacts requests from an activity use
        // request code 1.
        if (shouldShowContactsRationale(activity)) {

            Logger2.log("PermissionsHandler", "Displaying contacts permission rationale to provide additional context.");
        	
        }
        ActivityCompat.requestPermissions(activity, contactsPermissions,
                1);

    }

    public void requestContactsPermissionFromFragment(Fragment fragment) {
    	requestContactsPermissionFromFragmentWithCode(fragment, 1);
    }
    
    /**
     * Uses the fragment's own request API, so the result comes back to that fragment with the
     * given code. When a rationale applies, the Contacts flag is reset to false before the request
     * is sent.
     */
    public void requestContactsPermissionFromFragmentWithCode(Fragment fragment, int requestCode) {
        if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
        || fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)
        || fragment.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)){

            Logger2.log("PermissionsHandler", "Displaying contacts permission rationale to provide additional context.");
          
            PermissionsHandler.getInstance().setPermissionAskedFlag(EvrizoPermissions.Contacts, false);
        }
        fragment.requestPermissions(contactsPermissions, requestCode);
    }
    
    public void openFullScreenNotificationSettings() {
        // This settings action exists only from Android 14. Callers here reach it only after the
        // UPSIDE_DOWN_CAKE check in onFullScreenSettingsClicked.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
        Uri uri = Uri.fromParts("package", EvrizoApplication.requireInstance().getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // If no settings screen handles the action, the exception is logged and nothing opens.
        try {
            EvrizoApplication.requireInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.logError("PermissionsHandler", e.getMessage());
        }
    }

    public void openOverlayPermissionSettings() {
		Context context = EvrizoApplication.requireInstance();
		// Opens the app's page of the system "draw over other apps" settings. It is started from
		// the application context, so NEW_TASK is set.
		Intent localIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(localIntent);
	}

    public void openAppDetailsSettings() {
		// Opens the system app-info page for this package, where the user can grant permissions
		// after denying them for good.
		Intent intent = new Intent();
		Context context = EvrizoApplication.requireInstance();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.fromParts("package",	context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);
	}
	//endregion

    //region Handlers
    public AlertDialog showFullScreenNotificationDialog(final Activity activity,
																	   int numberOfRequestedToShow,
																	   String tag) {

		// Stops showing the dialog once it has been answered the given number of times for this
		// tag. Example: with a limit of 2, the first two calls show the dialog, and after two
		// button presses later calls return null.
		int numberOfRequested = PermissionsHandler.getInstance().getPermissionCount(EvrizoPermissions.FullScreenNotification, tag);
		if (numberOfRequested >= numberOfRequestedToShow) {
			return null;
		}

		String message = activity.getString(R.string.full_screen_notification_description);
		// The dialog is cancelable, so closing it with back or an outside tap does not raise the
		// count; only the two buttons do.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setCancelable(true)
				.setTitle(R.string.full_screen_notification)
				.setMessage(message)
				.setPositiveButton(R.string.go_to_settings, (di, i) -> onFullScreenSettingsClicked(tag, di, i))
				.setNegativeButton(R.string.button_cancel, (di, i) -> PermissionsHandler.getInstance()
						.incrementPermissionCount(EvrizoPermissions.FullScreenNotification, tag))
				.create();
		dialog.show();
		return dialog;
	}

	/**
	 * The count is raised before the API check, so on versions below Android 14 the press counts
	 * toward the limit even though no settings screen opens.
	 */
	private void onFullScreenSettingsClicked(String appState, DialogInterface dialogInterface, int i) {
		PermissionsHandler.getInstance()
				.incrementPermissionCount(EvrizoPermissions.FullScreenNotification, appState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			openFullScreenNotificationSettings();
		}
	}

	public AlertDialog showVoipNotificationDialog(Activity activity,
																 PermissionCallback callback) {
		String message = activity.getString(R.string.voip_specific_notification_permission_info);

		// Not cancelable, so it closes only through a button. Only Cancel calls back (onDenied);
		// going to settings calls nothing on the callback.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle(R.string.incoming_call_notifications)
				.setMessage(message)
				.setPositiveButton(R.string.go_to_settings, (di, i) -> {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
					activity.startActivity(intent);
				})
				.setNegativeButton(R.string.button_cancel, (di, i) -> callback.onDenied())
				.create();
		dialog.show();
		return dialog;
	}

	public AlertDialog showOverlayPermissionDialog(final Activity activity) {
		// A null permission type means pressing Cancel records no flag.
		return showOverlayPermissionDialogFor(activity, null, false);
	}

   	public AlertDialog showOverlayPermissionDialogFor(Activity activity,
																	 EvrizoPermissions permissionType,
																	 boolean isVoip)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity)
        		.setCancelable(false)
        		.setTitle(R.string.draw_over_other_apps_permission)
        		.setMessage(isVoip ? R.string.voip_specific_overlay_permission_info
                        : R.string.generic_overlay_permission_info)
        		.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(
										Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
										Uri.parse("package:" + activity.getPackageName()));
								// The result comes back to the activity's onActivityResult under
								// request code 10101, where the caller can check canDrawOverlays
								// again.
								activity.startActivityForResult(intent,
										10101);
							}
						})
        		.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel marks the given permission flag true, and it is written only when
						// it is not already set.
						if (null != permissionType) {
							if (!getPermissionFlag(permissionType)) {
								setPermissionFlag(permissionType, true);
							}
						}
					}
				})
				.create();
        dialog.show();
        return dialog;
    }
    //endregion

	//region Rationale Checks
	public boolean shouldShowNotificationRationale(AppCompatActivity activity) {
		// True only when the system says an explanation should be shown first, which it does after
		// an earlier denial that was not a permanent "don't ask again".
		return ActivityCompat.shouldShowRequestPermissionRationale(activity,	Manifest.permission.POST_NOTIFICATIONS);
	}

    public boolean shouldShowContactsRationale(AppCompatActivity activity) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) ||
          ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS) ||
          ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS);
    }

    public boolean shouldShowMicrophoneRationale(AppCompatActivity activity){
    	boolean ret = false;
    	
    	// Once ret is true, the || short-circuits, so no further rationale checks are made for the
    	// remaining names.
    	for(String p : getMicrophonePermissions()){
			ret = ret || ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
		}
		
		return ret;
    }

    public boolean shouldShowPhoneRationale(AppCompatActivity activity){
    	boolean ret = false;
    	
    	for(String p : phonePermissions){
			ret = ret || ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
		}
		
		return ret;
    }

	public boolean shouldShowBluetoothRationale(AppCompatActivity activity){
		boolean ret = false;
		// Loops over both BLUETOOTH_CONNECT and BLUETOOTH and returns true if either one needs a
		// rationale.
		for(String p : bluetoothPermissions){
			ret = ret || ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
		}
		return ret;
	}
	//endregion
	
	//region Permission Checks
	public boolean hasAudioPermission()	{
		return areAllGranted(audioPermissions);
    }

	/**
	 * Reads the live overlay grant from the system instead of a stored flag, so it reflects
	 * changes the user made in settings.
	 */
	public boolean canDrawOverlays() {
		return Settings.canDrawOverlays(EvrizoApplication.requireInstance());
	}

	@TargetApi(Build.VERSION_CODES.S)
	public boolean hasBluetoothConnectPermission(Context context){
		// A null context counts as not granted.
		if(context == null)
			return false;
		else
			return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean hasCameraPermission()
    {
		return areAllGranted(cameraPermissions);
    }
	
	public boolean hasMicrophonePermissions(){
		return areAllGranted(getMicrophonePermissions());
	}
	
	public boolean hasContactsPermission(){
		return areAllGranted(contactsPermissions);
	}

	public boolean hasPhonePermission(){
		return areAllGranted(phonePermissions);
	}

	public boolean hasNotificationPermission(){
		return ContextCompat.checkSelfPermission(EvrizoApplication.requireInstance(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Stops at the first permission that is not granted. An empty array returns false, because ret
	 * keeps its starting value.
	 */
	public boolean areAllGranted(String[] permissionsList){
		boolean ret=false;
		for(String permission : permissionsList){
			ret = ContextCompat.checkSelfPermission(EvrizoApplication.requireInstance(),
					permission) == PackageManager.PERMISSION_GRANTED;
			
			if(!ret)
				return ret;
		}
		
		return ret;
	}
	//endregion
}
