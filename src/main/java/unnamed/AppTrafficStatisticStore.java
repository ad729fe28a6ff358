/*
 * Persists and reads per-app traffic records through a DAO taken from the shared session at
 * construction. Writes use insert-or-replace, and reads filter by package name. getAllTrafficJson
 * walks every installed application from the package manager, queries its records one package at a
 * time and adds each record to a single JsonArray as a Gson tree. The store holds no state besides
 * the DAO reference.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.telvetor.cloudsecurity.dao.ApptTrafficStatisticInfoDao;
import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AppTrafficStatisticStore {
    public static final String tag = AppTrafficStatisticStore.class.getSimpleName();
    public final ApptTrafficStatisticInfoDao dao;

    public static final Companion Companion = new Companion(null);

    public AppTrafficStatisticStore() {
        SessionManager session = SessionProvider.getSession();
        ApptTrafficStatisticInfoDao dao = (session != null ? session.getApptTrafficStatisticInfoDao() : null);
        // Construction throws a null-pointer error when there is no session or it yields no DAO,
        // so the other methods can rely on dao being set.
        Intrinsics.checkNotNull(dao);
        this.dao = dao;
    }

    /**
     * The caller stores one record twice (Wi-Fi, then with mobile added): the second call replaces
     * the row the first one made.
     */
    public final boolean isStored(ApptTrafficStatisticInfo apptTrafficStatisticInfo) {
        // The DAO returns a row id, and any nonzero id counts as stored.
        return dao.insertOrReplace(apptTrafficStatisticInfo) != 0L;
    }

    public final List<ApptTrafficStatisticInfo> getTrafficByPackage(String appPackageName) {
        List<ApptTrafficStatisticInfo> result = null;
        // Any exception from the query is swallowed and leaves the result null, the same as when
        // the DAO is absent.
        try {
            ApptTrafficStatisticInfoDao dao = this.dao;
            if (dao != null) {
                result = dao.queryBuilder()
                        .where(ApptTrafficStatisticInfoDao.Properties.PackageName.eq(appPackageName)).list();

            }
        } catch (Exception e) {
        }
        return result;
    }

    public final JsonArray getAllTrafficJson() {
        PackageManager pm = AppContextProvider.Companion.getContext().getApplicationContext().getPackageManager();
        Intrinsics.checkNotNullExpressionValue(pm, "Utils.context.applicationContext.packageManager");

        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Intrinsics.checkNotNullExpressionValue(packages, "pm.getInstalledApplicati…ageManager.GET_META_DATA)");
        JsonArray jsonArray = new JsonArray();
        int size = packages.size();
        for (int i = 0; i < size; i++) {

            List<ApptTrafficStatisticInfo> apptStatisticList = new ArrayList<ApptTrafficStatisticInfo>();
            List<ApptTrafficStatisticInfo> list = getTrafficByPackage(packages.get(i).packageName);
            // A null list from a failed query makes this check throw and abort the whole JSON
            // build instead of skipping that package. A package with no rows adds nothing.
            Intrinsics.checkNotNull(list);
            apptStatisticList = list;
            int size2 = apptStatisticList.size();
            for (int k = 0; k < size2; k++) {
                Gson gson = new Gson();
                // Each record goes in as a tree element rather than the object.
                jsonArray.add(gson.toJsonTree(apptStatisticList.get(k)));
            }
        }
        return jsonArray;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
