// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, firebase-iid), which
// only works with Google's servers. The token is made on the device: a random UUID kept in the app's
// SharedPreferences ("firebase_stand_in"), so it stays the same across launches. Returns a real GMS Task.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            String token = token();
            // Already complete on return; Firebase's Task completes asynchronously and fetches a
            // token from its servers when none is stored.
            return Tasks.<InstanceIdResult>forResult(() -> token);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The device's token; FirebaseMessaging's stand-in hands out the same one. */
    public static synchronized String token() throws Exception {
        // The application context, as Firebase's own content provider would have it at start-up.
        Context context = (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        SharedPreferences prefs = context.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
