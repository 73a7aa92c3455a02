/*
 * Overlay that slides a single content child up from the bottom over a coloured shadow, and back
 * down to hide it. After inflation it requires exactly one child with id android.R.id.content. It
 * then builds the animation sets, adds a shadow view behind that child, re-adds the child anchored
 * bottom-centre, and hides itself. The animation listener drives the state: anim is true while a
 * menu set runs, which makes show and hide do nothing, and isShow changes only when a set ends. A
 * down touch outside the child hides the menu when touchOutSideDismiss is on, while down touches
 * on the child are consumed.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obriza.fsj.R;

public class CustomVerticalMenu extends RelativeLayout implements Animation.AnimationListener, View.OnTouchListener {

	/**
	 * True from a menu set's start to its end; show, show1 and hide ignore calls while it is set.
	 */
	private boolean anim;
	private boolean touchOutSideDismiss;
	private int shadowColor;
	private static final int DEFAULT_ANIM_MILLS = 500;
	private long showAnimMills;
	private long hideAnimMills;
	private View menuView;
	private AnimationSet animShowMenu;
	private AnimationSet animHideMenu;
	/**
	 * Changes only at animation end, so it is false throughout the show animation and true
	 * throughout the hide animation.
	 */
	private boolean isShow;
	private AlphaAnimation animShowShadow;
	private AlphaAnimation animHideShadow;
	private View background;
	private Context context;

	public CustomVerticalMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.commonMenu);
		// Defaults: dismiss on an outside touch, a black shadow, and 500 ms for each direction.
		touchOutSideDismiss = typedArray.getBoolean(R.styleable.commonMenu_touchOutSideDismiss, true);
		shadowColor = typedArray.getColor(R.styleable.commonMenu_shadowColor, Color.BLACK);
		showAnimMills = typedArray.getInteger(R.styleable.commonMenu_showAnimMills, DEFAULT_ANIM_MILLS);
		hideAnimMills = typedArray.getInteger(R.styleable.commonMenu_hideAnimMills, DEFAULT_ANIM_MILLS);
		typedArray.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so the menu child's touch listener sees touches first.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every down is consumed, but a hide starts only once the show set has finished; a
			// down during the show animation does nothing.
			if (touchOutSideDismiss && isShow) {
				hide();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming the down here keeps it from reaching the overlay's onTouchEvent, so taps
		// inside the menu don't close it.
		if (v == menuView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		// Exactly one child is allowed, and it must carry id android.R.id.content; a lone child
		// with any other id fails the check after the loop.
		if (childCount == 0) {
			throw new RuntimeException("The CommonMenu must contains a child view!");
		} else if (childCount > 1) {
			throw new RuntimeException("The CommonMenu could only contain a child view!");
		}
		boolean containContent = false;
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (v.getId() == android.R.id.content) {
				containContent = true;
				menuView = v;
				break;
			}
		}
		if (!containContent) {
			throw new RuntimeException("The CommonMenu must contains a child view!");
		}
		initAnims();
		initMenuView();
		setVisibility(GONE);
	}

	private void initAnims() {
		// 弹出动画集合
		TranslateAnimation animShowMenuT = new TranslateAnimation(0.0f, 0.0f, menuView.getLayoutParams().height, 0f);
		animShowMenuT.setDuration(showAnimMills);
		AlphaAnimation animShowMenuA = new AlphaAnimation(0.2f, 1.0f);
		// false lets each animation in the set keep its own interpolator.
		animShowMenu = new AnimationSet(false);
		// The listener sits on the set, so onAnimationStart and onAnimationEnd see the set object
		// that they compare against.
		animShowMenu.setAnimationListener(this);
		animShowMenu.addAnimation(animShowMenuT);
		animShowMenu.addAnimation(animShowMenuA);
		// 隐藏动画集合
		TranslateAnimation animHideMenuT = new TranslateAnimation(0.0f, 0.0f, 0f, menuView.getLayoutParams().height);
		animHideMenuT.setDuration(hideAnimMills);
		AlphaAnimation animHideMenuA = new AlphaAnimation(1.0f, 0.2f);
		animHideMenu = new AnimationSet(false);
		animHideMenu.setAnimationListener(this);
		animHideMenu.addAnimation(animHideMenuT);
		// 阴影显示动画
		animShowShadow = new AlphaAnimation(0.0f, 1.0f);
		animShowShadow.setDuration(showAnimMills);
		// 动影隐藏动画
		animHideShadow = new AlphaAnimation(1.0f, 0.0f);
		animHideShadow.setDuration(hideAnimMills);
	}

	private void initMenuView() {
		// 设置背景阴影VIEW属性
		background = new View(context);
		background.setBackgroundColor(shadowColor);
		background.setVisibility(View.GONE);
		// 添加阴影VIEW
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added before the menu is re-added, so the shadow is drawn beneath it.
		addView(background, p);
		// 设置menuView属性
		p = new RelativeLayout.LayoutParams(menuView.getLayoutParams().width, menuView.getLayoutParams().height);
		p.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		p.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Removed and re-added so that the child comes after the shadow in order and takes the
		// bottom-centre params.
		removeView(menuView);
		// 添加menuView
		addView(menuView, p);
		menuView.setOnTouchListener(this);
		// Stays hidden until the show set starts.
		menuView.setVisibility(View.GONE);
	}

	public void show() {
		if (!anim) {
			// The overlay becomes visible first; the child and shadow become visible in
			// onAnimationStart of the show set.
			setVisibility(VISIBLE);
			menuView.startAnimation(animShowMenu);
			background.startAnimation(animShowShadow);
		}

	}
	
	/**
	 * Runs the same steps as show.
	 */
	public void show1(){
		if (!anim) {
			setVisibility(VISIBLE);
			menuView.startAnimation(animShowMenu);
			background.startAnimation(animShowShadow);
		}
	}

	public void hide() {
		if (!anim) {
			// The overlay and child stay visible until this set ends.
			menuView.startAnimation(animHideMenu);
			background.startAnimation(animHideShadow);
		}
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared when either set ends, so the next show or hide is accepted right away.
		anim = false;
		if (animation == animShowMenu) {
			isShow = true;
		} else if (animation == animHideMenu) {
			isShow = false;
			// Everything is hidden only after the slide-down finishes.
			menuView.setVisibility(View.GONE);
			background.setVisibility(View.GONE);
			setVisibility(GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Runs at the start of both sets; only the show set reveals the child and shadow.
		setVisibility(VISIBLE);
		if (animation == animShowMenu) {
			menuView.setVisibility(View.VISIBLE);
			background.setVisibility(View.VISIBLE);
		}
		anim = true;
	}

	private static Interpolator mInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			return t;
		}
	};

}
