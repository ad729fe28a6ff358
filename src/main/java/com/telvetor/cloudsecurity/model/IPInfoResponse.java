/*
 * Carries a numeric id and a list of per-address entries, each with a category, city and country
 * names, and an int reputation. The fields keep their underscores and have no @SerializedName. A
 * reader that takes field names as keys therefore expects ip_info, city_name and country_code
 * exactly as written.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

public final class IPInfoResponse {
   private int id;
   /**
    * Null, not an empty list, when it is never set or the key is absent.
    */
   private List<IpInfoBean> ip_info;

   public final int getId() {
      return this.id;
   }

   public final List<IpInfoBean> getIp_info() {
      return this.ip_info;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setIp_info(List<IpInfoBean> ip_info) {
      this.ip_info = ip_info;
   }

    public static final class IpInfoBean {
        private String category;
        private String city_name;
        private String country_code;
        private String country_name;
        private String ip;
        /**
         * Primitive int, so an absent value reads as 0 and cannot be told apart from a real score
         * of 0.
         */
        private int reputation;

        public final String getCategory() {
            return this.category;
        }

        public final String getCity_name() {
            return this.city_name;
        }

        public final String getCountry_code() {
            return this.country_code;
        }

        public final String getCountry_name() {
            return this.country_name;
        }

        public final String getIp() {
            return this.ip;
        }

        public final int getReputation() {
            return this.reputation;
        }

        public final void setCategory(String category) {
            this.category = category;
        }

        public final void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public final void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public final void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public final void setIp(String ip) {
            this.ip = ip;
        }

        public final void setReputation(int reputation) {
            this.reputation = reputation;
        }
    }
}
