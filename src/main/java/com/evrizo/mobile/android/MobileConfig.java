/*
 * Keeps the app's settings in the default SharedPreferences, stored under the names of the Keys
 * constants, with typed getters and setters that each run under one read-write lock, plus
 * secure-storage methods that hand off to SecurePreferences. String updates can be queued with
 * putPendingString and flushed by applyPendingChanges, which writes them to storage while the
 * config is inactive. Between startListening and stopListening the object receives preference
 * edits, snapshots current string values first, re-stores booleans and queues strings, so a flush
 * then reports keys whose stored value differs from the snapshot. Each flush notifies the
 * registered ConfigChangeListeners, and parseTicketString turns a ticket string into a
 * ConfigUrlDto.
 */
package com.evrizo.mobile.android;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.evrizo.mobile.android.security.SecurePreferences;
import com.evrizo.mobile.android.security.SecureStorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MobileConfig implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private final Vector<ConfigChangeListener> listeners = new Vector<ConfigChangeListener>();
	private SharedPreferences prefs = null;
	private static MobileConfig instance = null;
	private boolean configActive = false;

	/**
	 * Queued string values, keyed by Keys names, that stay unwritten until applyPendingChanges
	 * runs and clears them.
	 */
	private final ConcurrentHashMap<String, String> pendingChanges = new ConcurrentHashMap<>();
	/**
	 * String values captured by startListening, keyed by Keys names, which the active branch of
	 * applyPendingChanges compares stored values against.
	 */
	private final HashMap<String, String> snapshot = new HashMap<>();
	/**
	 * Guards every preference read and write in this class, as well as the pending map during
	 * queueing and flushing.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private boolean loaded = false;

	public enum TransferBehaviour
	{
		ALWAYS_ATTENDED_TRANSFER,
		ALWAYS_BLIND_TRANSFER,
		ASK;
	}

	public enum TransferTypes
	{
		ATTENDED_TRANSFER,
		BLIND_TRANSFER;
	}

	public enum DarkModePreference
	{
		SYSTEM_DEFAULT,
		LIGHT_MODE,
		DARK_MODE;
	}

	public enum ContactsSyncStatus
	{
		CONTACT_SYNC_OFF,
		CONTACT_SYNC_FAVORITES,
		CONTACT_SYNC_ALL;
	}

	private MobileConfig()
	{
		// Needs the application instance to exist already, because requireInstance is called the
		// first time getInstance builds the object.
		prefs = PreferenceManager.getDefaultSharedPreferences(EvrizoApplication.requireInstance());
	}

	public void putStringSet(String key, Set<String> value)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(key, value);
		editor.apply();
		lock.writeLock().unlock();
	}

	public static MobileConfig getInstance()
	{
		if (instance == null)
		{
			instance = new MobileConfig();
		}
		return instance;
	}

	/**
	 * Each constant's name() is the literal preference key, so renaming a constant changes where
	 * its value is stored and loses access to values saved under the old name.
	 */
	public enum Keys
	{
		Ticket,
		ServerAddress,
		SessionId,
		UserAgent,
		UserDomain,
		UserName,
		UserDisplayName,
		ImEnabled,
		TimeoutUpdateFromServer,
		RequestRetries,
		TimeoutUpdateUserConfig,
		CallSetup,
		AnswerPlace,
		RequestTimeoutMillis,
		DeviceNumber,
		ticket_bound_to_device,
		ServerVersion,
		Notification,
		NotificationsGroup,
		NotificationIM,
		NotificationLogEntries,
		NotificationActSIM,
		NotificationPresence,
		loggingEnabled,
		gsmTransfer,
		gsmTransferPopup,
		TransferPrefix,
		FeatureLog,
		FeatureACD,
		FeatureTransfer,
		FeatureHTTPTransfer,
		FeatureVoip,
		FeatureSchedulePresence,
		FeaturePresenceUntilNextWorkingDay,
		FeatureAvailabilityOverride,
		FeatureDiversion,
		FeatureActivityDiversion,
		FeatureContactStatus,
		FeatureConference,
		FeatureFederatedQueues,
		FeatureDirectoryFields,
		FeatureContactScheduledPresence,
		FeatureOutboundCallerId,
		FeatureGroupsCallLog,
		FeatureGroupsCallLogV2,
		FeatureDownloadVoiceMail,
		VoipDisabled,
		VoipWifiOnly,
		VoipUserName,
		VoipPassword,
		VoipURL,
		NetworkPolicy,
		VoipVibration,
		HasTimeZones,
		UserSelectedTransfer,
		SyncFavorites,
		FeatureGroups,
		EngineLoggingEnabled,
		VoipNetworkProfile,
		EmergencyNumbers,
		FeatureMobileVoipSettings,
		CacheTtl,
		CachePurgedTime,
		AppForeground,
		MoxtraPushApplicationId,
		MoxtraPushAPIKey,
		MoxtraPushDatabaseURL,
		FeatureLinkedOrgCollaboration,
		FeatureCallRecordingControl,
		FeatureUpdateUserPhoto,
		FeatureDrateRix,
		DrateRixURL,
		ContactSync,
		AnalyticsPortalUrl,
		FeatureConferenceEnhanced,
		FirstDayOfWeek,
		SelfManagedConnectionService,
		AppVersion,
		FeatureCTIV5,
		FeatureUserDefinedDiversion,
		FeatureDrateRixConfig,

		OrgId,
		SyncConfigType,
		FeatureLinksAPI,
		LINK_ADMIN_PORTAL,
		LINK_UC_ANALYTICS,
		DarkMode,
		JwtAccessToken,
		JwtRefreshToken,
		MatrixUserId,
		MatrixAccessToken,
		MatrixRefreshToken,
		MatrixHomeServer,
		MatrixDeviceId,
		MatrixHomeServerBaseUrl,
		ChatServerFederationId,
		FeatureChat,
		SmgConfigName,
		SmgConfigServerUrl,
		SmgConfigRealm,
		SmgConfigMobileClientId,
		FeatureLegacyChat,
		FeatureContactSync,
		FeaturePresenceActivity,
		FeaturePresenceNote,
		FeaturePresenceRole,
		CmmbServerUrl,
		ScpApiUrl,
		FirebaseApi,
		DirectorySourceId,
		LINK_RECORDING_PORTAL,
		FeatureFileSharing;
	}

	/**
	 * Returns the config URL matching the server version, or an empty string
	 */
	public String getServerUrl(int checkVersion, String szFallback)
	{
		// Only version 2 gets a URL; any other checkVersion yields an empty string.
		if (checkVersion == 2)
		{
			// A missing ServerVersion counts as "3.5", so only a stored "3.4" selects the
			// user-config URL and every other value selects the mobile-config URL.
			String version = prefs.getString(Keys.ServerVersion.name(), "3.5");
			if (!TextUtils.equals(version, "3.4"))
			{
				Uri url = ApiEndpoints.getMobileConfigUrl();
				// When the endpoint gives no URI this branch returns null, while the user-config
				// branch returns an empty string.
				return url != null ? url.toString() : null;
			}
			else
			{
				Uri url = ApiEndpoints.getUserConfigUrl();
				return url != null ? url.toString() : "";
			}
		}
		else
		{
			return "";
		}
	}


	/**
	 * Checks for pending changes and applies them.
	 */
	public boolean applyPendingChanges()
	{
		if (prefs == null)
		{
			return false;
		}

		boolean retval = false;
		lock.writeLock().lock();

		// Then we create an array of all keys that is pending or differs from the default
		ArrayList<String> changedKeys = new ArrayList<String>();
		// If we're not active, we always store the values.
		if (!configActive)
		{
			SharedPreferences.Editor editor = prefs.edit();

			for (Map.Entry<String, String> entry : pendingChanges.entrySet())
			{
				String previousValue = prefs.getString(entry.getKey(), null);
				if (previousValue == null || !entry.getValue().equals(previousValue))
				{
					changedKeys.add(entry.getKey());
					editor.putString(entry.getKey(), entry.getValue());
				}
			}

			// Finally store all changed keys
			editor.apply();
		}
		else
		{
			// otherwise collect the keys whose stored values differ from the snapshot
			for (Map.Entry<String, String> entry : pendingChanges.entrySet())
			{
				String previousValue = prefs.getString(entry.getKey(), null);
				String snapshotValue = snapshot.get(entry.getKey());
				if (snapshotValue == null)
				{
					// Keys missing from the snapshot count as changed.
					changedKeys.add(entry.getKey());
				}
				else if (!snapshotValue.equals(previousValue))
				{
					changedKeys.add(entry.getKey());
				}

			}
		}
		// The queue is cleared in both branches, so a value left unwritten in the active branch is
		// dropped after this flush.
		pendingChanges.clear();
		lock.writeLock().unlock();

		// Notify all listeners
		for (ConfigChangeListener listener : listeners)
		{
			listener.onConfigChanged(UserConfigManager.ConfigChange.USER_CONFIG);
		}
		// True when at least one pending key counted as changed.
		retval = changedKeys.size() > 0;

		changedKeys.clear();

		return retval;
	}

	public boolean hasKey(Keys key)
	{
		boolean retval = false;
		lock.readLock().lock();
		retval = prefs.contains(key.name());
		lock.readLock().unlock();

		return retval;
	}

	public boolean getBoolean(Keys key, boolean defValue)
	{
		if (prefs == null)
		{
			throw new IllegalArgumentException();
		}
		lock.readLock().lock();
		boolean retval = prefs.getBoolean(key.name(), defValue);
		lock.readLock().unlock();
		return retval;
	}

	public int getInt(Keys key, int defValue)
	{
		if (prefs == null)
		{
			throw new IllegalArgumentException();
		}
		lock.readLock().lock();
		int retval = prefs.getInt(key.name(), defValue);
		lock.readLock().unlock();
		return retval;
	}

	public long getLong(Keys key, long defValue)
	{
		if (prefs == null)
		{
			throw new IllegalArgumentException();
		}
		lock.readLock().lock();
		long retval = prefs.getLong(key.name(), defValue);
		lock.readLock().unlock();
		return retval;
	}

	public void putBoolean(Keys key, boolean value)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key.name(), value);
		editor.apply();
		lock.writeLock().unlock();
	}

	public void putEmergencyNumbers(Set<String> numbers)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(Keys.EmergencyNumbers.name(), numbers);
		editor.apply();
		lock.writeLock().unlock();
	}

	public void putInt(Keys key, int value)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key.name(), value);
		editor.apply();
		lock.writeLock().unlock();

	}

	public void putLong(Keys key, long value)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key.name(), value);
		editor.apply();
		lock.writeLock().unlock();

	}

	public void putString(Keys key, String value)
	{
		lock.writeLock().lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key.name(), value);
		editor.apply();
		lock.writeLock().unlock();
	}

	public void putPendingString(Keys key, String value)
	{
		lock.writeLock().lock();

		pendingChanges.put(key.name(), value);

		lock.writeLock().unlock();
	}

	public void putPendingStringByName(String name, String value)
	{
		lock.writeLock().lock();

		for (Keys k : Keys.values())
		{
			if (k.name().equals(name))
			{
				pendingChanges.put(k.name(), value);
				break;
			}

		}
		lock.writeLock().unlock();
	}

	/**
	 * Takes the write lock, not the read lock, so a secure read also waits for every other reader
	 * and writer.
	 */
	public String getSecureString(Keys key, String defValue)
	{
		lock.writeLock().lock();
		String ret = SecurePreferences.INSTANCE.getSecureValue(key.name(), defValue);
		lock.writeLock().unlock();
		return ret;
	}

	public void putSecureString(Keys key, String value)
	{
		lock.writeLock().lock();
		try
		{
			SecurePreferences.INSTANCE.putSecureValue(key.name(), value);
		}
		catch (SecureStorageException e)
		{
			// Storage failures surface as an unchecked RuntimeException that wraps the original;
			// the finally block still releases the lock.
			throw new RuntimeException(e);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public Set<String> getStringSet(String key)
	{
		if (prefs == null)
		{
			throw new IllegalArgumentException();
		}
		lock.readLock().lock();
		Set<String> retval = prefs.getStringSet(key, new HashSet<String>());
		lock.readLock().unlock();
		return retval;
	}

	public String getUserAddress()
	{
		return getString(Keys.UserName, "") + "@" + getString(Keys.UserDomain, "");
	}

	public String getString(Keys key, String defValue)
	{
		if (prefs == null)
		{
			throw new IllegalArgumentException();
		}
		String retVal = defValue;
		lock.readLock().lock();
		try
		{
			retVal = prefs.getString(key.name(), defValue);
		}
		catch (ClassCastException cc)
		{

		}
		lock.readLock().unlock();
		return retVal;
	}

	public boolean isServerConfigured()
	{
		return hasValue(Keys.ServerAddress) && hasValue(Keys.Ticket);
	}

	public boolean hasUserName()
	{
		return hasValue(Keys.UserName);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Edits are ignored unless startListening has run and stopListening has not.
		if (!configActive)
		{
			return;
		}
		if (TextUtils.equals(key, Keys.VoipVibration.name()))
		{
			// Vibration goes straight to the engine manager, defaulting to enabled, and is not
			// queued.
			EvrizoApplication.requireInstance().getEngineManager().setVibrationEnabled(sharedPreferences.getBoolean(key, true));
			return;
		}
		Object value = sharedPreferences.getAll().get(key);
		// Booleans are re-stored right away and strings are queued for the next flush; any other
		// value type is ignored. Keys.valueOf throws IllegalArgumentException for a key name that
		// is not a Keys constant.
		if (value instanceof Boolean)
		{
			putBoolean(Keys.valueOf(key), sharedPreferences.getBoolean(key, false));
		}
		else if (value instanceof String)
		{
			putPendingStringByName(key, sharedPreferences.getString(key, ""));
		}
	}

	public boolean isEmergencyNumber(String number)
	{
		lock.readLock().lock();
		Set emergencyNumbers =  prefs.getStringSet(Keys.EmergencyNumbers.name(), new HashSet<String>());
		lock.readLock().unlock();
		// The membership test runs on the returned set after the lock has been released.
		return emergencyNumbers.contains(number);
	}

	public boolean isActive()
	{
		return this.configActive;
	}

	public boolean hasValue(Keys key)
	{
		lock.readLock().lock();
		// A key counts as set only if it exists and holds a non-empty string.
		if (!prefs.contains(key.name()) || prefs.getString(key.name(), "").length() <= 0)
		{
			lock.readLock().unlock();
			return false;
		}
		lock.readLock().unlock();
		return true;
	}

	public ConfigUrlDto parseTicketString(String ticket)
	{
		if (!TextUtils.isEmpty(ticket))
		{
			// Fields are separated by ";" and split at the first "=", so "hostname=h;ticket=a=b"
			// gives ticket "a=b"; fields without "=" are skipped and a repeated name keeps its
			// last value.
			String[] token = ticket.split(";");
			HashMap<String, String> ticketFields = new HashMap<>();

			for (String t : token)
			{
				String[] subToken = t.split("=", 2);
				if (subToken.length >= 2)
				{
					ticketFields.put(subToken[0], subToken[1]);
				}
			}

			ConfigUrlDto configUrl = new ConfigUrlDto();

			if (ticketFields.containsKey("hostname"))
			{
				configUrl.setServerAddress(ticketFields.get("hostname"));
			}

			if (ticketFields.containsKey("ticket"))
			{
				configUrl.setTicket(ticketFields.get("ticket"));
			}

			if (ticketFields.containsKey("ticket-bound-to-device"))
			{
				configUrl.setTickerBoundToDevice(ticketFields.get("ticket-bound-to-device"));
			}

			return configUrl;
		}
		// Null or empty input yields null rather than an empty ConfigUrlDto.
		return null;
	}

	public void startListening()
	{
		// Marked active and registered before the snapshot is built, so edits made meanwhile are
		// already routed into the pending queue.
		configActive = true;
		registerListener();
		snapshot.clear();

		// Create a snapshot of the current settings
		for (Keys key : Keys.values())
		{
			if (prefs.contains(key.name()))
			{
				if (key == Keys.Notification
					|| key == Keys.NotificationActSIM
					|| key == Keys.NotificationIM
					|| key == Keys.NotificationPresence
					|| key == Keys.NotificationLogEntries
					|| key == Keys.FeatureACD
					|| key == Keys.FeatureLog
					|| key == Keys.FeatureTransfer
					|| key == Keys.FeatureHTTPTransfer
					|| key == Keys.FeatureVoip
					|| key == Keys.FeatureSchedulePresence
					|| key == Keys.FeatureConference
					|| key == Keys.FeatureFederatedQueues
					|| key == Keys.FeatureOutboundCallerId
					|| key == Keys.HasTimeZones
					|| key == Keys.VoipVibration
				)
				{
					// These keys are left out of the snapshot.
					continue;
				}
				else
				{
					// getString falls back to null for non-string values, so boolean keys that are
					// not excluded above are snapshotted as null and later always count as
					// changed.
					String prevValue = getString(key, null);
					snapshot.put(key.name(), prevValue);

				}
			}
		}
	}

	private void registerListener()
	{
		if (prefs != null)
		{
			prefs.registerOnSharedPreferenceChangeListener(this);
		}
	}

	private void unregisterListener()
	{
		if (prefs != null)
		{
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	public void stopListening()
	{
		// Flush buffer
		applyPendingChanges();

		configActive = false;
		snapshot.clear();
		unregisterListener();
	}


	/**
	 * Clears all locally stored prefs
	 */
	public void clearPrefs()
	{
		// Removes every key from the default preferences, not only the Keys entries; secure values
		// are kept and need clearSecureStorage.
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}

	public void clearSecureStorage()
	{
		try
		{
			SecurePreferences.INSTANCE.clearSecureData();
		}
		catch (SecureStorageException e)
		{
			throw new RuntimeException(e);
		}
	}
}
