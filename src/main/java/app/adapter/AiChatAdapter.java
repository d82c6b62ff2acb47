/*
 * Renders an AI chat transcript in a header/footer-aware RecyclerView, where each
 * AIHelperAnswerEntity row is either a user question or an assistant answer. One Markwon renderer
 * with image and table support is built in the constructor, and every answer holder uses it to
 * turn markdown into TextView content. Answers branch on their answer type: plain Q&A with
 * optional reasoning text, news answers with a nested list of related articles, or activity
 * answers with a nested activity list and a link to an activity centre page. While an answer
 * streams in, its item stays unfinished; markLastFinished then flips the flag on the newest item
 * and refreshes that row so its online-reference block can appear.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.CircleLoadingView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import app.misc.FontUtils;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.ImagesPlugin;

import java.util.List;

public class AiChatAdapter extends HeaderFooterRecyclerAdapter<AIHelperAnswerEntity> {
    /**
     * Built once and shared by every holder, so binding a row reuses the same plugin setup instead
     * of building a new renderer.
     */
    private final Markwon markwon;

    public AiChatAdapter(Context context) {
        super(context);

        Markwon.Builder builder = Markwon.builder(context);
        builder.usePlugin(ImagesPlugin.create());
        builder.usePlugin(TablePlugin.create(context));
        markwon = builder.build();
    }

    /**
     * Marks the newest message as complete and rebinds its row, doing nothing on an empty list.
     * The row refreshed is getItemCount() - 2, one before the adapter's last position, which has
     * to line up with where the last item sits among the header and footer rows; if the number of
     * extra rows changes, this offset has to change with it.
     */
    public void markLastFinished() {
        if (items.size() == 0)
            return;

        items.get(items.size() - 1).setFinish(true);
        notifyItemChanged(getItemCount() - 2);
    }

    /**
     * An empty list counts as finished and returns true; otherwise the answer is the finish flag
     * of the last item only, whatever the state of earlier items.
     */
    public boolean isLastFinished() {
        if (items.size() == 0)
            return true;

        return items.get(items.size() - 1).isFinish();
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        AnswerViewHolder itemHolder = (AnswerViewHolder) holder;
        // The holder's own adapter position is shifted down by one to index items, matching one
        // row ahead of the data; the position argument passed in is not used.
        int adapterPos = itemHolder.getAdapterPosition() - 1;
        itemHolder.bindItem(adapterPos);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ai_chat, parent, false);
        return new AnswerViewHolder(itemView);
    }

    /**
     * One layout holds both a question bubble and an answer block; bindItem shows one and hides
     * the other. Holders are recycled, so every visibility and layout rule it relies on has to be
     * set again on each bind.
     */
    private class AnswerViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private RelativeLayout questionContainer;
        private RelativeLayout answerContainer;
        private TextView reasonView;
        private TextView answerView;
        private TextView questionView;
        private LinearLayout relateNewsLayout;
        private TextView relateTitleView;
        private RecyclerView relateRecycler;
        private TextView goCenterView;
        private LinearLayout loadingLayout;
        private LinearLayout deepThinkLayout;
        private CircleLoadingView loadingView;
        private LinearLayout onlineReferLayout;
        private View dividerLine;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            questionContainer = (RelativeLayout) itemView.findViewById(R.id.rela_question_container);
            answerContainer = (RelativeLayout) itemView.findViewById(R.id.rela_qa_container);

            reasonView = (TextView) itemView.findViewById(R.id.tv_reason_content);
            answerView = (TextView) itemView.findViewById(R.id.tv_answer);
            questionView = (TextView) itemView.findViewById(R.id.tv_question);
            relateNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_relate_news);
            relateTitleView = (TextView) itemView.findViewById(R.id.tv_rela_title);
            relateRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_rela_news);
            goCenterView = (TextView) itemView.findViewById(R.id.tv_go_center);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            deepThinkLayout = (LinearLayout) itemView.findViewById(R.id.ll_deepthink);
            loadingView = (CircleLoadingView) itemView.findViewById(R.id.loadingView);
            onlineReferLayout = (LinearLayout) itemView.findViewById(R.id.ll_onle_refer);
            dividerLine = itemView.findViewById(R.id.line_divder);
        }

        @Override
        public void bindItem(int position) {
            AIHelperAnswerEntity answerEntity = items.get(position);
            if (answerEntity.isAnswer()) {
                answerContainer.setVisibility(View.VISIBLE);
                questionContainer.setVisibility(View.GONE);

                // Both texts are cleared before anything else, so a recycled holder does not keep
                // the previous message's text when the new entity has no result yet, as happens
                // while an answer is still streaming.
                answerView.setText("");
                reasonView.setText("");

                String result = answerEntity.getCommonQAResult();
                // The online-reference block is anchored below whichever view ends the answer. The
                // BELOW rule is removed first so an anchor set by an earlier bind of this holder
                // (tv_answer for common answers, ll_relate_news for news) does not carry over into
                // the new row.
                RelativeLayout.LayoutParams referParams = (RelativeLayout.LayoutParams) onlineReferLayout.getLayoutParams();
                referParams.removeRule(RelativeLayout.BELOW);

                // 判断类型
                switch (answerEntity.getAnswerType()) {
                    // Plain Q&A: the reference block is shown only once the answer is finished,
                    // placed directly under the answer text; the related-news list is always
                    // hidden.
                    case "common":  // 常规问答
                        // 答案
                        answerView.setVisibility(View.VISIBLE);
                        relateNewsLayout.setVisibility(View.GONE);
                        if (answerEntity.isFinish()) {
                            onlineReferLayout.setVisibility(View.VISIBLE);
                            referParams.addRule(RelativeLayout.BELOW, R.id.tv_answer);
                        } else {
                            onlineReferLayout.setVisibility(View.GONE);
                        }

                        // Reasoning text is rendered as markdown only when non-empty, otherwise
                        // its view is collapsed.
                        String reasonContent = answerEntity.getCommonQAReasonContent();
                        if (!StringUtils.isEmpty(reasonContent)) {
                            reasonView.setVisibility(View.VISIBLE);
                            // 内容
                            markwon.setMarkdown(reasonView, reasonContent);
                        } else {
                            reasonView.setVisibility(View.GONE);
                        }

                        // The answer is only rewritten when the result is non-empty; an empty
                        // result leaves the view blank from the clearing above.
                        if(!StringUtils.isEmpty(result)) {
                            markwon.setMarkdown(answerView, result);
                        }
                        break;
                    // News answers hide the reasoning view and the centre link, and keep the
                    // reference block hidden unless related articles exist and the answer is
                    // finished.
                    case "news":    // 新闻资讯
                        reasonView.setVisibility(View.GONE);
                        goCenterView.setVisibility(View.GONE);
                        onlineReferLayout.setVisibility(View.GONE);
                        // 内容
                        if(!StringUtils.isEmpty(result)) {
                            answerView.setVisibility(View.VISIBLE);
                            markwon.setMarkdown(answerView, result);
                        }

                        final List<NewItem> newsList = answerEntity.getNewItemList();
                        // With related articles, the reference block is anchored under the
                        // related-news list rather than the answer text, so it sits below the
                        // article list.
                        if (newsList != null && newsList.size() > 0) {
                            // 引用
                            if (answerEntity.isFinish()) {
                                onlineReferLayout.setVisibility(View.VISIBLE);
                                referParams.addRule(RelativeLayout.BELOW, R.id.ll_relate_news);
                            } else {
                                onlineReferLayout.setVisibility(View.GONE);
                            }

                            relateNewsLayout.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                            relateTitleView.setTypeface(FontUtils.getTypeface(context));
                            relateTitleView.setText(R.string.rela_news_title);
                            // A fresh layout manager and NewsListAdapter2 are attached on every
                            // bind. The click listener captures newsList from this bind, so a tap
                            // opens the article at that index of this entity's list.
                            relateRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                            BaseRecyclerAdapter<NewItem> newsAdapter = new NewsListAdapter2();
                            newsAdapter.setData(context, newsList);
                            newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int position) {
                                    ActivityUtils.startNewsDetailActivity(context, newsList.get(position));
                                }
                            });
                            relateRecycler.setAdapter(newsAdapter);
                        } else {
                            relateNewsLayout.setVisibility(View.GONE);
                        }
                        break;
                    // Activity answers show no answer text, reasoning or references. The centre
                    // link is made visible in every case here, but its click handler is only
                    // attached when the activity list is non-empty.
                    case "huodong":     // 活动聚合
                        reasonView.setVisibility(View.GONE);
                        onlineReferLayout.setVisibility(View.GONE);
                        answerView.setVisibility(View.GONE);

                        goCenterView.setVisibility(View.VISIBLE);

                        final List<AIHuoDongEntity> huoDongList = answerEntity.getHuoDongList();
                        if (huoDongList != null && huoDongList.size() > 0) {
                            relateNewsLayout.setVisibility(View.VISIBLE);
                            // The related list is reused to show activities, with its title
                            // switched to the activity heading and the divider hidden.
                            dividerLine.setVisibility(View.GONE);
                            relateTitleView.setTypeface(FontUtils.getTypeface(context));
                            relateTitleView.setText(R.string.huodong_title);
                            relateRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                            BaseRecyclerAdapter<AIHuoDongEntity> huoDongAdapter = new AiActivityAdapter();
                            huoDongAdapter.setData(context, huoDongList);
                            huoDongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int position) {
                                    // Tapping an activity opens LinkActivity with that activity's
                                    // title and URL as extras; the centre link below passes only a
                                    // url extra, taken from the entity's centre URL.
                                    AIHuoDongEntity huoDongEntity = huoDongList.get(position);
                                    Intent intent = new Intent(context, LinkActivity.class);
                                    intent.putExtra("title", huoDongEntity.getTitle());
                                    intent.putExtra("url", huoDongEntity.getUrl());
                                    context.startActivity(intent);
                                }
                            });
                            relateRecycler.setAdapter(huoDongAdapter);

                            goCenterView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, LinkActivity.class);
                                    intent.putExtra("url", answerEntity.getHuoDongCenterUrl());
                                    context.startActivity(intent);
                                }
                            });
                        }
                        break;
                }
            } else {
                // Question rows show the question text; while the entity is thinking the loading
                // row is visible, and the extra deep-think row appears only when the global
                // AppData deep-think setting is on.
                questionContainer.setVisibility(View.VISIBLE);
                answerContainer.setVisibility(View.GONE);
                questionView.setText(answerEntity.getQuestion());

                if (answerEntity.isThinking()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (AppData.getInstance().isAIDeepThink())
                        deepThinkLayout.setVisibility(View.VISIBLE);
                    else
                        deepThinkLayout.setVisibility(View.GONE);
                } else {
                    // Once thinking ends the loading row is hidden and any view animation on the
                    // spinner is cleared.
                    loadingLayout.setVisibility(View.GONE);
                    loadingView.clearAnimation();
                }
            }
        }
    }
}
