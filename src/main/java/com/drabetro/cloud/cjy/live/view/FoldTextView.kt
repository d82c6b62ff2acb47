/*
 * Folds long text to mFoldLines lines and animates maxHeight between the folded and full heights
 * when the text or an attached fold view is clicked. The first onMeasure records both heights. The
 * first layout with more lines than mFoldLines builds the truncated text and shows the fold view;
 * toggleFold needs both. While mIsExpand is true the view shows that truncated text at the folded
 * height.
 */
package com.drabetro.cloud.cjy.live.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.drabetro.cloud.utils.LogUtils

class FoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val TAG = "AutoFoldTextView"
    private var mFoldView: View? = null
    private var mFoldListener: ((Boolean) -> Unit)? = null
    private var mFoldHeight = 0
    private var mUnFoldHeight = 0
    private var mFoldAnimator: ObjectAnimator? = null
    private var mOrigText: CharSequence = text
    private var mDisplayText: CharSequence = ""
    private var mBufferType = BufferType.NORMAL
    private var mFoldLines = 2

    /**
     * onMeasure sets it false when the text already fits in mFoldLines lines.
     */
    private var mIsExpand = true

    private var mAnimDuration = 300L

    init {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // While the text fits, the listener stays registered and keeps the fold view
                // hidden.
                if (layout.lineCount <= mFoldLines) {
                    mFoldView?.visibility = View.GONE
                    return
                }
                mFoldView?.visibility = View.VISIBLE
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 计算折叠时显示的文本
                mDisplayText = StringBuffer(mOrigText.subSequence(0, layout.getLineEnd(mFoldLines - 1)))
                    .apply { append("...") }

                // With mFoldLines 2, getLineEnd(1) is the index just past the second line, so the
                // truncated text is the first two lines plus an ellipsis.
                setTextInternal(if (mIsExpand) mDisplayText else mOrigText, mBufferType)
            }
        })
    }

    private fun toggleFold(expand: Boolean) {
        if (layout.lineCount <= mFoldLines) {
            mFoldView?.visibility = View.GONE
            return
        }
         mIsExpand = expand

        // Cancelled first so two animators never drive maxHeight at once.
        mFoldAnimator?.takeIf { it.isRunning }?.cancel()
        // 计算折叠时显示的文本
        mDisplayText = StringBuffer(mOrigText.subSequence(0, layout.getLineEnd(mFoldLines - 1)))
            .apply { append("...") }

        // The property name maps to setMaxHeight on this view.
        mFoldAnimator = if (mIsExpand) ObjectAnimator.ofInt(this, "MaxHeight", mFoldHeight)
        else ObjectAnimator.ofInt(this, "MaxHeight", mUnFoldHeight)
        mFoldAnimator?.duration = mAnimDuration
        mFoldAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                invokeFoldListener()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                // Swapping text at the start lets unfolding reveal the full text as the height
                // grows, and lets folding cut it before the height shrinks.
                setTextInternal(if (mIsExpand) mDisplayText else mOrigText, mBufferType)
            }

        })
        mFoldAnimator?.start()
    }

    private fun invokeFoldListener() {
        mFoldListener?.invoke(mIsExpand)
    }

    private fun setTextInternal(text: CharSequence?, type: BufferType) {
        super.setText(text, type)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mFoldAnimator?.takeIf { it.isRunning }?.run {
            cancel()
            removeAllListeners()
            mFoldAnimator = null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (mUnFoldHeight == 0) {
            // getLineTop(lineCount) is the bottom of the last line, so adding the compound
            // paddings gives the unfolded height; the zero check limits this to the first measure.
            mUnFoldHeight = layout.getLineTop(lineCount) + compoundPaddingTop + compoundPaddingBottom
            // 按折叠行数重新测量，得到折叠高度
            maxLines = mFoldLines
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            mFoldHeight = measuredHeight

            LogUtils.logDebug(
                TAG, "onMeasure() called with: mUnFoldHeight = [" + mUnFoldHeight + "], mFoldHeight = [" + mFoldHeight + "]"
            )

            if (mUnFoldHeight == mFoldHeight) {
                // 默认展开状态
                mIsExpand = false
            } else {
                // Lines are unlimited again; the maxHeight cap alone hides the extra lines, and
                // toggleFold animates that cap.
                maxLines = Integer.MAX_VALUE
                // 默认为折叠状态
                maxHeight = mFoldHeight
            }
        }
    }

    fun setFoldView(foldView: View) {
        mFoldView = foldView
        mFoldView?.setOnClickListener {
            toggleFold(!mIsExpand)
        }
        setOnClickListener {
            toggleFold(!mIsExpand)
        }
    }

    fun setOnFoldListener(l: ((Boolean) -> Unit)?) {
        mFoldListener = l
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null is stored as empty so later truncation has a non-null source.
        mOrigText = text ?: ""
        mBufferType = type ?: BufferType.NORMAL
        setTextInternal(text, mBufferType)
    }
}
