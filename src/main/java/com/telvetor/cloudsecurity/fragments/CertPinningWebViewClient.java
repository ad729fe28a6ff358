/*
 * Decides, for a WebView, whether to continue past an SSL error: only an untrusted-issuer error
 * whose certificate passes AppHelper.isSamePK against a fixed hash is let through, and every other
 * case is cancelled.
 */
package com.telvetor.cloudsecurity.fragments;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AppHelper;

/**
 * Accepts an untrusted certificate only when it matches the pinned hash.
 */
public final class CertPinningWebViewClient extends WebViewClient {
    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                             SslError error) {

        // Only the primary error is checked; any other kind of error skips the hash comparison and
        // is cancelled.
        if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
            SslCertificate certificate = error.getCertificate();
            String serverPublicKeyHash = "09eecc4d70fd465d2800594754f5953c6e69ce53735a4d7d6bf2afd" +
                    "97aa5b922";

            // A true result resumes the page load through proceed; false aborts it through cancel.
            if (AppHelper.INSTANCE
                    .isSamePK(certificate, serverPublicKeyHash)) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        } else {
            handler.cancel();
        }
    }
}
