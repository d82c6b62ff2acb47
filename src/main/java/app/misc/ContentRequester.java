/*
 * Connects callers to CTMediaCloudRequest for article, video, gallery, news-list, local-list and
 * personal data, turning each CmsSubscriber's success or failure into a call on NewsCallback,
 * GalleryCallback or DataCallback. For a NewItem without a content id, the detail loads first look
 * the id up by info id, write the returned content and site ids back onto the item, and then start
 * the real load. Items whose appid is 4 go to the video request, and all others go to the article
 * request. A returned OpenCmsClient is the request that was started; during an id lookup it is the
 * lookup's client, not the follow-up load's.
 */
package app.misc;

import android.content.Context;
import android.text.TextUtils;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ContentIdEntity;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;

public class ContentRequester {
	private static ContentRequester instance;

	/**
	 * The instance is created on first use and shared afterwards; the class holds no other state,
	 * so each call depends only on its arguments.
	 */
	public static ContentRequester getInstance() {
		if (instance == null) {
			instance = new ContentRequester();
		}
		return instance;
	}

	/**
	 * Sends the content id, the site id and the areas from LocationUtils, and forwards the parsed
	 * NewsDetailEntity or the error text unchanged.
	 */
	private OpenCmsClient loadArticle(Context ctx, String contentid, String siteid, final NewsCallback callback) {
		return CTMediaCloudRequest.getInstance().requestArticleContentData(contentid, siteid, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(ctx) {
			@Override
			public void onFailure(String s) {
				callback.onNewsFailure(s);
			}

			@Override
			public void onSuccess(NewsDetailEntity entity) {
				callback.onNewsLoaded(entity);
			}
		});
	}

	private OpenCmsClient loadGallery(Context ctx, String contentid, String siteid, final GalleryCallback callback) {
		return CTMediaCloudRequest.getInstance().requestGalleryData(contentid, siteid, GalleryDeailEntity.class, new CmsSubscriber<GalleryDeailEntity>(ctx) {
			@Override
			public void onSuccess(GalleryDeailEntity data) {
				callback.onGalleryLoaded(data);
			}

			@Override
			public void onFailure(String e) {
				callback.onGalleryFailure(e);
			}
		});
	}

	private void loadMenuList(Context ctx, MenuChildEntity menuChild, int page, int pagesize, final DataCallback callback) {
		loadNewsList(ctx, menuChild, page, pagesize, MenuListEntity.class, callback);
	}

	/**
	 * Unlike loadArticle, this also passes a statistics tag and the item's record time and history
	 * values, but it reports through the same NewsCallback methods.
	 */
	private OpenCmsClient loadVideo(String statisticsTag, Context ctx, String contentid, String siteid, int record, int history, final NewsCallback callback) {
		return CTMediaCloudRequest.getInstance().requestVideoContentData(statisticsTag, contentid, siteid, record, history, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(ctx) {
			@Override
			public void onFailure(String s) {
				callback.onNewsFailure(s);
			}

			@Override
			public void onSuccess(NewsDetailEntity entity) {
				callback.onNewsLoaded(entity);
			}
		});
	}

	private void loadYouliaoList(Context ctx, MenuChildEntity menuChild, int page, int pagesize, final DataCallback callback) {
	}

	public void release(Context ctx) {
	}

	public void refresh(Context ctx) {
	}

	/**
	 * Returns null without touching the callback when NewItemUtils.shouldSkipContent rejects the
	 * item, so callers must handle a null client that is never followed by a callback.
	 */
	public OpenCmsClient loadNewsContent(final String statisticsTag, final Context context, final NewItem item, final NewsCallback callback) {
		if (NewItemUtils.shouldSkipContent(item)) {
			return null;
		}
		if (TextUtils.isEmpty(item.getContentid())) {
			return CTMediaCloudRequest.getInstance().requestContentId(item.getInfoid(), ContentIdEntity.class, new CmsSubscriber<ContentIdEntity>(context) {
				@Override
				public void onSuccess(ContentIdEntity data) {
					if (data != null) {
						// Storing the resolved ids on the item lets later calls skip the lookup
						// and take the else branch below.
						item.setContentid(data.getContentid());
						item.setSiteid(data.getSiteid());
						if (item.getAppid() == 4) {
							loadVideo(statisticsTag, context, data.getContentid(), data.getSiteid(), item.getRecordtime(), item.getHistory(), callback);
						} else {
							loadArticle(context, data.getContentid(), data.getSiteid(), callback);
						}

					} else {
						// A successful lookup with no body is still reported as a failure, using
						// the load_fail_null string.
						callback.onNewsFailure(context.getString(R.string.load_fail_null));
					}
				}

				@Override
				public void onFailure(String msg) {
					callback.onNewsFailure(msg);
				}
			});
		} else {
			if (item.getAppid() == 4) {
				return loadVideo(statisticsTag, context, item.getContentid(), item.getSiteid(), item.getRecordtime(), item.getHistory(), callback);
			}
			return loadArticle(context, item.getContentid(), item.getSiteid(), callback);
		}
	}

