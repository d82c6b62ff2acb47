/*
 * Lists live comments with an avatar, nickname, date, text and a marker view, styled for a dark or
 * light backdrop that is chosen once per adapter. onCreateViewHolder inflates one item layout per
 * row. onBindViewHolder passes the comment at that position, plus the adapter's isDarkBackground,
 * to the holder's bind. bind builds the comment text as a spannable: pinned comments get a "* "
 * prefix whose first character is drawn over by an icon, and replies get an "@name" prefix in an
 * accent colour.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import app.span.DrawableSpan

class CommentAdapter(
    context: Context,
    private val isDarkBackground: Boolean
) : BaseRecyclerViewAdapter<LiveComment>(context) {

    /**
     * Declared inner so it can read the adapter's context when loading colours and the top icon.
     */
    inner class CommentViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

        private val avatarView: ImageView = view.findViewById(R.id.avatarView)
        private val nickNameView: TextView = view.findViewById(R.id.nickNameView)
        private val dateView: TextView = view.findViewById(R.id.dateView)
        private val commentView: TextView = view.findViewById(R.id.commentView)

        private val marrowView: View = view.findViewById(R.id.marrowView)


        fun bind(item: LiveComment, isDarkBackground: Boolean) {
            ImageLoader.getInstance()
                .displayImage(item.avatar, avatarView, ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_1_1))
            nickNameView.text = item.name
            dateView.text = item.published_format

            // A null or empty replied name selects the plain-comment branch; any other value makes
            // the text a reply.
            val replyName = item.replied?.name

            var spannableString: SpannableStringBuilder

            if (TextUtils.isEmpty(replyName)) {
                // A null content becomes an empty string, so a pinned comment with no text still
                // shows the icon alone.
                val content = item.content ?: ""
                // Pinned comments, where is_top equals 1, need the placeholder character so
                // addTopIcon has something at index 0 to cover.
                if (item.is_top == 1) {
                    spannableString = SpannableStringBuilder("* $content")
                    addTopIcon(spannableString)
                } else {
                    spannableString = SpannableStringBuilder(content)
                }
            } else {
                val replyText = "@$replyName"
                // The reply name and content are joined by two spaces, so replied name "Li" with
                // content "ok" gives "@Li  ok".
                val content = replyText + "  " + item.content

                if (item.is_top == 1) {
                    spannableString = SpannableStringBuilder("* $content")
                    addTopIcon(spannableString)
                } else {
                    spannableString = SpannableStringBuilder(content)
                }

                // The accent colour spans replyText.length characters starting at index 0, which
                // is 3 for "@Li". The colour resource is chosen by isDarkBackground.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            if (isDarkBackground) R.color.color_FFAB11 else R.color.color_DF1819
                        )
                    ),
                    0,
                    replyText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            commentView.text = spannableString
            // Visibility is set in both cases so that a reused row does not keep the previous
            // comment's marker.
            marrowView.visibility = if (item.is_perfect == 1) View.VISIBLE else View.GONE

            // Every colour is set in both branches, so a row's look depends only on the flag
            // passed in, not on what the row showed before.
            if (!isDarkBackground) {
                itemView.setBackgroundColor(Color.WHITE)
                nickNameView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_202328
                    )
                )
                dateView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.zt.player.R.color.color_999999
                    )
                )
                commentView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_202328
                    )
                )
            } else {
                // 0 is a fully transparent colour, which lets whatever is behind the list show
                // through.
                itemView.setBackgroundColor(0)
                nickNameView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffffff
                    )
                )
                dateView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffffff
                    )
                )
                commentView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffffff
                    )
                )
            }
        }

        // Covers the leading placeholder character with the top icon.
        private fun addTopIcon(spannableString: SpannableStringBuilder): SpannableStringBuilder {
            val mDrawable = ContextCompat.getDrawable(context, R.drawable.live_shopping_commnet_top_icon)
            if (mDrawable != null) {
                // Bounds taken from the intrinsic size give the span a size to draw at. When the
                // drawable is missing, this step is skipped and null is passed on to the span.
                mDrawable.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
            }
            val drawableSpan = DrawableSpan(mDrawable)
            spannableString.setSpan(
                drawableSpan,
                0,
                1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Returns the same builder it was given, changed in place; the callers in bind ignore
            // the return value.
            return spannableString
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.live_shopping_vertical_comment_list_item_view, null)
        return CommentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(data[position], isDarkBackground)
        }
    }
}
