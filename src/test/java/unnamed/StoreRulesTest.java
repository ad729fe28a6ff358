/*
 * Writes session log entries and app log lines through their managers, then checks what the upload
 * builder, the flush and the trimming steps leave behind. In the session log the order matters:
 * buildSessionLog fixes which rows the later flush removes, so a row written between build and
 * flush survives. Row counts in the app log test are worked out from the rows inserted, the age
 * cut and the trim.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvetor.cloudsecurity.model.AppLogInfo;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the stores the jobs rest on: the session log (J16 records, J20 counts, J23 uploads) and the app log (J28). */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    @Before
    public void attach() {
        SessionProvider.get().attach(RuntimeEnvironment.getApplication());
    }

    /** The proxy's code lands on the session that asked, the traffic on the latest session to that host; an upload removes only the rows its file held. */
    @Test
    public void sessionLogTakesCodesAndTrafficAndUploadRemovesOnlyWhatItSent() {
        SessionLogWriter writer = new SessionLogWriter();
        // Two sessions to the same address, keyed by request timestamps 1000 and 2000.
        writer.writeLog(session(1000L, "198.51.100.7"));
        writer.writeLog(session(2000L, "198.51.100.7"));
        // The code goes to the entry keyed 1000; the traffic goes to the newer entry, 2000,
        // because both share the address.
        writer.writeResponseLog(1000L, 451);
        writer.writeSessionLog("198.51.100.7", 300L, 4000L);
        JsonArray built = writer.buildSessionLog(0L, 0L);
        // The built array lists entries oldest key first: index 0 is 1000 and index 1 is 2000.
        JsonObject first = built.get(0).getAsJsonObject(), latest = built.get(1).getAsJsonObject();
        assertEquals(451, first.get("sessionResponseCode").getAsInt());
        assertFalse(first.has("sessionTrafficDown"));
        assertEquals(0, latest.get("sessionResponseCode").getAsInt());
        assertEquals(4000L, latest.get("sessionTrafficDown").getAsLong());

        // Written after the build, so the flush must keep it while it removes the two built rows.
        writer.write(List.of(session(3000L, "192.0.2.9"))); // a session ending while the file uploads
        writer.flush();
        List<SessionLogStatisticInfo> left = writer.getSessionLogs();
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(3000L), left.get(0).getSessionRequestTimeStamp());
    }

    /** The log that "send log" mails keeps the last 72 hours, and of them the 10001 newest lines. */
    @Test
    public void appLogDropsLinesOlderThan72HoursAndBeyondTheNewest10001() {
        AppLogInfoManager logs = new AppLogInfoManager();
        long now = System.currentTimeMillis();
        List<AppLogInfo> rows = new ArrayList<>();
        rows.add(new AppLogInfo(null, now - 73 * 3600_000L, "three days ago"));
        for (int i = 1; i <= 10003; i++) {
            rows.add(new AppLogInfo(null, now - i * 1000L, "line " + i));
        }
        logs.dao.insertInTx(rows);
        logs.deleteOldLogs();
        assertFalse(logs.getAllLogs().toString().contains("three days ago"));
        logs.trimExcessLogs();
        assertEquals(10001 + 1, logs.dao.count()); // and the line that logs the trim
        assertFalse(logs.getAllLogs().toString().contains("line 10003"));
    }

    private static SessionLogStatisticInfo session(long key, String ip) {
        SessionLogStatisticInfo info = new SessionLogStatisticInfo();
        info.setSessionRequestTimeStamp(key);
        info.setDestinationIPAddress(ip);
        return info;
    }
}
