/*
 * Drives a multi-step question form held in a paged view, with one fragment per step and a row of
 * three tab labels restyled to mark the current page. Child steps call onFormStateChanged to move
 * forward, handleBackPress moves back, and onPageSelected carries the question entity from
 * SubmitQuestionFragment on to ConsultSubmitFragment. Page positions come from shared index fields
 * on AskQuestionActivity. In follow-up mode initView rewrites those fields, so the department step
 * disappears and the remaining pages shift down by one. initView and afterViewInit both branch on
 * the mode that only initData stores.
 */
package app.ask.deptselect

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity
import com.drabetro.cloud.views.SlideViewPager
import com.cmstopcloud.librarys.utils.BgTool
import com.wondertek.cj_yun.R
import app.politics.consult.ConsultDepartmentFragment
import app.politics.consult.ConsultSubmitFragment
import app.politics.consult.SubmitQuestionFragment
import app.cloud.core.askaccount.adapters.AskPagerAdapter
import app.client.module.ask.listener.AskListener

class AskQuestionFragment : BaseFragment(),AskListener, ViewPager.OnPageChangeListener {

    /**
     * Department passed in under the "entity" argument. It is copied into every child's arguments
     * and seeds pid and groupId in onPageSelected. It is null when the argument is missing.
     */
    private var department: ConsultDepartmentEntity? = null

    /**
     * Only the exact value tested in isFollowUp switches to follow-up mode. Any other value, or
     * null, keeps the full three-step flow.
     */
    private var followUpMode: String? = null

    private fun isFollowUp():Boolean{
        return followUpMode == "zhuiwen"
    }

    /**
     * Pages in pager order, filled once in afterViewInit. Normal mode holds department,
     * SubmitQuestionFragment, ConsultSubmitFragment; follow-up mode drops the first, so
     * SubmitQuestionFragment sits at index 0.
     */
    private var fragments: ArrayList<BaseFragment> = ArrayList()
    private var departmentFragment: ConsultDepartmentFragment? = null
    private var submitFragment: SubmitQuestionFragment? = null
    private var fillFragment: ConsultSubmitFragment? = null
    private var pagerAdapter: AskPagerAdapter? = null


    /**
     * Marks exactly one of the three labels as current and dims the other two. A position matching
     * none of the three indices leaves every label as it was.
     */
    private fun highlightTab(position: Int) {
        if (position == AskQuestionActivity.SELECT_PAGE) {
            val selectDepartmentTextView: TextView = requireView().findViewById(R.id.select_department)
            highlightView(selectDepartmentTextView)
            val fillQuestionTextView: TextView = requireView().findViewById(R.id.fill_question)
            dimView(fillQuestionTextView)
            val submitQuestionTextView: TextView = requireView().findViewById(R.id.submit_question)
            dimView(submitQuestionTextView)
        }else if (position == AskQuestionActivity.FILL_PAGE){
            val selectDepartmentTextView: TextView = requireView().findViewById(R.id.select_department)
            dimView(selectDepartmentTextView)
            val fillQuestionTextView: TextView = requireView().findViewById(R.id.fill_question)
            highlightView(fillQuestionTextView)
            val submitQuestionTextView: TextView = requireView().findViewById(R.id.submit_question)
            dimView(submitQuestionTextView)
        }else if (position == AskQuestionActivity.SUBMIT_PAGE){
            val selectDepartmentTextView: TextView = requireView().findViewById(R.id.select_department)
            dimView(selectDepartmentTextView)
            val fillQuestionTextView: TextView = requireView().findViewById(R.id.fill_question)
            dimView(fillQuestionTextView)
            val submitQuestionTextView: TextView = requireView().findViewById(R.id.submit_question)
            highlightView(submitQuestionTextView)
        }
    }

