/*
 * Each instance binds the DAO of the session attached at construction. Reads copy query results
 * into a new ArrayList, and writes go straight to the table.
 */
package unnamed;

import com.telvetor.cloudsecurity.dao.PushNotificationDataDao;
import com.telvetor.cloudsecurity.model.PushNotificationData;

import java.util.ArrayList;
import java.util.List;

/**
 * The push notifications received, newest first.
 */
public final class NotificationStore {
    public final PushNotificationDataDao dao;

    /**
     * Throws when the session is not attached.
     */
    public NotificationStore() {
        this.dao = NullChecks.requireNonNull(SessionProvider.getSession().getPushNotificationDataDao());
    }

    /**
     * A notification that carries an id already stored replaces that row.
     */
    public void saveNotification(PushNotificationData data) {
        dao.insertOrReplace(data);
    }

    public ArrayList<PushNotificationData> getNotifications() {
        // Ordered by descending Id, so newest first holds as long as later rows get larger ids.
        return new ArrayList<>(dao.queryBuilder().orderDesc(PushNotificationDataDao.Properties.Id).list());
    }

    public void markAllAsRead() {
        List<PushNotificationData> unread = dao.queryBuilder()
                .where(PushNotificationDataDao.Properties.HasRead.eq(false)).list();
        for (PushNotificationData data : unread) {
            data.setHasRead(true);
        }
        // Only unread rows are loaded, and all of them are saved in one transaction; with none
        // unread nothing changes.
        dao.updateInTx(unread);
    }
}
