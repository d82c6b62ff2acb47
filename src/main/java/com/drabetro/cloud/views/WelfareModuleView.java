/*
 * A home-feed module view that inflates a fixed layout, then shows a bound item's mall goods as a
 * looping pager, its exchange records as an auto-scrolling strip, and two linked activity tiles.
 * bindData is the single entry point: it stores the item, fills these areas in order and wires the
 * click listeners, relying on initView having run, which every constructor ensures. The listShown
 * flag links bindData to the attach and detach callbacks, so the record strip scrolls only while
 * the view is in a window after records were shown. Taps on the mall button or any goods item open
 * the mall screen, while tile taps jump using that tile's direct data.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.cjy.home.views.hots.AutoScrollRecyclerView;
import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.recyclerviewpager.LoopRecyclerViewPager;

import app.adapter.BaseRecyclerAdapter;
import cloud.app.base.adapter.ExchangeRecordAdapter;
import cloud.app.base.adapter.WelfareGoodsAdapter;

import java.util.List;

/**
 * 福利社自定义控件
 */
public class WelfareModuleView extends LinearLayout implements View.OnClickListener {

    // 自动循环轮播消息的控件
    private AutoScrollRecyclerView scrollMsgView;
    // 循环播放商品的控件
    private LoopRecyclerViewPager goodsPager;
    // 福利社图标
    private ImageView icon;
    // 第1个运营位
    private ImageView oneBackground;
    /**
     * Clickable container of the first tile; its listener is set only when the bound item carries
     * extends data.
     */
    private RelativeLayout actOneLayout;
    private TextView oneTitle;
    private TextView oneDesc;
    // 第2个运营位
    private ImageView twoBackground;
    private RelativeLayout actTwoLayout;
    private TextView twoTitle;
    private TextView twoDesc;
    // 去福利社图标
    private ImageView mallButton;

    /**
     * Context from the constructor, reused for inflating, filling adapters, loading images and
     * starting activities.
     */
    private Context context;
    // 福利社具备链接跳转功能的运营活动数据
    private NewItem.WelfareExtendsEntity welfareExtends;
    // 兑换消息列表是否已设置，用于控制自动滚动的开始和停止
    private boolean listShown;

    /**
     * Last bound item; onClick gives it a tile title before passing it to the jump helper.
     */
    private NewItem newItem;

    public WelfareModuleView(Context context) {
        this(context, null);
    }

