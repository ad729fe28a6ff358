/*
 * Stores an activity's usage record and a package's traffic record through their greenDAO DAOs,
 * empties each DAO's cache, then queries the rows back by activity class or package name. The
 * nested values must come back intact from the stored columns. The @Before method attaches the
 * shared session to the Robolectric application, so the test method always finds the DAOs ready.
 */
package com.telvetor.cloudsecurity.dao;

import static org.junit.Assert.assertEquals;

import com.telvetor.cloudsecurity.model.AppUsageStatisticInfo;
import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo;
import com.telvetor.cloudsecurity.model.BackgroundTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.SessionProvider;

/** What the app's DAOs add to greenDAO: their tables, the columns they keep as JSON and the queries the jobs run. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private SessionManager session;

    @Before
    public void attach() {
        // Attaching gives the session's DAOs a database inside the Robolectric application; every
        // DAO call in the test depends on this having run.
        session = SessionProvider.get();
        session.attach(RuntimeEnvironment.getApplication());
    }

    /** J23: an activity's usage times and a package's Wi-Fi and mobile traffic come back from their tables by the jobs' queries. */
    @Test
    public void usageTimesAndTrafficBeansComeBackByTheJobsQueries() {
        // One background time with timestamp 42 goes in; after the round trip it must come back as
        // the list's first element.
        BackgroundTime background = new BackgroundTime();
        background.setTimestamp(42L);
        ArrayList<BackgroundTime> times = new ArrayList<>();
        times.add(background);
        AppUsageStatisticInfo usage = new AppUsageStatisticInfo();
        usage.setActivityClassName("com.example.Main");
        usage.setMovedToBackgroundTime(times);
        session.getAppUsageStatisticInfoDao().insertOrReplace(usage);
        // detachAll empties the DAO's identity scope, so the query below builds a new entity from
        // the stored row instead of returning the object just inserted; without it the assert
        // would pass even if the list were never written.
        session.getAppUsageStatisticInfoDao().detachAll();
        AppUsageStatisticInfo read = session.getAppUsageStatisticInfoDao().queryBuilder()
                .where(AppUsageStatisticInfoDao.Properties.ActivityClassName.eq("com.example.Main")).unique();
        assertEquals(Long.valueOf(42L), read.getMovedToBackgroundTime().get(0).getTimestamp());

        ApptTrafficStatisticInfo traffic = new ApptTrafficStatisticInfo();
        traffic.setPackageName("com.example");
        // Only the Wi-Fi received bytes (1500) and the mobile sent bytes (700) are set, so each
        // nested bean is checked through one field.
        ApptTrafficStatisticInfo.WifiBean wifi = new ApptTrafficStatisticInfo.WifiBean();
        wifi.setRxbytes(1500L);
        traffic.setWifi(wifi);
        ApptTrafficStatisticInfo.MobileBean mobile = new ApptTrafficStatisticInfo.MobileBean();
        mobile.setTxbytes(700L);
        traffic.setMobile(mobile);
        session.getApptTrafficStatisticInfoDao().insertOrReplace(traffic);
        // The traffic DAO keeps its own identity scope, so it is cleared as well before its query.
        session.getApptTrafficStatisticInfoDao().detachAll();
        ApptTrafficStatisticInfo stored = session.getApptTrafficStatisticInfoDao().queryBuilder()
                .where(ApptTrafficStatisticInfoDao.Properties.PackageName.eq("com.example")).unique();
        assertEquals(1500L, stored.getWifi().getRxbytes());
        assertEquals(700L, stored.getMobile().getTxbytes());
    }
}
