/*
 * Binds activity application items to list rows and passes row actions to the one ActionListener
 * given to setListener. Each bind fills in the title, form id and exchange code, then picks a
 * state. Rows with isaudit 1 and isexchange 1 show expired, used or usable, and other rows hide
 * those views. Rejected rows (isaudit -1) become clickable. For a usable row with exchange info, a
 * QR image of that info as JSON is drawn to a file on a background thread and shown once ready.
 * The click handlers use listener!!, so setListener has to be called before the user taps.
 */
package com.drabetro.cloud.cjy.activityapply

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.QRCodeUtil
import com.cmstopcloud.librarys.utils.FileUtlis
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import java.io.File

class ActivityApplyAdapter(context: Context) : BaseRecyclerViewAdapter<ActivityApplyItem>(context){
    private var listener: ActionListener? = null

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    interface ActionListener {
        fun onItemClick(position:Int)
        fun onQrCodeClick(position:Int,qrPath:String)
        fun onSubmitClick(position:Int)
        fun onDetailClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val titleView = itemView.findViewById<TextView>(R.id.actTitle)
        private val codeView = itemView.findViewById<TextView>(R.id.actCode)
        private val statusView = itemView.findViewById<TextView>(R.id.exchange_status)
        private val exchangeCodeView = itemView.findViewById<TextView>(R.id.exchange_code)
        private val qrImageView = itemView.findViewById<ImageView>(R.id.iv_QRCode)
        private val submitView = itemView.findViewById<TextView>(R.id.tv_submit)
        private val detailView = itemView.findViewById<TextView>(R.id.tv_toDetail)
        private val contentLayout = itemView.findViewById<LinearLayout>(R.id.contentLayout)

        private var exchangeCode:String? = null
        /**
         * Set only by saveQrCode. onQrCodeClick passes it with !!, and the QR view is made visible
         * only on the branch that calls saveQrCode.
         */
        private var qrPath:String? = null

        fun bind(act:ActivityApplyItem, listener: ActionListener?,position: Int){
            titleView.text =  itemView.context.resources.getString(R.string.act_title) + " : "+act.title
            codeView.text = itemView.context.resources.getString(R.string.num_column) + " : "+act.forms_id

            exchangeCodeView.text =  itemView.context.resources.getString(R.string.exchange_code) + " : "+act.exchange_info?.exchange_code
            exchangeCode = act.exchange_info?.exchange_code

            detailView.setOnClickListener {
                listener!!.onDetailClick(position)
            }

            qrImageView.setOnClickListener {
                listener!!.onQrCodeClick(position,qrPath!!)
            }

            submitView.setOnClickListener {
                listener!!.onSubmitClick(position)
            }
            // The order of checks matters. An expired code shows overdue even if code_status is 1,
            // and only a code that is neither expired nor used gets the theme-coloured use-now
            // button.
            if(act.isaudit == 1 && act.isexchange ==1 ){
                exchangeCodeView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                submitView.visibility = View.VISIBLE
                if (act.is_code_expire){
                    statusView.text = itemView.context.resources.getString(R.string.exchange_status) + " : "+itemView.context.resources.getString(R.string.overdue)
                    qrImageView.visibility = View.GONE
                    submitView.text = itemView.context.resources.getString(R.string.overdue)
                    var btnShape = ShapeUtils.createRectangleGradientDrawable(itemView.context.resources.getDimension(R.dimen.DIMEN_90DP),itemView.context.resources.getColor(R.color.color_b3b3b3))
                    submitView.background = btnShape
                }else if (act.code_status == 1){
                    statusView.text = itemView.context.resources.getString(R.string.exchange_status) + " : "+itemView.context.resources.getString(R.string.has_verification)
                    qrImageView.visibility = View.GONE
                    submitView.text = itemView.context.resources.getString(R.string.has_verification)
                    var btnShape = ShapeUtils.createRectangleGradientDrawable(itemView.context.resources.getDimension(R.dimen.DIMEN_90DP),itemView.context.resources.getColor(R.color.color_b3b3b3))
                    submitView.background = btnShape
                }else{
                    statusView.text = itemView.context.resources.getString(R.string.exchange_status) + " : "+itemView.context.resources.getString(R.string.not_verification)
                    // Without exchange_info, no QR file is generated for this row.
                    if (act.exchange_info != null ){
                        qrImageView.visibility = View.VISIBLE
                        // The QR content is the whole ActivityExchangeInfo as JSON, which includes
                        // signup_id and exchange_code.
                        saveQrCode(JSON.toJSONString(act.exchange_info))
                    }
                    submitView.text = itemView.context.resources.getString(R.string.use_now)
                    var btnShape = ShapeUtils.createRectangleGradientDrawable(itemView.context.resources.getDimension(R.dimen.DIMEN_90DP), ActivityUtils.getThemeColor(itemView.context))
                    submitView.background = btnShape
                }

            }else{
                exchangeCodeView.visibility = View.GONE
                statusView.visibility = View.GONE
                submitView.visibility = View.GONE
                qrImageView.visibility = View.GONE
            }
            // Only rejected rows (isaudit -1) set a whole-row click listener that reports
            // onItemClick.
            if (act.isaudit == -1){
                itemView.setOnClickListener {
                    listener!!.onItemClick(position)
                }
            }

        }

        private fun saveQrCode(content:String){
            // The file name uses the current millisecond time, so each call writes a new file
            // under FileUtlis.IMAGE_FLODER_PATH and points qrPath at it.
            val path = FileUtlis.IMAGE_FLODER_PATH + File.separator + "qr_" + System.currentTimeMillis() + ".jpg"
            qrPath = path
            // The image is drawn off the main thread, sized from the DIMEN_118DP and DIMEN_97DP
            // dimensions. The bitmap is decoded and set on the UI thread through itemView.post,
            // only when createQRImage returns true.
            var runnable = Runnable {
                if (QRCodeUtil.createQRImage(content,itemView.context.resources.getDimensionPixelOffset(R.dimen.DIMEN_118DP),itemView.context.resources.getDimensionPixelOffset(R.dimen.DIMEN_97DP),null,path)){
                    itemView.post {
                        // If the holder was rebound while the thread ran, qrPath now holds a newer
                        // path, so the older image is dropped and does not overwrite the new row.
                        if (qrPath == path) {
                            qrImageView.setImageBitmap(BitmapFactory.decodeFile(path))
                        }
                    }
                }
            }
            Thread(runnable).start()
        }
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Only this adapter's ViewHolder is bound. position indexes data directly and is also
        // passed on to the callbacks.
        if (holder is ViewHolder) {
            holder.bind(data[position], listener,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        // The row is inflated against the parent without being attached, so the RecyclerView can
        // add it itself.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_apply_item_view, parent, false)
        return ViewHolder(view)
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }



}
