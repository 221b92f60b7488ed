package com.telnenor.mobile.sdk.shell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.telnenor.mobile.sdk.config.system.MmuSDKImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the detail fragment supplied by the MMU SDK.
 */
public class TelnenorDetail extends FragmentActivity {

	Map<String, Object> map = null;

	public TelnenorDetail() {

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras, when present, are passed on under the "telnenorDetail" key. With no extras
		// the map stays null and null is passed on.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			map = new HashMap<String, Object>();
			map.put("telnenorDetail", bundle);
		}
		super.onCreate(savedInstanceState);
		// This must run before setContentView below, because window features cannot be requested
		// once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			FrameLayout view = new FrameLayout(this);
			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params1);
			// The fragment is added into this id, so the container id and the add call must stay
			// the same.
			view.setId(android.R.id.primary);
			setContentView(view);
			// A recreated screen gets its fragment back from the saved state.
			if (savedInstanceState == null) {
				MmuSDKImpl sdk = (MmuSDKImpl) MmuSDKFactory.getMmuSDK();
				Fragment fragment = sdk.getApfSystem().findFragment(map);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(android.R.id.primary, fragment);
				ft.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing to host: close rather than stay open empty.
			finish();
		}
	}
}
