/*
 * Logs each network-change broadcast and, when a connection exists and the saved LOGIN_STATUS
 * preference is true, sends an EID payload over UDP. The session manager is initialized first,
 * then the action and the network type from AppHelper are logged. The EID string is the stored
 * device insight EID when it has a value; otherwise AppHelper builds one. AppHelper then turns
 * that string into packet bytes for this receiver's UdpSender. A null EID, a null packet or a
 * logged-out user is only logged and nothing is sent.
 */
package com.telvetor.cloudsecurity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvetor.cloudsecurity.core.LocalVpnService;

import unnamed.AppContextProvider;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.SessionManager;
import unnamed.SessionProvider;
import unnamed.UdpSender;

public final class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion();
    public static final String TAG = NetworkChangeBroadcastReceiver.class.getSimpleName();

    /**
     * Each receiver instance has its own sender, so the isRunning check below only sees sends
     * started through this instance.
     */
    public UdpSender udpSender = new UdpSender();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        SessionManager sm = SessionProvider.getSessionManager();
        if(sm != null) sm.init(context);
        String action = intent.getAction();
        if(action != null)
            Logger.INSTANCE.log(TAG, action);
        // Status as read here: 0 means no connection, 1 means WiFi, and any other value is logged
        // as mobile.
        int status = AppHelper.INSTANCE.getNetworkType(context);
        if (status == 0) {
            Logger.INSTANCE.log(TAG, "No connection");
        } else if (status == 1) {
            Logger.INSTANCE.log(TAG, "WiFi connection type");
        } else {
            Logger.INSTANCE.log(TAG, "Mobile connection type (4G/3G etc)");
        }

        Logger.INSTANCE.log(TAG, "VPN Service status:"+ LocalVpnService.isRunning);
        if (status != 0) {
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            // AppPrefs may have no context yet; it is filled from AppContextProvider because the
            // LOGIN_STATUS lookup below reads preferences through it.
            if(appPrefs.getAppContext() == null){
                appPrefs.setAppContext(AppContextProvider.INSTANCE.getContext());
            }

            if(appPrefs.getPrefBoolean(appPrefs.getAppContext(), "LOGIN_STATUS")){
                AppHelper appUtils = AppHelper.INSTANCE;
                String encryptedEIDStr;
                // The stored EID is used only when it is non-null and not empty; otherwise a fresh
                // one is built.
                if(!Intrinsics.areEqual(appPrefs.getDeviceInsightEid(), "") && appPrefs.getDeviceInsightEid() != null) {
                    encryptedEIDStr = appPrefs.getDeviceInsightEid();
                }else {
                    encryptedEIDStr = appUtils.buildEncryptedEid();
                }
                Logger.INSTANCE.log(TAG, "encryptedEIDStr: " + encryptedEIDStr);
                if (encryptedEIDStr != null) {
                    byte[] composeUDPPacket = appUtils.buildEidPayload(encryptedEIDStr);
                    if (composeUDPPacket != null) {
                        // A send still running on this sender is stopped before the new payload is
                        // handed to it.
                        if(udpSender.isRunning()) {
                            udpSender.stop();
                        }
                        udpSender.send(composeUDPPacket);
                        return;
                    } else {
                        Logger.INSTANCE.log(TAG, "compose UDP packet is null:" + composeUDPPacket);
                    }
                } else {
                    Logger.INSTANCE.log(TAG, "get encrypt eid is null:" + encryptedEIDStr);
                }
            } else {
                Logger.INSTANCE.log(TAG, "user not login");
            }

        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