    private fun highlightView(textView: TextView) {
        textView.setTextColor(Color.parseColor("#EB5A5A"))
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    private fun dimView(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(currentActivity, com.zt.player.R.color.color_999999))
        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Steps back one page and returns true. At index 0 it returns false, so the caller handles the
     * back press itself; in follow-up mode index 0 is the fill page.
     */
    fun handleBackPress():Boolean{
        val vp: SlideViewPager = requireView().findViewById(R.id.viewPager)
        if (vp.currentItem > 0) {
            vp.currentItem = vp.currentItem - 1
            return true
        }
        return false
    }


    override fun onFormStateChanged(next: Boolean) {
        goToNextPage(next)
    }

    /**
     * Advances one page, but only from the select or fill page, so it never goes past submit. In
     * follow-up mode SELECT_PAGE is -1, which no pager index equals, so only page 0 moves to 1. A
     * false argument leaves the pager untouched.
     */
    fun goToNextPage(next: Boolean) {
        if (next) {
            val vp: SlideViewPager = requireView().findViewById(R.id.viewPager)
            val currentItem = vp.currentItem
            if (currentItem == AskQuestionActivity.SELECT_PAGE) {
                vp.currentItem = vp.currentItem + 1
            } else if (currentItem == AskQuestionActivity.FILL_PAGE) {
                vp.currentItem = vp.currentItem + 1
            }
        }
    }

    override fun afterViewInit() {
        // One Bundle instance serves as the arguments of every child fragment, and each child sees
        // the same department under "entity".
        val bundle = Bundle()
        bundle.putSerializable("entity", department)
        if (!isFollowUp()) {
            departmentFragment = ConsultDepartmentFragment()
            departmentFragment!!.arguments = bundle
            departmentFragment!!.setCallback(this)
            fragments.add(departmentFragment!!)
        }
        submitFragment = SubmitQuestionFragment()
        submitFragment!!.arguments = bundle
        submitFragment!!.setCallback(this)
        fragments.add(submitFragment!!)
        fillFragment = ConsultSubmitFragment()
        fillFragment!!.arguments = bundle
        fillFragment!!.setCallback(this)
        fragments.add(fillFragment!!)
        // The start page and tab highlight are set here, before the adapter receives the fragment
        // list on the last line.
        if (isFollowUp()){
            val vp: SlideViewPager = requireView().findViewById(R.id.viewPager)
            vp.currentItem = AskQuestionActivity.FILL_PAGE
            highlightTab(AskQuestionActivity.FILL_PAGE)
        }else{
            val vp: SlideViewPager = requireView().findViewById(R.id.viewPager)
            vp.currentItem = AskQuestionActivity.SELECT_PAGE
            highlightTab(AskQuestionActivity.SELECT_PAGE)
        }
        pagerAdapter?.setFragments(fragments)

    }

    override fun initData(bundle: Bundle?) {
        department = arguments?.getSerializable("entity") as ConsultDepartmentEntity?
        followUpMode = arguments?.getString("zhuiwen")
    }

    override fun initView(view: View) {
        val selectDepartmentTextView: TextView = requireView().findViewById(R.id.select_department)
        selectDepartmentTextView.setOnClickListener(this)
        val fillQuestionTextView: TextView = requireView().findViewById(R.id.fill_question)
        fillQuestionTextView.setOnClickListener(this)
        val submitQuestionTextView: TextView = requireView().findViewById(R.id.submit_question)
        submitQuestionTextView.setOnClickListener(this)
        val separatorOneTextView: TextView = requireView().findViewById(R.id.separator_one)
        BgTool.setTextColorAndIcon(
            currentActivity,
            separatorOneTextView,
            com.cj.yun.chibi.R.string.text_icon_scroll_right
        )
        val separatorTwoTextView: TextView = requireView().findViewById(R.id.separator_two)
        BgTool.setTextColorAndIcon(currentActivity, separatorTwoTextView, com.cj.yun.chibi.R.string.text_icon_scroll_right)
        val vp: SlideViewPager = requireView().findViewById(R.id.viewPager)
        vp.setScanScroll(false)
        // The adapter starts empty; afterViewInit supplies its pages through setFragments.
        pagerAdapter = AskPagerAdapter(childFragmentManager)
        vp.setAdapter(pagerAdapter)
        vp.addOnPageChangeListener(this)

        /**
         * 如果是追问进入，就隐藏掉选择部门页
         */
        if (isFollowUp()){
            val selectDepartmentTextView: TextView = requireView().findViewById(R.id.select_department)
            selectDepartmentTextView.visibility = View.GONE
            val separatorOneTextView: TextView = requireView().findViewById(R.id.separator_one)
            separatorOneTextView.visibility = View.GONE
            // These are shared fields on AskQuestionActivity. Every later comparison in
            // highlightTab, goToNextPage, afterViewInit and onPageSelected therefore uses fill 0,
            // submit 1 and select -1.
            AskQuestionActivity.SELECT_PAGE =-1
            AskQuestionActivity.FILL_PAGE = 0
            AskQuestionActivity.SUBMIT_PAGE = 1
        }


        goToNextPage(false)
    }

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.ask_question_fragment
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Runs on every page change. It hides the keyboard only when the host is a
     * BaseFragmentActivity, restyles the tabs, then hands the question entity to one form.
     */
    override fun onPageSelected(position: Int) {
        if (currentActivity is BaseFragmentActivity) {
            (currentActivity as BaseFragmentActivity).closeKeyboard()
        }
        highlightTab(position)
        // Starts from the data already held by SubmitQuestionFragment, or from a fresh entity, so
        // earlier answers carry forward between pages.
        var questionEntity: ConsultUploadFileEntity? = null
        if (submitFragment != null) {
            questionEntity = submitFragment!!.questionData
        }
        if (questionEntity == null) {
            questionEntity = ConsultUploadFileEntity()
        }
        if (department != null) {
            questionEntity.pid = department!!.pid
            questionEntity.groupId = department!!.id.toString()
        }
        // When the department step exists, its depId replaces the groupId taken from the argument;
        // pid still comes only from the argument.
        if (departmentFragment != null) {
            questionEntity.groupId = departmentFragment!!.depId
        }
        // On the fill page the entity goes back to SubmitQuestionFragment. On any other page,
        // including select, it goes to ConsultSubmitFragment.
        if (position == AskQuestionActivity.FILL_PAGE) {
            submitFragment?.setQuestionData(questionEntity)
        } else {
            fillFragment?.setQuestionData(questionEntity)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes results by request code: 3 and 4 go to the department step, 100 goes to
        // SubmitQuestionFragment, and other codes stop at super. In follow-up mode
        // departmentFragment is null, so codes 3 and 4 reach no child.
        when (requestCode) {
            3, 4 -> departmentFragment?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
            100 -> submitFragment?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

}
