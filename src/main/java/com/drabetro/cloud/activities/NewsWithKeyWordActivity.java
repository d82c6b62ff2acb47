/*
 * Opens a news list for one keyword. launch passes the keyword as both the keyword and the title
 * extra, initData reads it back, and createFragment hands it with the inherited contentId to a
 * KeywordFragment.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.KeywordFragment;

public class NewsWithKeyWordActivity extends TwentyFourMoreActivity {

    private String keyword;

    public static void launch(Context context, String keyword) {
        Intent intent = new Intent(context, NewsWithKeyWordActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("title", keyword);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment createFragment() {
        KeywordFragment fragment = new KeywordFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("contentId", contentId);
        mBundle.putString("keyword", keyword);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * keyword stays null when there is no intent; createFragment relies on it having been read
     * here first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
        }
    }
}
