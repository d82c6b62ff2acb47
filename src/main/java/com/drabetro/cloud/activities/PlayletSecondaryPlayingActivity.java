/*
 * Reuses the playlet player for an album chosen elsewhere: the id comes from the "albumid" extra,
 * and a later intent replaces it and reloads.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;

public class PlayletSecondaryPlayingActivity extends PlayletPlayingActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isHomePlayer = false;
        albumId = getIntent().getStringExtra("albumid");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.albumId = intent.getStringExtra("albumid");
        loadData();
    }
}
