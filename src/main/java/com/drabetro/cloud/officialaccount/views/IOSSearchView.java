/*
 * Builds a rounded search box with a cancel label and runs a two-state search mode over a caller's
 * list adapter. Focusing or clicking the input calls startSearch, which copies the adapter's
 * current items into preList and asks the listener to hide other content. The keyboard's search
 * key, or Enter, passes the trimmed text to onSearchSubmit. The cancel label calls cancelSearch,
 * which empties the input, refills the adapter from preList, scrolls to the top and calls
 * onSearchOpened. bindListView must be called before a search starts, or nothing is saved or
 * restored.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.cmstopcloud.librarys.utils.BgTool;

import app.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS 式的搜索框：点进输入框进入搜索（右边出现“取消”），软键盘的搜索键提交关键字；
 * 取消时清空输入、收起键盘，把进入搜索前列表里的号放回列表。
 */
public class IOSSearchView extends LinearLayout implements View.OnClickListener {
    private EditText inputView;
    private TextView cancelView;
    private SearchViewListener searchViewListener;
    private ListView listView;
    private BaseListAdapter<PlatformDetailEntity> adapter;
    /**
     * Snapshot of the adapter's items, taken when a search starts. It is a separate list, so
     * clearing or refilling the adapter's list during the search leaves it intact.
     */
    private final List<PlatformDetailEntity> preList = new ArrayList<>();
    /**
     * Stops a second focus or click during a search from overwriting the snapshot with search
     * results; cancelSearch clears it.
     */
    private boolean searching;

    public IOSSearchView(Context context) {
        this(context, null);
    }

    public IOSSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // The same 10dp padding is applied on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.view_ios_search, this, true);
        findViewById(R.id.ios_search_box).setBackground(ShapeUtils.createRectangleGradientDrawable(
                getResources().getDimension(R.dimen.DIMEN_15DP), getResources().getColor(R.color.color_f5f5f5)));
        BgTool.setTextColorAndIcon(context, (TextView) findViewById(R.id.ios_search_icon), R.string.text_icon_search);
        inputView = findViewById(R.id.ios_search_input);
        cancelView = findViewById(R.id.ios_search_cancel);
        cancelView.setOnClickListener(this);
        // Only gaining focus starts a search. Losing it, as clearFocus in cancelSearch causes,
        // does nothing here.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startSearch();
                }
            }
        });
        // A click also starts a search, for taps that bring no focus change; startSearch ignores
        // repeats.
        inputView.setOnClickListener(this);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or an Enter key event. The event is null
                // for a pure IME action, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keywords = inputView.getText().toString().trim();
                    // Blank or whitespace-only input, or no listener, submits nothing, yet the
                    // action is still consumed below. Example: "  news " is sent as "news".
                    if (keywords.length() > 0 && searchViewListener != null) {
                        hideKeyboard();
                        searchViewListener.onSearchSubmit(keywords);
                    }
                    // Returning true for every matching action, even one that submitted nothing,
                    // keeps the editor from handling it further.
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    /**
     * 搜索结果显示在这个列表里；进入搜索时记下列表原来的号，取消时放回
     */
    public void bindListView(ListView listView, BaseListAdapter<PlatformDetailEntity> adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    /**
     * 进入搜索前列表里的号
     */
    public List<PlatformDetailEntity> getPreList() {
        // Returns the snapshot list itself, so a caller that changes it also changes what
        // cancelSearch restores.
        return preList;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            cancelSearch();
        } else if (v == inputView) {
            startSearch();
        }
    }

    private void startSearch() {
        if (searching) {
            return;
        }
        searching = true;
        cancelView.setVisibility(VISIBLE);
        // Cleared first, so a new search after a cancel snapshots the adapter's current items
        // instead of adding to an older snapshot.
        preList.clear();
        // With no adapter bound, the snapshot stays empty and cancelSearch has nothing to restore.
        if (adapter != null) {
            preList.addAll(adapter.getItems());
        }
        if (searchViewListener != null) {
            searchViewListener.hideContentViews();
        }
    }

    private void cancelSearch() {
        // Reset first, so the next focus or click can start a fresh search and take a new
        // snapshot.
        searching = false;
        inputView.setText("");
        inputView.clearFocus();
        hideKeyboard();
        cancelView.setVisibility(GONE);
        if (adapter != null) {
            // Clears the list returned by getItems, refills it from the snapshot, then notifies
            // the adapter to redraw.
            adapter.getItems().clear();
            adapter.getItems().addAll(preList);
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            // Jumps back to the first row once the original items are back.
            listView.setSelection(0);
        }
        if (searchViewListener != null) {
            // Called last, after the items are restored, so the caller can show its content again
            // over the original list.
            searchViewListener.onSearchOpened();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the keyboard is then left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public interface SearchViewListener {
        /**
         * 软键盘搜索键提交的关键字
         */
        void onSearchSubmit(String keywords);

        /**
         * 进入搜索：调用方收起搜索时用不到的内容
         */
        void hideContentViews();

        /**
         * 取消搜索后原来的列表已放回：调用方把内容显示回来
         */
        void onSearchOpened();
    }
}
