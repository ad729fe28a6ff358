/*
 * Turns every broadcast it receives into the same string event on the shared event bus; the
 * intent's action and extras are ignored, so each delivery posts once.
 */
package com.telvetor.cloudsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EventBusProvider;

/**
 * Hears the mail chooser's callback (AppHelper.sendSupportEmail) once a mail app has been chosen,
 * and posts "Send Mail" on the app bus, which SplashActivity and SendFeedbackFragment wait for.
 */
public final class SendMailReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusProvider.factory.getInstance().getEventBus().post("Send Mail");
    }
}
