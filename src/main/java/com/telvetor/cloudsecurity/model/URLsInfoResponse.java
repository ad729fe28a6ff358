/*
 * A data holder for a category lookup reply: an id and a list of url-to-category pairs, filled by
 * deserialisation because no constructor or setter here assigns them.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

/**
 * URL category lookup response; field names are the JSON keys, as in IPInfoResponse.
 */
public final class URLsInfoResponse {
   private int id;
   private List<CategoryDataBean> category_data;

   public final List<CategoryDataBean> getCategory_data() {
      return this.category_data;
   }

    public static final class CategoryDataBean {
        private String url;
        private String category;

        public final String getUrl() {
            return this.url;
        }

        public final String getCategory() {
            return this.category;
        }
    }
}
