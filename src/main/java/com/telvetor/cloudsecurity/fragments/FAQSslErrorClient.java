/*
 * Handles TLS certificate errors for the FAQ WebView with the same rule and hex string as
 * DeleteAccountSslErrorClient. For one error code it asks AppHelper.isSamePK about the certificate
 * and proceeds or cancels; every other code cancels. Both classes hold their own copy of the
 * string, so a change must be made in each.
 */
package com.telvetor.cloudsecurity.fragments;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AppHelper;
import kotlin.jvm.internal.Intrinsics;

public final class FAQSslErrorClient extends WebViewClient {
    public FAQSslErrorClient() {
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Each branch calls exactly one of proceed or cancel, which the handler needs before the
        // load can continue or stop.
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
