/*
 * Shows a generated share poster for a NewsDetailEntity passed as "entity", with a share panel
 * under it whose targets come from PosterShareAdapter. The entity's share type is set to 2 on
 * arrival, so every share started here carries it. Tapping a target maps its type to a code for
 * ShareDialogHelper.shareToPlatform, while type 9 downloads the poster image at screen size on a
 * worker thread and saves it to the gallery. The close button only finishes the activity.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.cloud.common.adapter.PosterShareAdapter;
import app.misc.ShareDialogHelper;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PosterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private NewsDetailEntity detailEntity;
    private ImageView closeButton;
    private ImageView posterImage;
    private RelativeLayout shareLayout;
    private GridView shareGrid;
    private PosterShareAdapter shareAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_poster_action;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        detailEntity = (NewsDetailEntity) getIntent().getSerializableExtra("entity");
        // Set before any view exists, so all share calls from this screen see share type 2.
        detailEntity.setShareType(2);
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findView(R.id.poster_close);
        posterImage = (ImageView) findView(R.id.poster_image);
        shareLayout = (RelativeLayout) findView(R.id.poster_share_layout);
        shareGrid = (GridView) findView(R.id.poster_share_gridview);
        closeButton.setOnClickListener(this);
        shareGrid.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        // Eight radius values: the first four carry the 4dp radius and the last four are zero,
        // which in the GradientDrawable corner-radii order rounds only the two top corners.
        float[] corners = {radius, radius, radius, radius, 0, 0, 0, 0};
        shareLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(corners, Color.WHITE));
        shareAdapter = new PosterShareAdapter(activity);
        shareGrid.setAdapter(shareAdapter);
        // While loading or on failure the poster shows the image from AppData's 4:3 default id.
        ImageLoadUtils.displayImage(detailEntity.getShare_image(), posterImage, ImageOptionsUtils.getOptions
                (AppData.getInstance().getDefaultId_4_3()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poster_close:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareModuleEntity entity = (ShareModuleEntity) shareAdapter.getItem(position);
        switch (entity.type) {
            case 1:
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 3);
                break;
            case 2:
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 5);
                break;
            case 3:
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 1);
                break;
            case 9:
                savePosterToGallery();
                break;
        }
    }

    /**
     * loadImageSync blocks until the image is fetched and decoded, so it runs on a new thread; the
     * screen width and height are passed as the target size, e.g. 1080 by 2340, which bounds the
     * decoded bitmap.
     */
    private void savePosterToGallery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(detailEntity.getShare_image(), new
                        ImageSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)),
                        ImageOptionsUtils.getPosterOptions());
                if (bitmap == null) {
                    ToastUtils.show(activity, R.string.save_fail);
                    return;
                }
                // Saved on the worker thread; only afterwards is the success toast posted to the
                // UI thread with runOnUiThread.
                ImageLoaderUtil.saveBitmapToGallery(activity, bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, R.string.save_success);
                    }
                });
            }
        }).start();
    }
}
