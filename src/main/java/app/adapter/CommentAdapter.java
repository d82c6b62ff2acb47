/*
 * Shows a list of top-level comments, each with its nested replies, a like control and a
 * collapsible reply area, and opens the reply screen for a tapped comment or reply. Taps from a
 * row or a reply view go to openComment, which records the parent row in currentPosition.
 * addComment later uses that index to insert a new reply under the same parent. Like state for
 * posted comments comes from the supportStates map set by the host, and a successful like request
 * updates that map through CommentActions before redrawing. Each comment's expanded flag is stored
 * on the Comment itself, so it outlives view recycling.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.misc.CommentActions;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.entity.Passport;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseRecyclerViewAdapter<Comment> {

    /**
     * The comment last opened for reply, with its parent's row index in currentPosition.
     * addComment reads currentPosition to place a reply, so it only means something after
     * openComment has run.
     */
    private Comment currentComment;
    private int currentPosition;
    /**
     * Keyed by comment id. It stays null until setSupportStates is called, and it is handed as is
     * to CommentActions for lookups and updates.
     */
    private HashMap<Long, Boolean> supportStates;
    /**
     * Set only through setContentId, so it stays 0 until then. It is forwarded with every
     * reply-screen launch and with the saved like state.
     */
    private long contentId;
    private final String itemTitle;
    private final int itemType;
    private final String itemLink;

    public CommentAdapter(Context context, String itemTitle, int itemType, String itemLink) {
        super(context);
        this.itemTitle = itemTitle;
        this.itemType = itemType;
        this.itemLink = itemLink;
    }

    /**
     * A childPosition of -1 selects the top-level comment at parentPosition; any other value
     * selects that index in its replies. For example, openComment(3, 1) stores 3 in
     * currentPosition and opens the second reply of row 3. Comments with id 0, or with an audit
     * state of 0 or -2, show a toast instead. The context must be an Activity because of the cast.
     */
    private void openComment(int parentPosition, int childPosition) {
        currentPosition = parentPosition;
        if (childPosition == -1)
            currentComment = data.get(parentPosition);
        else
            currentComment = data.get(parentPosition).comments.get(childPosition);
        if (currentComment.comment_id == 0 || currentComment.getIs_audit() == 0 || currentComment.getIs_audit() == -2) {
            ToastUtils.show(context, R.string.comment_auditting);
            return;
        }
        CommentActions.openReplyComment((Activity) context, itemLink, contentId, itemTitle, itemType, itemLink, currentComment);
    }

    /**
     * A reply_id of 0 marks a new top-level comment, which goes first in the list. Otherwise the
     * reply goes first under the row recorded by the last openComment call. That row is also
     * marked expanded, so the new reply is visible straight away.
     */
    public void addComment(Comment comment) {
        if (comment.reply_id == 0) {
            data.add(0, comment);
            notifyDataSetChanged();
        } else {
            Comment parentComment = data.get(currentPosition);
            if (parentComment.comments == null) {
                parentComment.comments = new ArrayList<>();
            }
            parentComment.setExpend(true);
            parentComment.comments.add(0, comment);
            notifyDataSetChanged();
        }
    }

    /**
     * Replacing the map redraws every row so each like icon reflects the new state.
     */
    public void setSupportStates(HashMap<Long, Boolean> supportStates) {
        this.supportStates = supportStates;
        notifyDataSetChanged();
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CommentViewHolder instances.
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.bindData(position);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_layout, parent, false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(view);
        return commentViewHolder;
    }

    @Override
    protected void onItemClick(int position, View view) {
        // A tap on the row itself opens the top-level comment; -1 means no reply is selected.
        openComment(position, -1);
    }

    /**
     * Holds one top-level comment row. comment and position are refreshed by bindData and read by
     * the click handlers, so they refer to the comment last bound to this holder.
     */
    private class CommentViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder implements View.OnClickListener {

        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeIpView;
        private ImageView likeIcon;
        private ImageView replyIcon;
        private LinearLayout replyContainer;
        private LinearLayout expandContainer;
        private TextView likeCountView;
        private TextView replyCountView;
        private TextView expandView;

        private Comment comment;
        private int position;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_parent_avatar);
            likeIcon = itemView.findViewById(R.id.iv_like);
            replyIcon = itemView.findViewById(R.id.iv_reply);
            nameView = itemView.findViewById(R.id.tv_parent_name);
            contentView = itemView.findViewById(R.id.tv_parent_content);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            replyCountView = itemView.findViewById(R.id.tv_reply_count);
            expandView = itemView.findViewById(R.id.tv_expend);
            replyContainer = itemView.findViewById(R.id.ll_reply);
            expandContainer = (LinearLayout) itemView.findViewById(R.id.ll_expend_reply);
            timeIpView = (TextView) itemView.findViewById(R.id.tv_time_ip);
            // Only the like icon, the like count and the expand bar go to onClick; reply views get
            // their own listeners in addReplies.
            likeIcon.setOnClickListener(this);
            likeCountView.setOnClickListener(this);
            expandContainer.setOnClickListener(this);
        }

        /**
         * Inflates one view per child and appends it to replyContainer. Callers clear the
         * container first, as toggleReplies does, or the replies would pile up. Each reply's
         * listener captures its index, so openComment receives both the row and the reply
         * position.
         */
        private void addReplies(ArrayList<Comment> children, long parentId) {
            for (int j = 0; j < children.size(); j++) {
                Comment comment = children.get(j);
                View replyView = LayoutInflater.from(CommentAdapter.this.context).inflate(R.layout.item_reply_comment, null);

                RelativeLayout replyParent = (RelativeLayout) replyView.findViewById(R.id.replyParent);
                ImageView avatar = (ImageView) replyView.findViewById(R.id.iv_reply_avatar);
                TextView nameView = (TextView) replyView.findViewById(R.id.tv_reply_name);
                TextView contentView = (TextView) replyView.findViewById(R.id.tv_reply_content);
                TextView timeIpView = (TextView) replyView.findViewById(R.id.tv_time_ip);
                TextView replyedName = (TextView) replyView.findViewById(R.id.tv_replyed_name);

                // The create time is multiplied by 1000 before formatting, so the stored value is
                // read as seconds and handed on as milliseconds.
                timeIpView.setText(context.getString(R.string.comment_time_ip, TimerUtils.friendly_time_zerodis(CommentAdapter.this.context, comment.getCreate_time() * 1000), comment.ip_location));

                // Show the replied-to user only when replying to someone other than the parent comment
                if (comment.reply_id != 0 && comment.reply_id != parentId) {
                    replyedName.setVisibility(View.VISIBLE);
                    replyedName.setText(comment.replyed_passport.nickname);
                }
                ImageLoader.getInstance().displayImage(comment.passport != null ? comment.passport.img_url : null, avatar, ImageOptionsUtils.getCommentIconOptions());
                nameView.setText(comment.passport != null ? comment.passport.nickname : "");
                contentView.setText(comment.content);
                final int index = j;
                replyParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read from the holder field when the click happens, not when
                        // the listener was made.
                        openComment(position, index);
                    }
                });
                replyContainer.addView(replyView);
            }
        }

        /**
         * A selected icon means the comment is already liked, so repeat taps do nothing. Comments
         * with id 0 are not yet posted, so the like is only counted locally and no request is
         * sent. For posted comments, supportStates is checked first and then a request is sent.
         * Only on success is the count raised, the id recorded and saved, and the list redrawn.
         */
        private void onSupportClick(final Comment item) {
            if (likeIcon.isSelected())
                return;
            if (item.comment_id == 0) {
                likeIcon.setSelected(true);
                item.support_count = item.support_count + 1;
                likeCountView.setText(item.support_count + "");
                likeCountView.setVisibility(View.VISIBLE);
            } else {
                if (CommentActions.isSupported(item, CommentAdapter.this.supportStates))
                    return;
                CTMediaCloudRequest.getInstance().requestCommentSupport(item.comment_id, new CmsSubscriber(CommentAdapter.this.context) {
                    @Override
                    public void onFailure(String errorType) {
                        ToastUtils.show(CommentAdapter.this.context, errorType);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        likeIcon.setSelected(true);
                        item.support_count = item.support_count + 1;
                        CommentActions.saveSupportStates(CommentAdapter.this.context, CommentAdapter.this.itemType, CommentAdapter.this.contentId, CommentAdapter.this.itemTitle, CommentActions.markSupported(item, CommentAdapter.this.supportStates));
                        // The redraw rebinds the row, and bindData reads the icon state back from
                        // supportStates, which now includes this comment.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Expanding rebuilds the reply views from comment.comments every time. Collapsing only
         * hides the container and puts the reply count into the label; for example, 4 replies fill
         * expend_comment with "4". Both branches need a non-null list, and this method is reached
         * only when the expand bar is visible, which bindData allows only for a non-empty list.
         */
        private void toggleReplies(boolean isExpend) {
            if (isExpend) {
                replyContainer.setVisibility(View.VISIBLE);
                // Clearing first stops a recycled holder from showing another comment's replies
                // next to these.
                replyContainer.removeAllViews();
                addReplies(comment.comments, comment.comment_id);
                expandView.setText(R.string.close_reply);
                expandView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.icon_up), null);
            } else {
                replyContainer.setVisibility(View.GONE);
                expandView.setText(context.getString(R.string.expend_comment, comment.comments.size() + ""));
                expandView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.icon_down), null);
            }
        }

        /**
         * Reads the comment at this position from the adapter data and sets every view of the row,
         * so nothing from the holder's previous comment is left showing.
         */
        public void bindData(int position) {
            comment = data.get(position);
            this.position = position;
            Passport passport = comment.passport;
            ImageLoader.getInstance().displayImage(passport != null ? passport.img_url : null, avatarView, ImageOptionsUtils.getCommentIconOptions());
            nameView.setText(passport != null ? passport.nickname : "");
            contentView.setText(comment.content);
            likeCountView.setText(comment.support_count + "");
            // The reply count is hidden for a null or empty list rather than showing 0.
            if (comment.comments == null || comment.comments.size() == 0) {
                replyCountView.setVisibility(View.GONE);
            } else {
                replyCountView.setVisibility(View.VISIBLE);
                replyCountView.setText(comment.comments.size() + "");
            }
            // Like state comes from the shared map rather than the holder, because holders are
            // reused across rows.
            likeIcon.setSelected(CommentActions.isSupported(comment, CommentAdapter.this.supportStates));
            timeIpView.setText(context.getString(R.string.comment_time_ip, TimerUtils.friendly_time_zerodis(CommentAdapter.this.context, comment.getCreate_time() * 1000), comment.ip_location));
            // With no replies, both the expand bar and the reply area are hidden. Otherwise the
            // saved expanded flag decides how the replies are drawn.
            if (comment.comments == null || comment.comments.size() == 0) {
                expandContainer.setVisibility(View.GONE);
                replyContainer.setVisibility(View.GONE);
            } else {
                expandContainer.setVisibility(View.VISIBLE);
                if (comment.isExpend())
                    toggleReplies(true);
                else
                    toggleReplies(false);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_like:
                case R.id.tv_like_count:
                    onSupportClick(comment);
                    break;
                case R.id.ll_expend_reply:
                    // The view is switched based on the current flag, then the flag is flipped, so
                    // the stored state matches what was just drawn and survives rebinding.
                    if (comment.isExpend()) {
                        toggleReplies(false);
                    } else {
                        toggleReplies(true);
                    }
                    comment.setExpend(!comment.isExpend());
                    break;
            }
        }
    }
}
