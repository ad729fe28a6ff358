/*
 * Lists the members under a license, each with identity fields, a group, profile lists and the
 * devices tied to that member. Gson fills MembersBean through @SerializedName for the snake_case
 * keys and by field name for email, status and username. Each member nests a list of
 * DeviceMetainfosBean records, one per device. Counts such as device_amount arrive beside the
 * lists they describe, and nothing checks them against those lists.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class LicenseAndFolkList {
   /**
    * Null until it is set or read from a members key; an empty JSON array gives an empty list
    * instead.
    */
   private List<MembersBean> members;

   public final List<MembersBean> getMembers() {
      return this.members;
   }

   public final void setMembers(List<MembersBean> members) {
      this.members = members;
   }

    /**
     * Static so Gson can create it without an outer instance. Every field starts at null or 0
     * until it is filled.
     */
    public static final class MembersBean {
        @SerializedName("acct_id")
        private int acctId;
        @SerializedName("device_amount")
        private int deviceAmount;
        /**
         * Holds the full per-device records. deviceNames is a separate list of plain strings, and
         * nothing here ties its order or length to this one.
         */
        @SerializedName("device_metainfos")
        private List<DeviceMetainfosBean> deviceMetainfos;
        @SerializedName("device_names")
        private List<String> deviceNames;
        private String email;
        @SerializedName("group_id")
        private int groupId;
        @SerializedName("group_name")
        private String groupName;
        /**
         * The element type is a wildcard, so Gson reads each element as a generic object. JSON
         * numbers come back as Double, so an id of 7 reads as 7.0, and callers must cast each
         * element.
         */
        @SerializedName("profile_ids")
        private List<?> profileIds;
        @SerializedName("profile_names")
        private List<?> profileNames;
        /**
         * Kept as raw text, with no set of allowed values enforced here.
         */
        private String status;
        @SerializedName("user_uuid")
        private String userUuid;
        private String username;

        public final int getAcctId() {
            return this.acctId;
        }

        /**
         * Returns the count as sent, which may differ from getDeviceMetainfos().size().
         */
        public final int getDeviceAmount() {
            return this.deviceAmount;
        }

        public final List<DeviceMetainfosBean> getDeviceMetainfos() {
            return this.deviceMetainfos;
        }

        public final List<String> getDeviceNames() {
            return this.deviceNames;
        }

        public final String getEmail() {
            return this.email;
        }

        public final int getGroupId() {
            return this.groupId;
        }

        public final String getGroupName() {
            return this.groupName;
        }

        /**
         * Callers get a List<?> and can read its elements only as Object.
         */
        public final List<?> getProfileIds() {
            return this.profileIds;
        }

        public final List<?> getProfileNames() {
            return this.profileNames;
        }

        public final String getStatus() {
            return this.status;
        }

        public final String getUserUuid() {
            return this.userUuid;
        }

        public final String getUsername() {
            return this.username;
        }

        public final void setAcctId(int acctId) {
            this.acctId = acctId;
        }

        public final void setDeviceAmount(int deviceAmount) {
            this.deviceAmount = deviceAmount;
        }

        public final void setDeviceMetainfos(List<DeviceMetainfosBean> deviceMetainfos) {
            this.deviceMetainfos = deviceMetainfos;
        }

        public final void setDeviceNames(List<String> deviceNames) {
            this.deviceNames = deviceNames;
        }

        public final void setEmail(String email) {
            this.email = email;
        }

        public final void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public final void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * Accepts a list of any element type, so a list of Strings and a list of Integers can both
         * be stored here.
         */
        public final void setProfileIds(List<?> profileIds) {
            this.profileIds = profileIds;
        }

        public final void setProfileNames(List<?> profileNames) {
            this.profileNames = profileNames;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public final void setUsername(String username) {
            this.username = username;
        }

        /**
         * Every field of a device is a String, including online_status and security_patch. Any
         * comparison or date handling is left to callers.
         */
        public static final class DeviceMetainfosBean {
            private String brand;
            @SerializedName("device_id")
            private String deviceId;
            @SerializedName("device_name")
            private String deviceName;
            @SerializedName("device_type")
            private String deviceType;
            @SerializedName("display_name")
            private String displayName;
            private String model;
            @SerializedName("online_status")
            private String onlineStatus;
            private String platform;
            @SerializedName("security_patch")
            private String securityPatch;
            private String version;

            public final String getBrand() {
                return this.brand;
            }

            /**
             * deviceId is text, so two ids match only on an exact String.equals.
             */
            public final String getDeviceId() {
                return this.deviceId;
            }

            public final String getDeviceName() {
                return this.deviceName;
            }

            public final String getDeviceType() {
                return this.deviceType;
            }

            public final String getDisplayName() {
                return this.displayName;
            }

            public final String getModel() {
                return this.model;
            }

            public final String getOnlineStatus() {
                return this.onlineStatus;
            }

            public final String getPlatform() {
                return this.platform;
            }

            public final String getSecurityPatch() {
                return this.securityPatch;
            }

            public final String getVersion() {
                return this.version;
            }

            public final void setBrand(String brand) {
                this.brand = brand;
            }

            public final void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public final void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public final void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public final void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public final void setModel(String model) {
                this.model = model;
            }

            public final void setOnlineStatus(String onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            public final void setPlatform(String platform) {
                this.platform = platform;
            }

            public final void setSecurityPatch(String securityPatch) {
                this.securityPatch = securityPatch;
            }

            public final void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
