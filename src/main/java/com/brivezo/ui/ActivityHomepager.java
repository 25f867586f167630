/*
 * Hosts the three-tab home screen, building one tab per index of the parallel TABS, TAB_ICONS,
 * TAB_TITLES and TAB_FRAGMENTS arrays and selecting the movie tab at startup. Each resume first
 * sends the user to city selection if no city is chosen. It then acts once on intent extras that
 * switch the tab or forward to another activity. An intent made by createFinishIntent reaches
 * onNewIntent, which replaces the stored intent and finishes the screen when it carries the finish
 * flag.
 */
package com.brivezo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivezo.app.HomepagerActivity;
import com.brivezo.app.MovieApp;
import com.brivezo.util.ViewUtil;
import com.tencent.bugly.beta.Beta;

/**
 * 首页
 */
public class ActivityHomepager extends HomepagerActivity implements TabHost.OnTabChangeListener {
	public static final String EXTRA_SHOW_TAB = "extra_show_tab";
	public static final String EXTRA_FORWARD_ACTIVITY = "extra_forward_activity";
	public static final String EXTRA_DATA = "extra_data";

	/**
	 * initTabIndicators reads all four arrays with the same index i, so they must stay equal in
	 * length and order. Tab.product has no entry, so no tab carries its tag.
	 */
	private static final Tab[] TABS = new Tab[] { Tab.movie,
			Tab.cinema, Tab.account };
	private static final int[] TAB_ICONS = new int[] { R.drawable.tab_icon_movie,
			R.drawable.tab_icon_cinema, R.drawable.tab_icon_mine };
	private static final int[] TAB_TITLES = new int[] { R.string.tab_movies,
			R.string.tab_cinemas, R.string.tab_mine };

	private static final Class<?>[] TAB_FRAGMENTS = new Class<?>[] { FragmentTabMovie.class,
			FragmentTabCinemas.class, FragmentTabAccount.class };

	private FragmentTabHost tabHost;
	private final Tab currentTab = Tab.movie;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homepager);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		// setup must run before initTabIndicators, because addTab relies on the fragment manager
		// and the tabcontent container set here.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// APK 版本升级检查
		Beta.checkUpgrade(false, false);

		// 初始化Tab指示器
		initTabIndicators();

		// 设置当前展现的Tab
		tabHost.setCurrentTabByTag(currentTab.value);
	}

	public void initTabIndicators() {
		for (int i = 0; i < TABS.length; i++) {
			View indicator = ViewUtil.inflate(mContext, R.layout.widget_tab_indicator);

			((ImageView) indicator.findViewById(R.id.iv_tab_icon)).setImageResource(TAB_ICONS[i]);
			((TextView) indicator.findViewById(R.id.tv_tab_label))
					.setText(TAB_TITLES[i]);

			tabHost.addTab(tabHost.newTabSpec(TABS[i].value).setIndicator(indicator),
					TAB_FRAGMENTS[i], null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		if (intent != null && intent.getBooleanExtra("finish_key", false)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!MovieApp.isSelectedCity()) {
			ActivityCtrl.gotoSimple(mContext, ActivityChooseCity.class);

			return;
		}

		Intent intent = getIntent();
		// Each extra is removed after use, so later resumes of the same intent do not switch the
		// tab or launch again. When no city is chosen the method returns earlier, and these extras
		// wait for a later resume.
		if (intent.hasExtra(EXTRA_SHOW_TAB)) {
			Tab tab = (Tab) intent.getSerializableExtra(EXTRA_SHOW_TAB);
			tabHost.setCurrentTabByTag(tab.value);
			intent.removeExtra(EXTRA_SHOW_TAB);// 只执行一次
		}

		if (intent.hasExtra(EXTRA_FORWARD_ACTIVITY)) {
			Class<?> cls = (Class<?>) intent.getSerializableExtra(EXTRA_FORWARD_ACTIVITY);
			Bundle data = intent.getBundleExtra(EXTRA_DATA);
			intent.removeExtra(EXTRA_FORWARD_ACTIVITY);

			// The EXTRA_DATA bundle, if present, is copied onto the forwarded intent as its
			// extras.
			Intent next = new Intent(mContext, cls);
			if (data != null) {
				next.putExtras(data);
			}
			startActivity(next);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	/**
	 * 向主界面发送一个关闭的指令
	 */
	public static Intent createFinishIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityHomepager.class);
		intent.putExtra("finish_key", true);
		// CLEAR_TOP with SINGLE_TOP brings an existing home screen to the front and delivers this
		// intent to its onNewIntent, where finish_key makes it finish.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * 首页Tab 枚举
	 */
	public enum Tab {
		movie("movie"), cinema("cinema"), product("product"), account("account");

		/**
		 * The tag string used both for the tab spec and for setCurrentTabByTag.
		 */
		String value;

		Tab(String v) {
			value = v;
		}
	}
}
