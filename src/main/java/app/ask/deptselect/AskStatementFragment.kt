/*
 * Shows a statement fetched by the consult settings request and gates the step into
 * AskQuestionActivity behind it. initView disables the next-step button and greys it. Only a
 * successful response loads the notice HTML into a new web view and re-enables and recolours the
 * button. A click sends a logged-out user to login; otherwise it starts AskQuestionActivity with
 * this fragment's department. The pending request is cancelled in onDestroy.
 */
package app.ask.deptselect

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.DrawableUtils
import com.drabetro.cloud.views.ArticleWebView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.zt.player.R

class AskStatementFragment : BaseFragment() {

    private var department: ConsultDepartmentEntity? = null

    /**
     * Handle of the in-flight settings request, kept so onDestroy can cancel it.
     */
    private var requestClient: OpenCmsClient? = null

    override fun afterViewInit() {
        requestClient = CTMediaCloudRequest.getInstance().requestConsultSettingData(NewsBrokeSettingItem::class.java, object : CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
            override fun onSuccess(entity: NewsBrokeSettingItem) {
                // The response can arrive after the view is gone. Returning here keeps the
                // requireView calls below from throwing.
                if (view == null) return
                val statementView = ArticleWebView(activity)
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                val margin = resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
                params.setMargins(margin, margin, margin, margin)
                statementView.setLayoutParams(params)
                val notice: String? = entity.getNotice()
                // Appending "" yields a non-null String, so a null notice becomes the text null.
                statementView.loadHtmlData(null, notice + "", "text/html", "UTF-8", null)
                val statementFrameLayout: RelativeLayout = requireView().findViewById(com.wondertek.cj_yun.R.id.statementView)
                statementFrameLayout.addView(statementView)
                val nextStepTextView: TextView = requireView().findViewById(com.wondertek.cj_yun.R.id.nextstep)
                nextStepTextView.isEnabled = true
                val drawable: GradientDrawable = requireView().findViewById<TextView>(com.wondertek.cj_yun.R.id.nextstep).background as GradientDrawable
                DrawableUtils.setSolidColor(drawable, Color.parseColor("#EB5A5A"))
            }

            // On failure the button stays disabled, so the user cannot leave this page forward.
            override fun onFailure(errStr: String) {

            }
        })
    }

    override fun initData(bundle: Bundle?) {
        val serializable = arguments?.getSerializable("entity")
        // Any other type, or a missing argument, leaves department null, and the launched activity
        // then receives a null "entity" extra.
        if (serializable is ConsultDepartmentEntity) {
            department = serializable
        }
    }

    override fun initView(view: View) {
        val nextStepTextView: TextView = requireView().findViewById(com.wondertek.cj_yun.R.id.nextstep)
        nextStepTextView.setOnClickListener(this)
        // -0x1 is 0xFFFFFFFF, which is opaque white as an ARGB int.
        nextStepTextView.setTextColor(-0x1)
        nextStepTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        nextStepTextView.isEnabled = false
        val drawable: GradientDrawable = requireView().findViewById<TextView>(com.wondertek.cj_yun.R.id.nextstep).background as GradientDrawable
        DrawableUtils.setSolidColor(drawable, Color.parseColor("#ECECEC"))
    }


    override fun onClick(v: View?) {
        if (v?.id == com.cj.yun.chibi.R.id.nextstep) {
            // Login is checked at click time. This branch returns without launching, so after
            // logging in the user must tap again.
            if (!AccountUtils.isLogin(currentActivity)) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
                return
            }
            val intent = Intent(activity, AskQuestionActivity::class.java)
            intent.putExtra("entity", department)
            startActivity(intent)
            AnimationUtil.setActivityAnimation(activity, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelApiRequest(requestClient)
    }


    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.ask_statement_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