	public OpenCmsClient loadGalleryContent(final Context context, final NewItem item, final GalleryCallback callback) {
		// Items whose producer is "recommendation" are skipped: null is returned and the callback
		// is never called.
		if ("recommendation".equals(item.getProducer())) {
			return null;
		}
		if (TextUtils.isEmpty(item.getContentid())) {
			return CTMediaCloudRequest.getInstance().requestContentId(item.getInfoid(), ContentIdEntity.class, new CmsSubscriber<ContentIdEntity>(context) {
				@Override
				public void onSuccess(ContentIdEntity data) {
					if (data != null) {
						item.setContentid(data.getContentid());
						item.setSiteid(data.getSiteid());
						loadGallery(context, data.getContentid(), data.getSiteid(), callback);
					} else {
						callback.onGalleryFailure(context.getString(R.string.load_fail_null));
					}
				}

				@Override
				public void onFailure(String msg) {
					callback.onGalleryFailure(msg);
				}
			});
		} else {
			return loadGallery(context, item.getContentid(), item.getSiteid(), callback);
		}
	}

	public void loadLocalNewsList(Context context, MenuChildEntity menuChild, int page,
								  int pageSize, String menuid, String longitude, String latitude,
								  final DataCallback callback) {
		// A null menuChild is tolerated: the site, slider and content ids become null, and the
		// menu id becomes "" (as it also does for a menu id of 0). Ints become strings by
		// concatenation, so site id 12 gives "12".
		String siteId = menuChild == null ? null : menuChild.getSiteid() + "";
		String filterType = (menuChild == null || menuChild.getSlider() == null) ? null : menuChild.getSlider().getId() + "";
		String extend = (menuChild == null || menuChild.getContent() == null) ? null : menuChild.getContent().getId() + "";
		String menuId = (menuChild == null || menuChild.getMenuid() == 0) ? "" : menuChild.getMenuid() + "";
		// Coordinates are sent only when no menuid is given. With menuid "" and longitude "114.3",
		// the city argument is "114.3"; any non-empty menuid makes both city and area null.
		String city = TextUtils.isEmpty(menuid) ? longitude : null;
		String area = TextUtils.isEmpty(menuid) ? latitude : null;
		CTMediaCloudRequest.getInstance().requestNewsLocalListData(menuId, page, pageSize,
				siteId, filterType, extend, city, area, menuid, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {
					@Override
					public void onSuccess(MenuListEntity data) {
						callback.onSuccess(data);
					}

					@Override
					public void onFailure(String msg) {
						callback.onError(msg);
					}
				});
	}

	public void loadMenuItems(Context ctx, MenuChildEntity menuChild, int page, int pagesize, DataCallback callback) {
		// menuChild must not be null, since its type is read first. Menus of type "youliao" go to
		// loadYouliaoList, and all others go to the paged MenuListEntity request.
		if ("youliao".equals(menuChild.getType())) {
			loadYouliaoList(ctx, menuChild, pagesize, page == 1 ? 1 : 0, callback);
		} else {
			loadMenuList(ctx, menuChild, page, pagesize, callback);
		}
	}

	/**
	 * Unlike loadLocalNewsList, this requires a non-null menuChild. The request carries the
	 * configured templates, the menu and site ids, the optional slider and content ids, the
	 * share-site id in the votetype slot, the member id and the current areas, and the response is
	 * parsed as tClass.
	 */
	public <T> void loadNewsList(Context ctx, MenuChildEntity menuChild, int page, int pagesize, final Class<T> tClass, final DataCallback<T> callback) {
		String menuId = String.valueOf(menuChild.getMenuid());
		String siteId = menuChild.getSiteid() + "";
		String filterType = menuChild.getSlider() == null ? null : menuChild.getSlider().getId() + "";
		String extend = menuChild.getContent() == null ? null : menuChild.getContent().getId() + "";
		String votetype = menuChild.getSharesiteid();
		String context = AccountUtils.getMemberId(ctx);
		CTMediaCloudRequest.getInstance().requestNewsListData(TemplateManager.getTemplates(ctx), menuId, page, pagesize,
				siteId, filterType, extend, votetype, context, LocationUtils.getInstance().getAreas(), tClass, new CmsSubscriber<T>(ctx) {
					@Override
					public void onFailure(String s) {
						callback.onError(s);
					}

					@Override
					public void onSuccess(T entity) {
						callback.onSuccess(entity);
					}
				});
	}

	public void loadPersonal(Context ctx, String siteid, final DataCallback<PersonalEntity> callback) {
		CTMediaCloudRequest.getInstance().requestPersonalData(siteid, LocationUtils.getInstance().getAreas(), AccountUtils.getMemberId(ctx), PersonalEntity.class, new CmsSubscriber<PersonalEntity>(ctx) {
			@Override
			public void onSuccess(PersonalEntity data) {
				callback.onSuccess(data);
			}

			@Override
			public void onFailure(String msg) {
				callback.onError(msg);
			}
		});
	}

	public interface NewsCallback {
		void onNewsLoaded(NewsDetailEntity entity);

		void onNewsFailure(String s);
	}

	public interface GalleryCallback {
		void onGalleryLoaded(GalleryDeailEntity entity);

		void onGalleryFailure(String s);
	}

	/**
	 * onSuccess receives the entity parsed as the requested class, and onError receives the
	 * subscriber's failure message.
	 */
	public interface DataCallback<K> {
		void onSuccess(K data);

		void onError(String msg);
	}
}
