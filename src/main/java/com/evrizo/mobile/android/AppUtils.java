/*
 * Static helpers for an Android app. They read cursor columns with fallback values, parse and
 * format ISO-8601 strings across UTC, the device zone and named zones, and query network,
 * Bluetooth, power, SIM and lock-screen state through system services. They also compose avatar
 * bitmaps and build version, user-agent and diagnostics strings. Most helpers stand alone, but the
 * date helpers chain: formatIsoTimestamp and formatServerTime parse with parseUtcDate, then go
 * through formatRelativeDate, isOlderThanDays, isYesterday and getWeekdayName. Many methods take
 * their Context from the application instance returned by requireInstance, so that instance must
 * already exist when they run.
 */
package com.evrizo.mobile.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import logging.Logger2;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only mutable shared state is diagnosticsCache, which is filled
 * lazily and never cleared here.
 */
public final class AppUtils {

	/**
	 * Accepts a local part of letters, digits, underscores and similar characters in dot-separated
	 * runs, then an @, domain labels, and a final label of at least two letters.
	 */
	private static final Pattern EMAIL_PATTERN;
	/**
	 * Compiled once in the static block and applied with matches(), so the whole input must fit
	 * one of the two alternatives.
	 */
	private static final Pattern PHONE_PATTERN;
	/**
	 * Holds the text built on the first call to getDiagnosticsInfo; this class never resets it, so
	 * later changes to the server version do not appear in it.
	 */
	private static String diagnosticsCache;

	static {
		EMAIL_PATTERN = Pattern
				.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		// The first alternative is an optional "+country" prefix, then an optional "(area)" group
		// that may start with 1, then at least four characters that begin and end with a digit and
		// may have hyphens, spaces or dots between. The second alternative is a bare 2–3 digit
		// code. Example: "+1 (555) 123-4567" takes all three parts of the first alternative, and
		// "911" matches the second.
		PHONE_PATTERN = Pattern
				.compile("((\\+[0-9]+[\\- \\.]*)?" + "(1?[ ]*\\([0-9]+\\)[\\- \\.]*)?"
						+ "([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9]))|([0-9]{2,3})");
	}

	public static long getColumnLong(final Cursor cursor, final String columnName) {
		// Zero is returned for a null cursor, an empty column name, or a column the cursor lacks.
		long value = 0;
		if (cursor != null && !TextUtils.isEmpty(columnName)) {
			try {
				// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column; the
				// catch turns that into the 0 default.
				final int index = cursor.getColumnIndexOrThrow(columnName);
				value = cursor.getLong(index);
			} catch (IllegalArgumentException e) {
				value = 0;
			}
		}

		return value;
	}

	public static String getVersionName() {
		return StringUtils.countMatches("6.20.1.10386", ".") > 2 ?
				StringUtils.substringBeforeLast("6.20.1.10386", ".") : "6.20.1.10386";
	}

	public static String getMidnightTime() {
		final Context context = EvrizoApplication.requireInstance();
		final boolean is24Format = DateFormat.is24HourFormat(context);
		// In 12-hour mode, midnight today is formatted with the default locale, which gives
		// something like "12:00 AM". In 24-hour mode the fixed "00:00" is returned without
		// building a calendar.
		if (!is24Format) {
			final Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			final SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
			return dateFormat.format(calendar.getTime());
		}
		return "00:00";
	}

	/**
	 * The branch order matters. Anything older than six days gets a relative span; a date from
	 * today gets only its time; with isMessageDate, yesterday gets a day-granular relative string.
	 * Every other recent date falls back to the weekday name. A null date throws at getTime().
	 */
	public static String formatRelativeDate(final Date date, final boolean shortFormat, final boolean isMessageDate) {
		final long timeInMillis = date.getTime();

		if (isOlderThanDays(date, 6)) {
			return DateUtils.getRelativeTimeSpanString(EvrizoApplication.requireInstance(), timeInMillis).toString();

		} else if (DateUtils.isToday(timeInMillis)) {
			return DateUtils.formatDateTime(EvrizoApplication.requireInstance(), timeInMillis,	DateUtils.FORMAT_SHOW_TIME);

		} else if (isMessageDate && isYesterday(date)) {
			// DAY_IN_MILLIS as the minimum resolution makes the platform render a day-level phrase
			// for yesterday rather than hours ago.
			return DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(),
					DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
		}

		return getWeekdayName(date, shortFormat);
	}

