/*
 * Card-style variant of the important-news screen: it keeps the parent activity's behaviour, swaps
 * in a card adapter built from the parent's group titles, child news and tree view, and surrounds
 * each lifecycle and key callback with NBS instrumentation calls. Begin calls run before the
 * parent's handling, and end calls run after it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import app.adapter.CardNewsTreeAdapter;
import app.adapter.GroupedNewsAdapter;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 卡片式要闻界面
 *
 */
@NBSInstrumented
public class CardImportantNewsActivity extends ImportantNewsActivity {
    /**
     * Overrides the parent's template value with a fixed 6. No other logic in this class depends
     * on it.
     */
    @Override
    protected int getTemplates() {
        return 6;
    }

    @Override
    protected GroupedNewsAdapter createAdapter() {
        // The first three arguments are fields inherited from ImportantNewsActivity. Passing this
        // activity as the fourth gives the card adapter access to the screen.
        return new CardNewsTreeAdapter(groupTitles, childNews, treeView, this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the measured span covers all of the parent's
        // creation work, and activityCreateEndIns closes it afterwards.
        NBSTraceEngine.startTracing(CardImportantNewsActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardImportantNewsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end calls bracket super.onRestart, so only the parent's restart work is
        // timed. onResume follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(CardImportantNewsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardImportantNewsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the parent's
        // handling runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(CardImportantNewsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardImportantNewsActivity.class.getName());
        super.onStop();
    }
}
