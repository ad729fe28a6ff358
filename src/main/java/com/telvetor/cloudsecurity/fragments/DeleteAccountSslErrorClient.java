/*
 * Decides how a WebView responds to TLS certificate errors. For one error code it passes the
 * certificate and a fixed hex string to AppHelper.isSamePK, proceeding on a match and cancelling
 * otherwise. Every other error code cancels the load.
 */
package com.telvetor.cloudsecurity.fragments;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AppHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteAccountSslErrorClient extends WebViewClient {
    public DeleteAccountSslErrorClient() {
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The handler needs exactly one decision; each branch below calls either proceed or
        // cancel, so no request is left pending.
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(error, "error");
        // An untrusted certificate is accepted only when it matches the pinned hash.
        if (error.getPrimaryError() == 3) {
            if (AppHelper.INSTANCE.isSamePK(error.getCertificate(), "09eecc4d70fd465d2800594754f5953c6e69ce53735a4d7d6bf2afd97aa5b922")) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        } else {
            handler.cancel();
        }
    }
}
