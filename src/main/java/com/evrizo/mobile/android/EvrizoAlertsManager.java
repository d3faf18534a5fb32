/*
 * Keeps one app-wide queue of alerts, ordered by type and priority, and broadcasts the head of
 * that queue to the app's own package whenever the head changes. Each show method first drops any
 * queued alert with the same key, then adds the new one and calls updateCurrentAlert, so a key
 * holds at most one queued alert. Toasts bypass the queue and are shown at once. Callbacks for
 * action alerts are stored by key and are run later through dispatchActionResult.
 */
package com.evrizo.mobile.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;

public class EvrizoAlertsManager {

	public enum ALERT_TYPE {
		TYPE_TOAST, TYPE_INFO, TYPE_INFO_ACTION, TYPE_CONFIRMATION, TYPE_WARNING, TYPE_ERROR, TYPE_INFO_DUBBLE_ACTION;

		/**
		 * Falls back to TYPE_INFO when the name matches no constant, so an unknown type string
		 * read from a parcel still yields an alert.
		 */
		public static ALERT_TYPE stringToEnum(String value) {
			try {
				return valueOf(value);
			} catch (IllegalArgumentException e) {
				return TYPE_INFO;
			}
		}
	};

	/**
	 * Created on the first getInstance call; it holds the queue and the callbacks for the whole
	 * process.
	 */
	private static EvrizoAlertsManager instance;
	private final HashMap<String, AlertCallback> callbacks;
	private Alert currentAlert;
	/**
	 * The head of this queue is the alert on display. AlertComparator sets the order, and 10 is
	 * only the initial capacity.
	 */
	private final PriorityQueue<Alert> alertQueue;

	private  EvrizoAlertsManager() {
		this.callbacks = new HashMap<String, AlertCallback>();
		alertQueue = new PriorityQueue<EvrizoAlertsManager.Alert>(10, new AlertComparator());
	}

	public static EvrizoAlertsManager getInstance() {
		if (instance == null) {
			instance = new EvrizoAlertsManager();
		}
		return instance;
	}
	
	/**
	 * Compares by reference, so re-adding an alert under the same key still broadcasts whenever
	 * the new object becomes the head. An empty queue sends the remove broadcast on every call.
	 */
	private void updateCurrentAlert() {
		if (alertQueue.size() == 0) {
			currentAlert = null;
			sendRemoveBroadcast();
			return;
		}
		Alert alert = alertQueue.peek();
		if (alert != currentAlert) {
			currentAlert = alertQueue.peek();
			sendAlertBroadcast(currentAlert);
		}
	}
	
	public static String broadcastAction = "com.evrizo.android.alertsmanager";
	
	/**
	 * The alert travels as a Parcelable extra under "Alert"; setPackage limits delivery to
	 * receivers in this app.
	 */
	private void sendAlertBroadcast(Alert alert) {
		Intent intent = new Intent(broadcastAction);
		intent.setPackage(EvrizoApplication.requireInstance().getPackageName());
		intent.putExtra("Alert", alert);
		EvrizoApplication.requireInstance().sendBroadcast(intent);
	}
	
	/**
	 * Receivers tell this apart from an alert broadcast by the boolean "remove" extra.
	 */
	private void sendRemoveBroadcast() {
		Intent intent = new Intent(broadcastAction);
		intent.setPackage(EvrizoApplication.requireInstance().getPackageName());
		intent.putExtra("remove", true);
		EvrizoApplication.requireInstance().sendBroadcast(intent);
	}
	
	/**
	 * Removes every queued alert with this key but leaves any stored callback in place, then
	 * recomputes the head.
	 */
	public void removeAlert(String key) {
		Iterator<EvrizoAlertsManager.Alert> itr = alertQueue.iterator();
		while (itr.hasNext()) {
			Alert object = itr.next();
			if (object.key.equals(key))
				itr.remove();
		}
		updateCurrentAlert();
	}

	public static interface AlertCallback {
		public void onActionResult(Bundle resultData);
	}

	/**
	 * Only type, message, key, actionLabel, dismissible and actionCode are written to a parcel, so
	 * an alert read back has priority 0.
	 */
	public static class Alert implements Parcelable {
		public ALERT_TYPE type;
		public String message;
		public String key;
		public int priority;
		public boolean dismissible;
		public String actionLabel;
		public int actionCode = -1;

		public Alert(ALERT_TYPE type, String message, String key, int priority, boolean dismissible, String actionLabel, int actionCode) {
			this.type = type;
			this.message = message;
			this.key = key;
			this.priority = priority;
			this.dismissible = dismissible;
			this.actionCode = actionCode;
			this.actionLabel = actionLabel;
		}

