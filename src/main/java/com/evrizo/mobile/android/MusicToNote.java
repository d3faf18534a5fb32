/*
 * Turns a received media broadcast into a presence note: it reads the artist, album and track
 * extras, logs them with the action, and submits an update intent to PersonalPresenceManager.
 */
package com.evrizo.mobile.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import logging.Logger2;

public class MusicToNote extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		BaseBundle extras = intent.getExtras();
		if (extras == null)
			return;
		String artist = extras.getString("artist");
		String album = extras.getString("album");
		String track = extras.getString("track");
		Logger2.log("NowPlaying", track + " - " + album + " by " + artist + " :" + intent.getAction());

		Intent update = new Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
		// A missing extra shows up as "null" in the note, e.g. track "X" and artist "Y" with no
		// album gives "X - null by Y".
		update.putExtra("set_note", track + " - " + album + " by " + artist);
		update.putExtra("from", "MusicToNote");
		update.setPackage(context.getPackageName());
		PersonalPresenceManager.getInstance().submitPresenceIntent(update);
	}
}
