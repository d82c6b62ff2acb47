/*
 * Shows a news item's share poster and lets the user save it to the gallery or share it. The
 * NewsDetailEntity passed as the "entity" extra supplies the image and link; afterViewInit
 * displays the image through the universal image loader, and SavePosterTask saves it later from
 * that loader's disk cache on a background thread.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.misc.ShareDialogHelper;

import java.io.File;

public class CjyPosterActivity extends BaseActivity {

    /**
     * Read from the intent in initData; afterViewInit, save and share all read it.
     */
    private NewsDetailEntity newsDetail;
    private ImageView posterView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_cjy_poster_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null)
            newsDetail = (NewsDetailEntity) intent.getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitleRes(R.string.share_poster_title);
        posterView = (ImageView) findView(R.id.poster_image);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_layout) {
            savePoster();
        } else if (id == R.id.share_layout) {
            sharePoster();
        }
    }

    private void savePoster() {
        new SavePosterTask(this, newsDetail.getShare_image()).execute();
    }

    /**
     * Shares a new entity carrying only the poster image and share url, with a fixed appId and
     * share type, instead of the full news detail.
     */
    private void sharePoster() {
        NewsDetailEntity shareEntity = new NewsDetailEntity();
        shareEntity.appId = -15;
        shareEntity.setShareType(2);
        shareEntity.setShare_image(newsDetail.getShare_image());
        shareEntity.setShare_url(newsDetail.getShare_url());
        ShareDialogHelper.showShareDialogBottom(this, shareEntity, null);
    }

    @Override
    protected void afterViewInit() {
        ImageLoader.getInstance().displayImage(newsDetail.getShare_image(), posterView);
    }

    // saves the poster from the image loader's disk cache to the gallery
    static class SavePosterTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the application context, not the activity, so the background task keeps no
         * reference to this screen.
         */
        private Context appContext;
        private String imageUrl;

        public SavePosterTask(Context context, String imageUrl) {
            appContext = context.getApplicationContext();
            this.imageUrl = imageUrl;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only a file already in the loader's disk cache is decoded and saved; if the image is
            // not cached there, nothing is written.
            File diskFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (diskFile != null && diskFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(diskFile.getPath());
                ImageLoaderUtil.saveBitmapToGallery(appContext, bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            ToastUtils.show(appContext, R.string.save_success);
        }
    }
}