		/**
		 * Reads in the same order that writeToParcel writes: a four-string array (type name,
		 * message, key, action label), then one boolean, then one int. Each array length must
		 * match what was written.
		 */
		public Alert(Parcel source) {
			String[] strings = new String[4];
			source.readStringArray(strings);
			actionLabel = strings[3];
			key = strings[2];
			message = strings[1];
			type = ALERT_TYPE.stringToEnum(strings[0]);

			boolean[] booleans = new boolean[1];
			source.readBooleanArray(booleans);
			dismissible = booleans[0];
			int[] ids = new int[1];
			source.readIntArray(ids);
			actionCode = ids[0];

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flag) {
			dest.writeStringArray(new String[] { type.name(), message, key, actionLabel });
			dest.writeBooleanArray(new boolean[] { dismissible });
			dest.writeIntArray(new int[] { actionCode });
		}

		public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
			public Alert createFromParcel(Parcel parcel) {
				return new Alert(parcel);
			}

			public Alert[] newArray(int size) {
				return new Alert[size];
			}
		};

	}

	public static enum ALERTS {
		WARNING_701, WARNING_702, WARNING_NETWORK
	}

	/**
	 * Orders by type first, with the higher ordinal first: TYPE_INFO_DUBBLE_ACTION (6) comes ahead
	 * of TYPE_ERROR (5), which comes ahead of TYPE_WARNING (4). Within one type the lower priority
	 * number comes first, so an error keyed WARNING_NETWORK (0) shows before one keyed WARNING_701
	 * (1).
	 */
	public class AlertComparator implements Comparator<Alert> {

		@Override
		public int compare(Alert lhs, Alert rhs) {
			if (lhs.type.ordinal() < rhs.type.ordinal())
				return 1;
			if (lhs.type.ordinal() > rhs.type.ordinal())
				return -1;
			if (lhs.priority < rhs.priority)
				return -1;
			if (lhs.priority > rhs.priority)
				return 1;
			return 0;
		}
	}


	/**
	 * The head stays in the queue. Clearing the reference makes updateCurrentAlert see a change,
	 * so it broadcasts the same head again, or sends remove if the queue is empty.
	 */
	public void dismissCurrent() {
		currentAlert = null;
		updateCurrentAlert();
	}

	/**
	 * Any earlier alert and callback under this key are dropped first, so the new callback
	 * replaces the old one.
	 */
	public void showDualActionAlert(String key, String msg, boolean isDismessible, String actionText, int actionCode,
			AlertCallback callback) {

		Iterator<EvrizoAlertsManager.Alert> itr = alertQueue.iterator();
		while (itr.hasNext()) {
			Alert object = itr.next();
			if (object.key.equals(key)) {
				itr.remove();
				callbacks.remove(key);
			}
		}

		Alert alert = new Alert(ALERT_TYPE.TYPE_INFO_DUBBLE_ACTION, msg, key, 0, isDismessible, actionText, actionCode);
		alertQueue.add(alert);
		callbacks.put(key, callback);
		updateCurrentAlert();
	}

	/**
	 * Keys named after ALERTS get priority 0, 1 or 2. Any other key keeps 0 and so ties with
	 * WARNING_NETWORK.
	 */
	public void showErrorAlert(String key, String msg, boolean isDismessible) {
		int priority = 0;

		if (ALERTS.WARNING_NETWORK.name().equals(key)) {
			priority = 0;
		} else if (ALERTS.WARNING_701.name().equals(key)) {
			priority = 1;
		} else if (ALERTS.WARNING_702.name().equals(key)) {
			priority = 2;
		}

		Iterator<EvrizoAlertsManager.Alert> itr = alertQueue.iterator();
		while (itr.hasNext()) {
			Alert object = itr.next();
			if (object.key.equals(key)) {
				itr.remove();
			}
		}
		Alert alert = new Alert(ALERT_TYPE.TYPE_ERROR, msg, key, priority, isDismessible, null, -1);
		alertQueue.add(alert);

		updateCurrentAlert();
	}

	public void showToastResource(int resource, int duration) {
		showToast(EvrizoApplication.requireInstance().getString(resource), duration);
	}

	@SuppressLint("InflateParams")
	public void showShortToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public void showToast(String message, int duration) {
		Toast.makeText(EvrizoApplication.requireInstance(), message, duration).show();
	}

	/**
	 * Every warning uses priority 0, so the comparator returns 0 between any two warnings and
	 * gives them no defined order.
	 */
	public void showWarningAlert(String key, String msg, boolean isDismessible) {
		Iterator<EvrizoAlertsManager.Alert> itr = alertQueue.iterator();
		while (itr.hasNext()) {
			Alert object = itr.next();
			if (object.key.equals(key))
				itr.remove();
		}
		Alert alert = new Alert(ALERT_TYPE.TYPE_WARNING, msg, key, 0, isDismessible, null, -1);
		alertQueue.add(alert);

		updateCurrentAlert();
	}

	/**
	 * Does nothing when no callback is stored for the key. The callback stays stored after it
	 * runs.
	 */
	public void dispatchActionResult(String key, Bundle data) {
		if (callbacks != null && callbacks.size() > 0) {
			AlertCallback callback = callbacks.get(key);
			if (callback != null) {
				callback.onActionResult(data);
			}
		}
	}
}
