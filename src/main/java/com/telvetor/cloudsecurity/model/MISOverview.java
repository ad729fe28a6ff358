/*
 * Models a dashboard summary in three parts: most-visited traffic, top blocked targets and a
 * per-user threat list. MostvisitedBean describes websites and IPs with a long src_io_all and a
 * percentage. TopblockedBean describes blocked ones by an int count and adds the totals num_ip and
 * num_website. UserthreatBean lists hits per user. There is no @SerializedName, so JSON keys must
 * match field names exactly, underscores included.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

public final class MISOverview {
   /**
    * Each of the three sections is null when its key is absent, so readers need a null check
    * before reaching into it.
    */
   private MostvisitedBean mostvisited;
   private TopblockedBean topblocked;
   private List<UserthreatBean> userthreat;

   public final MostvisitedBean getMostvisited() {
      return this.mostvisited;
   }

   public final TopblockedBean getTopblocked() {
      return this.topblocked;
   }

   public final List<UserthreatBean> getUserthreat() {
      return this.userthreat;
   }

   public final void setMostvisited(MostvisitedBean mostvisited) {
      this.mostvisited = mostvisited;
   }

   public final void setTopblocked(TopblockedBean topblocked) {
      this.topblocked = topblocked;
   }

   public final void setUserthreat(List<UserthreatBean> userthreat) {
      this.userthreat = userthreat;
   }

    public static final class MostvisitedBean {
        /**
         * The element type is left open, so entries read as generic objects, and this model does
         * not say what an app entry holds.
         */
        private List<?> app;
        private List<IpBean> ip;
        private List<WebsiteBean> website;

        public final List<?> getApp() {
            return this.app;
        }

        public final List<IpBean> getIp() {
            return this.ip;
        }

        public final List<WebsiteBean> getWebsite() {
            return this.website;
        }

        public final void setApp(List<?> app) {
            this.app = app;
        }

        public final void setIp(List<IpBean> ip) {
            this.ip = ip;
        }

        public final void setWebsite(List<WebsiteBean> website) {
            this.website = website;
        }

        public static final class WebsiteBean {
            /**
             * Stored as sent; nothing recomputes it from src_io_all or checks that the entries sum
             * to 100.
             */
            private double percentage;
            /**
             * A long rather than an int, so totals above 2,147,483,647 still fit; IpBean uses the
             * same type.
             */
            private long src_io_all;
            /**
             * The domain key here is target_domain_fld, while the blocked-website classes use
             * target_domain, so the two website types cannot be swapped for each other.
             */
            private String target_domain_fld;
            private List<String> url_cate;

            public final double getPercentage() {
                return this.percentage;
            }

            public final long getSrc_io_all() {
                return this.src_io_all;
            }

            public final String getTarget_domain_fld() {
                return this.target_domain_fld;
            }

            public final List<String> getUrl_cate() {
                return this.url_cate;
            }

            public final void setPercentage(double percentage) {
                this.percentage = percentage;
            }

            public final void setSrc_io_all(long src_io_all) {
                this.src_io_all = src_io_all;
            }

            public final void setTarget_domain_fld(String target_domain_fld) {
                this.target_domain_fld = target_domain_fld;
            }

            public final void setUrl_cate(List<String> url_cate) {
                this.url_cate = url_cate;
            }
        }

        public static final class IpBean {
            private String country_code;
            private String country_name;
            private double percentage;
            private long src_io_all;
            private String target_ip;

            public final String getCountry_code() {
                return this.country_code;
            }

            public final String getCountry_name() {
                return this.country_name;
            }

            public final double getPercentage() {
                return this.percentage;
            }

            public final long getSrc_io_all() {
                return this.src_io_all;
            }

            public final String getTarget_ip() {
                return this.target_ip;
            }

            public final void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public final void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public final void setPercentage(double percentage) {
                this.percentage = percentage;
            }

            public final void setSrc_io_all(long src_io_all) {
                this.src_io_all = src_io_all;
            }

            public final void setTarget_ip(String target_ip) {
                this.target_ip = target_ip;
            }
        }
    }

    /**
     * Blocked entries carry an int count instead of src_io_all. num_ip and num_website are
     * separate totals that need not equal the list sizes.
     */
    public static final class TopblockedBean {
        private List<IpBeanX> ip;
        private int num_ip;
        private int num_website;
        private List<WebsiteBeanX> website;

        public final List<IpBeanX> getIp() {
            return this.ip;
        }

        public final int getNum_ip() {
            return this.num_ip;
        }

        public final int getNum_website() {
            return this.num_website;
        }

        public final List<WebsiteBeanX> getWebsite() {
            return this.website;
        }

        public final void setIp(List<IpBeanX> ip) {
            this.ip = ip;
        }

        public final void setNum_ip(int num_ip) {
            this.num_ip = num_ip;
        }

        public final void setNum_website(int num_website) {
            this.num_website = num_website;
        }

        public final void setWebsite(List<WebsiteBeanX> website) {
            this.website = website;
        }

        /**
         * Separate from MostvisitedBean.WebsiteBean because its fields differ: an int count and
         * target_domain in place of src_io_all and target_domain_fld.
         */
        public static final class WebsiteBeanX {
            private int count;
            private double percentage;
            private String target_domain;
            private List<String> url_cate;

            public final int getCount() {
                return this.count;
            }

            public final double getPercentage() {
                return this.percentage;
            }

            public final String getTarget_domain() {
                return this.target_domain;
            }

            public final List<String> getUrl_cate() {
                return this.url_cate;
            }

            public final void setCount(int count) {
                this.count = count;
            }

            public final void setPercentage(double percentage) {
                this.percentage = percentage;
            }

            public final void setTarget_domain(String target_domain) {
                this.target_domain = target_domain;
            }

            public final void setUrl_cate(List<String> url_cate) {
                this.url_cate = url_cate;
            }
        }

        /**
         * Unlike the other IP classes, this one also carries category, city_name and reputation.
         */
        public static final class IpBeanX {
            private String category;
            /**
             * The empty-string defaults apply whenever the implicit no-argument constructor runs.
             * A reader that builds through that constructor and skips missing keys therefore
             * leaves "" rather than null. category has no such default and stays null.
             */
            private String city_name = "";
            private int count;
            private String country_code = "";
            private String country_name = "";
            private double percentage;
            /**
             * Reads 0 when absent, the same as a real reputation of 0.
             */
            private int reputation;
            private String target_ip = "";

            public final String getCategory() {
                return this.category;
            }

            public final String getCity_name() {
                return this.city_name;
            }

            public final int getCount() {
                return this.count;
            }

            public final String getCountry_code() {
                return this.country_code;
            }

            public final String getCountry_name() {
                return this.country_name;
            }

            public final double getPercentage() {
                return this.percentage;
            }

            public final int getReputation() {
                return this.reputation;
            }

            public final String getTarget_ip() {
                return this.target_ip;
            }

            public final void setCategory(String category) {
                this.category = category;
            }

            public final void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public final void setCount(int count) {
                this.count = count;
            }

            public final void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public final void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public final void setPercentage(double percentage) {
                this.percentage = percentage;
            }

            public final void setReputation(int reputation) {
                this.reputation = reputation;
            }

            public final void setTarget_ip(String target_ip) {
                this.target_ip = target_ip;
            }
        }
    }

    public static final class UserthreatBean {
        /**
         * The field is named accId, so a reader that matches JSON keys to field names looks for
         * accId, not the acctId used in its setter's name.
         */
        private int accId;
        private String email;
        private int hits;
        private String userUuid;
        /**
         * Starts as "" whenever the constructor runs, while email and userUuid start as null.
         */
        private String username = "";

        public final int getAccId() {
            return this.accId;
        }

        public final String getEmail() {
            return this.email;
        }

        public final int getHits() {
            return this.hits;
        }

        public final String getUserUuid() {
            return this.userUuid;
        }

        public final String getUsername() {
            return this.username;
        }

        /**
         * Writes accId, the field that getAccId reads.
         */
        public final void setAcctId(int accId) {
            this.accId = accId;
        }

        public final void setEmail(String email) {
            this.email = email;
        }

        /**
         * An int hit count per user, stored as given; nothing sorts or limits the list of users
         * here.
         */
        public final void setHits(int hits) {
            this.hits = hits;
        }

        public final void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public final void setUsername(String username) {
            this.username = username;
        }
    }
}