	/**
	 * Returns the window height minus the top and bottom system bars, or 0 without an activity. On
	 * API 30+ it uses current window metrics, and it ignores bar visibility, so hidden bars are
	 * still subtracted.
	 */
	public static int getUsableHeight(final Activity activity) {
		if (activity == null) {
			return 0;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
			final Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			final int insetsHeight = insets.bottom + insets.top;

			return metrics.getBounds().height() - insetsHeight;
		}

		// Before API 30, insets come from the decor view once it is attached. If the root insets
		// are not available yet, the raw display height is returned with no bars removed.
		final View rootView = activity.getWindow().getDecorView();
		if (rootView != null && rootView.getRootWindowInsets() != null) {
			final WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(rootView.getRootWindowInsets(), rootView);
			final androidx.core.graphics.Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
			return activity.getResources().getDisplayMetrics().heightPixels - insets.top - insets.bottom;
		}

		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Mirrors getUsableHeight on the horizontal axis, subtracting the left and right system bar
	 * insets. On pre-API-30 devices it falls back to the raw display width.
	 */
	public static int getUsableWidth(final Activity activity) {
		if (activity == null) {
			return 0;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
			final Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			final int insetsWidth = insets.right + insets.left;
			return metrics.getBounds().width() - insetsWidth;

		} else {
			final View rootView = activity.getWindow().getDecorView();
			if (rootView != null && rootView.getRootWindowInsets() != null) {
				final WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(rootView.getRootWindowInsets(), rootView);
				final androidx.core.graphics.Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
				return activity.getResources().getDisplayMetrics().widthPixels - insets.left - insets.right;
			}

			final DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return metrics.widthPixels;
		}
	}

	/**
	 * Special case for Spanish to Spanish (LATAM)
	 */
	public static String getLocaleTag() {
		// Extensions are stripped so that locale.toString() in the fallback carries only the
		// language, country and variant parts.
		final Locale locale = Locale.getDefault().stripExtensions();
		final Locale spanish = new Locale("es");
		// Spanish with a country code from South or Central America, the Caribbean lists or "US"
		// maps to the Latin American tag "es_419". Spanish with no country, or with another
		// country such as "ES", falls through to the plain locale string, for example "es_ES".
		if (locale.getLanguage().equals(spanish.getLanguage())) {
			String countryCode = locale.getCountry();
			if (!countryCode.isEmpty()) {
				if (AppUtils.isSouthAmericanCode(countryCode) || AppUtils.isCaribbeanCode(countryCode)
						|| TextUtils.equals(countryCode.toUpperCase(), "US")) {
					return "es_419";
				}
			}
		}
		return locale.toString();
	}

	public static String getColumnString(final Cursor cursor, final String columnName) {
		// An SQL NULL cell, a missing column, a null cursor and an empty column name all yield "".
		String value = "";
		if (cursor != null && !TextUtils.isEmpty(columnName)) {
			try {
				final int index = cursor.getColumnIndexOrThrow(columnName);
				if (!cursor.isNull(index)) {
					value = cursor.getString(index);
				}
			} catch (IllegalArgumentException e) {
				value = "";
			}
		}

		return value;
	}

	/**
	 * Splits seconds into hour, minute and second parts, each zero-padded to two digits. Example:
	 * 3725 gives 1 hour, remainder 125, 2 minutes and 5 seconds, so "01:02:05". Hours of 100 or
	 * more print with three digits.
	 */
	public static String formatDuration(final int seconds) {
		final int hours = seconds / 3600;
		final int remainder = seconds % 3600;
		final int minutes = remainder / 60;
		final int secs = remainder % 60;
		return (hours < 10 ? "0" : "") + hours + ":"
				+ (minutes < 10 ? "0" : "") + minutes + ":"
				+ (secs < 10 ? "0" : "") + secs;
	}

	/**
	 * Moves the instant by the difference between the two zones' offsets at that instant, so the
	 * result shows the new zone's wall clock when read in the original zone. Example: 10:00 UTC
	 * converted from UTC to UTC+2 has difference 0 − 7,200,000 ms, giving the instant 12:00 UTC.
	 * Any null argument returns the current time instead.
	 */
	public static Date convertTimeZone(final Date date,
			final TimeZone originalTimeZone,
			final TimeZone newTimeZone) {
		final Calendar cal = Calendar.getInstance();
		if (date == null || originalTimeZone == null || newTimeZone == null) {
			return cal.getTime();
		}

		final Calendar original = Calendar.getInstance();
		original.setTime(date);
		final long originalMillis = original.getTimeInMillis();
		final long timeZoneDifference = originalTimeZone.getOffset(originalMillis)
				- newTimeZone.getOffset(originalMillis);
		cal.setTimeInMillis(originalMillis - timeZoneDifference);
		// The Calendar's zone is set after the millis, and this does not change the instant that
		// getTime() returns.
		cal.setTimeZone(newTimeZone);
		return cal.getTime();
	}

	public static String getDeviceInfo(final Context context) {
		// Delegates entirely to DeviceInfoProvider and returns the string form of what getInfo()
		// produces.
		return new DeviceInfoProvider(context).getInfo().toString();
	}

	/**
	 * Builds the user agent string identifying the app, engine and device.
	 */
	public static String getUserAgent() {
		final String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		// Combines the app's fixed name and build string with the engine API version, the Android
		// release, and the manufacturer and model. The engine part is empty while no engine is
		// loaded.
		final String userAgent = "Acme Softphone/Android/6.20.1.10386"
				+ " (Engine: " + getEngineVersion() + "; Android: " + Build.VERSION.RELEASE
				+ "; Device: " + deviceName + ")";
		return userAgent;
	}

	/**
	 * Returns true only when the active network is cellular, READ_PHONE_STATE is granted, and the
	 * reported radio type is 3G-class or newer (UMTS, EVDO, HSPA variants, eHRPD, LTE, NR). GPRS,
	 * EDGE, CDMA, 1xRTT, the value 16 and any unlisted type return false.
	 */
	public static boolean isFastCellular(final Context context) {
		if (context == null) {
			return false;
		}

		if (!AppUtils.isCellularConnected(context)) {
			return false;
		}

		final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final int networkType;

		// Requires READ_PHONE_STATE
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			networkType = telephonyManager.getNetworkType();
		} else {
			return false;
		}

		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case 16: // GSM
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			case TelephonyManager.NETWORK_TYPE_NR:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns null for a null intent; otherwise it returns the intent's own toString() followed by
	 * its extras, which bundleToString renders so that array and nested bundle values are
	 * readable.
	 */
	public static String describeIntent(Intent intent) {
		if (intent == null) {
			return null;
		}

		return intent + " " + bundleToString(intent.getExtras());
	}

	/**
	 * Looks at the transport of the currently active network only. A device with both Wi-Fi and
	 * cellular up reports whichever one the system made active.
	 */
	public static boolean isCellularConnected(final Context context) {
		if (context == null) {
			return false;
		}

		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		final Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}

		final NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
		return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
	}

