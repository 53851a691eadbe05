/*
 * Gives a fragment pager prebuilt search fragments, one per tab title in itemList.
 */
package com.melnoto.userapp.search

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SearchFragmentPagerAdapter(
    fm: FragmentManager, private val itemList: ArrayList<String>,
    private val fragmentList: ArrayList<SearchFragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): SearchFragment {
        return fragmentList[position]
    }


    /**
     * Page count comes from the titles, so fragmentList needs at least as many entries as
     * itemList.
     */
    override fun getCount(): Int {
        return itemList.size
    }


    override fun getPageTitle(position: Int): String {
        return itemList[position]
    }

}
