// Stand-in for yanzhenjie's SwipeRecyclerView 1.x swipe-menu API (com.yanzhenjie:recyclerview-swipe), which is built on
// android.support and cannot run with androidx: asked by SwipeMenuRecyclerView for the menus of an item's view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
