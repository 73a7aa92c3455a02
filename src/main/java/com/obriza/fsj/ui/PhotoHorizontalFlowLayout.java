/*
 * A horizontally scrolling strip with five fixed image slots inflated from a layout. type holds
 * one flag per slot, 1 for taken and 0 for free. addPic fills the first free slot, shows it, wires
 * its click to the callback with the slot index, and returns that index. freeSlot marks a slot
 * free without hiding it. clear drops images and listeners but keeps the flags, and removeAll
 * resets the flags, hides every slot and then clears. The slot views are found in onFinishInflate,
 * so that must run before addPic.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.obriza.fsj.R;

public class PhotoHorizontalFlowLayout extends HorizontalScrollView {

	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView img4;
	ImageView img5;
	/**
	 * Parallel to img1 to img5 by index.
	 */
	int type[] = new int[5];

	/**
	 * Invoked by slot click listeners without a null check, so it must be set before a filled slot
	 * is clicked.
	 */
	CallBcak callBcak;

	public interface CallBcak {
		public void onClick(ImageView imageView, int position);
	}

	public CallBcak getCallBcak() {
		return callBcak;
	}

	public void setCallBcak(CallBcak callBcak) {
		this.callBcak = callBcak;
	}

	public PhotoHorizontalFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void removeAll() {
		// A fresh array starts with all five slots free.
		type = new int[5];
		if (img1 != null) {
			img1.setVisibility(View.GONE);
		}
		if (img2 != null) {
			img2.setVisibility(View.GONE);
		}
		if (img3 != null) {
			img3.setVisibility(View.GONE);
		}
		if (img4 != null) {
			img4.setVisibility(View.GONE);
		}
		if (img5 != null) {
			img5.setVisibility(View.GONE);
		}
		clear();
	}

	/**
	 * Scans the slots in order: with type {1,0,1,0,0}, for example after freeSlot(1), slot 1 gets
	 * the bitmap and 1 is returned. With all five taken nothing changes and -1 is returned.
	 */
	public int addPic(Bitmap bm) {
		// 1 有0 没有 添加到哪一个上
		int flag = -1;
		if (type[0] == 0) {
			type[0] = 1;
			flag = 0;
			img1.setVisibility(View.VISIBLE);
			img1.setImageBitmap(bm);
			img1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBcak.onClick(img1, 0);
				}
			});
		} else {
			if (type[1] == 0) {
				type[1] = 1;
				img2.setVisibility(View.VISIBLE);
				img2.setImageBitmap(bm);
				img2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callBcak.onClick(img2, 1);
					}
				});
				flag = 1;
			} else {
				if (type[2] == 0) {
					type[2] = 1;
					img3.setVisibility(View.VISIBLE);
					img3.setImageBitmap(bm);
					img3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							callBcak.onClick(img3, 2);
						}
					});
					flag = 2;
				} else {
					if (type[3] == 0) {
						type[3] = 1;
						img4.setVisibility(View.VISIBLE);
						img4.setImageBitmap(bm);
						img4.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								callBcak.onClick(img4, 3);
							}
						});
						flag = 3;
					} else {
						if (type[4] == 0) {
							type[4] = 1;
							img5.setVisibility(View.VISIBLE);
							img5.setImageBitmap(bm);
							img5.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									callBcak.onClick(img5, 4);
								}
							});
							flag = 4;
						}
					}
				}
			}
		}
		return flag;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.photo_horizontal_flow_container, null);
		img1 = (ImageView) v.findViewById(R.id.img1);
		img2 = (ImageView) v.findViewById(R.id.img2);
		img3 = (ImageView) v.findViewById(R.id.img3);
		img4 = (ImageView) v.findViewById(R.id.img4);
		img5 = (ImageView) v.findViewById(R.id.img5);
		// Slots start with no click listener; addPic attaches one when a slot is filled.
		img1.setOnClickListener(null);
		img2.setOnClickListener(null);
		img3.setOnClickListener(null);
		img4.setOnClickListener(null);
		img5.setOnClickListener(null);
		// The inflated container becomes the scroll view's single child.
		addView(v);
	}

	/**
	 * Images and listeners are cleared but type is left unchanged, so the slots still count as
	 * taken until removeAll or freeSlot frees them.
	 */
	public void clear() {
		if (img1 != null) {
			img1.setImageBitmap(null);
			img1.setOnClickListener(null);
		}
		if (img2 != null) {
			img2.setImageBitmap(null);
			img2.setOnClickListener(null);
		}
		if (img3 != null) {
			img3.setImageBitmap(null);
			img3.setOnClickListener(null);
		}
		if (img4 != null) {
			img4.setImageBitmap(null);
			img4.setOnClickListener(null);
		}
		if (img5 != null) {
			img5.setImageBitmap(null);
			img5.setOnClickListener(null);
		}
		// Asks the VM to run a collection after the bitmap references are dropped.
		System.gc();
	}

	/**
	 * position must be 0 to 4, or the array access throws. The image and listener stay in place
	 * until addPic reuses the slot or clear or removeAll runs.
	 */
	public void freeSlot(int position) {
		type[position] = 0;
	}
}
