/*
 * Binds each consultation entry into a reused list row: getItemView inflates or recycles the row
 * and its ConsultViewHolder, fills the counts, the supervision mark, a transfer history text and
 * the status 4 message, then hands off to bindDetail. bindDetail fills attachments through
 * fillContent, builds reply views through fillReplies and sets up the group line that toggles the
 * history text. Audio players and audio views are registered in the AppData singleton maps under
 * the audio URL plus its index, and fillContent calls releasePlayers before it adds the current
 * row's audio. The expanded flag, startData and the ActionListener are adapter-wide state shared
 * by every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.views.BrokenAudioView;
import com.drabetro.cloud.consult.activity.ConsultTwoDepartmentActivity;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.AudioPlayerView;
import com.drabetro.cloud.views.ConsultDetailVideoView;
import com.drabetro.cloud.views.MyQuestionAnswerView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsultDetailAdapter extends BaseListAdapter<ConsultDetailEntity> {
    /**
     * One flag for the whole adapter, not per row; a click on any row's group line reads and flips
     * it.
     */
    private boolean expanded;
    /**
     * Singleton that holds the MediaPlayer and audio view maps which fillContent fills and
     * pauseAllMedia and releasePlayers walk.
     */
    private AppData appData = AppData.getInstance();
    /**
     * May be null; fillReplies then passes 0 as the comment time to each reply view. setStartData
     * redraws the list so new values reach the rows.
     */
    private ConsultStartDataEntity startData;
    /**
     * Receives reply callbacks from fillReplies other than the assessment one; may stay null, in
     * which case those callbacks are dropped.
     */
    private ActionListener actionListener;


    /**
     * A row is inflated only when convertView is null, and its views are cached in a
     * ConsultViewHolder stored as the row tag. Recycled rows reuse that holder, so every
     * visibility must be set again on each bind or the previous entry's state shows through.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ConsultViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ConsultViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_question_parentlistview_item, null);
            viewHolder.askView = convertView.findViewById(R.id.tv_ask);
            viewHolder.titleView = convertView.findViewById(R.id.consultdetail_title);
            viewHolder.timeView = convertView.findViewById(R.id.consultdetail_time);
            viewHolder.browseNumView = convertView.findViewById(R.id.browse_num);
            viewHolder.diggText = convertView.findViewById(R.id.digg_tv);
            viewHolder.diggNumView = convertView.findViewById(R.id.digg_num);
            viewHolder.contentView = convertView.findViewById(R.id.consultdetail_content);
            viewHolder.groupNameView = convertView.findViewById(R.id.group_name);
            viewHolder.expandIconView = convertView.findViewById(R.id.expansion_icon_tv);
            viewHolder.expandText = convertView.findViewById(R.id.expansion_tv);
            viewHolder.suggestStateIcon = convertView.findViewById(R.id.consultdetail_suggest_state);
            viewHolder.supervisionIcon = convertView.findViewById(R.id.supervision_consult);
            viewHolder.groupIcon = convertView.findViewById(R.id.iv_group_name);
            viewHolder.browseDiggLayout = convertView.findViewById(R.id.ll_browse_digg);
            viewHolder.fileLayout = convertView.findViewById(R.id.consultdetail_file);
            viewHolder.suggestLayout = convertView.findViewById(R.id.consultdetail_suggest_content);
            viewHolder.groupLayout = convertView.findViewById(R.id.ll_group_name);
            viewHolder.openLayout = convertView.findViewById(R.id.rl_open);
            viewHolder.messageLayout = convertView.findViewById(R.id.message_4);
            viewHolder.messageView = convertView.findViewById(com.vivo.push.R.id.message);
            viewHolder.processView = convertView.findViewById(R.id.process_government);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsultViewHolder) convertView.getTag();
        }
        // Replies start hidden on every bind; the open layout reveals them later.
        viewHolder.suggestLayout.setVisibility(View.GONE);
        ConsultDetailEntity detailEntity = items.get(position);
        viewHolder.titleView.setText(detailEntity.getTitle());
        viewHolder.timeView.setText(detailEntity.getCreated());
        // Concatenating an empty string hands setText a String, so the overload that takes a
        // resource id is never used.
        viewHolder.browseNumView.setText(detailEntity.getPv() + "");
        viewHolder.diggNumView.setText(detailEntity.getDigg() + "");
        //点赞
        BgTool.setTextBgIcon(context, viewHolder.diggText, R.string.txicon_zan, R.color.color_2589ff);
        //展开收起
        BgTool.setTextBgIcon(context, viewHolder.expandIconView, R.string.txicon_open_dark, R.color.color_2589ff);
        // The open layout shows only when there is at least one reply and status is not 4; status
        // 4 rows show the first reply's message below instead.
        if (detailEntity == null
                || detailEntity.getReply() == null
                || detailEntity.getReply().size() == 0
                || detailEntity.getStatus() == 4) {
            viewHolder.openLayout.setVisibility(View.GONE);
        } else {
            viewHolder.openLayout.setVisibility(View.VISIBLE);
        }
        // Any isflag other than 1 uses INVISIBLE, so the icon keeps its space in the layout.
        if (detailEntity.getIsflag() == 1) {
            viewHolder.supervisionIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.supervisionIcon.setVisibility(View.INVISIBLE);
        }

        //展开箭头
        viewHolder.expandText.setText(context.getString(R.string.my_question_an));
        viewHolder.expandIconView.setVisibility(View.VISIBLE);
        viewHolder.expandText.setVisibility(View.VISIBLE);
        // Collects one line per transfer, each starting with a newline. For example a transfer
        // with status 1, group name A and time T adds a newline followed by the accpect_to text, "
        // · A" and " T"; an empty group name drops the " · " part.
        StringBuffer sb = new StringBuffer();

        //最新处理反馈列表
        List<ConsultDetailEntity.Transfer> transferList = detailEntity.getTransfer();
        if (transferList != null) {
            for (ConsultDetailEntity.Transfer transfer : transferList) {
                sb.append("\n" + getStatusText(transfer.getStatus())
                        + (StringUtils.isEmpty(transfer.getGroupname()) ? "" : " · " + transfer.getGroupname())
                        + " " + transfer.getCreatedstr()
                );
            }
        }
        // Text is replaced only when there is history. With no transfers the view keeps its
        // earlier text, but bindDetail hides it and the group click only shows it for non-empty
        // history.
        if (!StringUtils.isEmpty(sb.toString())) {
            viewHolder.processView.setText(sb);
        }

        //状态为4且首条回复有留言时显示留言
        if (detailEntity.getStatus() == 4 && detailEntity.getReply() != null && detailEntity.getReply().size() != 0 && !StringUtils.isEmpty(detailEntity.getReply().get(0).getMessage())) {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageLayout.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText(detailEntity.getReply().get(0).getMessage());
        } else {
            viewHolder.messageView.setVisibility(View.GONE);
            viewHolder.messageLayout.setVisibility(View.GONE);
        }
        // rated_open becomes the value each reply view is bound with, and the history text lets
        // the group click decide whether there is anything to show.
        bindDetail(detailEntity, viewHolder, detailEntity.getRated_open(), sb.toString());
        return convertView;
    }

    /**
     * Fills the attachments when contents exist, builds replies unless status is 4, sets the state
     * icon, collapses the history text and configures the group line.
     */
    private void bindDetail(final ConsultDetailEntity detailEntity, final ConsultViewHolder viewHolder, final int value, final String transferInfo) {
        viewHolder.titleView.setText(detailEntity.getTitle() + "");

        if (detailEntity.getContents() != null) {
            fillContent(detailEntity.getContents(), viewHolder);
        }

        // fillReplies adds the views to suggestLayout, which stays hidden until openLayout is
        // clicked.
        if (detailEntity.getReply() != null && !detailEntity.getReply().isEmpty() && detailEntity.getStatus() != 4) {
            fillReplies(detailEntity, detailEntity.getReply(), viewHolder, value);
        } else {
            viewHolder.suggestLayout.setVisibility(View.GONE);
        }
        // The status is passed as a string, e.g. status 3 becomes "3".
        viewHolder.suggestStateIcon.setImageResource(ActivityUtils.getConsultTwoTagIcon(detailEntity.getStatus() + ""));
        if (detailEntity.getStatus() == 3) {
            detailEntity.getScore();
        }

        // History text starts collapsed on each bind, whatever a group click did before the row
        // was recycled.
        viewHolder.processView.setVisibility(View.GONE);

        // The group line is hidden when there is no group name or status is 4 or 0.
        if (detailEntity.getGroupname() == null || detailEntity.getStatus() == 4 || detailEntity.getStatus() == 0) {
            viewHolder.groupLayout.setVisibility(View.GONE);
        } else {
            viewHolder.groupLayout.setVisibility(View.VISIBLE);
            // Hides the history when the shared flag is already set or there is no history;
            // otherwise shows it and sets the flag.
            viewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expanded || StringUtils.isEmpty(transferInfo)) {
                        expanded = false;
                        viewHolder.processView.setVisibility(View.GONE);
                    } else {
                        expanded = true;
                        viewHolder.processView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // With no transfers the plain group name is shown; otherwise the label comes from the
            // last transfer. For example a last transfer with status 2 and group B gives the
            // back_to text followed by " · B", and only the status text when its group name is
            // empty.
            if (detailEntity.getStatus() == 0 || detailEntity.getTransfer() == null || detailEntity.getTransfer().size() <= 0) {
                viewHolder.groupNameView.setText(detailEntity.getGroupname());
            } else {
                viewHolder.groupNameView.setText(StringUtils.isEmpty(detailEntity.getTransfer().get(detailEntity.getTransfer().size() - 1).getGroupname()) ? getStatusText(detailEntity.getTransfer().get(detailEntity.getTransfer().size() - 1).getStatus())
                        : getStatusText(detailEntity.getTransfer().get(detailEntity.getTransfer().size() - 1).getStatus()) + " · " + detailEntity.getTransfer().get(detailEntity.getTransfer().size() - 1).getGroupname());
            }
        }
        viewHolder.timeView.setText(detailEntity.getCreated());
    }

    /**
     * Cache of one row's views, kept as the row tag. images holds the URLs of the row's current
     * image attachments and is handed to the preview screen on a thumbnail click.
     */
    private class ConsultViewHolder {
        TextView askView;
        TextView titleView;
        TextView timeView;
        TextView browseNumView;
        TextView diggNumView;
        TextView groupNameView;
        ImageView suggestStateIcon;
        ImageView supervisionIcon;
        ImageView groupIcon;
        TextView contentView;
        LinearLayout browseDiggLayout;
        TextView diggText;
        LinearLayout fileLayout;
        ArrayList<String> images = new ArrayList<>();
        LinearLayout suggestLayout;
        TextView expandIconView;
        TextView expandText;
        TextView processView;
        TextView messageView;
        RelativeLayout openLayout;
        LinearLayout groupLayout;
        RelativeLayout messageLayout;
    }

    /**
     * Thumbnail size comes from the screen width minus the measured width of the ask label and a
     * 70dp dimension, divided by three. For example a 1080 px screen, a 60 px label and a 210 px
     * dimension give width 810 and squares of 270 px. Then it shows the text, up to three images,
     * every video and every audio item.
     */
    private void fillContent(ConsultDetailEntity.ConsultContentEntity content, final ConsultViewHolder holder) {
        int textNum = (int) holder.askView.getPaint().measureText(context.getString(R.string.tv_ask));
        float otherNum = context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_70DP);
        int textOtherNum = (int) (textNum + otherNum);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        final int width = screenWidth - textOtherNum;
        // The row may be recycled, so the previous entry's attachment views are removed first.
        holder.fileLayout.removeAllViews();
        final int index;
        if (StringUtils.isEmpty(content.getText())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(content.getText() + "");
        }
        if (content.getImage() != null && !content.getImage().isEmpty()) {
            // The list belongs to the holder, so it is emptied before the new entry's URLs are
            // added.
            holder.images.clear();
            for (ConsultDetailEntity.ConsultContentEntity.ConsultContent contents : content.getImage()) {
                holder.images.add(contents.getContent());
            }
            if (holder.images != null && holder.images.size() > 0) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // At most the first three images are shown, but the preview gets the full list.
                // For example with five images, tapping the second opens the preview at index 1 of
                // all five.
                index = holder.images.size() > 3 ? 3 : holder.images.size();
                for (int j = 0; j < index; j++) {
                    final ImageView imageView = new ImageView(context);
                    ImageLoadUtils.loadImage(context, holder.images.get(j), imageView, R.drawable.loading_default_bg_1v1, ImageOptionsUtils.getListOptions(9));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, width / 3);
                    // These margins are raw pixels, not dp.
                    layoutParams.setMargins(5, 5, 5, 5);
                    imageView.setLayoutParams(layoutParams);
                    linearLayout.addView(imageView);
                    final int finalJ = j;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PicPreviewActivity.class);
                            intent.putStringArrayListExtra("photoList", holder.images);
                            intent.putExtra("index", finalJ);
                            context.startActivity(intent);
                            // The casts here and for the video views require the adapter's context
                            // to be an Activity.
                            AnimationUtil.setActivityAnimation((Activity) context, 0);
                        }
                    });
                }
                holder.fileLayout.setVisibility(View.VISIBLE);
                holder.fileLayout.addView(linearLayout);
            }

        }
        // One full-width video view, 150dp high, is added per video. The fifth constructor
        // argument is true only when the video state is "success".
        if (content.getVideo() != null && !content.getVideo().isEmpty()) {
            View view;
            String url;
            for (int i = 0; i < content.getVideo().size(); i++) {
                ConsultDetailEntity.ConsultContentEntity.ConsultVideoContent file = content.getVideo().get(i);
                // Each video view gets the sd URL of the video content.
                url = file.getContent().getSd();
                final String thumbUrl = file.getThumb();
                if ("success".equals(file.getState())) {
                    view = new ConsultDetailVideoView((Activity) context, false, 0, 0, true, url);
                } else {
                    view = new ConsultDetailVideoView((Activity) context, false, 0, 0, false, url);
                }
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_150DP)));
                ((ConsultDetailVideoView) view).setThumbnail(thumbUrl, i);
                holder.fileLayout.setVisibility(View.VISIBLE);
                holder.fileLayout.addView(view);
            }
        }
        // Runs before audio views are added, so the pause and clear calls in releasePlayers happen
        // before this row's players are registered.
        releasePlayers();

        // Each audio item gets a new MediaPlayer and AudioPlayerView. Only the "success" state
        // passes its play time; other states pass 0.
        if (content.getAudio() != null && !content.getAudio().isEmpty()) {
            AudioPlayerView view;
            MediaPlayer mediaPlayer;

            for (int i = 0; i < content.getAudio().size(); i++) {
                ConsultDetailEntity.ConsultContentEntity.ConsultContent file = content.getAudio().get(i);
                String audioUrl = file.getContent();
                mediaPlayer = new MediaPlayer();
                if ("success".equals(file.getState())) {
                    view = new AudioPlayerView(context, true, i, file.getPlaytime());
                } else {
                    view = new AudioPlayerView(context, false, i, 0);
                }
                // The key is the URL followed by the index, so the same URL twice in one entry
                // gives two keys, e.g. a.mp3 at index 0 and 1 gives a.mp30 and a.mp31.
                appData.addPlayerMap(audioUrl + i, mediaPlayer);
                view.setup(mediaPlayer, audioUrl);
                appData.addConsultTwoDetailAudioViewMap(audioUrl + i, view);
                holder.fileLayout.setVisibility(View.VISIBLE);
                holder.fileLayout.addView(view);
            }
        }

    }

    /**
     * Rebuilds suggestLayout with one MyQuestionAnswerView per reply, bound with the entry, the
     * rated_open value and the comment time from startData (0 when it is null).
     */
    private void fillReplies(final ConsultDetailEntity detailEntity, final List<ConsultReply> replyList, final ConsultViewHolder holder, final int value) {
        holder.suggestLayout.removeAllViews();
        for (int i = 0; i < replyList.size(); i++) {
            MyQuestionAnswerView view = new MyQuestionAnswerView(context);
            final ConsultReply reply = replyList.get(i);
            view.bindReply(detailEntity, reply, value, startData == null ? 0 : startData.getComment_time());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setOnAssetmentViewClickListener(new MyQuestionAnswerView.OnAssetmentViewClickListener() {
                @Override
                public void onClick(String reply) {
                    // The reply view reports the assessment action as the decimal string of the
                    // consult_assessment id. That collapses the list back to the open layout; any
                    // other string goes to the action listener with a null view and position -1.
                    if (String.valueOf(R.id.consult_assessment).equals(reply)) {
                        holder.openLayout.setVisibility(View.VISIBLE);
                        holder.suggestLayout.setVisibility(View.GONE);
                    } else {
                        if (actionListener != null) {
                            actionListener.onAction(null, -1, reply);
                        }
                    }
                }
            });

            // Tapping a reply opens the department screen for its group id, so each reply needs a
            // group.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ConsultTwoDepartmentActivity.class);
                    intent.putExtra("groupid", reply.getGroup().getGroupid());
                    context.startActivity(intent);
                }
            });
            holder.suggestLayout.addView(view);
        }
        // Set again on every bind so it always acts on this holder's layouts.
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openLayout.setVisibility(View.GONE);
                holder.suggestLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Pauses every registered player, then empties both AppData maps. MediaPlayer.pause throws
     * IllegalStateException in states where it cannot pause. That exception is caught and printed,
     * and the clear calls after it are then skipped.
     */
    public void releasePlayers() {
        try {
            pauseAllMedia();
            appData.clearBrokeDetailAudioViewMap();
            appData.clearPlayerMap();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redrawing makes every reply view rebind with the new comment time.
     */
    public void setStartData(ConsultStartDataEntity startData) {
        this.startData = startData;
        notifyDataSetChanged();
    }

    /**
     * Maps a transfer status code to its label; unknown codes fall back to the same label as 0.
     */
    protected String getStatusText(int status) {
        String str;
        switch (status) {
            case 0:
                str = context.getString(R.string.passed_on_to);
                break;
            case 1:
                str = context.getString(R.string.accpect_to);
                break;
            case 2:
                str = context.getString(R.string.back_to);
                break;
            case 3:
                str = context.getString(R.string.have_reply);
                break;
            case -1:
                str = context.getString(R.string.have_audit);
                break;
            default:
                str = context.getString(R.string.passed_on_to);
                break;
        }
        return str;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * fillReplies always passes a null view and position -1, so only the reply string carries
     * data.
     */
    public interface ActionListener {

        void onAction(View view, int position, String reply);
    }

    /**
     * Pauses every MediaPlayer and every BrokenAudioView registered in the AppData maps, in
     * whatever order the map's key iterator yields.
     */
    public void pauseAllMedia() {
        if (!appData.getPlayerMap().isEmpty()) {
            Iterator<String> it = appData.getPlayerMap().keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                MediaPlayer voicePlayer = appData.getPlayerMap().get(key);
                voicePlayer.pause();
            }
        }
        if (!appData.getBrokeDetailAudioViewMap().isEmpty()) {
            Iterator<String> it = appData.getBrokeDetailAudioViewMap().keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                BrokenAudioView brokenAudioView = appData.getBrokeDetailAudioViewMap().get(key);
                brokenAudioView.pauseAudio();
            }
        }
    }
}
