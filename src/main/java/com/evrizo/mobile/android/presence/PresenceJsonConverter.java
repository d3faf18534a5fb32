/*
 * Converts presence events to and from JSON, mapping event fields to keys such as "dt-start",
 * "recur" and "tzid". The writing path goes through toJson, eventToJson and recurrenceToJson. The
 * reading path goes through fromJson, jsonToPresenceEvent and the recurrence helpers. Both paths
 * read configuration or shared state: writing checks the HasTimeZones setting, and fromJson passes
 * the calendar sync fields to the FuturePresenceManager singleton. JSON errors are caught and
 * printed, so callers get a partly filled object or list rather than an exception.
 */
package com.evrizo.mobile.android.presence;

import android.text.TextUtils;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.MobileConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenceJsonConverter {

    /**
     * Builds the object field by field. Empty or null strings are left out, so a reader sees a
     * missing key and falls back to its own default. If a put throws, the object is returned with
     * whatever fields were written before the failure.
     */
    private JSONObject eventToJson(PresenceEvent presenceEvent) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(presenceEvent.getActivityId())) {
                jsonObject.put("activity", presenceEvent.getActivityId());
            }
            if (!TextUtils.isEmpty(presenceEvent.getName())) {
                jsonObject.put("name", new String(presenceEvent.getName().getBytes(), StandardCharsets.UTF_8));
            }
            // Only this string field is checked for null alone, so an empty note is still
            // written as an empty "note".
            if (presenceEvent.getNote() != null) {
                jsonObject.put("note", new String(presenceEvent.getNote().getBytes(), StandardCharsets.UTF_8));
            }
            if (!TextUtils.isEmpty(presenceEvent.getPresenceId())) {
                jsonObject.put("presenceId", presenceEvent.getPresenceId());
            }
            if (!TextUtils.isEmpty(presenceEvent.getRoleId())) {
                jsonObject.put("role", presenceEvent.getRoleId());
            }
            if (!TextUtils.isEmpty(presenceEvent.getStartDate())) {
                jsonObject.put("dt-start", presenceEvent.getStartDate());
            }
            if (!TextUtils.isEmpty(presenceEvent.getEndDate())) {
                jsonObject.put("dt-end", presenceEvent.getEndDate());
            }
            if (presenceEvent.getRecurrence() != null) {
                jsonObject.put("recur", recurrenceToJson(presenceEvent.getRecurrence()));
            }
            // -1 marks an unset priority and is never written; the reader uses -1 as the default
            // for a missing "priority", so an unset priority survives a round trip.
            if (presenceEvent.getPriority() != -1) {
                jsonObject.put("priority", presenceEvent.getPriority());
            }
            // "deleted" and "modifiable" are written every time, even when false, so the reader's
            // false default only applies to JSON from elsewhere.
            jsonObject.put("deleted", presenceEvent.isCancelled());
            jsonObject.put("modifiable", presenceEvent.isModifiable());
            if (presenceEvent.getPriority() != -1) {
                jsonObject.put("priority", presenceEvent.getPriority());
            }
            if (!TextUtils.isEmpty(presenceEvent.getSource())) {
                jsonObject.put("source", presenceEvent.getSource());
            }
            // The time zone is written only when HasTimeZones is enabled; the default is false.
            // The reader takes "tzid" whatever this setting is.
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.HasTimeZones, false)) {
                if (!TextUtils.isEmpty(presenceEvent.getTimeZoneId())) {
                    jsonObject.put("tzid", presenceEvent.getTimeZoneId());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * "freq" is always written, "byday" only when the day mask is non-zero, and "until" only when
     * it is set. A null recurrence gives an empty object.
     */
    private JSONObject recurrenceToJson(Recurrence recurrence) {
        JSONObject jsonObject = new JSONObject();
        if (recurrence != null) {
            try {
                jsonObject.put("freq", recurrence.getFrequency());
                if (recurrence.getDaysMask() != 0) {
                    jsonObject.put("byday", recurrence.getDaysOfWeek());
                }
                if (recurrence.getUntil() != null) {
                    jsonObject.put("until", recurrence.getUntil());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * A missing or unrecognised "freq" leaves the frequency at 0. Otherwise it is the ordinal of
     * the matching enum value. Days are read by substring matching, so their order and separators
     * do not matter, and a repeated day changes nothing because the bits are ORed together.
     */
    private Recurrence jsonToRecurrence(JSONObject jsonObject) {
        int freq = 0;
        String until = null;
        int days = 0;
        if (jsonObject != null) {
            String freq_str = AppUtils.optStringWithDefault(jsonObject, "freq", null);
            if (!TextUtils.isEmpty(freq_str)) {
                Recurrence.frec  frec = Recurrence.frec.stringToEnum(freq_str);
                if (frec != null) {
                    freq = frec.ordinal();
                }
            }
            until = AppUtils.optStringWithDefault(jsonObject, "until", null);
            String byDay = AppUtils.optStringWithDefault(jsonObject, "byday", null);
            if (!TextUtils.isEmpty(byDay)) {
                // Bit layout: Sunday is 1, Monday 2, and so on up to Saturday 0x40. For example,
                // "MO,WE,FR" gives 2 | 8 | 0x20 = 42.
                if (byDay.contains("MO")) {
                    days |= 2;
                }
                if (byDay.contains("TU")) {
                    days |= 4;
                }
                if (byDay.contains("WE")) {
                    days |= 8;
                }
                if (byDay.contains("TH")) {
                    days |= 0x10;
                }
                if (byDay.contains("FR")) {
                    days |= 0x20;
                }
                if (byDay.contains("SA")) {
                    days |= 0x40;
                }
                if (byDay.contains("SU")) {
                    days |= 1;
                }
            }
        }
        return new Recurrence(freq, until, days);
    }

    /**
     * A null object gives a default instance. Missing string keys become null, and a missing
     * "deleted" means the instance is not an exception.
     */
    private RecurrenceInstance jsonToRecurrenceInstance(JSONObject jsonObject) {
        RecurrenceInstance instance = new RecurrenceInstance();
        if (jsonObject != null) {
            instance.setEndDate(AppUtils.optStringWithDefault(jsonObject, "dt-end", null));
            instance.setStartDate(AppUtils.optStringWithDefault(jsonObject, "dt-start", null));
            instance.setException(jsonObject.optBoolean("deleted", false));
            instance.setId(AppUtils.optStringWithDefault(jsonObject, "instanceId", null));
        }
        return instance;
    }

    /**
     * A null event gives an empty JSON object instead of null.
     */
    public JSONObject toJson(PresenceEvent presenceEvent) {
        JSONObject jsonObject = new JSONObject();
        if (presenceEvent != null) {
            jsonObject = eventToJson(presenceEvent);
        }
        return jsonObject;
    }

    /**
     * "presence" may hold an array of events or a single event object; any other value adds
     * nothing. If the input does not parse, the list comes back empty and the sync status setters
     * are not called. If an array element is not an object, the events read so far are returned
     * and the sync status is again not updated.
     */
    public ArrayList<PresenceEvent> fromJson(String input) {
        ArrayList<PresenceEvent> events = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(input);
            JSONArray eventsList = jsonObject.optJSONArray("presence");
            if (eventsList != null) {
                for (int i = 0; i < eventsList.length(); i++) {
                    events.add(jsonToPresenceEvent(eventsList.getJSONObject(i)));
                }
            } else if (jsonObject.optJSONObject("presence") != null) {
                events.add(jsonToPresenceEvent(jsonObject.optJSONObject("presence")));
            }
            // The sync status and end date are updated even when there are no events, and a
            // missing key sets them to an empty string.
            FuturePresenceManager.getInstance().setCalendarSyncStatus(AppUtils.optStringWithDefault(jsonObject, "calendar-sync-status", ""));
            FuturePresenceManager.getInstance().setCalendarSyncEndDate(AppUtils.optStringWithDefault(jsonObject, "calendar-sync-end-date", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * A null object gives a default PresenceEvent. Name and note are set only when
     * non-empty, so otherwise they keep the PresenceEvent defaults.
     */
    public PresenceEvent jsonToPresenceEvent(JSONObject jsonObject) {
        PresenceEvent presenceEvent = new PresenceEvent();
        if (jsonObject != null) {
            try {
                // If any step throws, the partly filled event is still returned.
                presenceEvent.setActivityId(AppUtils.optStringWithDefault(jsonObject, "activity", null));

                presenceEvent.setStartDate(AppUtils.optStringWithDefault(jsonObject, "dt-start", null));
                presenceEvent.setEndDate(AppUtils.optStringWithDefault(jsonObject, "dt-end", null));
                String name = AppUtils.optStringWithDefault(jsonObject, "name", null);
                if (!TextUtils.isEmpty(name)) {
                    presenceEvent.setName(new String(name.getBytes(), StandardCharsets.UTF_8));
                }
                // A missing "priority" becomes -1, the unset value that eventToJson leaves out.
                presenceEvent.setPriority(jsonObject.optInt("priority", -1));
                String note = AppUtils.optStringWithDefault(jsonObject, "note", null);
                if (!TextUtils.isEmpty(note)) {
                    presenceEvent.setNote(new String(note.getBytes(), StandardCharsets.UTF_8));
                }
                presenceEvent.setPresenceId(AppUtils.optStringWithDefault(jsonObject, "presenceId", null));
                presenceEvent.setRoleId(AppUtils.optStringWithDefault(jsonObject, "role", null));
                if (jsonObject.optJSONObject("recur") != null) {
                    presenceEvent.setRecurrence(jsonToRecurrence(jsonObject.optJSONObject("recur")));
                }
                presenceEvent.setModifiable(jsonObject.optBoolean("modifiable", false));
                presenceEvent.setCancelled(jsonObject.optBoolean("deleted", false));

                presenceEvent.setSource(AppUtils.optStringWithDefault(jsonObject, "source", null));
                presenceEvent.setTimeZoneId(AppUtils.optStringWithDefault(jsonObject, "tzid", null));
                // The access right is read here but never written by eventToJson.
                presenceEvent.setAccessRight(AppUtils.optStringWithDefault(jsonObject, "futurePresenceAccess", null));

                // Recurrence instances are set only when the key exists. If "instances" is neither
                // an array nor an object, an empty list is set, so the event then has an empty
                // list rather than an unset one.
                if (jsonObject.has("instances")) {
                    ArrayList<RecurrenceInstance> instances = new ArrayList<>();
                    JSONArray instancesList = jsonObject.optJSONArray("instances");
                    if (instancesList != null) {
                        for (int i = 0; i < instancesList.length(); i++) {
                            instances.add(jsonToRecurrenceInstance(instancesList.getJSONObject(i)));
                        }
                    } else if (jsonObject.optJSONObject("instances") != null) {
                        instances.add(jsonToRecurrenceInstance(jsonObject.optJSONObject("instances")));
                    }
                    presenceEvent.setRecurrenceInstances(instances);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return presenceEvent;
    }

}
