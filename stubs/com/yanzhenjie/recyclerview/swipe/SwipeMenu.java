// Stand-in for yanzhenjie's SwipeRecyclerView 1.x swipe-menu API (com.yanzhenjie:recyclerview-swipe), which is built on
// android.support and cannot run with androidx: the buttons of one side (left or right) of an item's swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
