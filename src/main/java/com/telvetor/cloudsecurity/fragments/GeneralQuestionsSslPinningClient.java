/*
 * Handles SSL errors for the general questions WebView. The load goes on only when the primary
 * error is a host-name mismatch and the certificate passes isSamePK against the fixed key string;
 * every other error is cancelled.
 */
package com.telvetor.cloudsecurity.fragments;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AppHelper;

public final class GeneralQuestionsSslPinningClient extends WebViewClient {
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {

      // A host-name mismatch is accepted only for the pinned certificate
      if (AppHelper.INSTANCE.isSamePK(error.getCertificate(), "09eecc4d70fd465d2800594754f5953c6e69ce53735a4d7d6bf2afd97aa5b922")) {
        handler.proceed();
      }

      else {
        handler.cancel();
      }
    }

    else {
      handler.cancel();
    }
  }
}
