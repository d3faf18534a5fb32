/*
 * Maps each preset shortcut duration to minutes, maps minutes back to a preset, and builds a
 * localized label. Each preset also carries a numeric id that is separate from its ordinal.
 */
package com.evrizo.mobile.android;

import android.content.Context;

import com.evrizo.mobile.android.cloudberry.R;

public final class ShortcutUtils {

    private ShortcutUtils() {
    }

/**
 * The ids skip 2 and 4, so getValue and ordinal differ: SHORTCUT_15_MIN has ordinal 2 but id 3.
 */
public enum LocalShortcutTime {
		SHORTCUT_NO_END_TIME(0), 
		SHORTCUT_NEXT_WORKING_DAY(1),
		SHORTCUT_15_MIN(3),
		SHORTCUT_30_MIN(5),
		SHORTCUT_45_MIN(6),
		SHORTCUT_1_HRS(7),
		SHORTCUT_90_MIN(8),
		SHORTCUT_2_HRS(9),
		SHORTCUT_4_HRS(10),
		SHORTCUT_8_HRS(11),
		SHORTCUT_24_HRS(12);
		
		/**
		 * SHORTCUT_NO_END_TIME and SHORTCUT_NEXT_WORKING_DAY both map to 0 minutes.
		 */
		public static long getMinutes(LocalShortcutTime shortcut) {
			switch (shortcut) {
			case SHORTCUT_15_MIN:
				return 15;
			case SHORTCUT_30_MIN:
				return 30;
			case SHORTCUT_45_MIN:
				return 45;
			case SHORTCUT_1_HRS:
				return 60;
			case SHORTCUT_90_MIN:
				return 90;
			case SHORTCUT_2_HRS:
				return 120;
			case SHORTCUT_4_HRS:
				return 240;
			case SHORTCUT_8_HRS:
				return 480;
			case SHORTCUT_24_HRS:
				return 1440;
			default:
				return 0;
			}
		}
		
		/**
		 * Scans in declaration order and returns the first match. So 0 gives SHORTCUT_NO_END_TIME,
		 * never SHORTCUT_NEXT_WORKING_DAY. A value with no preset, such as 20, also falls back to
		 * SHORTCUT_NO_END_TIME.
		 */
		public static LocalShortcutTime getLocalShortcutTime(long minutes) {
			for (int i = 0; i < LocalShortcutTime.values().length; i++) {
				if (getMinutes(LocalShortcutTime.values()[i]) == minutes)
					return LocalShortcutTime.values()[i];
    		}
			return SHORTCUT_NO_END_TIME;
		}
		
		/**
		 * Timed presets join a "~" count to a unit string resource; for example, 90 minutes reads
		 * as "~1", the hour string, " 30 " and the minutes string. The two open-ended presets each
		 * use one whole string resource.
		 */
		public String getDisplayName(Context context) {
			switch (this) {
			case SHORTCUT_15_MIN:
				return "~15 " + context.getString(R.string.minutes);
			case SHORTCUT_24_HRS:
				return "~24 " + context.getString(R.string.hours);
			case SHORTCUT_1_HRS:
				return "~1 " + context.getString(R.string.hour);
			case SHORTCUT_30_MIN:
				return "~30 " + context.getString(R.string.minutes);
			case SHORTCUT_45_MIN:
				return "~45 " + context.getString(R.string.minutes);
			case SHORTCUT_NEXT_WORKING_DAY:
				return context.getString(R.string.until_next_workday);
			case SHORTCUT_90_MIN:
				return "~1 " + context.getString(R.string.hour) + " 30 " + context.getString(R.string.minutes);
			case SHORTCUT_2_HRS:
				return "~2 " + context.getString(R.string.hours);
			case SHORTCUT_4_HRS:
				return "~4 " + context.getString(R.string.hours);
			case SHORTCUT_8_HRS:
				return "~8 " + context.getString(R.string.hours);
			case SHORTCUT_NO_END_TIME:
				return context.getString(R.string.activity_never_ends);
			default:
				return name();
			}
		}
		
		private final int id;
		
	    private LocalShortcutTime(int status_id) { 
	    	id = status_id;	    	
	    	}
	    
	    /**
	     * Returns the id given to the constructor, not the ordinal.
	     */
	    public int getValue() { return id; }

    }
}
