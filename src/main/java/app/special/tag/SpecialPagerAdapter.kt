/*
 * Builds one page fragment per tag for a ViewPager and supplies the tag name as each page title.
 * setData rebuilds the whole fragment list from the tags and the news item: "signup" tags get a
 * PostFragment with the tag's url, "politics" tags choose between AskStatementFragment and
 * ContainerFragment from a stored preference, and every other tag gets a SpecialPage with content,
 * tag and site ids. The page count comes from the fragment list, while titles are read from the
 * stored tag list. Both lists are filled in the same order, so the title and the page at an index
 * belong to the same tag.
 */
package app.special.tag

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentManager

import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.fragment.ContainerFragment
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragments.PostFragment
import com.drabetro.cloud.fragments.SpecialPage
import com.cmstopcloud.librarys.utils.XmlUtils

import app.adapter.BaseFragmentPagerAdapter
import app.ask.deptselect.AskStatementFragment

class SpecialPagerAdapter(fm: FragmentManager): BaseFragmentPagerAdapter(fm) {
    private var tagList:List<SpecialItemListEntity.TagListEntity>?=null
    private var newItem:NewItem?=null
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Before setData has run, tagList is null, so the title is null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tagList?.get(position)?.tag
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    fun setData(context: Context, lists:List<SpecialItemListEntity.TagListEntity>?, item:NewItem?){
        // If either argument is null, the old pages and titles are kept unchanged.
        if (lists == null || item == null) return
        this.tagList = lists
        newItem = item
        // Pages are rebuilt from scratch, so a repeated call replaces rather than adds.
        fragments.clear()
        for (list in lists) {
            val bundle = Bundle()
            val fragment = when (list.type) {
                "signup" -> {
                    bundle.putSerializable("url", list.url)
                    PostFragment()
                }
                "politics" -> {
                    // The preference is read with an empty default, so a key that was never saved
                    // leads to AskStatementFragment; a politics page gets an empty bundle either
                    // way.
                    val deptid = XmlUtils.getInstance(context).getKeyStringValue("askstatement", "")
                    if (TextUtils.isEmpty(deptid)) {
                        AskStatementFragment()
                    } else ContainerFragment()
                }
                else -> {
                    bundle.putString("contentId", item.contentid)
                    bundle.putString("tagId", list.tagid)
                    bundle.putString("shareSiteId", item.siteid)
                    SpecialPage()
                }
            }
            // Every fragment receives a bundle, which is empty for politics pages.
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // Page count and titles change together here, once the full list is built.
        notifyDataSetChanged()
    }
}
