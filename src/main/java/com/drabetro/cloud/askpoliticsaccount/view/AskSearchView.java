/*
 * Builds the whole bar in code: a search icon, a single-line input stretched to fill the row, and
 * a cancel label, all sharing one 10dp spacing value. The keyboard's search action trims the text
 * and passes it to the listener. Cancel empties the input, hides the keyboard and notifies the
 * listener. Both the listener and the result adapter are optional and may be null. Clearing
 * results on empty input and hiding the keyboard on drag only start once attachList has been
 * called.
 */
package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * 问政搜索栏：输入关键词后按键盘的“搜索”发起搜索，“取消”清空输入。
 * 挂上结果列表后，清空输入时一并清掉上次的结果，滑动列表时收起键盘。
 */
public class AskSearchView extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener {
    private final EditText inputView;
    private SearchViewListener listener;
    /**
     * Null until attachList is called; the text watcher checks for null before clearing, so an
     * unattached bar just ignores empty input.
     */
    private BaseRecyclerAdapter<?> resultAdapter;

    public AskSearchView(Context context) {
        this(context, null);
    }

    public AskSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same pixel value is reused for the bar padding, the icon's right margin and the
        // cancel label's left padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);

        TextView iconView = new TextView(context);
        BgTool.setTextColorAndIcon(context, iconView, R.string.text_icon_search);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(iconView, iconParams);

        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setHint(R.string.input_search_content);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Makes the keyboard show a search key; pressing it delivers IME_ACTION_SEARCH to
        // onEditorAction below.
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setOnEditorActionListener(this);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when the cancel label sets the text to "", so cancelling wipes the
                // previous results as well.
                if (s.length() == 0 && resultAdapter != null) {
                    resultAdapter.clearList();
                }
            }
        });
        // Zero width with weight 1 lets the input take all space left between the fixed-width icon
        // and cancel label.
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        cancelView.setPadding(padding, 0, 0, 0);
        cancelView.setOnClickListener(this);
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * 挂上显示结果的列表和它的适配器。
     */
    public void attachList(RecyclerView listView, BaseRecyclerAdapter<?> adapter) {
        this.resultAdapter = adapter;
        // Adds a listener rather than replacing any, so each call to attachList registers one
        // more.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a user's finger drag hides the keyboard; settling or scrolling done in code
                // does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = inputView.getText().toString().trim();
        // Blank input is consumed without hiding the keyboard or notifying the listener; for
        // example "  " trims to "" and stops here.
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        hideKeyboard();
        if (listener != null) {
            listener.onSearch(keyword);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Setting "" runs the text watcher first, so attached results are cleared before onCancel
        // reaches the listener.
        inputView.setText("");
        hideKeyboard();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the input's window token, so this closes the keyboard for the window the bar is
            // in.
            manager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public interface SearchViewListener {
        void onCancel();

        void onSearch(String keyword);
    }
}
