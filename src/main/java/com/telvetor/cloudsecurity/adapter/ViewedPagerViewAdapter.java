package com.telvetor.cloudsecurity.adapter;

import unnamed.BasePagerAdapter;

/**
 * Pager adapter with no members of its own beyond the base class.
 */
public final class ViewedPagerViewAdapter extends BasePagerAdapter {
}
