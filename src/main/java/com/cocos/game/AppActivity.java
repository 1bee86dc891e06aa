package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.fenvidor.search.find.puzzle.AdmobHelper;
import com.fenvidor.search.find.puzzle.ApplovinHelper;
import com.fenvidor.search.find.puzzle.FacebookHelper;
import com.fenvidor.search.find.puzzle.FirebaseHelper;
import com.fenvidor.search.find.puzzle.NetHelper;
import com.fenvidor.search.find.puzzle.ReviewHelper;

/**
 * The game's activity and the program's start: it publishes itself as sContext, which the helpers
 * read, then starts every helper.
 */
public class AppActivity extends ComponentActivity {
    public static Activity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sContext = this;
        super.onCreate(savedInstanceState);
        FirebaseHelper.getInstance().init();
        FacebookHelper.getInstance().init();
        NetHelper.getInstance().init();
        AdmobHelper.getInstance().init(this);
        ApplovinHelper.getInstance().init(this);
        // Its onStart and onDestroy are written for the activity: release() drops the activity.
        getLifecycle().addObserver(ApplovinHelper.getInstance());
        ReviewHelper.getInstance().init(this);
    }
}
