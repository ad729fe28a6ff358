package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telvetor.cloudsecurity.dao.ApptTrafficStatisticInfoDao;
import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and lists the traffic statistics stored for each package through the session's DAO.
 */
public final class AppTrafficStatisticStore {
    public static final String tag = AppTrafficStatisticStore.class.getSimpleName();
    public final ApptTrafficStatisticInfoDao dao;

    public static final Companion Companion = new Companion(null);

    public AppTrafficStatisticStore() {
        SessionManager session = SessionProvider.getSession();
        ApptTrafficStatisticInfoDao dao = (session != null ? session.getApptTrafficStatisticInfoDao() : null);
        // Rejects a missing session or DAO here, so the later null checks on dao never see null.
        jg0.c(dao);
        this.dao = dao;
    }

    public final boolean isStored(ApptTrafficStatisticInfo apptTrafficStatisticInfo) {
        ApptTrafficStatisticInfoDao dao = this.dao;
        Long id = dao == null ? null : dao.u(apptTrafficStatisticInfo);

        // A null id counts as stored, and so does any nonzero id; only an id of 0 counts as not
        // stored.
        return id == null ? true : (id != null && (id != 0L));
    }

    /**
     * Returns null when there is no DAO or query builder, or when the query throws; the exception
     * is swallowed.
     */
    public final List<ApptTrafficStatisticInfo> getTrafficByPackage(String appPackageName) {
        List<ApptTrafficStatisticInfo> result = null;
        try {
            ApptTrafficStatisticInfoDao dao = this.dao;
            if (dao != null) {
                g31 qb = dao.G();
                d21 property = ApptTrafficStatisticInfoDao.Properties.PackageName;
                jg0.e(property, "PackageName");
                result = qb == null ? null : qb.o(property.a(appPackageName))
                        .j();

            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds one array with an entry per stored record of every installed package; packages with
     * no records add nothing.
     */
    public final zh0 getAllTrafficJson() {
        PackageManager pm = AppContextProvider.Companion.getContext().getApplicationContext().getPackageManager();
        jg0.e(pm, "Utils.context.applicationContext.packageManager");

        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        jg0.e(packages, "pm.getInstalledApplicati…ageManager.GET_META_DATA)");
        zh0 jsonArray = new zh0();
        int size = packages.size();
        for (int i = 0; i < size; i++) {

            List<ApptTrafficStatisticInfo> apptStatisticList = new ArrayList<ApptTrafficStatisticInfo>();
            List<ApptTrafficStatisticInfo> list = getTrafficByPackage(packages.get(i).packageName);
            // Fails the whole build if any package lookup returned null, such as after a swallowed
            // query error.
            jg0.c(list);
            apptStatisticList = list;
            int size2 = apptStatisticList.size();
            for (int k = 0; k < size2; k++) {
                ea0 gson = new ea0();
                // Each record is serialized to text and parsed back so the array holds a tree
                // element rather than the object.
                hi0 element = new
                        ni0().c(gson.r(apptStatisticList.get(k)));
                jg0.e(element, "JsonParser().parse(\n    \u2026  )\n                    )");
                jsonArray.n(element);
            }
        }
        return jsonArray;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(bt marker) {
            this();
        }
    }
}
