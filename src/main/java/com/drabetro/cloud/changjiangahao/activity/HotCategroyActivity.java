/*
 * Shows a page of official-account categories and two short account lists, an editor-picks list
 * and an influence list, each with per-row subscribe buttons. initView fills the category grid
 * with at most 15 categories from the intent and starts the editor-picks request; afterViewInit
 * starts the influence request. Each response replaces its list field and inflates one row per
 * entry into its container. A subscribe tap sets issubscribe to mark the list, then getSubcribe
 * reads that flag to pick both the entity and the row to update. The header row toggles the grid
 * between the first 15 categories and all of them.
 */
package com.drabetro.cloud.changjiangahao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.changjiangahao.adapter.CategoryAdapter;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity.PlatformTypeEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotCategroyActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Grid of category cells, backed by categoryAdapter.
     */
    private ScrollViewGridView hotGrid;
    private LinearLayout flex;
    private TextView more;
    private ImageView iv_more;
    private OpenCmsClient apiRequest;
    /**
     * Refreshed from AccountUtils in initData and again before each subscribe call, so a login
     * made after the page opened is picked up.
     */
    private String memberId = "";
    /**
     * Both list requests ask for page 1 with pageSize 4, so each list shows at most four accounts.
     */
    private int pageIndex = 1;
    private int pageSize = 4;
    /**
     * Each field is reassigned for every row rendered, so after a render it points to the last
     * row's button.
     */
    private TextView editor_state, influence_state;
    /**
     * Replaced by the response data in requestEditorList; getSubcribe indexes it by row position.
     */
    private ArrayList<PlatformDetailEntity> editors = new ArrayList<PlatformDetailEntity>();
    private ArrayList<PlatformDetailEntity> influences = new ArrayList<PlatformDetailEntity>();
    /**
     * True when the last subscribe tap came from the editor list, false for the influence list. It
     * is also set at the end of each render method and read in getSubcribe and its success
     * callback.
     */
    private boolean issubscribe = true;

    private LinearLayout child_influence_ll, child_editor_ll;
    private CategoryAdapter categoryAdapter;
    /**
     * Full category list passed in through the intent extra "category_list"; may be null if the
     * extra is missing.
     */
    private List<PlatformTypeEntity> categoryList;
    /**
     * Categories shown while collapsed: the first 15 of categoryList, or all of them if there are
     * 15 or fewer, or an empty list when none were passed.
     */
    private List<PlatformTypeEntity> chooice;

    /**
     * 加载编辑精选列表
     */
    private void loadEditor() {
        requestEditorList("1");
    }

    /**
     * 关注请求网络
     */
    private void getSubcribe(final int postion) {

        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }

        memberId = AccountUtils.getMemberId(this);
        final PlatformDetailEntity detailEntity;
        // The position is a list index taken from the button's tag, so it must be within the size
        // of the list that issubscribe selects.
        if (issubscribe) {
            detailEntity = editors.get(postion);
        } else {
            detailEntity = influences.get(postion);
        }
        CTMediaCloudRequest.getInstance().subscribeOA(memberId, detailEntity.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(HotCategroyActivity.this) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        if (issubscribe) {
                            // Row views are added in list order in the render methods, so child
                            // postion of the container is the row for entity postion.
                            View childAt = child_editor_ll.getChildAt(postion);
                            TextView stateText = (TextView) childAt.findViewById(R.id.platform_indicator_state);
                            // Disabling the button stops further taps on it after a successful
                            // subscribe.
                            stateText.setEnabled(false);
                            setIndicatorState(stateText, activity.getString(R.string.booked_jcw), true, R.color.color_cccccc);
                        } else {
                            View childAt = child_influence_ll.getChildAt(postion);
                            TextView stateText = (TextView) childAt.findViewById(R.id.platform_indicator_state);
                            stateText.setEnabled(false);
                            setIndicatorState(stateText, activity.getString(R.string.booked_jcw), true, R.color.color_cccccc);
                        }
                        showToast(R.string.attention_success);
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_fail);
                    }
                });
    }

    /**
     * @param typeid 请求网络化
     */
    private void requestEditorList(String typeid) {
        // typeid "1" selects the editor-picks list. apiRequest is overwritten here and in
        // requestInfluenceList, so it holds whichever request was started last.
        apiRequest = CTMediaCloudRequest.getInstance().requestNewOASubscribeList(memberId, pageIndex, pageSize, "", typeid, "", "", PlatformListEntity.class,
                new CmsSubscriber<PlatformListEntity>(HotCategroyActivity.this) {
                    @Override
                    public void onSuccess(PlatformListEntity platformListEntity) {
                        // The new data replaces the list field before rendering, so later
                        // subscribe taps index the same list that built the rows.
                        editors = platformListEntity.getData();
                        renderEditorList(editors);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(HotCategroyActivity.this, getString(R.string.load_fail));
                    }
                });
    }

    private void requestInfluenceList(String typeid) {
        // Called with typeid "0" from afterViewInit to load the influence list; the request
        // parameters are otherwise the same as for the editor list.
        apiRequest = CTMediaCloudRequest.getInstance().requestNewOASubscribeList(memberId, pageIndex, pageSize, "", typeid, "", "", PlatformListEntity.class,
                new CmsSubscriber<PlatformListEntity>(HotCategroyActivity.this) {
                    @Override
                    public void onSuccess(PlatformListEntity platformListEntity) {
                        influences = platformListEntity.getData();
                        renderInfluenceList(influences);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(HotCategroyActivity.this, getString(R.string.load_fail));
                    }
                });
    }

    /**
     * 关注按钮绘制
     */
    private void setIndicatorState(TextView stateText, String str, boolean opt, int color) {
        stateText.setText(str);
        if (opt) {
            DrawableUtils.setStroke(
                    (GradientDrawable) stateText.getBackground(),
                    (int) activity.getResources().getDimension(com.zt.player.R.dimen.DIMEN_1DP),
                    activity.getResources().getColor(color));
            stateText.setTextColor(activity.getResources().getColor(color));
        } else {
            stateText.setTextColor(color);
            DrawableUtils.setStroke(
                    (GradientDrawable) stateText.getBackground(),
                    (int) activity.getResources().getDimension(com.zt.player.R.dimen.DIMEN_1DP), color);
        }
    }

    /**
     * Binds the influence section header and appends one row per entity to child_influence_ll. The
     * header opens the full influence list through onClick. Each row stores its index as its tag
     * so the shared listeners can look up the entity.
     */
    private void renderInfluenceList(final ArrayList<PlatformDetailEntity> entityList) {
        child_influence_ll = (LinearLayout) findViewById(R.id.child_influence_ll);
        LinearLayout ll_flex = (LinearLayout) findViewById(R.id.influence_ll_flex);
        ll_flex.setOnClickListener(this);
        TextView content01 = (TextView) findViewById(R.id.influence_tv_content);
        TextView hot_more = (TextView) findViewById(R.id.influence_hot_more);
        ImageView iv_more = (ImageView) findViewById(R.id.influence_iv_more);

        content01.setText("最具影响力");
        hot_more.setText("更多");
        iv_more.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));

        // Rows are appended without clearing the container first, and the row index matches the
        // entity index.
        for (int i = 0; i < entityList.size(); i++) {
            View editorView = LayoutInflater.from(activity).inflate(R.layout.editor_choiceness_item, null);
            editorView.setTag(i);
            editorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set to the loop index before the listener was attached, so it
                    // maps back to entityList.
                    int position = (int) v.getTag();
                    Intent intent01 = new Intent(activity, OfficalAccountDetailActivity.class);
                    intent01.putExtra("accountid", entityList.get(position).getAccountId());
                    startActivity(intent01);
                    AnimationUtil.setActivityAnimation(activity, 0);

                }
            });
            RoundImageView icon = (RoundImageView) editorView.findViewById(R.id.platform_icon);
            TextView editor_content = (TextView) editorView.findViewById(R.id.platform_title);
            TextView editor_msg = (TextView) editorView.findViewById(R.id.platform_msg);
            influence_state = (TextView) editorView.findViewById(R.id.platform_indicator_state);
            influence_state.setTag(i);
            ImageLoader.getInstance().displayImage(entityList.get(i).getAvatar(), icon, ImageOptionsUtils.getListOptions(16));
            editor_content.setText(entityList.get(i).getAccountName());
            editor_msg.setText(entityList.get(i).getDesc());
            // Only rows with issubscribed equal to 0 get a red subscribe button with a click
            // listener. Any other value shows a gray booked label with no listener.
            if (entityList.get(i).getIssubscribed() == 0) {
                influence_state.setText(activity.getString(R.string.subscribe_jcw));
                influence_state.setTextColor(Color.parseColor("#f24444"));
                influence_state.setBackground(activity.getResources().getDrawable(R.drawable.shape_corner_25));
                influence_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int positon = (int) v.getTag();
                        // 标记点击的是影响力列表
                        issubscribe = false;
                        getSubcribe(positon);
                    }
                });
            } else {
                influence_state.setText(activity.getString(R.string.booked_jcw));
                influence_state.setTextColor(Color.parseColor("#ffffff"));
                influence_state.setBackground(activity.getResources().getDrawable(R.drawable.shape_corner_gray_25));
            }
            child_influence_ll.addView(editorView);
        }
        // Resets the flag after rendering, so it stays false until an editor-list tap sets it
        // true.
        issubscribe = false;
    }

    /**
     * Mirrors renderInfluenceList for the editor-picks section, using the chooice_ view ids and
     * child_editor_ll. Its header opens the full picks list.
     */
    private void renderEditorList(final ArrayList<PlatformDetailEntity> entityList) {
        child_editor_ll = (LinearLayout) findViewById(R.id.child_editor_ll);
        LinearLayout ll_flex = (LinearLayout) findViewById(R.id.chooice_ll_flex);
        ll_flex.setOnClickListener(this);
        TextView content01 = (TextView) findViewById(R.id.chooice_tv_content);
        TextView hot_more = (TextView) findViewById(R.id.chooice_hot_more);
        ImageView iv_more = (ImageView) findViewById(R.id.chooice_iv_more);

        content01.setText("编辑精选");
        hot_more.setText("更多");
        iv_more.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));

        for (int i = 0; i < entityList.size(); i++) {
            View editorView = LayoutInflater.from(activity).inflate(R.layout.editor_choiceness_item, null);
            // The row tag is the entity index; the detail click reads it back to fetch the account
            // id.
            editorView.setTag(i);
            editorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Intent intent = new Intent(activity, OfficalAccountDetailActivity.class);
                    intent.putExtra("accountid", entityList.get(position).getAccountId());
                    startActivity(intent);
                    AnimationUtil.setActivityAnimation(activity, 0);
                }
            });
            RoundImageView icon = (RoundImageView) editorView.findViewById(R.id.platform_icon);
            TextView editor_content = (TextView) editorView.findViewById(R.id.platform_title);
            TextView editor_msg = (TextView) editorView.findViewById(R.id.platform_msg);
            editor_state = (TextView) editorView.findViewById(R.id.platform_indicator_state);
            editor_state.setTag(i);
            ImageLoader.getInstance().displayImage(entityList.get(i).getAvatar(), icon, ImageOptionsUtils.getListOptions(16));

            editor_content.setText(entityList.get(i).getAccountName());
            editor_msg.setText(entityList.get(i).getDesc());
            if (entityList.get(i).getIssubscribed() == 0) {
                editor_state.setText(activity.getString(R.string.subscribe_jcw));
                editor_state.setTextColor(Color.parseColor("#f24444"));
                editor_state.setBackground(activity.getResources().getDrawable(R.drawable.shape_corner_25));
                editor_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int positon = (int) v.getTag();
                        // 标记点击的是编辑精选列表
                        issubscribe = true;
                        getSubcribe(positon);
                    }
                });
            } else {
                editor_state.setText(activity.getString(R.string.booked_jcw));
                editor_state.setTextColor(Color.parseColor("#ffffff"));
                editor_state.setBackground(activity.getResources().getDrawable(R.drawable.shape_corner_gray_25));
            }
            child_editor_ll.addView(editorView);
        }
        // Leaves the flag true after the editor list renders.
        issubscribe = true;
    }

    /**
     * 自适应高度
     */
    public void adjustGridHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int col = gridView.getNumColumns();
        int h = 0;
        for (int i = 0; i < adapter.getCount(); i += col) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each cell reports its
            // natural size.
            item.measure(0, 0);
            h += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = h;
        gridView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_hot_activity;
    }

    @Override
    protected void initView() {
        flex = (LinearLayout) findViewById(R.id.ll_flex);
        TextView content01 = (TextView) findViewById(R.id.tv_content);
        more = (TextView) findViewById(R.id.hot_more);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        content01.setText("全部分类");
        more.setText("展开更多");
        iv_more.setImageDrawable(getResources().getDrawable(R.drawable.onclick_more));
        flex.setOnClickListener(this);
        hotGrid = (ScrollViewGridView) findViewById(R.id.gr_hot);
        ImageView back = (ImageView) findViewById(R.id.hot_back);
        back.setOnClickListener(this);
        // A transparent selector hides the default highlight when a cell is pressed.
        hotGrid.setSelector(new ColorDrawable(0));
        hotGrid.setOnItemClickListener(this);
        chooice = new ArrayList<>();

        // Depends on categoryList already being set by initData. If it is null or empty, chooice
        // stays the empty list created above.
        if (categoryList != null && categoryList.size() > 0) {
            if (categoryList.size() > 15) {
                // subList returns a view over the first 15 entries of categoryList, not a separate
                // copy.
                chooice = categoryList.subList(0, 15);
            } else {
                chooice = categoryList;
            }
        }
        categoryAdapter = new CategoryAdapter(activity, chooice);
        hotGrid.setAdapter(categoryAdapter);
        // Starts the editor-picks request; the influence list is requested later in afterViewInit.
        loadEditor();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast requires the extra to be an ArrayList of PlatformTypeEntity. A missing extra
        // yields null, which initView and onItemClick check for.
        categoryList = (ArrayList<PlatformTypeEntity>) getIntent().getSerializableExtra("category_list");
        memberId = AccountUtils.getMemberId(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The expanded state is stored only in the label text. "展开更多" means the grid is
            // collapsed and switches to the full list; "收起更多" switches back to chooice.
            case R.id.ll_flex:
                if (more.getText().toString().trim().equals("展开更多")) {
                    more.setText("收起更多");
                    iv_more.setImageDrawable(getResources().getDrawable(R.drawable.pack_up));
                    if (categoryAdapter == null) {
                        // In this branch, adjustGridHeight measures the adapter already attached
                        // to the grid, because the new one is only set afterwards.
                        categoryAdapter = new CategoryAdapter(activity, categoryList);
                        adjustGridHeight(hotGrid);
                        categoryAdapter.notifyDataSetChanged();
                        hotGrid.setAdapter(categoryAdapter);
                    } else {
                        // Swaps in all categories; the grid height is then recomputed from the
                        // adapter now holding the full list.
                        categoryAdapter.setData(categoryList);
                        adjustGridHeight(hotGrid);
                        categoryAdapter.notifyDataSetChanged();
                        categoryAdapter.notifyDataSetChanged();

                    }
                } else if (more.getText().toString().trim().equals("收起更多")) {
                    more.setText("展开更多");
                    iv_more.setImageDrawable(getResources().getDrawable(R.drawable.onclick_more));
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter(activity, chooice);
                        adjustGridHeight(hotGrid);
                        categoryAdapter.notifyDataSetChanged();
                        hotGrid.setAdapter(categoryAdapter);
                    } else {
                        // Restores the collapsed list of at most 15 categories.
                        categoryAdapter.setData(chooice);
                        adjustGridHeight(hotGrid);
                        categoryAdapter.notifyDataSetChanged();
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.hot_back:
                this.finish();
                break;
            case R.id.chooice_ll_flex:
                Intent chooice = new Intent(activity, JCWPickListActivity.class);
                // The "type" extra tells JCWPickListActivity which list to show: "isChooice" for
                // editor picks, "isInfluence" for influence.
                chooice.putExtra("type", "isChooice");
                startActivity(chooice);
                AnimationUtil.setActivityAnimation(activity, 0);
                break;
            case R.id.influence_ll_flex:
                Intent influence = new Intent(activity, JCWPickListActivity.class);
                influence.putExtra("type", "isInfluence");
                startActivity(influence);
                AnimationUtil.setActivityAnimation(activity, 0);
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // Requests the influence list with typeid "0" after the views exist, so
        // renderInfluenceList can find its containers.
        requestInfluenceList("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the request held in apiRequest, which is the one started most recently.
        cancelApiRequest(apiRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (categoryList != null && categoryList.size() > 0) {
            String areaId = categoryList.get(position).getArea_id();
            String tittle = categoryList.get(position).getName();
            // The first category opens the same-city page. Every other category opens the pick
            // list with its area_id and name; the name goes under the extra key "tittle".
            if (position == 0) {
                Intent intent = new Intent(activity, JcwSameCityAcitivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(activity, 0);
            } else {
                Intent intent = new Intent(activity, JCWPickListActivity.class);
                intent.putExtra("area_id", areaId);
                intent.putExtra("tittle", tittle);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(activity, 0);
            }
        }
    }
}
