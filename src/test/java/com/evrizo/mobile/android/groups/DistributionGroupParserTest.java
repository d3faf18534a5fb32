/*
 * Checks that DistributionGroupParser.parseGroups reads groups nested under
 * acdAttendantGroups.groups, together with their statistics and agents, and that input which is
 * not JSON ends in a JSONException.
 */
package com.evrizo.mobile.android.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistributionGroupParserTest {

    @Test
    public void parsesWrappedGroupsWithStatisticsAndAgents() throws Exception {
        // Here "agents" is a single object rather than an array, yet one agent is expected, and
        // there is no roles key, so an empty role list is expected.
        String json = "{\"acdAttendantGroups\":{\"groups\":[{\"id\":7,\"name\":\"Support\",\"isLoggedIn\":true,"
                + "\"statistic\":{\"numberOfLoggedInAgents\":2,\"numberOfFreeAgents\":1,\"numberOfCallsInQueue\":3},"
                + "\"agents\":{\"id\":\"a1\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"isLoggedIn\":true}}]}}";

        List<DistributionGroup> groups = new DistributionGroupParser().parseGroups(json);

        assertEquals(1, groups.size());
        DistributionGroup group = groups.get(0);
        assertEquals(7, group.getId());
        assertEquals("Support", group.getName());
        // The expected 3 comes from numberOfCallsInQueue in the statistic object.
        assertEquals(3, group.getStatistics().getCallsInQueue());
        assertEquals(1, group.getAgents().size());
        assertEquals("Ann", group.getAgents().get(0).getFirstName());
        assertTrue(group.getRoles().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void malformedJsonFailsToParse() throws Exception {
        // A parse failure is expected to surface as JSONException rather than as an empty list.
        new DistributionGroupParser().parseGroups("not json");
    }
}
