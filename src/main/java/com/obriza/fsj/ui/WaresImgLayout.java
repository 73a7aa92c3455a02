/*
 * Builds a two-column grid of wares. setBottomValues inflates one wares_img_line row per pair of
 * beans, fills in each name and price, and records each image view under the bean's getMinPic key.
 * Bitmaps arrive later, when setBottomImage looks up that key and sets the image. Each call to
 * setBottomValues resets the key map and the row list but appends its rows after any already in
 * the layout.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.HomePageAdBottom;
import com.obriza.fsj.response.WaresListBean;
import com.obriza.fsj.util.LogFsj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaresImgLayout extends LinearLayout {

	/**
	 * Holds the row being filled. An even index creates it, and the next odd index writes into its
	 * right half.
	 */
	LinearLayout currentBottomLine;
	Map<String, ImageView> bottomItems;
	List<LinearLayout> bottomLines;

	public WaresImgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * setBottomValues must have run first and registered imageName; otherwise the map or its
	 * lookup is null.
	 */
	public void setBottomImage(String imageName, Bitmap bm) {
		LogFsj.i("首页底部图片加载完成 "+imageName+" = "+bottomItems.get(imageName));
		bottomItems.get(imageName).setImageBitmap(bm);
	}

	public void setBottomValues(List<WaresListBean> bottoms) {
		bottomItems = new HashMap<String, ImageView>();
		bottomLines = new ArrayList<LinearLayout>();
		for (int i = 0; bottoms != null && i < bottoms.size(); i++) {
			WaresListBean bottom = bottoms.get(i);
			TextView name;
			TextView price;
			ImageView image;
			// An even index starts a new row and fills its left slot; an odd index uses the right
			// slot of the row just made. For five beans, rows come from indexes 0, 2 and 4, and
			// the last row's right half is never filled.
			if (i % 2 == 0) {
				LinearLayout bottomLine = (LinearLayout) LayoutInflater.from(
						getContext()).inflate(R.layout.wares_img_line, null);
				bottomLines.add(bottomLine);
				currentBottomLine = bottomLine;
				addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				image = (ImageView) currentBottomLine
						.findViewById(R.id.leftImage);
				name = (TextView) currentBottomLine.findViewById(R.id.leftName);
				name.setGravity(Gravity.LEFT);
				price = (TextView) currentBottomLine
						.findViewById(R.id.leftPrice);
				price.setGravity(Gravity.RIGHT);
			} else {
				image = (ImageView) currentBottomLine
						.findViewById(R.id.rightImage);
				name = (TextView)currentBottomLine
						.findViewById(R.id.rightName);
				price = (TextView)currentBottomLine
						.findViewById(R.id.rightPrice);
				name.setGravity(Gravity.LEFT);
				price.setGravity(Gravity.RIGHT);
				// The right half is set visible only when an odd index fills it.
				currentBottomLine.findViewById(R.id.rightLayout)
						.setVisibility(VISIBLE);
			}

			LogFsj.i("图片添加 "+bottom.getMinPicture()+" = "+image);
			name.setText(bottom.getGoodName() + "  ");
			price.setText(bottom.getGoodprice() + "元");
			bottomItems.put(bottom.getMinPic(), image);
		}
	}

	private OnClickBottomItemListener mOnClickBottomItemListener;
	public void setOnClickBottomItemListener(OnClickBottomItemListener l) {
		this.mOnClickBottomItemListener = l;
	}
	
	public interface OnClickBottomItemListener {
		void onClickBottomItem(HomePageAdBottom bottom);
	}
}
