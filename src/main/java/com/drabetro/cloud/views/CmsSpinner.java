/*
 * A dropdown that inflates a layout holding the current-choice text and opens a modal list popup
 * under itself on tap. On a pick it shows that choice, closes the popup and forwards the click.
 * The options are copied into an internal list, which both the popup adapter and the selection
 * handler read.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选项，点开在下方列出全部选项。
 * 布局（{@link #getLayoutId()}）里要有 id 为 tv_spinner 的 TextView 显示当前选项。
 */
public class CmsSpinner extends FrameLayout {
    private TextView selectedView;
    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    public CmsSpinner(Context context) {
        this(context, null);
    }

    public CmsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are set and must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        selectedView = findViewById(R.id.tv_spinner);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.cms_spinner;
    }

    /** 选项文字颜色（资源 id） */
    protected int getTextColor() {
        return R.color.color_333333;
    }

    /**
     * Copies the given strings; null clears the list. The shown choice text is not changed.
     */
    public void setList(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void showList() {
        // With no options a tap does nothing.
        if (items.isEmpty()) {
            return;
        }
        // A new popup is built on every open, as wide as the spinner.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setWidth(getWidth());
        popup.setModal(true);
        final int textColor = ContextCompat.getColor(getContext(), getTextColor());
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only the text color changes from the stock single-line row.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                return view;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list handed to the adapter.
                selectedView.setText(items.get(position));
                popup.dismiss();
                if (itemClickListener != null) {
                    // The caller gets the popup's list as parent, not this spinner.
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}
