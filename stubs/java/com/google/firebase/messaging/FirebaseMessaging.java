// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging,
// firebase-messaging), which only works with Google's servers. getToken() returns a real GMS Task
// holding the token made on the device (see the FirebaseInstanceId stand-in).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        try {
            // Complete at once; Firebase's Task completes later, after finding or fetching a
            // token.
            return Tasks.forResult(FirebaseInstanceId.token());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