	/**
	 * The lint warning for a missing Bluetooth permission is suppressed here. Bluetooth is
	 * reported on only when an adapter exists, isEnabled() is true and its state is exactly
	 * STATE_ON, so it reads false while the radio is turning on or off.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isBluetoothOn() {
		final BluetoothManager bluetoothManager = (BluetoothManager) EvrizoApplication.requireInstance()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter adapter = bluetoothManager.getAdapter();
		return adapter != null && adapter.isEnabled()
				&& adapter.getState() == BluetoothAdapter.STATE_ON;
	}

	/**
	 * The comparison is case-insensitive because the input is upper-cased before contains(); an
	 * empty or null code returns false. The list is rebuilt on each call.
	 */
	private static boolean isCaribbeanCode(final String countryCode) {
		if (!TextUtils.isEmpty(countryCode)) {
			final ArrayList<String> caribbeanCountries = new ArrayList<>(Arrays.asList(
					"AG", //Antigua and Barbuda
					"BS", //The Bahamas
					"BB", //Barbados
					"VG", //British Virgin Islands
					"KY", //Cayman Islands
					"CU", //Cuba
					"DM", //Dominica
					"DO", //Dominican Republic
					"GD", //Grenada
					"GP", //Guadeloupe
					"HT", //Haiti
					"JM", //Jamaica
					"MQ", //Martinique
					"MS", //Montserrat
					"CW", //Netherlands Antilles [Curaçao] - (Formerly: Netherlands)
					"AW", //Netherlands Antilles [Aruba] - (Formerly: Netherlands)
					"SX", //Netherlands Antilles [Sint Maarten] - (Formerly: Netherlands)
					"BQ", //Netherlands Antilles [Bonaire, Sint Eustatius and Saba] - (Formerly: Netherlands)
					"PR", //Puerto Rico
					"BL", //Saint Barthelemy
					"KN", //Saint Kitts and Nevis
					"AI", //Anguilla
					"LC", //Saint Lucia
					"MF", //Saint Martin - French part
					"VC", //Saint Vincent and the Grenadines
					"TT", //Trinidad and Tobago
					"TC", //Turks and Caicos Islands
					"VI" //United States Virgin Islands
			));

			return caribbeanCountries.contains(countryCode.toUpperCase());
		}
		return false;
	}

	/**
	 * Despite its name, the list also includes Central American codes, including Mexico. The
	 * lookup is upper-cased and case-insensitive like isCaribbeanCode.
	 */
	private static boolean isSouthAmericanCode(final String countryCode) {
		if (!TextUtils.isEmpty(countryCode)) {

			final ArrayList<String> southAmericanCountries = new ArrayList<>(Arrays.asList(
					//South America
					"AR", //Argentina
					"BO", //Bolivia
					"BV", //Bouvet Island
					"BR", //Brazil
					"CL", //Chile
					"CO", //Colombia
					"EC", //Ecuador
					"FK", //Falkland Islands (Malvinas)
					"GS", //South Georgia & the South Sandwich Islands
					"GF", //French Guiana
					"GY", //Guyana
					"PY", //Paraguay
					"PE", //Peru
					"SR", //Suriname
					"UY", //Uruguay
					"VE", //Venezuela
					//Central America
					"BZ", //Belize
					"CR", //Costa Rica
					"SV", //El Salvador
					"GT", //Guatemala
					"HN", //Honduras
					"MX", //Mexico
					"NI", //Nicaragua
					"PA" //Panama
			));

			return southAmericanCountries.contains(countryCode.toUpperCase());
		}
		return false;
	}

