package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.telvetor.cloudsecurity.model.ActionLogInfo;
import com.telvetor.cloudsecurity.model.AppLogInfo;
import com.telvetor.cloudsecurity.model.BlockedSessionInfo;
import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.PushNotificationData;
import com.telvetor.cloudsecurity.model.SessionLogStatisticInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules of the app's stores that the jobs rest on (allow list, blocks, lists, session and app logs). */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    @Before
    public void attach() {
        SessionProvider.get().attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void allowListHashesAndBlockVerdicts() {
        WhiteListManager allow = new WhiteListManager();
        assertTrue(allow.isAvailable("aa11"));
        allow.add(new CloudSecurityWhiteListInfo(null, "aa11", "update.example.org", 1L, "domain", "global"));
        allow.insert(new CloudSecurityWhiteListInfo(null, "bb22", "8.8.8.8", 2L, "ip", "global"));
        assertFalse(allow.isAvailable("aa11"));
        assertEquals("update.example.org", allow.toList().get(0).getData());
        allow.clear();
        assertTrue(allow.getItems().isEmpty());

        SessionBlocker blocker = new SessionBlocker();
        assertEquals(0, blocker.checkBlock(null));
        assertEquals(0, blocker.checkBlock("phish.example"));
        blocker.recordBlock(new BlockedSessionInfo(null, "Nigeria", "Lagos", "NG", "Phishing", 451, 1000L, "phish.example", false));
        blocker.saveBlockedSession(new BlockedSessionInfo(null, "Nigeria", "Lagos", "NG", "Phishing", 301, 2000L, "phish.example", false));
        blocker.recordBlock(new BlockedSessionInfo(null, "Russia", "Nowhere", "RU", "Malware", 412, 1500L, "203.0.113.66", true));
        assertEquals(301, blocker.checkBlock("phish.example")); // the latest verdict counts
        assertEquals(412, blocker.checkBlock("203.0.113.66"));
        assertEquals(Long.valueOf(2000L), blocker.getBlockedSessions().get(0).getTimestamp());
        assertEquals(1, blocker.getBlockedIps().size());
        assertEquals(2, blocker.getBlockedWebs().size());
        blocker.clear();
        assertEquals(0, blocker.checkBlock("phish.example"));
    }

    @Test
    public void notificationsAndActionLogListNewestFirst() {
        NotificationStore notes = new NotificationStore();
        notes.saveNotification(notification(null, "licence renewed"));
        notes.saveNotification(notification(null, "site blocked"));
        Long first = notes.getNotifications().get(1).getId();
        notes.saveNotification(notification(first, "licence renewed again")); // same id replaces
        List<PushNotificationData> list = notes.getNotifications();
        assertEquals(2, list.size());
        assertEquals("site blocked", list.get(0).getMessageTitle());
        assertEquals("licence renewed again", list.get(1).getMessageTitle());
        notes.markAllAsRead();
        for (PushNotificationData data : notes.getNotifications()) {
            assertTrue(data.getHasRead());
        }

        SettingsStore actions = new SettingsStore();
        actions.saveActionLog(new ActionLogInfo(null, 1000L, "Turn on service", "SYSTEM"));
        actions.addActionLog(new ActionLogInfo(null, 3000L, "Added member", "ADD_MEMBER"));
        actions.saveActionLog(new ActionLogInfo(null, 1000L, "Reset local records", "SYSTEM")); // same time stamp
        ArrayList<ActionLogInfo> log = actions.getActionLogs();
        assertEquals(2, log.size());
        assertEquals("Added member", log.get(0).getActionDescription());
        assertEquals("Reset local records", log.get(1).getActionDescription());
    }

    @Test
    public void sessionLogUploadRemovesOnlyTheRowsItSent() {
        SessionLogWriter writer = new SessionLogWriter();
        writer.write(session(2000L, "shop.example", "198.51.100.7"));
        writer.writeLog(session(1000L, "news.example", "203.0.113.5"));
        writer.writeResponseLog(1000L, 451);
        writer.writeSessionLog("198.51.100.7", 300L, 4000L);
        writer.writeSessionLog(null, 1L, 1L);
        JsonArray built = writer.buildSessionLog(0L, 2500L);
        assertEquals(2, built.size());
        assertEquals(1000L, built.get(0).getAsJsonObject().get("sessionRequestTimeStamp").getAsLong());
        assertEquals(451, built.get(0).getAsJsonObject().get("sessionResponseCode").getAsInt());
        assertEquals(4000L, built.get(1).getAsJsonObject().get("sessionTrafficDown").getAsLong());
        List<SessionLogStatisticInfo> during = new ArrayList<>();
        during.add(session(3000L, "mail.example.org", "192.0.2.9")); // written while the file uploads
        writer.write(during);
        writer.flush();
        List<SessionLogStatisticInfo> left = writer.getSessionLogs();
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(3000L), left.get(0).getSessionRequestTimeStamp());
    }

    @Test
    public void appLogKeepsRecentLinesForSendLog() {
        Logger.INSTANCE.log("StoreRulesTest", "vpn started"); // goes to this session's APP_LOG_INFO
        AppLogInfoManager logs = new AppLogInfoManager();
        assertTrue(logs.getAllLogs().toString().contains(" : StoreRulesTest: vpn started'"));
        long now = System.currentTimeMillis();
        List<AppLogInfo> rows = new ArrayList<>();
        rows.add(new AppLogInfo(null, now - 73 * 3600_000L, "three days ago"));
        for (int i = 1; i <= 10003; i++) {
            rows.add(new AppLogInfo(null, now - i * 1000L, "line " + i));
        }
        logs.dao.insertInTx(rows);
        logs.deleteOldLogs(); // drops lines older than 72 hours
        assertFalse(logs.getAllLogs().toString().contains("three days ago"));
        logs.trimExcessLogs(); // keeps the 10001 newest lines, then logs what it dropped
        assertEquals(10001 + 1, logs.dao.count());
        String export = logs.getAllLogs().toString();
        assertTrue(export.contains(" : StoreRulesTest: vpn started'"));
        assertFalse(export.contains("line 10003"));
    }

    private static PushNotificationData notification(Long id, String title) {
        PushNotificationData data = new PushNotificationData();
        data.setId(id);
        data.setMessageTitle(title);
        return data;
    }

    private static SessionLogStatisticInfo session(long key, String domain, String ip) {
        SessionLogStatisticInfo info = new SessionLogStatisticInfo();
        info.setSessionRequestTimeStamp(key);
        info.setDestinationDomain(domain);
        info.setDestinationIPAddress(ip);
        return info;
    }
}
