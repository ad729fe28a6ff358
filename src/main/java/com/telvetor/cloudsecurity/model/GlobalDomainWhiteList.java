/*
 * Models a domain allow list that Gson reads from JSON: a version string plus two parallel
 * sections, original and sha256. Each section wraps an allow object with domain, domain-keyword,
 * domain-suffix, ip and ip-CIDR lists. The two sections share keys but type their elements
 * differently, and nothing here checks that their contents correspond. A caller walks from the
 * root to a section, then to allow, then to a list, and any link can be null when its key is
 * absent.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class GlobalDomainWhiteList {
    private OriginalBean original;
    private Sha256Bean sha256;
    /**
     * Kept as a String, so a value such as "1.10" stays distinct from "1.1", and no numeric
     * comparison happens here.
     */
    private String version;

    public final OriginalBean getOriginal() {
        return this.original;
    }

    public final Sha256Bean getSha256() {
        return this.sha256;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setOriginal(OriginalBean original) {
        this.original = original;
    }

    public final void setSha256(Sha256Bean sha256) {
        this.sha256 = sha256;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public static final class OriginalBean {
        private AllowBean allow;

        public final AllowBean getAllow() {
            return this.allow;
        }

        public final void setAllow(AllowBean allow) {
            this.allow = allow;
        }

        public static final class AllowBean {
            /**
             * Gson reads List<?> elements with its Object adapter, so strings stay strings,
             * numbers become Double and nested objects become maps; callers must inspect each
             * element's type.
             */
            private List<?> domain;
            /**
             * Keys containing hyphens cannot be Java field names, so these annotations are what
             * bind domain-keyword, domain-suffix and ip-CIDR.
             */
            @SerializedName("domain-keyword")
            private List<?> domainkeyword;
            @SerializedName("domain-suffix")
            private List<?> domainsuffix;
            /**
             * ip has no annotation and is read from the key "ip" through its field name.
             */
            private List<?> ip;
            @SerializedName("ip-CIDR")
            private List<?> ipCIDR;

            public final List<?> getDomain() {
                return this.domain;
            }

            public final List<?> getDomainkeyword() {
                return this.domainkeyword;
            }

            public final List<?> getDomainsuffix() {
                return this.domainsuffix;
            }

            public final List<?> getIp() {
                return this.ip;
            }

            public final List<?> getIpCIDR() {
                return this.ipCIDR;
            }

            public final void setDomain(List<?> domain) {
                this.domain = domain;
            }

            public final void setDomainkeyword(List<?> domainkeyword) {
                this.domainkeyword = domainkeyword;
            }

            public final void setDomainsuffix(List<?> domainsuffix) {
                this.domainsuffix = domainsuffix;
            }

            public final void setIp(List<?> ip) {
                this.ip = ip;
            }

            public final void setIpCIDR(List<?> ipCIDR) {
                this.ipCIDR = ipCIDR;
            }
        }
    }

    /**
     * Sha256Bean mirrors OriginalBean one level deep but holds AllowBeanX in place of AllowBean.
     */
    public static final class Sha256Bean {
        private AllowBeanX allow;

        public final AllowBeanX getAllow() {
            return this.allow;
        }

        public final void setAllow(AllowBeanX allow) {
            this.allow = allow;
        }

        /**
         * Unlike AllowBean, domain, domainsuffix and ip are List<String> here, while domainkeyword
         * and ipCIDR stay untyped, so the same JSON key can yield differently typed lists in the
         * two sections.
         */
        public static final class AllowBeanX {
            private List<String> domain;
            @SerializedName("domain-keyword")
            private List<?> domainkeyword;
            @SerializedName("domain-suffix")
            private List<String> domainsuffix;
            private List<String> ip;
            @SerializedName("ip-CIDR")
            private List<?> ipCIDR;

            public final List<String> getDomain() {
                return this.domain;
            }

            public final List<?> getDomainkeyword() {
                return this.domainkeyword;
            }

            public final List<String> getDomainsuffix() {
                return this.domainsuffix;
            }

            public final List<String> getIp() {
                return this.ip;
            }

            public final List<?> getIpCIDR() {
                return this.ipCIDR;
            }

            public final void setDomain(List<String> domain) {
                this.domain = domain;
            }

            public final void setDomainkeyword(List<?> domainkeyword) {
                this.domainkeyword = domainkeyword;
            }

            public final void setDomainsuffix(List<String> domainsuffix) {
                this.domainsuffix = domainsuffix;
            }

            public final void setIp(List<String> ip) {
                this.ip = ip;
            }

            public final void setIpCIDR(List<?> ipCIDR) {
                this.ipCIDR = ipCIDR;
            }
        }
    }
}
