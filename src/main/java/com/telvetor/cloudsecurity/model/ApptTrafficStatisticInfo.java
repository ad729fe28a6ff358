/*
 * Records one package's traffic snapshot: four int fields (metered, roaming, state and tag) plus
 * separate rx/tx byte and packet counters for mobile and Wi-Fi, which live in the two nested
 * beans. The outer object only keeps references to those beans, so callers create and fill them
 * and then attach them through the constructor or the setters. Under Gson only packageName has a
 * renamed key; every other field uses its own name as its JSON key.
 */
package com.telvetor.cloudsecurity.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ApptTrafficStatisticInfo implements Serializable {

    /**
     * Java serialization checks this value on read, so altering it breaks the loading of earlier
     * serialized instances.
     */
    public static final long serialVersionUID = 536871008L;

    private Long id;
    /**
     * Gson reads "package_name" here; without the annotation it would expect "packageName".
     */
    @SerializedName("package_name")
    private String packageName;
    /**
     * These primitive ints are 0 when neither the constructor nor Gson sets them, so a real 0
     * cannot be told apart from a missing key.
     */
    private int metered;
    private int roaming;
    private int state;
    private int tag;
    /**
     * These references can be null, for example after the no-arg constructor, so callers must
     * check them before reading any counter.
     */
    private MobileBean mobile;
    private WifiBean wifi;

    public ApptTrafficStatisticInfo() {
    }

    public ApptTrafficStatisticInfo(Long id, String packageName, int metered, int roaming, int state, int tag, MobileBean mobile, WifiBean wifi) {
        this.id = id;
        this.packageName = packageName;
        this.metered = metered;
        this.roaming = roaming;
        this.state = state;
        this.tag = tag;
        this.mobile = mobile;
        this.wifi = wifi;
    }

    public Long getId() {
        return this.id;
    }
    public int getMetered() {
        return this.metered;
    }
    /**
     * Returns the stored bean itself, so setters called on it change this record.
     */
    public MobileBean getMobile() {
        return this.mobile;
    }
    public String getPackageName() {
        return this.packageName;
    }
    public int getRoaming() {
        return this.roaming;
    }
    public int getState() {
        return this.state;
    }
    public int getTag() {
        return this.tag;
    }
    public WifiBean getWifi() {
        return this.wifi;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public void setMetered(int metered) {
        this.metered = metered;
    }
    public void setMobile(MobileBean mobile) {
        this.mobile = mobile;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setRoaming(int roaming) {
        this.roaming = roaming;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setTag(int tag) {
        this.tag = tag;
    }
    public void setWifi(WifiBean wifi) {
        this.wifi = wifi;
    }

    /**
     * Counters are primitive longs, so absent keys read as 0 rather than null. This class is a
     * nested member of ApptTrafficStatisticInfo, which implements Serializable, and this class
     * does too.
     */
    public static class WifiBean implements Serializable {
        private long rxbytes;
        private long rxpackets;
        private long txbytes;
        private long txpackets;

        public long getRxbytes() {
            return this.rxbytes;
        }
        public long getRxpackets() {
            return this.rxpackets;
        }
        public long getTxbytes() {
            return this.txbytes;
        }
        public long getTxpackets() {
            return this.txpackets;
        }

        public void setRxbytes(long rxbytes) {
            this.rxbytes = rxbytes;
        }
        public void setRxpackets(long rxpackets) {
            this.rxpackets = rxpackets;
        }
        public void setTxbytes(long txbytes) {
            this.txbytes = txbytes;
        }
        public void setTxpackets(long txpackets) {
            this.txpackets = txpackets;
        }
    }

    /**
     * This class must stay Serializable like WifiBean, because a non-null mobile field of a
     * non-serializable type would make serializing the outer object throw
     * NotSerializableException. Neither nested class declares serialVersionUID, so Java computes
     * one from its members, and any member change breaks the reading of old data.
     */
    public static class MobileBean implements Serializable {
        private long rxbytes;
        private long rxpackets;
        private long txbytes;
        private long txpackets;

        public long getRxbytes() {
            return this.rxbytes;
        }
        public long getRxpackets() {
            return this.rxpackets;
        }
        public long getTxbytes() {
            return this.txbytes;
        }
        public long getTxpackets() {
            return this.txpackets;
        }

        public void setRxbytes(long rxbytes) {
            this.rxbytes = rxbytes;
        }
        public void setRxpackets(long rxpackets) {
            this.rxpackets = rxpackets;
        }
        public void setTxbytes(long txbytes) {
            this.txbytes = txbytes;
        }
        public void setTxpackets(long txpackets) {
            this.txpackets = txpackets;
        }
    }
}
