/*
 * ListView that adds a non-selectable footer holding a progress bar and a text notice. It calls a
 * listener whenever a scroll callback finds the last row on screen. Three methods switch the
 * footer between loading, last-page and loaded states by setting the progress visibility and the
 * notice text.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obriza.fsj.R;

public class FootViewListview extends ListView {

	private View foot;
	private ProgressBar progress;
	private TextView notice;
	private OnScrollBottomListener mOnScrollBottomListener;

	public interface OnScrollBottomListener {
		void onScrollBottom(FootViewListview list);
	}

	public FootViewListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		mOnScrollBottomListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		foot = LayoutInflater.from(getContext()).inflate(R.layout.foot_view, null);
		progress = (ProgressBar) foot.findViewById(R.id.progress);
		notice = (TextView) foot.findViewById(R.id.notice);
		// Added at inflate time, before any adapter is set, which older ListView versions require.
		// Not selectable, so a tap on it reaches no item listener.
		addFooterView(foot, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the footer. With 10 items plus the footer the total is 11,
				// so first 5 plus 6 visible reaches it. The listener fires on every onScroll call
				// that meets this test, not just once.
				boolean atBottom = (firstVisibleItem + visibleItemCount >= totalItemCount);
				if (atBottom && mOnScrollBottomListener != null) {
					mOnScrollBottomListener.onScrollBottom(FootViewListview.this);
				}
			}
		});
	}

	public void resetFootView() {
		progress.setVisibility(View.VISIBLE);
		notice.setText("加载中...");
	}

	public void compeleteLoad() {
		progress.setVisibility(View.GONE);
		notice.setText("已是最后一页");
	}

	public void setVisible(int visibility) {
		// Only the progress visibility follows the argument; the text is always set to the same
		// message.
		progress.setVisibility(visibility);
		notice.setText("加载完成");
	}

}
