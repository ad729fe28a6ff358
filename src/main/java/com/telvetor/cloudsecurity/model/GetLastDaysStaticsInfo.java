/*
 * Models a recent-days statistics reply made of four parts. There is a token, a most-visited
 * breakdown by app, IP and website, and a top-blocked part with ip and website lists. There is
 * also a list of traffic intervals, each with read and written counters. Every nested class is a
 * plain holder; nothing here sorts, sums or validates the lists, and each one is null until set.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

/**
 * No field has an annotation, so a name-based JSON mapper reads keys equal to the field names,
 * underscores included; renaming any field changes the key it expects.
 */
public final class GetLastDaysStaticsInfo {
    private MostvisitedBean mostvisited;
    /**
     * token is a plain string here, and nothing in this class reads or refreshes it.
     */
    private String token;
    private TopblockedBean topblocked;
    private List<TrafficBean> traffic;

    public final MostvisitedBean getMostvisited() {
        return this.mostvisited;
    }

    public final String getToken() {
        return this.token;
    }

    public final TopblockedBean getTopblocked() {
        return this.topblocked;
    }

    /**
     * Returns the stored list rather than a copy, so a caller that adds or removes items changes
     * this object's traffic data.
     */
    public final List<TrafficBean> getTraffic() {
        return this.traffic;
    }

    public final void setMostvisited(MostvisitedBean mostvisited) {
        this.mostvisited = mostvisited;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setTopblocked(TopblockedBean topblocked) {
        this.topblocked = topblocked;
    }

    public final void setTraffic(List<TrafficBean> traffic) {
        this.traffic = traffic;
    }

    /**
     * The three lists hold per-app, per-IP and per-website entries, each with a src_io_all long;
     * no ordering among the entries is enforced here.
     */
    public static final class MostvisitedBean {
        private List<AppBean> app;
        private List<IpBean> ip;
        private List<WebsiteBean> website;

        public final List<AppBean> getApp() {
            return this.app;
        }

        public final List<IpBean> getIp() {
            return this.ip;
        }

        public final List<WebsiteBean> getWebsite() {
            return this.website;
        }

        public final void setApp(List<AppBean> app) {
            this.app = app;
        }

        public final void setIp(List<IpBean> ip) {
            this.ip = ip;
        }

        public final void setWebsite(List<WebsiteBean> website) {
            this.website = website;
        }

        /**
         * url_cate is a list, so one website can carry several category strings, or none when the
         * list is empty or null.
         */
        public static final class WebsiteBean {
            /**
             * src_io_all is a primitive long, so an entry that lacks that key reads as 0, which
             * cannot be told apart from a real zero.
             */
            private long src_io_all;
            private String target_domain_fld;
            private List<String> url_cate;

            public final long getSrc_io_all() {
                return this.src_io_all;
            }

            public final String getTarget_domain_fld() {
                return this.target_domain_fld;
            }

            public final List<String> getUrl_cate() {
                return this.url_cate;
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

        /**
         * Country code and country name travel beside target_ip as separate strings, and nothing
         * here checks that they match each other.
         */
        public static final class IpBean {
            private String country_code;
            private String country_name;
            private long src_io_all;
            private String target_ip;

            public final String getCountry_code() {
                return this.country_code;
            }

            public final String getCountry_name() {
                return this.country_name;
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

            public final void setSrc_io_all(long src_io_all) {
                this.src_io_all = src_io_all;
            }

            public final void setTarget_ip(String target_ip) {
                this.target_ip = target_ip;
            }
        }

        /**
         * Pairs a package name with its src_io_all total; a null package_name is not rejected.
         */
        public static final class AppBean {
            private String package_name;
            private long src_io_all;

            public final String getPackage_name() {
                return this.package_name;
            }

            public final long getSrc_io_all() {
                return this.src_io_all;
            }

            public final void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public final void setSrc_io_all(long src_io_all) {
                this.src_io_all = src_io_all;
            }
        }
    }

    /**
     * Both lists are typed List<?>, so callers know nothing of the element types and must cast
     * each element before using it.
     */
    public static final class TopblockedBean {
        private List<?> ip;
        private List<?> website;

        public final List<?> getIp() {
            return this.ip;
        }

        public final List<?> getWebsite() {
            return this.website;
        }

        public final void setIp(List<?> ip) {
            this.ip = ip;
        }

        public final void setWebsite(List<?> website) {
            this.website = website;
        }
    }

    /**
     * t_begin and t_end are stored as given: no check keeps t_begin at or below t_end, and all
     * four longs read 0 when unset.
     */
    public static final class TrafficBean {
        private long src_io_read;
        private long src_io_written;
        private long t_begin;
        private long t_end;

        public final long getSrc_io_read() {
            return this.src_io_read;
        }

        public final long getSrc_io_written() {
            return this.src_io_written;
        }

        public final long getT_begin() {
            return this.t_begin;
        }

        public final long getT_end() {
            return this.t_end;
        }

        public final void setSrc_io_read(long src_io_read) {
            this.src_io_read = src_io_read;
        }

        public final void setSrc_io_written(long src_io_written) {
            this.src_io_written = src_io_written;
        }

        public final void setT_begin(long t_begin) {
            this.t_begin = t_begin;
        }

        public final void setT_end(long t_end) {
            this.t_end = t_end;
        }
    }
}