    public WelfareModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the child views are found before any bindData call can
        // use them.
        initView(context);
    }

    /**
     * 展示兑换信息的方法
     */
    private void showMallOrders(List<ExchangeRecordGood> exchanges) {
        // A single horizontal row, so the exchange records run in one line for the auto-scroller.
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL);

        scrollMsgView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter<ExchangeRecordGood> adapter = new ExchangeRecordAdapter();
        scrollMsgView.setAdapter(adapter);
        adapter.setData(context, exchanges);
        // Marks the strip as live so later attach and detach events restart or stop its scrolling.
        listShown = true;
        scrollMsgView.startAutoScroll();
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as parent, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_module_welfare, this);
        icon = (ImageView) findViewById(R.id.icon_welfare);
        mallButton = (ImageView) findViewById(R.id.iv_to_mall);
        oneBackground = (ImageView) findViewById(R.id.iv_one_bg);
        twoBackground = (ImageView) findViewById(R.id.iv_two_bg);
        scrollMsgView = (AutoScrollRecyclerView) findViewById(R.id.recycler_scroll_msg);
        goodsPager = (LoopRecyclerViewPager) findViewById(R.id.recycler_goods);
        actOneLayout = (RelativeLayout) findViewById(R.id.rela_act_one);
        actTwoLayout = (RelativeLayout) findViewById(R.id.rela_act_two);
        oneTitle = (TextView) findViewById(R.id.tv_one_title);
        twoTitle = (TextView) findViewById(R.id.tv_two_title);
        oneDesc = (TextView) findViewById(R.id.tv_one_desc);
        twoDesc = (TextView) findViewById(R.id.tv_two_desc);
        // Only the mall button is wired here; the tile listeners depend on the data and are set in
        // bindData.
        mallButton.setOnClickListener(this);
    }

    private void openMall() {
        Intent intent = new Intent(context, IntegarlMallActivity.class);
        context.startActivity(intent);
    }

    /**
     * 传递数据进行展示
     */
    public void bindData(NewItem newItem) {
        this.newItem = newItem;
        List<GoodsEntity> exchangeGoods = newItem.getMall_goods();
        // Without goods nothing is bound: the records, icon and tiles stay as they were, though
        // the item is already stored.
        if (exchangeGoods == null || exchangeGoods.size() == 0) {
            return;
        }
        List<ExchangeRecordGood> exchanges = newItem.getMall_orders();
        // Records are optional; with none the strip gets no adapter and listShown stays as it was.
        if (exchanges != null && exchanges.size() > 0) {
            showMallOrders(exchanges);
        }
        ImageLoadUtils.displayImage(newItem.getIcon(), icon, ImageOptionsUtils.getListOptions(19));
        // 开始加载福利社商品列表数据
        goodsPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<GoodsEntity> exchangeAdapter = new WelfareGoodsAdapter();
        exchangeAdapter.setData(context, exchangeGoods);
        exchangeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openMall();
            }
        });
        goodsPager.setAdapter(exchangeAdapter);
        // For example three goods start looping, while a single good stays as one static card.
        if (exchangeGoods.size() > 1) {
            // 如果当前列表中数据大于1，则执行轮播功能；否则不执行，显示商品第一条静态内容
            post(new Runnable() {
                @Override
                public void run() {
                    goodsPager.scrollToItem(1, 1);
                    goodsPager.startLoop(2000L);
                }
            });
        }
        welfareExtends = newItem.getWelfare_extends();
        // Clearing the listeners keeps tile taps from reaching onClick, which reads
        // welfareExtends.
        if (welfareExtends == null) {
            actOneLayout.setOnClickListener(null);
            actTwoLayout.setOnClickListener(null);
            return;
        }

        oneTitle.setText(welfareExtends.getRight_1_title());
        oneDesc.setText(welfareExtends.getRight_1_intro());
        ImageLoader2.getInstance(context).displayImage(welfareExtends.getRight_1_bg_image(), oneBackground, ImageOptionsUtils.getGlideOptions(14));
        actOneLayout.setOnClickListener(this);
        twoTitle.setText(welfareExtends.getRight_2_title());
        twoDesc.setText(welfareExtends.getRight_2_intro());
        ImageLoader2.getInstance(context).displayImage(welfareExtends.getRight_2_bg_image(), twoBackground, ImageOptionsUtils.getGlideOptions(14));
        actTwoLayout.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the record scroll on reattach, but only if records were shown at some point.
        if (listShown) {
            scrollMsgView.startAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_mall:
                openMall();
                break;
            case R.id.rela_act_one:
                // A tile with no direct data is inert; the tap is dropped without touching the
                // item title.
                NewItem.ModuleDirectStyleEntity right1DirectData = welfareExtends.getRight_1_direct_data();
                if (right1DirectData == null) {
                    return;
                }
                // The shared item itself takes the tile title before the jump, so the change stays
                // on the bound item afterwards.
                newItem.setTitle(welfareExtends.getRight_1_title());
                ActivityUtils.actJump(context, right1DirectData, newItem);
                break;
            case R.id.rela_act_two:
                NewItem.ModuleDirectStyleEntity right2DirectData = welfareExtends.getRight_2_direct_data();
                if (right2DirectData == null) {
                    return;
                }
                newItem.setTitle(welfareExtends.getRight_2_title());
                ActivityUtils.actJump(context, right2DirectData, newItem);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroller while off-window; the next attach starts it again.
        if (listShown) {
            scrollMsgView.stopAutoScroll();
        }
    }


}
