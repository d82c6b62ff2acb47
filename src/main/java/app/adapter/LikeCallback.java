/*
 * Handles the server's answer to a comment like started by LikeClickListener, reaching the
 * adapter, holder and comment through that listener. On failure it only shows the message. On
 * success it paints the liked icon, adds one to the count, redraws, records the like in the
 * adapter's map and saves that map.
 */
package app.adapter;

import android.content.Context;

import com.cj.yun.chibi.R;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import app.misc.CommentActions;

class LikeCallback extends CmsSubscriber {
	final LikeClickListener listener;

	LikeCallback(LikeClickListener clickListener, Context context) {
		super(context);
		this.listener = clickListener;
	}

	@Override
	public void onFailure(String message) {
		ToastUtils.show(this.listener.adapter.activity, message);
	}

	@Override
	public void onSuccess(Object result) {
		BgTool.setTextColorAndIcon(this.listener.adapter.activity, this.listener.holder.likeIcon,
				R.string.text_icon_comment_supported,
				R.color.color_d0021b, true);
		LikeClickListener clickListener = this.listener;
		clickListener.comment.support_count = (1 + clickListener.comment.support_count);
		this.listener.adapter.notifyDataSetChanged();
		ToastUtils.show(this.listener.adapter.activity, this.listener.adapter.activity.getResources().getString(R.string.zan_success));
		// markLiked's return value replaces the adapter's map, so whatever map it gives back is
		// the one saved and later read by isLiked.
		this.listener.adapter.likedMap = CommentActions.markLiked(this.listener.comment, this.listener.adapter.likedMap);
		CommentActions.saveLikeRecord(this.listener.adapter.activity, this.listener.adapter.appType,
				this.listener.adapter.newsId,
				this.listener.adapter.sourceId, this.listener.adapter.likedMap);
	}
}
