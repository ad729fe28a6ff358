/*
 * Captures ArrayList<MISOverview.UserthreatBean> as a runtime Type so Gson keeps the element type.
 */
package com.telvetor.cloudsecurity.fragments;

import com.telvetor.cloudsecurity.model.MISOverview;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class UserThreatListType extends TypeToken<ArrayList<MISOverview.UserthreatBean>> {
}
