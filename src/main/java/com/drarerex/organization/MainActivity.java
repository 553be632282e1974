/*
 * After login, this screen starts the messaging service and puts two fragments into one container.
 * Both fragments are added once, and the tab buttons only switch which one is visible. Because
 * nothing is replaced or recreated, each fragment keeps its state across tab switches.
 */
package com.drarerex.organization;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarerex.service.MQTTMessageService;

import app.ui.system.bar.SystemBarUtil;

/**
 * The screen after login: the recent conversations and the workbench page as two tabs, and the
 * messaging service for the logged-in user.
 */
public class MainActivity extends AppCompatActivity {
    public RecentFragment recentFragment = new RecentFragment();
    public WeexFragment weexFragment = WeexFragment.newInstance("workbench", "js://Home/Index.js");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SystemBarUtil.init(this, true);

        // Runs on every creation of this activity. The service only builds a new client when none
        // exists, so repeated starts do not open a second connection.
        startService(new Intent(this, MQTTMessageService.class));

        // The workbench is hidden in the same transaction that adds it, so the recent list is the
        // only one shown at first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, recentFragment)
                .add(R.id.main_container, weexFragment)
                .hide(weexFragment)
                .commit();
        findViewById(R.id.tab_recent).setOnClickListener(v -> showTab(recentFragment, weexFragment));
        findViewById(R.id.tab_weex).setOnClickListener(v -> showTab(weexFragment, recentFragment));
    }

    public void showTab(Fragment shown, Fragment hidden) {
        // Hiding and showing, instead of replace, keeps both fragments attached with their views
        // intact.
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
    }
}
