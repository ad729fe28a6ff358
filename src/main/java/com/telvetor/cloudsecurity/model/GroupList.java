/*
 * A Gson model that Gson fills by reflection. It holds a list of groups, each with an id, a name,
 * a member count and member ids, read through the snake_case keys.
 */
package com.telvetor.cloudsecurity.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for the group list (and for a group-member edit); keys as GroupDetail names them.
 */
public final class GroupList {
   /**
    * This field has no annotation, so its JSON key is "groups". It stays null if the key is
    * absent.
    */
   private List<GroupsBean> groups;

   public final List<GroupsBean> getGroups() {
      // This returns the stored list itself, so changes made to it change this model.
      return this.groups;
   }

    public static final class GroupsBean {
        /**
         * The int fields stay 0 when their keys are missing.
         */
        @SerializedName("group_id")
        private int groupId;
        @SerializedName("group_name")
        private String groupName;
        @SerializedName("member_amount")
        private int memberAmount;
        /** Account ids of the members; the members screen edits this list in place. */
        @SerializedName("member_ids")
        private List<Integer> memberIds;

        public final int getGroupId() {
            return this.groupId;
        }

        public final String getGroupName() {
            return this.groupName;
        }

        /**
         * The count is stored apart from memberIds, and nothing here keeps the two equal.
         */
        public final int getMemberAmount() {
            return this.memberAmount;
        }

        public final List<Integer> getMemberIds() {
            return this.memberIds;
        }
    }
}
