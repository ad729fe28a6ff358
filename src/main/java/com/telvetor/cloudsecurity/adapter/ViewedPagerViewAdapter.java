/*
 * An abstract PagerAdapter subclass adding no members; subclasses supply PagerAdapter's abstract
 * methods.
 */
package com.telvetor.cloudsecurity.adapter;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewedPagerViewAdapter extends PagerAdapter {
}