	/**
	 * Reports connected only when the active network has the VALIDATED capability, meaning the
	 * system has confirmed internet access on it. A null context is reported as connected, while a
	 * missing ConnectivityManager or active network is reported as not connected.
	 */
	public static boolean isNetworkConnected(final Context context) {
		if (context == null) {
			return true;
		}

		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		final Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}

		final NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
		return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
	}

	public static boolean isPowerSaveOn() {
		final PowerManager powerManager = (PowerManager) EvrizoApplication.requireInstance()
				.getSystemService(Context.POWER_SERVICE);
		return powerManager.isPowerSaveMode();
	}

	/**
	 * The user is counted as present only when the device is unlocked and the screen is
	 * interactive; a lit lock screen counts as absent.
	 */
	public static boolean isUserPresent() {
		final PowerManager powerManager = (PowerManager) EvrizoApplication.requireInstance()
				.getSystemService(Context.POWER_SERVICE);
		final KeyguardManager keyguardManager = (KeyguardManager) EvrizoApplication.requireInstance()
				.getSystemService(Context.KEYGUARD_SERVICE);
		return !keyguardManager.isDeviceLocked() && powerManager.isInteractive();
	}

	/**
	 * Text counts as valid when it parses as a JSON object, or failing that as a JSON array; any
	 * other text returns false.
	 */
	public static boolean isValidJson(String json) {
		try {
			new JSONObject(json);
		} catch (JSONException ex) {
			try {
				new JSONArray(json);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	public static boolean isLocalUri(Uri uri) {
		final String scheme = uri.getScheme();
		// Only the "file" and "content" schemes count as local; schemes such as "http" return
		// false.
		return scheme.equals("file") || scheme.equals("content");
	}

	/**
	 * The cutoff is now moved back by daysAgo calendar days, keeping the time of day. Example:
	 * with daysAgo 6 at Friday 15:00, the cutoff is the previous Saturday 15:00. A date before
	 * that returns true, and a date exactly at the cutoff returns false.
	 */
	public static boolean isOlderThanDays(final Date daysAgoDate, final int daysAgo) {
		final Calendar oldestAcceptedDay = Calendar.getInstance();
		oldestAcceptedDay.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return oldestAcceptedDay.getTime().compareTo(daysAgoDate) > 0;
	}

	/**
	 * Matches the running service by fully qualified class name and requires its foreground flag.
	 * Each running service is logged while the list is scanned.
	 */
	public static boolean isServiceRunningInForeground(final Context context, final Class<?> serviceClass) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			Logger2.log("isServiceRunningInForeground", "Name: " + service.service.getClassName() + " , " + service.foreground);
			if (serviceClass.getName().equals(service.service.getClassName())) {
				if (service.foreground) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isSimReady() {
		final TelephonyManager telephonyManager = (TelephonyManager) EvrizoApplication.requireInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Today's messages show only the local time. Older ones are prefixed with the label from
	 * formatIsoTimestamp (a relative span, "yesterday" form or weekday name), followed by the
	 * time. An unparseable timestamp makes parseUtcDate return null, which fails at getTime().
	 */
	public static String formatServerTime(final String serverTimestamp, final Context context) {
		final Date messageDate = parseUtcDate(serverTimestamp);
		final long localTime = messageDate.getTime();

		if (DateUtils.isToday(localTime)) {
			return DateUtils.formatDateTime(context, localTime, DateUtils.FORMAT_SHOW_TIME);
		} else {
			final String date = formatIsoTimestamp(serverTimestamp, false, true);
			return date + " " + DateUtils.formatDateTime(context, localTime, DateUtils.FORMAT_SHOW_TIME);
		}
	}

	public static boolean isValidPhoneNumber(final String phoneNumber) {
		return PHONE_PATTERN.matcher(phoneNumber).matches();
	}

	/**
	 * The formatter is pinned to UTC, so "2024-01-01T10:00:00Z" becomes the instant 10:00 UTC. Any
	 * parse failure, including null input, is swallowed and returns null.
	 */
	public static Date parseUtcDate(final String utcString) {
		Date date = null;
		try {
			final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = formatter.parse(utcString);
		} catch (final Exception ignored) {}

		return date;
	}

	public static boolean isWifiConnected(final Context context) {
		if (context == null) {
			return false;
		}

		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		final Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}

		final NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
		return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}

	/**
	 * No zone is set on the parser, so the fields are read in the device default zone. The target
	 * zone's offset at that instant is then added. Example: with an offset of +3 h, a parsed 10:00
	 * becomes the instant three hours later. Failures return null.
	 */
	public static Date parseUtcDateInZone(final String utcString, final String zoneName) {
		Date date = null;
		try {
			final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			final Date localTime = new Date(formatter.parse(utcString).getTime());
			final TimeZone zone = TimeZone.getTimeZone(zoneName);
			final int zoneOffset = zone.getOffset(localTime.getTime());
			date = new Date(localTime.getTime() + zoneOffset);
		} catch (final Exception ignored) {
		}

		return date;
	}

	/**
	 * PHONE_TYPE_NONE means the device has no voice radio, such as a Wi-Fi-only tablet.
	 */
	public static boolean isNonCellularDevice() {
		TelephonyManager telManager = (TelephonyManager) EvrizoApplication.requireInstance().getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * The output is the input grown by border pixels on every side, for example 120 + 2×4 = 128
	 * square. A filled circle of radius half the output width is drawn in borderColor, and the
	 * bitmap is then drawn at offset (border, border) over it. A round input therefore shows a
	 * ring of width border.
	 */
	public static Bitmap addCircleBorder(Bitmap bitmap, int border, int borderColor) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(bitmapWidth + border * 2, bitmapHeight + border * 2, bitmap.getConfig());
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setColor(borderColor);
		canvas.drawCircle(output.getWidth() / 2.0f, output.getHeight() / 2.0f, output.getWidth() / 2.0f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, border, border, null);
		return output;
	}

	/**
	 * Moves the date forward by 24 h and asks whether the result is today. Example: yesterday
	 * 22:00 becomes today 22:00, which is true. Across a daylight-saving change the fixed 24 h can
	 * land outside today near midnight.
	 */
	public static boolean isYesterday(final Date date) {
		long localMillis = date.getTime();
		final long oneDay = 24 * 60 * 60 * 1000;
		localMillis = localMillis + oneDay;
		return DateUtils.isToday(localMillis);
	}

	/**
	 * Primitive and object arrays are expanded with Arrays.toString, and nested bundles are
	 * rendered by recursion. Other values use their own toString(). A null bundle renders as
	 * "Bundle[null]" and an empty one as "Bundle[]".
	 */
	public static String bundleToString(Bundle bundle) {
		StringBuilder out = new StringBuilder("Bundle[");

		if (bundle == null) {
			out.append("null");
		} else {
			boolean first = true;
			for (String key : bundle.keySet()) {
				if (!first) {
					out.append(", ");
				}

				out.append(key).append('=');

				Object value = bundle.get(key);

				if (value instanceof int[]) {
					out.append(Arrays.toString((int[]) value));
				} else if (value instanceof byte[]) {
					out.append(Arrays.toString((byte[]) value));
				} else if (value instanceof boolean[]) {
					out.append(Arrays.toString((boolean[]) value));
				} else if (value instanceof short[]) {
					out.append(Arrays.toString((short[]) value));
				} else if (value instanceof long[]) {
					out.append(Arrays.toString((long[]) value));
				} else if (value instanceof float[]) {
					out.append(Arrays.toString((float[]) value));
				} else if (value instanceof double[]) {
					out.append(Arrays.toString((double[]) value));
				} else if (value instanceof String[]) {
					out.append(Arrays.toString((String[]) value));
				} else if (value instanceof CharSequence[]) {
					out.append(Arrays.toString((CharSequence[]) value));
				} else if (value instanceof Parcelable[]) {
					out.append(Arrays.toString((Parcelable[]) value));
				} else if (value instanceof Bundle) {
					out.append(bundleToString((Bundle) value));
				} else {
					out.append(value);
				}

				first = false;
			}
		}

		out.append("]");
		return out.toString();
	}

	/**
	 * Hashes the string's bytes in the platform default charset with MD5 and returns lowercase
	 * hex. If MD5 is unavailable, the empty string is returned.
	 */
	public static String md5Hex(final String s) {
		String str = "";

		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());

			byte[] mdbytes = md.digest();

			//convert the byte to hex format
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mdbytes.length; i++) {
				// Masking with 0xff stops negative bytes from sign-extending into eight hex
				// digits, and the loop pads single digits. Each byte therefore adds exactly two
				// characters, 32 in total.
				String hexString = Integer.toHexString(0xff & mdbytes[i]);
				while (hexString.length() < 2){
					hexString = "0" + hexString;
				}
				sb.append(hexString);
			}
			str = sb.toString();

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}

		return str;
	}

	/**
	 * Truncates the calendar to the start of its day in its own zone; a null calendar is ignored.
	 */
	public static void clearTime(final Calendar calendar) {
		if (calendar != null) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
	}

	public static String stripPhoneFormatting(final String phoneNumber) {
		// Removes parentheses, whitespace and hyphens but keeps digits, dots and a leading plus.
		// Example: "(555) 123-4567" becomes "5551234567".
		return phoneNumber.replaceAll("[()\\s-]+", "");
	}

	/**
	 * Both inputs are first copied as mutable ARGB_8888 bitmaps, so the caller's bitmaps are not
	 * drawn on. The avatar is rounded at 120 and bordered, then its top-left 120×120 region is
	 * scaled into the 40×40 square at (80,80) of the rounded picture. The badge sits over the
	 * picture's lower-right corner, and the modified picture is returned.
	 */
	public static Bitmap createLargeAvatar(Context context, Bitmap avatar, Bitmap picture) {
		avatar = avatar.copy(Bitmap.Config.ARGB_8888, true);
		picture = picture.copy(Bitmap.Config.ARGB_8888, true);

		avatar = RoundedImageView.getRoundedBitmap(avatar, 120);
		picture = RoundedImageView.getRoundedBitmap(picture, 120);

		avatar = addCircleBorder(avatar, 4, context.getColor(R.color.actionbar_color));

		Rect dstAvatar = new Rect(0, 0, 120, 120);
		Rect dstTop = new Rect(80, 80, 120, 120);

		Bitmap output = picture;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(avatar, dstAvatar, dstTop, paint);
		return output;
	}

	public static String optStringWithDefault(JSONObject json, String name, String def) {
		return json.isNull(name) ? def : json.optString(name, def);
	}

	/**
	 * Builds a 120×120 composite from two rounded images of size 84. The picture is drawn at
	 * (24,0) and the bordered avatar at (0,24), so they overlap diagonally. The avatar is drawn
	 * second and covers the picture where they meet.
	 */
	public static Bitmap createSmallAvatar(Context context, Bitmap avatar, Bitmap picture) {
		// The output keeps the config of the original picture, not of its copy
		final Bitmap.Config outputConfig = picture.getConfig();

		avatar = avatar.copy(Bitmap.Config.ARGB_8888, true);
		picture = picture.copy(Bitmap.Config.ARGB_8888, true);

		avatar = RoundedImageView.getRoundedBitmap(avatar, 84);
		picture = RoundedImageView.getRoundedBitmap(picture, 84);

		avatar = addCircleBorder(avatar, 4, context.getColor(R.color.actionbar_color));

		Bitmap output = Bitmap.createBitmap(120, 120, outputConfig);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(picture, 24, 0, null);
		canvas.drawBitmap(avatar, 0, 24, null);
		return output;
	}

	/**
	 * SimpleDateFormat with pattern "yyyy'/'MM'/'dd' 'HH:mm:ss"
	 *
	 * @param dateString expected input pattern "yyyy/MM/dd HH:mm:ss"
	 * @return Parsed Date
	 */
	public static Date parseSlashDate(final String dateString) {
		try {
			// The quoted slashes and space must appear literally, as in "2024/01/31 13:45:00".
			// Parsing uses the device default zone, and any failure returns null after printing
			// the stack trace.
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd' 'HH:mm:ss");
			return simpleDateFormat.parse(dateString);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces the primary clip with plain text under the label "messageContent".
	 */
	public static void copyToClipboard(final String text) {
		final ClipboardManager clipboard = (ClipboardManager) EvrizoApplication.requireInstance()
				.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
		final ClipData clip = ClipData.newPlainText("messageContent", text);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Parses with UTC semantics and applies formatRelativeDate's rules. An unparseable string
	 * passes null down, which throws there.
	 */
	public static String formatIsoTimestamp(final String serverTimestamp,
											final boolean shortFormat,
											final boolean isMessageDate) {
		final Date messageDate = parseUtcDate(serverTimestamp);
		return formatRelativeDate(messageDate, shortFormat, isMessageDate);
	}

	/**
	 * Chooses a 24-hour or 12-hour pattern from the user's system setting on each call.
	 */
	public static String formatTime(final Date time, final Context context) {
		final String timeformat = DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm aa"; // 12/24 hour settings
		return DateFormat.format(timeformat, time).toString();
	}

	/**
	 * parseIsoUtc reads the fields in the device zone, and convertTimeZone then shifts them by the
	 * UTC-to-zone offset difference. If parsing fails, convertTimeZone receives null and the
	 * calendar holds the current time.
	 */
	public static Calendar parseUtcToZoneCalendar(final String forDate, final String zone) {
		final TimeZone timeZone = TimeZone.getTimeZone(zone);
		final TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");

		final Date parsedDate = AppUtils.parseIsoUtc(forDate);
		final Date converted = AppUtils.convertTimeZone(parsedDate, timeZoneUTC, timeZone);
		final Calendar time = Calendar.getInstance();
		time.setTime(converted);

		return time;
	}

	/**
	 * Same-day is decided by matching both year and day-of-year in the default zone. Other days
	 * add the abbreviated month and day, for example "Jan 05, 13:45".
	 */
	public static String formatDateOrTime(final Date time, final Context context) {
		final String timeformat = DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm aa"; // 12/24 hour settings
		final String dateFormat = DateFormat.is24HourFormat(context) ? "MMM dd, kk:mm" : "MMM dd, h:mm aa"; // 12/24 hour settings
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);

		final Calendar today = Calendar.getInstance();
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			return DateFormat.format(timeformat, time).toString();
		} else {
			return DateFormat.format(dateFormat, time).toString();
		}
	}

	/**
	 * Unlike parseUtcDate, no zone is set here, so the trailing literal Z is ignored and the
	 * fields are taken as device-local time. Failures return null.
	 */
	public static Date parseIsoUtc(final String utcString) {
		Date date = null;
		try {
			final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			date = formatter.parse(utcString);
		} catch (final Exception ignored) {}

		return date;
	}

	/**
	 * The label is lower-cased and checked by substring. Voice labels map to cell, work, home or
	 * other titles, with work+cell counting as cell and pref counting as work. A non-voice label
	 * containing both work and fax maps to the fax title. Anything else, including null, returns
	 * 0, for example "home" without "voice".
	 */
	public static int getPhoneLabelTitle(String label) {
		if (label != null) {
			label = label.toLowerCase();
			// start to match string
			if (label.contains("voice")) {
				if (label.contains("work") && label.contains("cell")) {
					return R.string.detail_cell_title;
				} else if (label.contains("work") && label.contains("pager")) {
					return R.string.detail_work_title;
				} else if (label.contains("work") && label.contains("pref"))
					return R.string.detail_work_title;
				else if (label.contains("work")) {
					return R.string.detail_work_title;
				} else if (label.contains("cell")) {
					return R.string.detail_cell_title;
				} else if (label.contains("pref")) {
					return R.string.detail_work_title;
				} else if (label.contains("home")) {
					return R.string.detail_home_title;
				} else {
					return R.string.detail_other_title;
				}
			} else if (label.contains("work") && label.contains("fax")) {
				return R.string.detail_fax_title;
			}

		}

		// default return 0
		return 0;
	}

	/**
	 * Today shows only the time; any other day gets the locale's short date plus the time from
	 * formatDateAndTime.
	 */
	public static String formatTodayOrDate(final Date date, final Context context) {
		if (DateUtils.isToday(date.getTime())) {
			final String timeformat = DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm aa"; // 12/24 hour settings
			return DateFormat.format(timeformat, date).toString();
		} else {
			return formatDateAndTime(date, context);
		}
	}

	/**
	 * Formats in the device default zone while appending a literal Z, so the string carries local
	 * wall-clock fields, not UTC.
	 */
	public static String formatCalendarIso(final Calendar calendar) {
		final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		final Date date = new Date(calendar.getTimeInMillis());
		return formatter.format(date);
	}

	/**
	 * Produces the same local-fields-with-Z string as formatCalendarIso, going through a Calendar
	 * built from the date.
	 */
	public static String formatDateIso(final Date localTime) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(localTime);

		final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		final Date date = new Date(calendar.getTimeInMillis());
		return formatter.format(date);
	}

	public static String formatDateAndTime(final Date time, final Context context) {
		final String timeformat = DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm aa"; // 12/24 hour settings
		// The date part follows the user's locale and system date format settings; the time part
		// follows the 12/24-hour setting.
		final String dateStr = DateFormat.getDateFormat(context).format(time.getTime());
		return dateStr + " " + DateFormat.format(timeformat, time).toString();
	}

	/**
	 * The zone's offset at that instant is subtracted before formatting in the device zone.
	 * Example: with a zone at +2 h and a device in UTC, a calendar at 12:00 prints "…T10:00:00Z".
	 */
	public static String formatIsoInZone(final Calendar calendar, final String zone) {
		final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		final Date date = new Date(calendar.getTimeInMillis());

		final TimeZone timeZone = TimeZone.getTimeZone(zone);
		final int offset = timeZone.getOffset(calendar.getTimeInMillis());
		final Date recordedDateLocal = new Date(date.getTime() - offset);
		return formatter.format(recordedDateLocal);
	}

	/**
	 * The formatter is pinned to UTC, so the output is true UTC and round-trips through
	 * parseUtcDate.
	 */
	public static String formatIsoUtc(final Date time) {
		final java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		formatter.format(time);
		return formatter.format(time);
	}

	/**
	 * Appends the engine API version in brackets to the installed versionName. If the package
	 * lookup fails, the empty string is returned.
	 */
	public static String getVersionWithEngine() {
		String version = "";
		try {
			final PackageInfo pInfo = EvrizoApplication.requireInstance().getPackageManager().getPackageInfo(
					EvrizoApplication.requireInstance().getPackageName(), 0);
			version = pInfo.versionName;
			version = version.concat(" [" + getEngineVersion() + "]");
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getFullVersionName(final Context context) {
		try {
			final PackageInfo pInfo = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			final String version = pInfo.versionName;
			final long seq = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
			if (!TextUtils.isEmpty(version)) {
				return version + "." + seq;
			} else {
				return "";
			}
		} catch (final PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Rounds the current minute up to the next multiple of five, adds advance minutes and zeroes
	 * the seconds. Example: at :17 the step is 5 − 2 = 3, giving :20 plus advance. An exact :20
	 * moves a full step to :25. The result is formatted as UTC.
	 */
	public static String getNextFiveMinuteIso(final int advance) {
		final Calendar calendar = Calendar.getInstance();
		final int minute = calendar.get(Calendar.MINUTE);
		calendar.add(Calendar.MINUTE, 5 - (minute % 5) + advance);
		calendar.set(Calendar.SECOND, 0);
		return AppUtils.formatIsoUtc(calendar.getTime());
	}

	/**
	 * Maps the weekday in the default zone to a localized string resource, short or full form
	 * depending on shortForm.
	 */
	public static String getWeekdayName(final Date time, final boolean shortForm) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.sunday) :
						EvrizoApplication.requireInstance().getString(R.string.sunday_fullname);
			case Calendar.MONDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.monday) :
						EvrizoApplication.requireInstance().getString(R.string.monday_fullname);
			case Calendar.TUESDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.tuesday) :
						EvrizoApplication.requireInstance().getString(R.string.tuesday_fullname);
			case Calendar.WEDNESDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.wednesday) :
						EvrizoApplication.requireInstance().getString(R.string.wednesday_fullname);
			case Calendar.THURSDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.thursday) :
						EvrizoApplication.requireInstance().getString(R.string.thursday_fullname);
			case Calendar.FRIDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.friday) :
						EvrizoApplication.requireInstance().getString(R.string.friday_fullname);
			case Calendar.SATURDAY:
				return shortForm ? EvrizoApplication.requireInstance().getString(R.string.saturday) :
						EvrizoApplication.requireInstance().getString(R.string.saturday_fullname);
			default:
				return "";
		}
	}

	public static String getDeviceDescription() {
		return "Acme on " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
	}

	/**
	 * Built once from the build fields and the server version held in MobileConfig, one "KEY :
	 * value" pair per line. Later calls return the cached text while it is non-empty.
	 */
	public static String getDiagnosticsInfo() {
		if (TextUtils.isEmpty(diagnosticsCache)) {
			String lineSep = System.lineSeparator();
			diagnosticsCache = "App Version : 6.20.1.10386" + lineSep
					+ "Server Version : " + MobileConfig.getInstance().getString(MobileConfig.Keys.ServerVersion, "") + lineSep
					+ "OS : " + Build.VERSION.BASE_OS + lineSep
					+ "RELEASE : " + Build.VERSION.RELEASE + lineSep
					+ "DEVICE : " + Build.DEVICE + lineSep
					+ "MODEL : " + Build.MODEL + lineSep
					+ "PRODUCT : " + Build.PRODUCT + lineSep
					+ "MANUFACTURER : " + Build.MANUFACTURER + lineSep
					+ "BRAND : " + Build.BRAND + lineSep
					+ "ABIs : " + Arrays.toString(Build.SUPPORTED_ABIS) + lineSep
					+ "HARDWARE : " + Build.HARDWARE + lineSep
					+ "DISPLAY : " + Build.DISPLAY + lineSep
					+ "ID : " + Build.ID + lineSep;
		}
		return diagnosticsCache;
	}

	/**
	 * Scales to exactly width × height with filtering, ignoring the aspect ratio, then encodes as
	 * JPEG at quality 100. Any transparency is lost in the JPEG.
	 */
	public static byte[] bitmapToJpegBytes(final Bitmap avatarBitmap, final int width, final int height) throws IOException {
		final Bitmap scaledBitmap = Bitmap.createScaledBitmap(avatarBitmap, width, height, true);
		final ByteArrayOutputStream avatarStream = new ByteArrayOutputStream();
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, avatarStream);
		final byte[] avatarBytes = avatarStream.toByteArray();
		return avatarBytes;
	}

	/**
	 * Returns the engine's API version, or "" while the engine manager has no engine.
	 */
	public static String getEngineVersion() {
		String engineVersion = "";
		if (EvrizoApplication.requireInstance().getEngineManager().getEngine() != null) {
			engineVersion = EvrizoApplication.requireInstance().getEngineManager().getEngine().getVersion().GetApiVersion();
		}
		return engineVersion;
	}

	public static int getColumnInt(final Cursor cursor, final String columnName) {
		// Unlike getColumnLong's 0, this returns −1 when the column is missing or the cursor or
		// name is unusable. Callers can tell that apart from a stored 0, but not from a stored −1.
		int value = -1;
		if (cursor != null && !TextUtils.isEmpty(columnName)) {
			try {
				final int index = cursor.getColumnIndexOrThrow(columnName);
				value = cursor.getInt(index);
			} catch (IllegalArgumentException e) {
				value = -1;
			}
		}

		return value;
	}
}
