/*
 * Subclassing TypeToken keeps the generic ArrayList-of-MembersBean type at runtime, so
 * EditFolkFragment.populateForm can pass getType to Gson and get typed elements.
 */
package com.telvetor.cloudsecurity.fragments;

import com.telvetor.cloudsecurity.model.LicenseAndFolkList;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class MembersListTypeToken extends TypeToken<ArrayList<LicenseAndFolkList.MembersBean>> {
    public MembersListTypeToken() {
    }
}
