/*
 * Shows the service terms page with no title bar; onCreate inflates the layout, SetView looks up
 * the back view, and setLisnear then makes this activity its click handler, which is why the
 * lookup has to come first.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.wz.worker.R;

/**
 * 服务条款
 */
public class ServiceTermsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rlgoback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.serviceterms_activity);
		SetView();
		setLisnear();
	}

	private void SetView() {
		rlgoback = (RelativeLayout) this.findViewById(R.id.rl_goback);
	}

	private void setLisnear() {
		rlgoback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			ServiceTermsActivity.this.finish();
			break;

		default:
			break;
		}

	}
}
