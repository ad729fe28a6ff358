/*
 * Handles the response of a global allow-list request as an RxJava subscriber. onNext reads the
 * body as a string and maps it with Gson into GlobalDomainWhiteList. It then builds
 * CloudSecurityWhiteListInfo entries from the server's IP, domain and domain-suffix lists,
 * interleaved with fixed entries, and adds each to a WhiteListManager. The built list, or an empty
 * list on failure, is wrapped in a SecurityResult and posted on the Otto bus from the main thread
 * by the static report methods. onCompleted does nothing, so every outcome the subscriber posts
 * comes from onNext or onError.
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
 * Declares no fields of its own; each onNext call builds a fresh WhiteListManager and parses the
 * body from scratch.
 */
public final class GlobalWhiteListSubscriber extends Subscriber<ResponseBody> {
   @Override
   public void onNext(ResponseBody responseBody) {
      Logger logger = Logger.INSTANCE;
      String tag = SecurityCloudManager.getTAG();
      logger.log(tag, "getGlobalList SUCCESSFUL");
      WhiteListManager CloudSecurityWhiteList = new WhiteListManager();
      // Stays null when the body is null, and is then logged and handed to the parsers as null.
      String responseData = null;

      try {
         if (responseBody != null) {
            responseData = responseBody.string();
         }

         tag = SecurityCloudManager.getTAG();
         logger.log(tag, "getGlobalList response data = " + responseData);
         // Parse response
         JsonParser.parseString(responseData).getAsJsonObject();
         // The JsonObject from the line above is discarded, so that call only makes a non-object
         // body throw before Gson runs. Only IOException is caught below, so such a parse
         // exception leaves onNext without posting any SecurityResult.
         Object parsed = (new Gson()).fromJson(responseData, GlobalDomainWhiteList.class);
         GlobalDomainWhiteList whiteList = (GlobalDomainWhiteList)parsed;
         CloudSecurityWhiteListInfo info;
         List<String> ipList = null;
         // Each of the three server lists is reached through sha256 and then allow. A null at
         // either level skips that list instead of failing.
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

            // Server IP entries carry the value only in sha256Data, with no readable data, typed
            // IP and categorised GLOBAL. For example, a response with two IPs adds two entries
            // here, ahead of the fixed ones.
            for(int index = 0; index < ipCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(ipList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("IP");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Fixed entries are added on every successful parse, even when the server lists are
         // missing or empty. With no server lists at all, the result still holds one IP, five
         // LIFETIME domains, one suffix and one GLOBAL domain, eight entries in all.
         info = new CloudSecurityWhiteListInfo();
         info.setSha256Data("27affc9d82fcb38adc7bf279c8d67595f18f0b138d47b510d231bd05457c0a1d");
         // Each entry reads the clock separately, so timestamps within one batch can differ by a
         // second if the build crosses a second boundary.
         info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
         info.setType("IP");
         info.setCategory("GLOBAL");
         CloudSecurityWhiteList.add(info);
         // Unlike the fixed IP entry, fixed domain entries set both the hash string in sha256Data
         // and the readable host in data.
         info = new CloudSecurityWhiteListInfo();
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
         List<String> domainList = null;
         // Re-walks the same object graph as the IP lookup, so an absent allow block yields
         // neither list.
         sha256 = whiteList.getSha256();
         if (sha256 != null) {
            allow = sha256.getAllow();
            if (allow != null) {
               domainList = allow.getDomain();
            }
         }

         if (domainList != null) {
            int domainCount = domainList.size();

            for(int index = 0; index < domainCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(domainList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("DOMAIN");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Typed DOMAINSUFFIX rather than DOMAIN, so this fixed entry sits with the suffix group
         // even though it is added before the server suffixes.
         info = new CloudSecurityWhiteListInfo();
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
         List<String> suffixList = null;
         GlobalDomainWhiteList.Sha256Bean suffixSha256 = whiteList.getSha256();
         if (suffixSha256 != null) {
            GlobalDomainWhiteList.Sha256Bean.AllowBeanX suffixAllow = suffixSha256.getAllow();
            if (suffixAllow != null) {
               suffixList = suffixAllow.getDomainsuffix();
            }
         }

         if (suffixList != null) {
            int suffixCount = suffixList.size();

            for(int index = 0; index < suffixCount; ++index) {
               info = new CloudSecurityWhiteListInfo();
               info.setSha256Data(suffixList.get(index));
               info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
               info.setType("DOMAINSUFFIX");
               info.setCategory("GLOBAL");
               CloudSecurityWhiteList.add(info);
            }
         }

         // Taken on the calling thread once all three groups are added. The lambda captures this
         // list, so the main thread receives exactly these entries.
         ArrayList result = CloudSecurityWhiteList.toList();
         (new Handler(Looper.getMainLooper())).post(() -> {
            reportSuccess(result);
         });

      } catch (IOException exception) {
         // The stack trace is the only record of the read error; unlike onError, nothing is sent
         // to Logger here.
         exception.printStackTrace();
         (new Handler(Looper.getMainLooper())).post(GlobalWhiteListSubscriber::reportIoFailure);

      }
   }

   @Override
   public void onCompleted() {

   }

    @Override
    public void onError(Throwable e) {
       // Logs the throwable's message, then posts the same FAIL event that a read failure in
       // onNext produces.
       Logger.INSTANCE.log(SecurityCloudManager.getTAG(), "getGlobalList FAIL:" + e.getMessage());
   (new Handler(Looper.getMainLooper())).post(GlobalWhiteListSubscriber::reportFailure);

    }

   /**
    * Posts FAIL with message "ok" and an empty list. If the provider or its bus is null, nothing
    * is posted and no error is raised.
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
    * Passes the list through as the payload of a SUCCESSFUL result. As on the failure paths,
    * nothing is posted when the provider or its bus is null.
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
    * Has the same body as reportIoFailure, so bus subscribers cannot tell an onError failure from
    * a read failure.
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
