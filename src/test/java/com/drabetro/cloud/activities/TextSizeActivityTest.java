/*
 * Follows the text-size setting from the settings screen to the article view. The settings row
 * must open TextSizeActivity with the middle size checked. Choosing the big size must be stored as
 * value 2, a reopened screen must show it checked, and a new ArticleWebView must take it up as a
 * text zoom of 115.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.widget.RadioGroup;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.views.ArticleWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The text size chosen in the settings is kept and used by the article pages. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeActivityTest {

    @Test
    public void chosenTextSizeIsKeptAndEnlargesArticles() {
        NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_textsize).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(TextSizeActivity.class.getName(), intent.getComponent().getClassName());

        TextSizeActivity first = Robolectric.buildActivity(TextSizeActivity.class, intent).setup().get();
        RadioGroup group = first.findViewById(R.id.text_size_group);
        assertEquals(R.id.text_size_middle, group.getCheckedRadioButtonId());
        group.check(R.id.text_size_big);
        // Only the check and finish() have happened before the read below, so the choice must
        // already be stored by then.
        first.finish();

        // The finished activity serves only as a Context for reading the stored size.
        assertEquals(2, SharePreferenceHelper.getNewsDetailFontSize(first));
        // The same intent builds a fresh screen, which must read the stored choice rather than
        // fall back to the middle size.
        TextSizeActivity again = Robolectric.buildActivity(TextSizeActivity.class, intent).setup().get();
        assertEquals(R.id.text_size_big, ((RadioGroup) again.findViewById(R.id.text_size_group)).getCheckedRadioButtonId());
        // The web view is built with a null attribute set only to read its settings; 115 is the
        // zoom expected for stored size 2.
        assertEquals(115, new ArticleWebView(again, null).getSettings().getTextZoom());
    }
}
