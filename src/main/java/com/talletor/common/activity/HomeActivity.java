package com.talletor.common.activity;

/**
 * Home screen of the com.talletor screens. Application only tells it apart from other
 * activities (in-app messages are shown on it alone); its screen comes with the home chunk.
 */
public class HomeActivity extends BaseActivity {
}
