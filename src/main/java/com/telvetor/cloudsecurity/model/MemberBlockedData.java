/*
 * Wraps a single topblocked section for one member: blocked IP and website entries plus the totals
 * num_ip and num_website. Its shape follows MISOverview.TopblockedBean, but its IpBean has no
 * category, city or reputation and no empty-string defaults. The two types therefore cannot stand
 * in for each other. Keys are taken from the field names as written, underscores included.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

public final class MemberBlockedData {
   /**
    * Null when the response has no topblocked key.
    */
   private TopblockedBean topblocked;

   public final TopblockedBean getTopblocked() {
      return this.topblocked;
   }

   public final void setTopblocked(TopblockedBean topblocked) {
      this.topblocked = topblocked;
   }

    public static final class TopblockedBean {
        private List<IpBean> ip;
        /**
         * These totals are stored as received and are not derived from ip.size() or
         * website.size(). A num_ip of 40 beside 5 entries is kept unchanged.
         */
        private int num_ip;
        private int num_website;
        private List<WebsiteBean> website;

        public final List<IpBean> getIp() {
            return this.ip;
        }

        public final int getNum_ip() {
            return this.num_ip;
        }

        public final int getNum_website() {
            return this.num_website;
        }

        public final List<WebsiteBean> getWebsite() {
            return this.website;
        }

        public final void setIp(List<IpBean> ip) {
            this.ip = ip;
        }

        public final void setNum_ip(int num_ip) {
            this.num_ip = num_ip;
        }

        public final void setNum_website(int num_website) {
            this.num_website = num_website;
        }

        public final void setWebsite(List<WebsiteBean> website) {
            this.website = website;
        }

        public static final class WebsiteBean {
            /**
             * count is an int and percentage a double, both stored as received; nothing checks
             * that the percentages sum to 100.
             */
            private int count;
            private double percentage;
            private String target_domain;
            /**
             * Category labels arrive as a list, so one domain can have several labels or none; an
             * absent key gives null.
             */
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
         * country_code, country_name and target_ip default to null here, unlike the empty strings
         * in MISOverview's IpBeanX.
         */
        public static final class IpBean {
            private int count;
            private String country_code;
            private String country_name;
            private double percentage;
            private String target_ip;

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

            public final String getTarget_ip() {
                return this.target_ip;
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

            public final void setTarget_ip(String target_ip) {
                this.target_ip = target_ip;
            }
        }
    }
}
