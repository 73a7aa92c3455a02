/*
 * Shows the about-us text from SystemConfigData, and puts a title-bar button that dials the
 * configured phone number.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

public class AboutUsActivity extends BaseActivity {
	TextView content;
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// The text is read once, when the screen is created, so later changes to the config are
		// not shown until the screen is recreated.
		content = (TextView) findView(R.id.content);
		content.setText(SystemConfigData.getAboutUs());
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.about_us;
	}

	@Override
	public TitleBar initTitlebar() {

		return TitlebarFactory.createRightTextBtnTitlebar(this, "关于我们",
				"联系我们", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The phone number is read at click time rather than at creation, so it
						// always uses the current config value.
						Utils.callTel(AboutUsActivity.this.getContext(), SystemConfigData.getTelephone());
					}

				});
	}

}
