/*
 * Consumes a whitelist response from an Rx observable and writes it into a WhiteListManager as
 * CloudSecurityWhiteListInfo entries. onNext reads the body, checks that it is a JSON object and
 * maps it with Gson. It then adds entries in a fixed order: server IP hashes, one built-in IP
 * hash, server domain hashes, built-in domain-suffix and domain entries, and finally server
 * domain-suffix hashes. Server entries carry only a hash, while built-in domain entries also carry
 * the readable name. onError and a failed body read only log or print.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import okhttp3.ResponseBody;

import com.telvetor.cloudsecurity.model.CloudSecurityWhiteListInfo;
import com.telvetor.cloudsecurity.model.GlobalDomainWhiteList;

import java.io.IOException;
import java.util.List;

import rx.Subscriber;

public final class GlobalDomainListSubscriber extends Subscriber<ResponseBody> {
    @Override
    public void onNext(ResponseBody body) {
        Logger logger = Logger.INSTANCE;
        logger.log(SecurityCloudManager.getTag(), "getGlobalList SUCCESSFUL");
        // This one manager instance receives every entry added during this call.
        WhiteListManager store = new WhiteListManager();
        try {
            String responseData = null;
            // With a null body, responseData stays null and is handed to the parser below.
            if (body != null)
                responseData = body.string();

            logger.log(SecurityCloudManager.getTag(), "getGlobalList response data = " + responseData);
            JsonParser jp = new JsonParser();
            // The result is discarded; the call only makes the method throw when the text is not a
            // JSON object. That exception is not an IOException, so it leaves onNext before any
            // entry is added.
            jp.parse(responseData).getAsJsonObject();
            Gson gson = new Gson();
            GlobalDomainWhiteList whiteListInfo = gson.fromJson(responseData, GlobalDomainWhiteList.class);
            // Each step may be null, so a reply without sha256, allow or ip adds no IP entries.
            // The same null-safe lookup is repeated below for the domain and domain-suffix lists.
            GlobalDomainWhiteList.Sha256Bean.AllowBeanX allow_ip = whiteListInfo.getSha256() == null ? null : whiteListInfo.getSha256().getAllow();
            List<String> datas_ip = allow_ip == null ? null : allow_ip.getIp();
            if (datas_ip != null) {
                // Each list element becomes its own entry. For example, a list of three hashes
                // adds three IP entries, and each is stamped with the current time in seconds at
                // the moment it is built.
                for (int i = 0, size = datas_ip.size(); i < size; i++) {
                    CloudSecurityWhiteListInfo info = new CloudSecurityWhiteListInfo();
                    info.setSha256Data(datas_ip.get(i));
                    info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
                    info.setType("IP");
                    info.setCategory("GLOBAL");
                    store.add(info);
                }
            }

            // This entry is added whatever the server sent, so even an empty allow section leaves
            // it in the store.
            CloudSecurityWhiteListInfo info = new CloudSecurityWhiteListInfo();
            //hard code insert a fixed IP entry
            info.setSha256Data("27affc9d82fcb38adc7bf279c8d67595f18f0b138d47b510d231bd05457c0a1d");
            info.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info.setType("IP");
            info.setCategory("GLOBAL");
            store.add(info);


            GlobalDomainWhiteList.Sha256Bean.AllowBeanX allow_domain = whiteListInfo.getSha256() == null ? null : whiteListInfo.getSha256().getAllow();
            List<String> datas_domain = allow_domain == null ? null : allow_domain.getDomain();
            if (datas_domain != null) {
                for (int i = 0, size = datas_domain.size(); i < size; i++) {
                    CloudSecurityWhiteListInfo info1 = new CloudSecurityWhiteListInfo();
                    info1.setSha256Data(datas_domain.get(i));
                    info1.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
                    info1.setType("DOMAIN");
                    info1.setCategory("GLOBAL");
                    store.add(info1);
                }
            }
            //hard code insert zapto.org domain suffix
            CloudSecurityWhiteListInfo info2 = new CloudSecurityWhiteListInfo();
            // Unlike the server entries, the built-in entries from here on also set the readable
            // value through setData, next to the hash.
            info2.setSha256Data("96ed7eb2f75840734d8c82c0cda310f4eca122e60c5de0da2f37cad4b4758cf0");
            info2.setData("zapto.org");
            info2.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            // This entry is typed DOMAINSUFFIX rather than DOMAIN, so it is stored as a suffix
            // rule.
            info2.setType("DOMAINSUFFIX");
            info2.setCategory("GLOBAL");
            store.add(info2);

            //hard code insert Whatismyip
            CloudSecurityWhiteListInfo info3 = new CloudSecurityWhiteListInfo();
            info3.setSha256Data("584c35f2fef1204b902878de55a83137a0778e6c6b831aa32ebbad73cde8eb2d");
            info3.setData("whatismyip.akamai.com");
            info3.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info3.setType("DOMAIN");
            info3.setCategory("GLOBAL");
            store.add(info3);


            //hard code insert lifetime service domain
            CloudSecurityWhiteListInfo info4 = new CloudSecurityWhiteListInfo();
            info4.setSha256Data("1aa91af430fc7f729a1d5e69c2e0f6910d416d40896bd07222592d31bd9f840e");
            info4.setData("api.shield.portal.example");
            info4.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info4.setType("DOMAIN");
            // The built-in entries from here on use category LIFETIME; every other entry in this
            // method is GLOBAL.
            info4.setCategory("LIFETIME");
            store.add(info4);

            //hard code insert lifetime service domain
            CloudSecurityWhiteListInfo info5 = new CloudSecurityWhiteListInfo();
            info5.setSha256Data("c49d0265af9acce6ba86127c9eef43898197f15b1d9d9533cb1aedc4bb4f8fec");
            info5.setData("cdn-ml.shield.portal.example");
            info5.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info5.setType("DOMAIN");
            info5.setCategory("LIFETIME");
            store.add(info5);

            //hard code insert lifetime service domain
            CloudSecurityWhiteListInfo info6 = new CloudSecurityWhiteListInfo();
            info6.setSha256Data("1651106e058f47d75324f9e3deccf68102ccbf011be7789ad5f26914caca3bbc");
            info6.setData("shield.portal.example");
            info6.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info6.setType("DOMAIN");
            info6.setCategory("LIFETIME");
            store.add(info6);

            //hard code insert lifetime service domain
            CloudSecurityWhiteListInfo info7 = new CloudSecurityWhiteListInfo();
            info7.setSha256Data("cd8b0f4014bceb9f12c68f36bd2eb66ee3a511639a4078ac59d70ee3063d24c3");
            info7.setData("myvendor.example");
            info7.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info7.setType("DOMAIN");
            info7.setCategory("LIFETIME");
            store.add(info7);


            //hard code insert lifetime service domain
            CloudSecurityWhiteListInfo info8 = new CloudSecurityWhiteListInfo();
            info8.setSha256Data("7e7d3c9704ed28f6782dd17b4c6b4049c17ee56a361f2583f8facd4afa6d8532");
            info8.setData("portal.example");
            info8.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
            info8.setType("DOMAIN");
            info8.setCategory("LIFETIME");
            store.add(info8);



            // Server domain suffixes are added last, after all built-in entries, and, like the
            // other server lists, they carry only the hash.
            GlobalDomainWhiteList.Sha256Bean.AllowBeanX allow_domainsuffix = whiteListInfo.getSha256() == null ? null : whiteListInfo.getSha256().getAllow();
            List<String> datas_domainsuffix = allow_domainsuffix == null ? null : allow_domainsuffix.getDomainsuffix();
            if (datas_domainsuffix != null) {
                for (int i = 0, size = datas_domainsuffix.size(); i < size; i++) {
                    CloudSecurityWhiteListInfo info9 = new CloudSecurityWhiteListInfo();
                    info9.setSha256Data(datas_domainsuffix.get(i));
                    info9.setTimeStamp(AppHelper.INSTANCE.getCurrentTimeSeconds());
                    info9.setType("DOMAINSUFFIX");
                    info9.setCategory("GLOBAL");
                    store.add(info9);
                }
            }
        } catch (IOException e) {
            // A failed read is printed and the method returns normally, so onError is not called
            // for it.
            e.printStackTrace();
        }
    }

    /**
     * There is nothing to finish here, because all the work happens in onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger logger = Logger.INSTANCE;
        // Errors from the observable are only logged; nothing is added to or removed from any
        // store.
        logger.log(SecurityCloudManager.getTag(), "getGlobalList FAIL:" + e.getMessage());
    }
}
