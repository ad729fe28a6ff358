// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID, firebase-iid): only the
// member the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
