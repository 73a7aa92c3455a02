/*
 * Vertical layout that shows ad entries two per row. Each even index inflates a new row and fills
 * its left image; each odd index fills the right image and reveals the right half. Each ImageView
 * is mapped by its entry's image name, so that setBottomImage can later put a loaded bitmap into
 * it. Each image click reports its entry to the listener. setBottomValues must run before
 * setBottomImage, since it creates the map.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obriza.fsj.R;
import com.obriza.fsj.response.HomePageAdBottom;
import com.obriza.fsj.util.LogFsj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageBottomLayout extends LinearLayout {
	public interface OnClickBottomItemListener {
		void onClickBottomItem(HomePageAdBottom bottom);
	}

	Map<String, ImageView> bottomItems;
	List<LinearLayout> bottomLines;
	LinearLayout currentBottomLine;
	private OnClickBottomItemListener mOnClickBottomItemListener;

	public HomePageBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setBottomImage(String imageName, Bitmap bm) {
		LogFsj.i("首页底部图片加载完成 " + imageName + " = " + bottomItems.get(imageName));
		// The name must be one registered by setBottomValues; an unknown name has no ImageView in
		// the map.
		bottomItems.get(imageName).setImageBitmap(bm);
	}

	public void setBottomValues(List<HomePageAdBottom> bottoms) {
		// The map and row list are recreated, but rows added by an earlier call stay in the
		// layout, so a second call appends more rows.
		bottomItems = new HashMap<String, ImageView>();
		bottomLines = new ArrayList<LinearLayout>();
		for (int i = 0; i < bottoms.size(); i++) {
			// Final so that the click listener captures this entry.
			final HomePageAdBottom bottom = bottoms.get(i);
			ImageView image;
			// Example: 3 entries give two rows, and the second row shows only its left image.
			if (i % 2 == 0) {
				LinearLayout bottomLine = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_page_bottom_line, null);
				bottomLines.add(bottomLine);
				currentBottomLine = bottomLine;
				addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				image = (ImageView) currentBottomLine.findViewById(R.id.leftImage);
			} else {
				image = (ImageView) currentBottomLine.findViewById(R.id.rightImage);
				currentBottomLine.findViewById(R.id.rightLayout).setVisibility(VISIBLE);
			}
			LogFsj.i("首页底部图片添加 " + bottom.getAdImage() + " = " + image);
			// If two entries share an image name, only the later ImageView stays mapped and
			// receives the loaded bitmap.
			bottomItems.put(bottom.getAdImage(), image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickBottomItemListener != null) {
						mOnClickBottomItemListener.onClickBottomItem(bottom);
					}
				}
			});
		}
	}

	public void setOnClickBottomItemListener(OnClickBottomItemListener listener) {
		mOnClickBottomItemListener = listener;
	}

}
