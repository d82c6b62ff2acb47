package com.drabetro.cloud.broken;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;

import java.util.ArrayList;

/** What the reports tests share: the categories as the tab hands them on. */
final class BrokeTestSupport {
    /**
     * No instances: only the static helper is used.
     */
    private BrokeTestSupport() {
    }

    /** The categories as NorriLioFragment passes them: "latest" (-1) first, then the server's. */
    static BrokeMenuEntity menu() {
        // Index 0 is "latest" with id -1 and index 1 is "民生爆料" with id 1; the tests pick
        // categories by these indices.
        BrokeMenuEntity menu = new BrokeMenuEntity();
        menu.setList(new ArrayList<BrokeMenuItem>());
        BrokeMenuItem latest = new BrokeMenuItem();
        latest.setId("-1");
        latest.setName("最新");
        menu.getList().add(latest);
        BrokeMenuItem item = new BrokeMenuItem();
        item.setId("1");
        item.setName("民生爆料");
        menu.getList().add(item);
        return menu;
    }
}
