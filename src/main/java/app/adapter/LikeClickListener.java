/*
 * Click handler for one comment row's like button, created on each getView call for that row's
 * comment and holder. An unliked comment triggers a support request whose answer goes to
 * LikeCallback; an already liked one only shows a notice.
 */
package app.adapter;

import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.ToastUtils;
import app.misc.CommentActions;

class LikeClickListener implements View.OnClickListener {
	final CommentFloorAdapter adapter;
	final CommentEntity comment;
	final CommentFloorAdapter.CommentViewHolder holder;

	LikeClickListener(CommentFloorAdapter commentfloorAdapter, CommentEntity commentEntity, CommentFloorAdapter.CommentViewHolder commentViewHolder) {
		this.adapter = commentfloorAdapter;
		this.comment = commentEntity;
		this.holder = commentViewHolder;
	}

	@Override
	public void onClick(View v) {
		// Liked state comes from the adapter's current map, so a like recorded by LikeCallback
		// blocks a second request.
		if (!CommentActions.isLiked(this.comment, this.adapter.likedMap))
			CTMediaCloudRequest.getInstance().requestCommentSupport(
					this.comment.comment_id,
					new LikeCallback(this, this.adapter.activity));
		else {
			ToastUtils.show(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.zan_over));
		}
	}
}
