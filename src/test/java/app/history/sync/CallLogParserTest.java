/*
 * Robolectric tests of CallLogParser.parseHistory, each feeding a JSON reply and checking the
 * ContentValues rows by position. Row 0 is the general row carrying hintCount. A voicemail with
 * callItemId adds a hiding row for that call, while one with callOutputItemIds adds none and joins
 * those ids into data2.
 */
package app.history.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A voicemail hides the missed call it belongs to and takes that call's start time. */
@RunWith(RobolectricTestRunner.class)
public class CallLogParserTest {

    @Test
    public void voicemailHidesItsMissedCallAndTakesItsStartTime() throws Exception {
        // Voicemail 8 names missed call 7 through callItemId and starts one minute after it.
        String reply = "{\"communicationLog\":{\"hintCount\":\"2\",\"historyItems\":["
                + "{\"historyItem\":{\"itemId\":7,\"itemType\":\"MISSED_CALL\",\"startTime\":\"2025-01-06T11:40:00Z\"}},"
                + "{\"historyItem\":{\"itemId\":8,\"itemType\":\"VOICEMAIL\",\"startTime\":\"2025-01-06T11:41:00Z\",\"callItemId\":7}}]}}";

        ArrayList<ContentValues> rows = CallLogParser.parseHistory(reply);

        assertEquals("true", rows.get(0).getAsString("general"));
        assertEquals("2", rows.get(0).getAsString("hintCount"));
        // Index 2 is the row that hides item 7; row 1 is not checked.
        ContentValues hide = rows.get(2);
        assertEquals(Integer.valueOf(7), hide.getAsInteger("itemId"));
        assertTrue(hide.getAsBoolean("hidden"));
        ContentValues voicemail = rows.get(3);
        assertEquals("VOICEMAIL", voicemail.getAsString("itemType"));
        // 11:40 is the missed call's start time, not the voicemail's own 11:41.
        assertEquals("2025-01-06T11:40:00Z", voicemail.getAsString("startTime"));
    }

    @Test
    public void emptyReplyGivesOnlyTheGeneralRow() throws Exception {
        // With no communicationLog at all the general row is still produced.
        ArrayList<ContentValues> rows = CallLogParser.parseHistory("{}");

        assertEquals(1, rows.size());
        assertEquals("true", rows.get(0).getAsString("general"));
    }

    @Test
    public void voicemailOfSeveralCallOutputsIsParsedWithTheRest() throws Exception {
        String reply = "{\"communicationLog\":{\"historyItems\":["
                + "{\"historyItem\":{\"itemId\":9,\"itemType\":\"VOICEMAIL\",\"startTime\":\"2025-01-06T12:00:00Z\","
                + "\"callOutputItemIds\":[{\"callOutputItemId\":\"3\"},{\"callOutputItemId\":\"4\"}]}},"
                + "{\"historyItem\":{\"itemId\":10,\"itemType\":\"INCOMING_CALL\",\"startTime\":\"2025-01-06T12:05:00Z\"}}]}}";

        ArrayList<ContentValues> rows = CallLogParser.parseHistory(reply);

        // Three rows, general, voicemail and incoming call, so no hiding row is added here.
        assertEquals(3, rows.size());
        assertEquals("VOICEMAIL", rows.get(1).getAsString("itemType"));
        assertEquals("3,4", rows.get(1).getAsString("data2"));
        assertEquals("INCOMING_CALL", rows.get(2).getAsString("itemType"));
    }
}
