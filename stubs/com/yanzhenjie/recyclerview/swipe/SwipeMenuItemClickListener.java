// Stand-in for yanzhenjie's SwipeRecyclerView 1.x swipe-menu API (com.yanzhenjie:recyclerview-swipe), which is built on
// android.support and cannot run with androidx: told when a button of an opened swipe menu is tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
