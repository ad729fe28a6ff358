/*
 * Holds one group's details as read from JSON with Gson. The outer object carries a single detail
 * entry, and DetailBean maps the snake_case keys onto camelCase fields through @SerializedName.
 * Member and profile data arrive as separate lists plus separate counts. Nothing here checks that
 * a count matches its list's size, or that the id, name and ident lists line up.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class GroupDetail {
   /**
    * Null until setDetail is called or the JSON holds a detail key, so callers of getDetail() must
    * handle a missing value.
    */
   private DetailBean detail;

   public final DetailBean getDetail() {
      return this.detail;
   }

   public final void setDetail(DetailBean detail) {
      this.detail = detail;
   }

    /**
     * Declared static so Gson can create it without an enclosing GroupDetail instance.
     */
    public static final class DetailBean {
        @SerializedName("group_id")
        private int groupId;
        @SerializedName("group_name")
        private String groupName;
        /**
         * memberAmount is a key of its own and is not derived from memberIds. A response with
         * member_amount 3 and two ids keeps both values exactly as sent.
         */
        @SerializedName("member_amount")
        private int memberAmount;
        @SerializedName("member_ident_ids")
        private List<String> memberIdentIds;
        @SerializedName("member_ids")
        private List<Integer> memberIds;
        @SerializedName("member_names")
        private List<String> memberNames;
        @SerializedName("profile_amount")
        private int profileAmount;
        @SerializedName("profile_ids")
        private List<Integer> profileIds;
        @SerializedName("profile_names")
        private List<String> profileNames;

        public final int getGroupId() {
            return this.groupId;
        }

        public final String getGroupName() {
            return this.groupName;
        }

        public final int getMemberAmount() {
            return this.memberAmount;
        }

        /**
         * Each list getter returns the stored list itself, so a change a caller makes shows up in
         * this bean. A key missing from the JSON gives null, not an empty list.
         */
        public final List<String> getMemberIdentIds() {
            return this.memberIdentIds;
        }

        public final List<Integer> getMemberIds() {
            return this.memberIds;
        }

        public final List<String> getMemberNames() {
            return this.memberNames;
        }

        /**
         * profileAmount, like memberAmount, reads 0 when its key is absent, which looks the same
         * as a group with no profiles.
         */
        public final int getProfileAmount() {
            return this.profileAmount;
        }

        public final List<Integer> getProfileIds() {
            return this.profileIds;
        }

        public final List<String> getProfileNames() {
            return this.profileNames;
        }

        public final void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public final void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public final void setMemberAmount(int memberAmount) {
            this.memberAmount = memberAmount;
        }

        /**
         * Each list setter keeps the caller's reference without copying it, so later changes to
         * that list also change this bean.
         */
        public final void setMemberIdentIds(List<String> memberIdentIds) {
            this.memberIdentIds = memberIdentIds;
        }

        public final void setMemberIds(List<Integer> memberIds) {
            this.memberIds = memberIds;
        }

        public final void setMemberNames(List<String> memberNames) {
            this.memberNames = memberNames;
        }

        public final void setProfileAmount(int profileAmount) {
            this.profileAmount = profileAmount;
        }

        public final void setProfileIds(List<Integer> profileIds) {
            this.profileIds = profileIds;
        }

        public final void setProfileNames(List<String> profileNames) {
            this.profileNames = profileNames;
        }
    }
}
