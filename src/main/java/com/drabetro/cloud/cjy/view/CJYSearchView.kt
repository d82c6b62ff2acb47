/*
 * Provides a search bar with a text field, a clear button and a cancel button, and reports
 * searches to one OnResultCallback. Typing shows the clear button only while the trimmed text is
 * non-empty, and the cancel button follows the field's focus. The keyboard search action with
 * non-blank text closes the keyboard and passes the trimmed word to onResult. Cancel empties the
 * field, drops focus, closes the keyboard and calls onFinish.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.drabetro.cloud.base.BaseFragmentActivity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.ToastUtils
import com.wondertek.cj_yun.R

class CJYSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener,
    TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Stays null until setCJYSearchViewListener is called; before that, results and finish events
     * are silently skipped.
     */
    private var listener: OnResultCallback? = null

    /**
     * Registers this view as the click handler for cancel and clean, and as text watcher,
     * editor-action handler and focus listener of the field.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_search_view, this)
        findViewById<TextView>(R.id.cancelView).setOnClickListener(this)

        BgTool.setTextColorAndIcon(context, findViewById<TextView>(R.id.searchIconView),
                R.string.text_icon_search, R.color.color_999999, true)
        findViewById<TextView>(R.id.cleanView).setOnClickListener(this)
        BgTool.setTextColorAndIcon(context, findViewById<TextView>(R.id.cleanView),
                R.string.text_icon_clear, R.color.color_19000000, true)

        findViewById<EditText>(R.id.searchETView).addTextChangedListener(this)
        findViewById<EditText>(R.id.searchETView).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.searchETView).onFocusChangeListener = this
    }

    /**
     * Closes the keyboard only when the hosting context is a BaseFragmentActivity; any other
     * context leaves the keyboard open.
     */
    private fun closeKeyboard2() {
        if (context is BaseFragmentActivity) {
            (context as BaseFragmentActivity).closeKeyboard()
        }
    }

    private fun resetSearch() {
        // Emptying the text triggers onTextChanged, which hides the clean button. Clearing focus
        // triggers onFocusChange, which hides cancel.
        findViewById<EditText>(R.id.searchETView).setText("")
        findViewById<EditText>(R.id.searchETView).clearFocus()
        closeKeyboard2()
        listener?.onFinish()
    }

    private fun submitSearch(searchWord: String) {
        // Forces cancel visible after a search, whatever the focus state, so the search can still
        // be reset.
        findViewById<TextView>(R.id.cancelView).visibility = View.VISIBLE
        listener?.onResult(searchWord)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.cancelView)) {
            resetSearch()
        } else if (v == findViewById<TextView>(R.id.cleanView)) {
            // Clean only empties the text; focus, keyboard and the listener are left alone.
            findViewById<EditText>(R.id.searchETView).setText("")
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field itself rather than s and trims it, so text of only spaces still hides
        // the clean button.
        val content = findViewById<EditText>(R.id.searchETView).text.toString().trim()
        findViewById<TextView>(R.id.cleanView).visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val content = findViewById<EditText>(R.id.searchETView).text.toString().trim()
            // For input "   " the trimmed content is empty, so a toast is shown and false is
            // returned. The action is then not reported as handled.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(context, context.resources.getString(R.string.input_search_content))
                return false
            }
            closeKeyboard2()
            submitSearch(content)
            return true
        }
        // Actions other than search are never consumed.
        return false
    }

    fun setCJYSearchViewListener(listener: OnResultCallback) {
        this.listener = listener
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Cancel is visible exactly while the field has focus, until submitSearch forces it on.
        findViewById<TextView>(R.id.cancelView).visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

}
