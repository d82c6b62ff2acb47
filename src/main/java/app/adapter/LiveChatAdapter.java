/*
 * Renders live-stream chat messages as bubbles with an avatar, an optional level badge and one
 * line of text. That line is built from the sender's name, an optional replied-to name, an
 * optional pinned badge and the message. Whether the sender id matches the signed-in member
 * decides the bubble colour, the tail drawable, how the message text is styled and whether a tap
 * opens the reply screen. The reply intent pulls the comment list and draft from
 * DetailLiveActivity, so the adapter's context must be that activity. Lists handed in are
 * de-duplicated by removeDuplicates.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.LiveReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.span.DrawableSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends BaseListAdapter<LiveMetaDataEntity> {

    private int liveId;


    public LiveChatAdapter(Context context, int liveId) {
        this.context = context;
        this.liveId = liveId;
    }


    class ChatViewHolder {
        private View itemView;
        ImageView avatarView;
        TextView contentView;
        TextView gradeView;
        ImageView triangleView;
        public ChatViewHolder(View itemView) {
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.user_image);
            contentView = itemView.findViewById(R.id.chat_content);
            gradeView = itemView.findViewById(R.id.gradeNameTV);
            triangleView = itemView.findViewById(R.id.chat_triangle);
        }

        public void bind(LiveMetaDataEntity entity){
            ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView, ImageOptionsUtils.getCommentIconOptions());

            // A message with an empty user id counts as someone else's.
            boolean isOther = true;
            if(!TextUtils.isEmpty(entity.getUser_id())
                    && entity.getUser_id().equals(AccountUtils.getMemberId(context))){
                isOther = false;
            }
            int triangleId = isOther?R.drawable.live_chat_bubble_triangle:R.drawable.live_chat_bubble_triangle_me;
            int radius = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
            // Other people's bubbles are white with the plain tail. Own bubbles use the
            // color_3d96ff fill and the _me tail.
            int bubbleColor = isOther?Color.WHITE:context.getResources().getColor(R.color.color_3d96ff);
            triangleView.setImageResource(triangleId);
            contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, bubbleColor));

            // Own messages still get a listener, but it returns at once, so only other people's
            // messages open the reply screen.
            boolean clickable = isOther;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!clickable) return;
                    // Casts the adapter's context, so this throws ClassCastException unless the
                    // list lives in DetailLiveActivity.
                    List<LiveMetaDataEntity> commentList = ((DetailLiveActivity) context).getCommentList();
                    // The comment list is cast to Serializable for the extra, so its runtime class
                    // must be serializable. The result returns to the host under request code 500.
                    Intent intent = new Intent(context, LiveReplyCommentActivity.class);
                    intent.putExtra("commentList", (Serializable) commentList);
                    intent.putExtra("liveid", liveId);
                    intent.putExtra("rtype", "comment");
                    intent.putExtra("rid", entity.getId(false));
                    intent.putExtra("reply_nick", entity.getName());
                    intent.putExtra("draft", ((DetailLiveActivity) context).getCommentDraft());
                    ((Activity) context).startActivityForResult(intent, 500);
                }
            });
            // The default name colour is held as the decimal text of a colour int. That string is
            // never empty, so for any sender with a named level it is replaced by the level's
            // getName_color().
            int gradeColor = context.getResources().getColor(com.zt.player.R.color.color_999999);
            String gradeColorHex = gradeColor+"";
            if(entity.getLevel() != null && !TextUtils.isEmpty(entity.getLevel().getName())){
                String gradeName = entity.getLevel().getName();
                gradeView.setText(gradeName);
                gradeView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_100DP), context.getResources().getColor(R.color.color_7f000000)));
                gradeView.setVisibility(View.VISIBLE);
                //用户的昵称颜色配置
                if(!TextUtils.isEmpty(gradeColorHex)){
                    gradeColorHex = entity.getLevel().getName_color();
                }
            }else{
                gradeView.setVisibility(View.GONE);
            }

            // Builds the coloured prefix. For example, name Ann replying to Bo gives "Ann", a
            // space, the live_reply string, a space, "Bo", then ": ". A missing name leaves only
            // the separator.
            StringBuilder sb = new StringBuilder(!TextUtils.isEmpty(entity.getName()) ? entity.getName() : "");
            if (entity.getReplied() != null && !TextUtils.isEmpty(entity.getReplied().getName())) {
                sb.append(" "+context.getResources().getString(R.string.live_reply)+" "+entity.getReplied().getName());
            }
            sb.append(": ");
            // Both the colour and the prefix are HTML-escaped before they go into the font tag, so
            // markup in a name shows as plain text.
            contentView.setText(Html.fromHtml("<font color='"+TextUtils.htmlEncode(String.valueOf(gradeColorHex))+"'>"+TextUtils.htmlEncode(sb.toString())+"</font>"));
            // Other people's text is escaped and shown in #151515. Own text is appended as plain
            // text and keeps the view's text colour against the coloured bubble.
            if(isOther){
                if (entity.isIs_top()) {
                    contentView.append(" ");
                    appendTopBadge(context, contentView);
                    contentView.append("  ");
                }
                contentView.append(Html.fromHtml("<font color='#151515'>"+TextUtils.htmlEncode(String.valueOf(entity.getText()))+"</font>"));
            }else{
                if (entity.isIs_top()) {
                    contentView.append(" ");
                    appendTopBadge(context, contentView);
                    contentView.append("  ");
                }
                contentView.append(entity.getText());
            }

        }
    }

    /**
     * Appends three spaces covered end to end by a DrawableSpan that holds the pinned badge. The
     * badge's bounds are fixed to the DIMEN_31DP by DIMEN_14DP size.
     */
    private void appendTopBadge(Context context, TextView textView) {
        SpannableString spannableString = new SpannableString("   ");
        Drawable badge = context.getResources().getDrawable(R.drawable.live_chat_top_pic);
        Rect rect = new Rect(0, 0,
                context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP),
                context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP)
        );

        badge.setBounds(rect);

        DrawableSpan drawableSpan = new DrawableSpan(badge);
        spannableString.setSpan(drawableSpan, 0,spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

       textView.append(spannableString);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // A recycled view without a holder tag is inflated afresh instead of being cast.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.live_chat_item_layout, parent, false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChatViewHolder) convertView.getTag();
        }
        // The first row gets DIMEN_15DP of top padding and every other row gets DIMEN_10DP. Both
        // cases are set each time because views are recycled across positions.
        if(position == 0){
            convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP), 0, 0);
        }else{
            convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), 0, 0);
        }
        holder.bind(items.get(position));
        return convertView;
    }

    @Override
    protected boolean isDeduplicated() {
        return true;
    }

    @Override
    protected List<LiveMetaDataEntity> removeDuplicates(List<LiveMetaDataEntity> newEntities) {
        List<LiveMetaDataEntity> entities = new ArrayList<>();
        for (LiveMetaDataEntity entity : newEntities) {
            if(!entities.contains(entity)){
                entities.add(entity);
            }else {
                int pos = entities.indexOf(entity);
               if(entities.get(pos).getId() == 0){
                  entities.remove(pos);
                  entities.add(entity);
               }
            }
        }
        return entities;
    }
}
