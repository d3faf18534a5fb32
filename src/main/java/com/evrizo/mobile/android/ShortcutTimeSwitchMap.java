/*
 * Maps each ShortcutUtils.LocalShortcutTime constant's ordinal to a case number from 1 to 11, so
 * code can switch on small fixed numbers whatever order the enum declares its constants in.
 */
package com.evrizo.mobile.android;

// Maps each ShortcutUtils.LocalShortcutTime constant's ordinal to its switch case index.
class ShortcutTimeSwitchMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; a slot left
     * unassigned reads 0. Example: localShortcutTimeCases[SHORTCUT_15_MIN.ordinal()] is 3.
     */
    static final int[] localShortcutTimeCases = new int[ShortcutUtils.LocalShortcutTime.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the runtime enum
        // (NoSuchFieldError) leaves only that slot at 0 and the remaining assignments still run.
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_90_MIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_45_MIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_15_MIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_1_HRS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_24_HRS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_2_HRS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_30_MIN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_4_HRS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_8_HRS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_NEXT_WORKING_DAY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            localShortcutTimeCases[ShortcutUtils.LocalShortcutTime.SHORTCUT_NO_END_TIME.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
