/*
 * Wraps a calendar Event for display and for passing between screens as a Parcelable, adding start
 * and end dates, a title and recurrence text that the caller sets. Most getters read through to
 * the wrapped event and return null, false or NONE when there is none. The text helpers turn
 * comma-separated dial-in numbers, participant names, recurrence types and dates into user-facing
 * strings. equals compares many display fields, but reports equality only for meetings whose start
 * is more than ten minutes away. The parcel constructor reads the fields in the order
 * writeToParcel writes them.
 */
package com.evrizo.mobile.android.ui.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.EventParticipant;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class EventView implements Parcelable {

    private String title;
    /**
     * Start and end of this occurrence, set by the caller and used for the displayed times and the
     * duration.
     */
    private Date startDate;
    private Date endDate;
    private Event event;
    /**
     * End date of the whole event, parsed from the event's UTC string; it stays null when that
     * string is empty.
     */
    private Date eventEndDate;
    /**
     * Recurrence description supplied by the caller, kept separately from getRecurrenceText.
     */
    private String formattedRecurrenceText;

    public EventView() {
    }

    /**
     * Takes the title from the event; the caller is expected to set the occurrence dates
     * afterwards through the setters.
     */
    public EventView(Event event) {

        this.event = event;
        this.title = event.getName();

        if (!TextUtils.isEmpty(event.getEndDate())) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            // Clearing the calendar and then setting the parsed time leaves exactly the parsed
            // instant, so the calendar only copies the date through.
            cal.setTime(AppUtils.parseUtcDate(event.getEndDate()));
            eventEndDate = cal.getTime();
        }
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFormattedRecurrenceText(String formattedRecurrenceText) {
        this.formattedRecurrenceText = formattedRecurrenceText;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getEventEndDate() {
        return eventEndDate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The event's numeric ID as a string, or null without an event; this is the ID that the
     * dial-in join request uses.
     */
    public String getEventId() {
        if (event != null) {
            return String.valueOf(event.getId());
        }

        return null;
    }

    public String getOrganiserName() {
        if (event != null)
            return event.getOrganizer().getFirstName();

        return null;
    }

    public String getOrganiserId() {
        if (event != null)
            return event.getOrganizer().getId();

        return null;
    }

    public boolean hasEvent() {
        return event != null;
    }

    /**
     * True only when an event is present and its type isn't NONE.
     */
    public boolean isRecurring() {

        if (event != null && event.getRecurringType() != RecurringType.NONE) {
            return true;
        }

        return false;
    }

    public boolean isWebMeetAllowed() {

        if (event != null) {
            return event.getWebmeetAllowed();
        }

        return false;
    }

    public Event getEvent() {
        return event;
    }

    public String getDialInNumbers() {

        if (event != null) {
            return event.getDialInNumbers();
        }

        return null;
    }


    /**
     * Puts each comma-separated number on its own line with no trailing newline: "111,222,333"
     * becomes three lines. It expects dial-in numbers to be present, since it splits the result of
     * getDialInNumbers directly.
     */
    public String getDialInNumbersText() {

        StringBuilder sb = new StringBuilder();

        int i = 0;
        String dialInNumbers[] = getDialInNumbers().split(",");

        for (String dialInNumber : dialInNumbers) {
            i++;
            sb.append(dialInNumber);

            // The counter is compared with the array length, so the newline is left out after the
            // last entry only.
            if (i < dialInNumbers.length)
                sb.append("\n");
        }

        return sb.toString();
    }

    public String getPinCode() {
        if (event != null) {
            return event.getPincode();
        }

        return null;
    }

    /**
     * One participant per line, as the first name followed by the last name when there is one; it
     * expects a participant list to be present.
     */
    public String getParticipantsText() {

        StringBuilder sb = new StringBuilder();
        int i = 0;

        List<EventParticipant> participants = getParticipants();

        for (EventParticipant participant : participants) {

            i++;

            // An empty or null last name adds nothing, so no trailing space appears after the
            // first name.
            String last = TextUtils.isEmpty(participant.getLastName()) ? "" : " " + participant.getLastName();
            sb.append(participant.getFirstName());

            sb.append(last);

            if (i < getParticipants().size())
                sb.append("\n");
        }

        return sb.toString();
    }

    public List<EventParticipant> getParticipants() {

        if (event != null) {
            return event.getEventParticipants();
        }

        return null;
    }

    public String getFormattedRecurrenceText() {
        return formattedRecurrenceText;
    }

    /**
     * Maps the recurrence type to a label from a resource array; all monthly variants share entry
     * 4 and all yearly variants share entry 5, and NONE uses a separate string.
     */
    public String getRecurrenceText() {

        final String[] recurranceLevelArray = EvrizoApplication.requireInstance().getResources().getStringArray(R.array.enhance_meeting_recurrance);
        switch (getRecurringType()) {
            case NONE:
                EvrizoApplication.requireInstance().getString(R.string.none);
                return EvrizoApplication.requireInstance().getString(R.string.none);
            case DAILY:
                return recurranceLevelArray[1];
            case WEEKLY:
                return recurranceLevelArray[2];
            case MONTHLY:
            case MONTHLY_ABSOLUTE:
            case MONTHLY_RELATIVE:
                return recurranceLevelArray[4];
            case YEARLY:
            case YEARLY_ABSOLUTE:
            case YEARLY_RELATIVE:
                return recurranceLevelArray[5];
        }

        // Reached for any recurrence type that has no case above.
        return "";
    }


    /**
     * With no event the meeting counts as not recurring, which lets getRecurrenceText switch on
     * the result without a null check.
     */
    public RecurringType getRecurringType() {

        if (event != null) {
            return event.getRecurringType();
        }

        return RecurringType.NONE;
    }

    public String getNotes() {

        if (event != null) {
            return event.getNote();
        }

        return null;
    }

    public String getMoxtraBinderId() {
        if (event != null) {
            return event.getMoxtraBinderId();
        }

        return null;
    }

    /** The meeting's length from its start to its end, written as call durations are. */
    public String getDuration() {
        // Whole seconds between start and end: a 90-minute meeting gives 5400, which is passed to
        // the same formatter used for durations. Both dates must be set.
        return AppUtils.formatDuration((int) ((endDate.getTime() - startDate.getTime()) / 1000));
    }

    public String formatEndDate() {
        return AppUtils.formatTime(endDate, EvrizoApplication.requireInstance());
    }

    public String formatStartDate() {
        return AppUtils.formatTime(startDate, EvrizoApplication.requireInstance());
    }


    /**
     * Builds the locale's date for the start, then the start and end times: for example, the date,
     * then "14:00 - 15:30".
     */
    public String getDateTimeText() {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(EvrizoApplication.requireInstance());
        String pattern;
        if (android.text.format.DateFormat.is24HourFormat(EvrizoApplication.requireInstance())) {
            // "kk" counts hours from 1 to 24, so midnight is shown as 24.
            pattern = "kk:mm";
        } else {
            pattern = "h:mm aa";
        }
        return dateFormat.format((Object) startDate) + " " + android.text.format.DateFormat.format(pattern, startDate).toString() + " - " + android.text.format.DateFormat.format(pattern, endDate).toString();
    }

    /**
     * Rebuilds views from a parcel through the protected constructor, which reads the fields in
     * the order writeToParcel writes them.
     */
    public static final Creator<EventView> CREATOR = new Creator<EventView>() {
        @Override
        public EventView createFromParcel(Parcel in) {
            return new EventView(in);
        }

        @Override
        public EventView[] newArray(int size) {
            return new EventView[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Objects must be of exactly the same class; the fields that follow are compared in order,
        // and any difference returns false.
        if (obj == null || getClass() != obj.getClass()) return false;
        EventView that = (EventView) obj;

        if (hasEvent() != that.hasEvent()) return false;
        if (!TextUtils.equals(getTitle(), that.getTitle())) return false;
        if (!TextUtils.equals(getEventId(), that.getEventId())) return false;
        if (!TextUtils.equals(getOrganiserName(), that.getOrganiserName())) return false;
        if (!TextUtils.equals(getPinCode(), that.getPinCode())) return false;
        if (!TextUtils.equals(getOrganiserId(), that.getOrganiserId())) return false;
        // Reaching true also needs both start dates set and equal, both end dates set and equal,
        // and both event end dates set and equal; if any of these is missing or differs, the
        // result is false.
        if (getStartDate() != null && that.getStartDate() != null) {
            if (getStartDate().equals(that.getStartDate())) {
                // A meeting must start more than ten minutes from now: starting at 10:30, it can
                // compare equal at 10:15 but not at 10:25 or later.
                if ((getStartDate().getTime() - 10 * 60 * 1000) > System.currentTimeMillis()) {
                    if (getEndDate() != null && that.getEndDate() != null) {
                        if (getEndDate().equals(that.getEndDate())) {
                            if (isRecurring() != that.isRecurring()) return false;
                            if (isWebMeetAllowed() != that.isWebMeetAllowed()) return false;
                            if (!TextUtils.equals(getDialInNumbers(), that.getDialInNumbers()))
                                return false;
                            if (getRecurringType() != that.getRecurringType()) return false;
                            // A null participant list counts as size -1.
                            if ((getParticipants() == null ? -1 : getParticipants().size())
                                    != (that.getParticipants() == null ? -1 : that.getParticipants().size()))
                                return false;
                            if (!TextUtils.equals(getMoxtraBinderId(), that.getMoxtraBinderId()))
                                return false;
                            if (getEventEndDate() != null && that.getEventEndDate() != null) {
                                if (getEventEndDate().equals(that.getEventEndDate())) {
                                    if (!TextUtils.equals(getNotes(), that.getNotes())) return false;
                                    if (!TextUtils.equals(getFormattedRecurrenceText(), that.getFormattedRecurrenceText()))
                                        return false;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash covers the title, both occurrence dates and the wrapped event.
        return Objects.hash(title, startDate, endDate, event);
    }

    /**
     * Reads the values in the same order writeToParcel writes them: title, start, end, event end,
     * recurrence text, then event. Changing one side means changing the other.
     */
    protected EventView(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        startDate = (Date) in.readValue(Date.class.getClassLoader());
        endDate = (Date) in.readValue(Date.class.getClassLoader());
        eventEndDate = (Date) in.readValue(Date.class.getClassLoader());
        formattedRecurrenceText = (String) in.readValue(String.class.getClassLoader());
        event = (Event) in.readValue(Event.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(eventEndDate);
        dest.writeValue(formattedRecurrenceText);
        dest.writeValue(event);
    }

    @Override
    public String toString() {
        // Builds the string mostly through the getters, so the event-derived values show as null
        // or defaults when no event is wrapped.
        return "EventView{" +
                "eventId='" + getEventId() + '\'' +
                ", title='" + title + '\'' +
                ", organiser='" + getOrganiserName() + '\'' +
                ", pinCode='" + getPinCode() + '\'' +
                ", organiserId='" + getOrganiserId() + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", isRecurrence=" + isRecurring() +
                ", isEvent=" + hasEvent() +
                ", webMeetAllowed=" + isWebMeetAllowed() +
                ", dialInNumbers='" + getDialInNumbers() + '\'' +
                ", recurringType=" + getRecurringType() +
                ", eventParticipants=" + getParticipants() +
                ", moxtraBinderId=" + getMoxtraBinderId() +
                ", eventEndDate=" + eventEndDate +
                ", notes=" + getNotes() +
                ", formattedRecurrenceText=" + formattedRecurrenceText +
                '}';
    }
}
