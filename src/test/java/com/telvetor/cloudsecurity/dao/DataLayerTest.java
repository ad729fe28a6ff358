package com.telvetor.cloudsecurity.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvetor.cloudsecurity.model.ActionLogInfo;
import com.telvetor.cloudsecurity.model.AppUsageStatisticInfo;
import com.telvetor.cloudsecurity.model.ApptTrafficStatisticInfo;
import com.telvetor.cloudsecurity.model.BackgroundTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionManager;
import unnamed.SessionProvider;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private SessionManager session;

    @Before
    public void attach() {
        session = SessionProvider.get();
        session.attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesAndReadsRowsThroughTheSessionDaos() {
        ActionLogInfoDao actions = session.getActionLogInfoDao();
        actions.insert(new ActionLogInfo(null, 1000L, "added member", "MEMBER"));
        actions.insert(new ActionLogInfo(null, 2000L, "vpn off", "SETTING"));
        // TIME_STAMP is UNIQUE: a row with the same time replaces the first one
        actions.insertOrReplace(new ActionLogInfo(null, 1000L, "renamed member", "MEMBER"));
        List<ActionLogInfo> rows = actions.queryBuilder().orderAsc(ActionLogInfoDao.Properties.TimeStamp).list();
        assertEquals(2, rows.size());
        assertEquals("renamed member", rows.get(0).getActionDescription());

        BackgroundTime background = new BackgroundTime();
        background.setTimestamp(42L);
        ArrayList<BackgroundTime> times = new ArrayList<>();
        times.add(background);
        AppUsageStatisticInfo usage = new AppUsageStatisticInfo();
        usage.setActivityClassName("com.example.Main");
        usage.setMovedToBackgroundTime(times);
        session.getAppUsageStatisticInfoDao().insert(usage);
        session.getAppUsageStatisticInfoDao().detachAll();
        AppUsageStatisticInfo read = session.getAppUsageStatisticInfoDao().load(usage.getId());
        assertEquals(Long.valueOf(42L), read.getMovedToBackgroundTime().get(0).getTimestamp());
        assertNull(read.getMovedToForegroundTime());

        ApptTrafficStatisticInfo traffic = new ApptTrafficStatisticInfo();
        traffic.setPackageName("com.example");
        ApptTrafficStatisticInfo.WifiBean wifi = new ApptTrafficStatisticInfo.WifiBean();
        wifi.setRxbytes(1500L);
        traffic.setWifi(wifi);
        session.getApptTrafficStatisticInfoDao().insert(traffic);
        session.getApptTrafficStatisticInfoDao().detachAll();
        List<ApptTrafficStatisticInfo> stored = session.getApptTrafficStatisticInfoDao().queryBuilder()
                .where(ApptTrafficStatisticInfoDao.Properties.PackageName.eq("com.example")).list();
        assertEquals(1500L, stored.get(0).getWifi().getRxbytes());
    }
}
