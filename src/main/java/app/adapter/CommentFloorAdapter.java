/*
 * Binds a list of comment entities to ListView rows. A row whose comment_id is 0 acts as a section
 * label; every other row shows the author, time, location, like state, collapsible text and a
 * nested reply floor. Callers load data with setComments or addComments and add new entries with
 * insertReply. For nested replies, insertReply uses the row index recorded when a row or child
 * reply was last tapped. A parallel list of expand flags drives the row count and each floor's
 * show-all state, so it must change along with the comment list. Likes go through
 * LikeClickListener and LikeCallback, which read and write this adapter's package-visible fields.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CommentFloorItemFourView;
import com.drabetro.cloud.views.CommentMenuView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.misc.CommentActions;
import app.span.DrawableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论列表适配器
 * 
 */
public class CommentFloorAdapter extends BaseAdapter  {
	private String pageTitle;

	/**
	 * Rows in display order; setComments replaces this with the caller's own list object.
	 */
	protected List<CommentEntity> comments = new LinkedList<>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * One flag per row telling the nested floor whether to show all replies; getCount reads its
	 * size, so every change to comments needs a matching change here.
	 */
	private List<Boolean> expandedFlags = new ArrayList<>();

	/**
	 * Package-visible, like sourceId, likedMap, appType and newsId, so LikeClickListener and
	 * LikeCallback can reach it.
	 */
	Activity activity;

	/**
	 * Popup menu shared by all rows and nested floors; it is only created in setNewsId.
	 */
	private CommentMenuView menuView;

	String sourceId;
	private String channelName;
	/**
	 * Raw Y of the last ACTION_DOWN on any row, kept in a field because ACTION_UP arrives in a
	 * separate call.
	 */
	private float touchY;
	/**
	 * Liked state read and updated through CommentActions; LikeCallback replaces it after a
	 * successful like.
	 */
	HashMap<Long, Boolean> likedMap;
	private HashMap<Long, Boolean> selectedMap;

	int appType;
	long newsId;
	/**
	 * Index of the row last tapped, directly or through a child reply; insertReply adds nested
	 * replies to the comment at this index.
	 */
	private int replyPosition;

	public CommentFloorAdapter(Activity activity, String sourceId, int appType, String pageTitle, String channelName) {
		this.activity = activity;
		this.sourceId = sourceId;
		this.appType = appType;
		this.pageTitle = pageTitle;
		this.channelName = channelName;
	}

