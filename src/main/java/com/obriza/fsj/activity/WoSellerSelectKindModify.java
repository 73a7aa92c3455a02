/*
 * Screen that inflates the category-modify layout and puts a titlebar with a save button on top of
 * it.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

public class WoSellerSelectKindModify extends BaseActivity{

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_selectkind_modify;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "修改分类", "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
