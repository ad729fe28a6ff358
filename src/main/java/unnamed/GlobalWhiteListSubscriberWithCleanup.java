/*
 * Handles the response of a global allow-list request as an RxJava subscriber. Before reading the
 * body, onNext first clears a WhiteListManager, a RedirectUrlSessionStore and a SessionBlocker. It
 * then parses the body with Gson into GlobalDomainWhiteList and builds CloudSecurityWhiteListInfo
 * entries from the server's IP, domain and suffix lists mixed with fixed entries. The built list,
 * or an empty one on failure, goes out as a SecurityResult on the Otto bus, posted from the main
 * thread by the static report methods. onCompleted does nothing.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.GlobalDomainWhiteList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Declares no fields; every onNext call creates its own managers and stores, so no state is kept
 * between responses.
 */
public final class GlobalWhiteListSubscriberWithCleanup extends Subscriber<ResponseBody> {
   @Override
   public void onNext(ResponseBody responseBody) {
      // Log success
      Logger logger = Logger.INSTANCE;
      String tag = SecurityCloudManager.getTAG();
      logger.log(tag, "getGlobalList SUCCESSFUL");

      // Clear existing data
      WhiteListManager clearData = new WhiteListManager();
      // The clears run before the try block, so they take effect even when the body then fails to
      // read. In that case the old data is already cleared and only a FAIL result is posted.
      clearData.clear();

      // Clear session data
      RedirectUrlSessionStore RedirectUrlSessionStore = new RedirectUrlSessionStore();
      // The session stores are cleared in the same pass as the allow-list, so each new response
      // starts them empty.
      RedirectUrlSessionStore.clearAll();

      SessionBlocker SessionBlocker = new SessionBlocker();
      SessionBlocker.clear();

      // Now process new data
      WhiteListManager CloudSecurityWhiteList = new WhiteListManager();
      // Stays null when the body is null, and is then logged and parsed as null.
      String responseData = null;

      try {
         // Extract data
         if (responseBody != null) {
            responseData = responseBody.string();
         }

         // Log extracted response data
         tag = SecurityCloudManager.getTAG();
         logger.log(tag, "getGlobalList response data = " + responseData);

         // Parse response
         JsonParser.parseString(responseData).getAsJsonObject();

         // Parse GlobalDomainWhiteList
         Object parsed = (new Gson()).fromJson(responseData, GlobalDomainWhiteList.class);
         // The JsonObject from the earlier parse is discarded, so that call only makes a
         // non-object body throw. Only IOException is caught, so such an exception escapes onNext
         // and no SecurityResult is posted.
         GlobalDomainWhiteList whiteList = (GlobalDomainWhiteList)parsed;

         CloudSecurityWhiteListInfo info;

         // Process IP list
         List<String> ipList = null;
         // A null sha256 or allow block skips the IP list without failing; the domain and suffix
         // lookups below repeat this walk.
         GlobalDomainWhiteList.Sha256Bean sha256 = whiteList.getSha256();
         GlobalDomainWhiteList.Sha256Bean.AllowBeanX allow;
         if (sha256 != null) {
            allow = sha256.getAllow();
            if (allow != null) {
               ipList = allow.getIp();
            }
         }

         if (ipList != null) {
            int ipCount = ipList.size();
            // Server IP entries hold the value only in sha256Data, with no readable data. For
            // example, three listed IPs add three IP/GLOBAL entries, ahead of the fixed IP.
            for (int index = 0; index < ipCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(ipList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("IP");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Hard coded IPs
         info = new CloudSecurityWhiteListInfo();
         // Fixed entries are added on every successful parse, so even a response with no lists
         // yields eight entries: one IP, five LIFETIME domains, one suffix and one GLOBAL domain.
         info.setSha256Data("27affc9d82fcb38adc7bf279c8d67595f18f0b138d47b510d231bd05457c0a1d");
         // The clock is read once per entry, so timestamps within one batch may differ by a
         // second.
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("IP");
         info.setCategory("GLOBAL");
         CloudSecurityWhiteList.add(info);

         // Hard coded domains
         info = new CloudSecurityWhiteListInfo();
         // Fixed domain entries also set the readable host in data, which the fixed IP entry and
         // the server entries leave unset.
         info.setSha256Data("1aa91af430fc7f729a1d5e69c2e0f6910d416d40896bd07222592d31bd9f840e");
         info.setData("gateway.vendor-service.example");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("LIFETIME");
         CloudSecurityWhiteList.add(info);

         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("c49d0265af9acce6ba86127c9eef43898197f15b1d9d9533cb1aedc4bb4f8fec");
         info.setData("content.vendor-service.example");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("LIFETIME");
         CloudSecurityWhiteList.add(info);

         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("1651106e058f47d75324f9e3deccf68102ccbf011be7789ad5f26914caca3bbc");
         info.setData("vendor-service.example");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("LIFETIME");
         CloudSecurityWhiteList.add(info);

         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("cd8b0f4014bceb9f12c68f36bd2eb66ee3a511639a4078ac59d70ee3063d24c3");
         info.setData("vendor-portal.example");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("LIFETIME");
         CloudSecurityWhiteList.add(info);

         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("7e7d3c9704ed28f6782dd17b4c6b4049c17ee56a361f2583f8facd4afa6d8532");
         info.setData("vendor-hub.example");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("LIFETIME");
         CloudSecurityWhiteList.add(info);

         // Process domains
         List<String> domainList = null;
         // Reuses the sha256 and allow variables from the IP lookup; each walk starts again from
         // whiteList, so no earlier value carries over.
         sha256 = whiteList.getSha256();
         if (sha256 != null) {
            allow = sha256.getAllow();
            if (allow != null) {
               domainList = allow.getDomain();
            }
         }

         if (domainList != null) {
            int domainCount = domainList.size();
            for (int index = 0; index < domainCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(domainList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("DOMAIN");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Hard coded global entries
         info = new CloudSecurityWhiteListInfo();
         // Typed DOMAINSUFFIX although added before the server suffixes, so consumers that group
         // by type see it with them.
         info.setSha256Data("96ed7eb2f75840734d8c82c0cda310f4eca122e60c5de0da2f37cad4b4758cf0");
         info.setData("zapto.org");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAINSUFFIX");
         info.setCategory("GLOBAL");
         CloudSecurityWhiteList.add(info);

         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("584c35f2fef1204b902878de55a83137a0778e6c6b831aa32ebbad73cde8eb2d");
         info.setData("whatismyip.akamai.com");
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("DOMAIN");
         info.setCategory("GLOBAL");
         CloudSecurityWhiteList.add(info);

         // Process domain suffixes
         List<String> suffixList = null;
         // Same null-tolerant walk as for IPs and domains; a missing allow block leaves all three
         // server lists empty and only the fixed entries remain.
         sha256 = whiteList.getSha256();
         if (sha256 != null) {
            allow = sha256.getAllow();
            if (allow != null) {
               suffixList = allow.getDomainsuffix();
            }
         }

         if (suffixList != null) {
            int suffixCount = suffixList.size();
            // Server suffix entries are typed DOMAINSUFFIX and categorised GLOBAL, with the value
            // only in sha256Data.
            for (int index = 0; index < suffixCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(suffixList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("DOMAINSUFFIX");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Convert to list and notify
         ArrayList result = CloudSecurityWhiteList.toList();
         (new Handler(Looper.getMainLooper())).post(() -> {
            // Runs on the main thread with the list built above, so bus subscribers receive it
            // from the main thread.
            reportSuccess(result);
         });

      } catch (IOException exception) {
         // The read error is only printed here and not sent to Logger; the cleared stores stay
         // empty.
         exception.printStackTrace();

         (new Handler(Looper.getMainLooper())).post(GlobalWhiteListSubscriberWithCleanup::reportIoFailure);
      }
   }

   @Override
   public void onCompleted() {
      // No action needed
   }

   @Override
   public void onError(Throwable e) {
      // Logs the throwable's message, then posts the same FAIL event as a read failure in onNext.
      Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getGlobalList FAIL:" + e.getMessage());
      (new Handler(Looper.getMainLooper())).post(GlobalWhiteListSubscriberWithCleanup::reportFailure);
   }

   /**
    * Posts FAIL with message "ok" and an empty list. A null provider or bus means nothing is
    * posted and no error is raised.
    */
   public static final void reportIoFailure() {
      EventBusProvider provider = EventBusProvider.Companion.getInstance();
      Bus eventBus = null;
      if (provider != null) {
         eventBus = provider.getEventBus();
      }

      if (eventBus != null) {
         eventBus.post(new SecurityResult(SecurityResult.ResultCode.FAIL, "ok", new ArrayList()));
      }
   }

   /**
    * Wraps the built list unchanged in a SUCCESSFUL result. Nothing is posted when the provider or
    * its bus is null.
    */
   public static final void reportSuccess(ArrayList $CloudSecurityWhiteList) {
      EventBusProvider provider = EventBusProvider.Companion.getInstance();
      Bus eventBus = null;
      if (provider != null) {
         eventBus = provider.getEventBus();
      }

      if (eventBus != null) {
         eventBus.post(new SecurityResult(SecurityResult.ResultCode.SUCCESSFUL, "ok", $CloudSecurityWhiteList));
      }
   }

   /**
    * Has the same body as reportIoFailure, so subscribers cannot tell which path failed.
    */
   public static final void reportFailure() {
      EventBusProvider provider = EventBusProvider.Companion.getInstance();
      Bus eventBus = null;
      if (provider != null) {
         eventBus = provider.getEventBus();
      }

      if (eventBus != null) {
         eventBus.post(new SecurityResult(SecurityResult.ResultCode.FAIL, "ok", new ArrayList()));
      }
   }
}
