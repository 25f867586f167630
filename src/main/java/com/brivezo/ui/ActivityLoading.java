/*
 * Shows the splash screen, initializes configuration and makes sure the phone-state and storage
 * permissions have been asked for before moving on. If both are already granted, it schedules the
 * next step and starts GPS location. Otherwise it shows a rationale dialog or requests directly
 * with code 8, and the permission result schedules the next step. The next step runs 1.5 seconds
 * later, hands this intent's extras on toward the home screen and finishes. The back key is
 * swallowed, so the splash cannot be left early.
 */
package com.brivezo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brivezo.app.ActivityBase;
import com.brivezo.app.ActivityController;
import com.brivezo.core.Configurators;
import com.brivezo.core.PermissionManager;
import com.brivezo.dialog.BrivezoAlertDialog;
import com.brivezo.lib.map.MapLocationManager;
import com.brivezo.util.ToastUtil;

import java.util.Calendar;

/**
 * 加载画面
 */
public class ActivityLoading extends ActivityBase {
	/**
	 * Package-visible so PermissionDialogListener can request the same set; indexes 0 and 1 are
	 * checked one by one for a rationale.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Handler handler = new Handler();
	private ImageView splashImage;
	
	private boolean canProceed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);

		splashImage = (ImageView) findViewById(R.id.iv_loading_splash);

		// 早于 2016-09-06 00:00 时更换启动图
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2016);
		calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
		calendar.set(Calendar.DAY_OF_MONTH, 6);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// Swaps in the alternate splash image only while the current time is before the fixed
		// moment built above.
		if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
			splashImage.setImageResource(R.drawable.splash_new);
		}

		Configurators.init(this);
		
		// Permission
		if (!PermissionManager.hasSelfPermission(mContext, PERMISSIONS)) {
			
			// A rationale for either permission shows the explanation dialog first, and its button
			// then issues the request.
			if (PermissionManager.shouldRationale(this, PERMISSIONS[0]) || 
					PermissionManager.shouldRationale(this, PERMISSIONS[1])) {
				// 显示授权弹框
				BrivezoAlertDialog.Builder builder = new BrivezoAlertDialog.Builder(mContext);
				builder.setTitle("存储和电话权限");
				builder.setMessage("我们将访问外部存储来提升应用性能，并将收集您的手机型号和系统版本来统计数据，这都需要您的授权");
				builder.setPositiveButton("确定", new PermissionDialogListener(this));
				builder.setCancelable(false);
				builder.create().show();
			} else {
				PermissionManager.requestPermission(this, PERMISSIONS, 8);
			}
		} else {
			scheduleNextActivity();
			MapLocationManager.getInstance(this).startGPSLocate(this);
		}
	}
	
	private void scheduleNextActivity() {
		// Posting on the main-thread handler keeps the splash on screen for 1500 ms before
		// forwarding.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				performActivityNext();
			}
		}, 1500);
	}

	protected void performActivityNext() {
		// The extras of the launching intent are passed to returnHomepager, so tab or forward
		// extras can reach the home screen.
		Bundle extras = getIntent().getExtras();
		ActivityController.returnHomepager(mContext, extras);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 拦截返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
			case 5:
				scheduleNextActivity();
				break;
			case 7:
				scheduleNextActivity();
			case 8:
				// A denied storage permission only produces a toast; startup continues either way.
				for (int i = 0; i < permissions.length; i++) {
					if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && 
							grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						ToastUtil.showShort(mContext.getApplicationContext(), "你拒绝了访问外部存储的权限，这将导致一定的性能损失");
					}
				}
				
				scheduleNextActivity();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				scheduleNextActivity();
				break;
		}
	}
}
