/*
 * Keeps the newest ApplicationInsightInfo per uid in a static map that every instance shares. A
 * later report for the same uid replaces the earlier one.
 */
package unnamed;

import com.telvetor.cloudsecurity.model.ApplicationInsightInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest insight (icon, name, version) of each app whose traffic the VPN saw, by uid, for the
 * life of the process. No table or upload exists for it.
 */
public final class AppInsightReporter {
    private static final Map<Integer, ApplicationInsightInfo> INSIGHTS = new ConcurrentHashMap<>();

    public void report(ApplicationInsightInfo info) {
        // Entries without a uid are dropped, because the uid is the key and ConcurrentHashMap
        // rejects null keys.
        if (info != null && info.getUid() != null) {
            INSIGHTS.put(info.getUid(), info);
        }
    }
}