	@Override
	public int getCount() {
		// Counts expand flags, not comments, so the two lists have to stay the same length.
		return expandedFlags.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's expand flag, not its CommentEntity.
		return expandedFlags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		CommentViewHolder holder = null;
		// New rows inflate the layout and cache their views in a holder stored as the view's tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adp_comment_floor_four, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.comment_floor_item_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.comment_floor_item_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.comment_floor_item_datetime);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.comment_floor_item_content);
			holder.floorView = (CommentFloorItemFourView) convertView
					.findViewById(R.id.comment_floor_item_floor);
			holder.tagView = (TextView) convertView.findViewById(R.id.comments_tag_tv);
			// The tag's shape background is recoloured with the theme's gradient colours once per
			// inflated row.
			GradientDrawable background = (GradientDrawable) holder.tagView.getBackground();
			background.setColors(TemplateManager.getGradientThemeColor(activity));
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_floor_item_content_layout);
			holder.locationView = (TextView) convertView.findViewById(R.id.comment_floor_item_location);
			holder.locationIcon = (TextView) convertView.findViewById(R.id.comment_floor_item_location_icon);
			holder.likeCountView = (TextView) convertView
					.findViewById(R.id.comment_floor_item_like);
			holder.likeIcon = (TextView) convertView.findViewById(R.id.comment_floor_item_like_icon);
			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_floor_item_like);
			holder.fullTextLayout = (LinearLayout) convertView.findViewById(R.id.ll_full_text);
			holder.fullTextView = (TextView) convertView.findViewById(R.id.tv_full_text);
			holder.fullTextIcon = (ImageView) convertView.findViewById(R.id.iv_full_text);
			holder.gradeNameView = (TextView) convertView.findViewById(R.id.gradeNameTV);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		view = convertView;

		final CommentEntity comment = comments.get(position);
		// A label row shows only the tag text, taken from content, and hides the comment layout.
		if (comment.comment_id == 0) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.tagView.setText(comment.content);
		} else {
			holder.tagView.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);

			// The floor only shows when the comment carries nested replies; a null or empty list
			// hides it.
			if (comment.comments != null && comment.comments.size() != 0) {
				holder.floorView.setVisibility(View.VISIBLE);

				holder.floorView
						.setOnChildCommentClickListener(new CommentFloorItemFourView.OnChildCommentClickListener() {
							@Override
							public void onChildCommentClick() {
								// Remembers this row so a reply to a child comment lands in this
								// comment's floor through insertReply.
								replyPosition = position;
							}
						});
				holder.floorView
						.setOnShowAllListener(new CommentFloorItemFourView.OnShowAllListener() {
							@Override
							public void onShowAll() {
								// Marks the row expanded and redraws, so the next setData call
								// passes true and the floor shows every reply.
								expandedFlags.set(position, true);
								notifyDataSetChanged();
							}
						});
				holder.floorView.setData(activity, new ArrayList<Comment>(comment.comments), comment.comments.size(),
						expandedFlags.get(position), menuView, channelName, newsId, sourceId, appType, pageTitle, selectedMap);
			} else {
				holder.floorView.setVisibility(View.GONE);
			}



			int color ;
			// Template 5 gets a dark name colour and the others a blue one; a level colour further
			// down may replace it.
			if(TemplateManager.getTemplates(activity) == 5){
				color = activity.getResources().getColor(R.color.color_222222);
			}else {
				color = activity.getResources().getColor(R.color.color_0a78cd);
			}
			holder.nameView.setTextColor(color);
			holder.nameView.setText(comment.passport != null ? comment.passport.nickname : "");
			imageLoader.displayImage(comment.passport != null ? comment.passport.img_url : null,
					holder.avatarView, ImageOptionsUtils.getCommentIconOptions());

			String timeStr;
			// In system comment mode create_time is taken as seconds; the 1000L multiplier turns
			// it into long milliseconds, e.g. 1500 becomes 1500000.
			if (ActivityUtils.isOpenSysComment(activity)){
				timeStr = TimerUtils.friendly_time_comment(activity, comment.create_time * 1000L);
			}else{
				timeStr = TimerUtils.friendly_time_comment(activity, comment.create_time);
			}

			String location = comment.ip_location;
			holder.timeView.setText(timeStr);
			// A null or empty IP location shows the unknown string instead.
			holder.locationView.setText(TextUtils.isEmpty(location)?activity.getString(R.string.unknown):location);
			BgTool.setTextColorAndIcon(activity, holder.locationIcon, R.string.text_icon_comment_location, com.zt.player.R.color.color_999999,true);
			// The like button only appears in system comment mode and for positive ids; INVISIBLE
			// keeps its space so the row does not shift.
			if(ActivityUtils.isOpenSysComment(activity) && comment.comment_id > 0){
				holder.likeLayout.setVisibility(View.VISIBLE);
			}else {
				holder.likeLayout.setVisibility(View.INVISIBLE);
			}
			// Liked comments use the second theme gradient colour and the filled icon; the others
			// use grey and the outline icon.
			int colorRes = CommentActions.isLiked(comment, likedMap) ? TemplateManager.getGradientThemeColor(activity)[1]:activity.getResources().getColor(R.color.color_979797);
			BgTool.setTextColorAndIcon(activity, holder.likeIcon,
					CommentActions.isLiked(comment, likedMap)?R.string.text_icon_comment_supported:R.string.text_icon_comment_support, colorRes);
			// A fresh listener on each bind captures this row's comment and holder, so a recycled
			// row never likes the comment it showed before.
			holder.likeLayout.setOnClickListener(new LikeClickListener(CommentFloorAdapter.this, comment, holder));
			holder.likeCountView.setText(comment.support_count + "");

			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows with id -1 never open the action sheet.
					if (comment.comment_id != -1L) {
						replyPosition = position;
						CommentActions.showActions(activity, channelName, newsId, sourceId, appType, pageTitle, comment, selectedMap, new CommentActions.DeleteCallback() {
							@Override
							public void onDeleted() {
								ToastUtils.show(activity, activity.getString(R.string.delete_success));
								// Only a CommentFloorListFourActivity host reloads after a delete;
								// other hosts just see the toast.
								if (activity instanceof CommentFloorListFourActivity) {
									((CommentFloorListFourActivity) activity).refreshComments();
								}
							}
						});
					}
				}
			});
			// Pinned comments start with three spaces that a DrawableSpan draws as a 31dp by 14dp
			// badge, followed by two spaces and the text.
			if (comment.is_top) {
				SpannableString spnString = new SpannableString("   ");
				Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.live_chat_top_pic);
				drawable.setBounds(0, 0,
						view.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP),
						view.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP));
				spnString.setSpan(new DrawableSpan(drawable), 0, spnString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.contentView.setText(spnString);
				holder.contentView.append("  " + comment.content);
			} else {
				holder.contentView.setText(comment.content);
			}

			String newContent = "";
			if(holder.contentView.getText()!=null){
				newContent = holder.contentView.getText().toString();
			}
			// 内容超过五行时显示全文按钮
			float textWidth = holder.contentView.getPaint().measureText(newContent);
			// Estimates more than five lines by comparing the text's single-line width with five
			// times the width per line, which is the screen width minus 77dp. For example, on a
			// 1080px screen where 77dp is 231px, the limit is 849 × 5 = 4245px, so text measuring
			// 5000px collapses and shows the button.
			float textViewW = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimension(com.zt.player.R.dimen.DIMEN_77DP)) * 5;
			if (textWidth > textViewW) {
				holder.fullTextLayout.setVisibility(View.VISIBLE);
				// isShowAll lives on the entity, so the collapsed or expanded state survives view
				// recycling and redraws.
				holder.contentView.setMaxLines(comment.isShowAll ? Integer.MAX_VALUE : 5);
				holder.fullTextView.setText(comment.isShowAll ? R.string.put_away : R.string.full_text);
				final CommentViewHolder viewHolder = holder;
				holder.fullTextLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops any running arrow rotation before the next one starts.
						viewHolder.contentView.clearAnimation();
						final int originHeight = viewHolder.contentView.getHeight();
						// Collapsing turns the arrow from 180 back to 0 degrees over 350 ms, keeps
						// that angle through fillAfter, and cuts the text back to five lines.
						if (comment.isShowAll) {
							comment.isShowAll = false;
							int lineHeight = viewHolder.contentView.getLineHeight();


							RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(350);
							animation.setFillAfter(true);
							viewHolder.fullTextIcon.startAnimation(animation);
							viewHolder.fullTextView.setText(R.string.full_text);
							viewHolder.contentView.setMaxLines(5);
						} else {
							// Expanding flips the arrow to 180 degrees and lifts the line limit.
							comment.isShowAll = true;
							int lineHeight = viewHolder.contentView.getLineHeight();
							int lineCount = viewHolder.contentView.getLineCount();

							RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(350);
							animation.setFillAfter(true);
							viewHolder.fullTextIcon.startAnimation(animation);
							viewHolder.fullTextView.setText(R.string.put_away);
							viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
						}
					}
				});
			} else {
				holder.fullTextLayout.setVisibility(View.GONE);
				// Short text gets no button, and the limit is lifted to clear a five-line cap left
				// by a recycled row.
				holder.contentView.setMaxLines(Integer.MAX_VALUE);
			}
			// A level name shows a grade badge, and its name_color, when present, replaces the
			// name colour chosen above.
			if (comment.passport != null && comment.passport.level!=null&&!TextUtils.isEmpty(comment.passport.level.getName())) {
				String name = comment.passport.level.getName();
				holder.gradeNameView.setText(name);
				holder.gradeNameView.setVisibility(View.VISIBLE);
				String color1 = comment.passport.level.getName_color();
				if(!TextUtils.isEmpty(color1))
				color = Color.parseColor(color1);
			} else {
				holder.gradeNameView.setVisibility(View.GONE);
			}
			// Set again here so the level colour, if any, wins over the template default.
			holder.nameView.setTextColor(color);

			// 点击（未滑动）时弹出评论菜单
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							touchY = event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							float upEventY = event.getRawY();
							// Movement under 5px counts as a tap; anything larger is a scroll and
							// does nothing.
							if (Math.abs(upEventY - touchY) < 5.0F) {
								// In system comment mode the menu is skipped here, and the content
								// click opens the actions instead.
								if (ActivityUtils.isOpenSysComment(activity)){
									break;
								}
								// menuView only exists once setNewsId has run.
								menuView.show(v, (int)touchY, comment);
							}
							break;
					}
					// Returning true consumes the gesture, which is what lets this listener
					// receive ACTION_UP after ACTION_DOWN.
					return true;
				}
			});
		}
		return view;
	}

	/**
	 * 添加评论
	 * 
	 * @param comments
	 *            评论实体列表
	 */
	public void addComments(List<CommentEntity> comments) {
		// Null is ignored; each appended comment gets a collapsed flag so getCount grows with the
		// list.
		if (comments == null) {
			return;
		}
		this.comments.addAll(comments);
		for (int i = 0; i < comments.size(); i++) {
			expandedFlags.add(false);
		}
		this.notifyDataSetChanged();
	}

	public void insertReply(ArrayList<CommentEntity> reply) {
		if (reply == null) {
			return;
		}
		// The first entry decides the kind: reply_id 0 means a new top-level comment, anything
		// else a reply under the row at replyPosition.
		if (reply.get(0).reply_id == 0) {
			int start = 0;

			int newsNumLength = this.comments.size();
			// A top-level comment goes right after the first label row, or at the top when there
			// is no label row; e.g. [label, A, B] gives start 1, so it lands before A.
			for(int i = 0; i < newsNumLength; i++){
				if(this.comments.get(i).comment_id == 0){
					start = i + 1;
					break;
				}
			}
			this.comments.addAll(start,reply);
			this.expandedFlags.add(start, false);
			notifyDataSetChanged();
		} else {
			Comment comment = this.comments.get(replyPosition);
			// Creates the reply list if the target has none, then puts the new reply first.
			if(comment.comments == null){
				comment.comments = new ArrayList<Comment>();
			}
			this.comments.get(replyPosition).comments.add(0,reply.get(0));
			notifyDataSetChanged();
		}

	}

	/**
	 * Redraws so the like icons follow the new map.
	 */
	public void setLikedMap(HashMap<Long, Boolean> likedMap) {
		this.likedMap = likedMap;
		notifyDataSetChanged();
	}

	/**
	 * 设置列表数据
	 * 
	 * @param comments
	 *            评论实体列表
	 */
	public void setComments(List<CommentEntity> comments) {
		if (comments == null) {
			return;
		}
		// Keeps the caller's list itself and rebuilds every expand flag as collapsed.
		this.comments = comments;
		this.expandedFlags.clear();
		for (int i = 0; i < comments.size(); i++) {
			expandedFlags.add(false);
		}
		notifyDataSetChanged();
	}

	class CommentViewHolder {
		private ImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private CommentFloorItemFourView floorView;
		private TextView tagView;
		private RelativeLayout contentLayout;
		private TextView locationView;
		private TextView locationIcon;
		private TextView likeCountView;
		/**
		 * Package-visible, unlike the other fields, so LikeCallback can repaint the icon after a
		 * like succeeds.
		 */
		TextView likeIcon;
		private LinearLayout likeLayout;
		private LinearLayout fullTextLayout;
		private TextView fullTextView;
		private ImageView fullTextIcon;
		private TextView gradeNameView;

		private CommentViewHolder() {}
	}

	/**
	 * Lets the host aim insertReply at a specific row before posting a reply.
	 */
	public void setReplyPosition(int replyPosition) {
		this.replyPosition = replyPosition;
	}

	/**
	 * Handed to the nested floors and the action sheet; the redraw passes the new map to every
	 * row.
	 */
	public void setSelectedMap(HashMap<Long, Boolean> selectedMap) {
		this.selectedMap = selectedMap;
		notifyDataSetChanged();
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
		// The menu is built once, on the first call, with that call's news id; later calls only
		// update newsId.
		if(menuView == null){
			menuView = new CommentMenuView(activity, this.newsId, sourceId, appType, channelName);
		}
	}


}
