/*
 * Shows a four-page picture tutorial for one game mode, chosen by the "help" extra: "SP" by
 * default, then "Speed" and "PS", with any other value picking the asScreens set. Arrow buttons
 * page the ViewPager. A page listener hides the arrow that cannot move further, pulses the others,
 * and pulses the play button on the last page. Play now starts the activity for the same mode and
 * closes; close finishes, first sending 1011 to the dashboard when opened with isFromclick true.
 * Page index 3 is hard-coded as the last page, matching the four-entry image arrays.
 */
package com.welritia.spiteandmalice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.SoundManager;

public class HowtoplayActivity extends BaseGameActivity
{
	ViewPager pager;
	int currentPage;
	Button leftArrow, rightArrow,playNowButton;
	AppDialogs appDialogs = AppDialogs.getInstance();
	HelpPagerAdapter pagerAdapter;
	SoundManager soundManager;
	ImageView closeButton;
	/**
	 * True only when the caller passes isFromclick; it decides whether closing notifies the
	 * dashboard.
	 */
	boolean fromClick = false;
	String helpMode = "SP";
	
	int[] spScreens = {R.drawable.screen,R.drawable.screen1, R.drawable.screen2, R.drawable.screen3};
	int[] psScreens = {R.drawable.help_ps_1,R.drawable.help_ps_2, R.drawable.help_ps_3, R.drawable.help_ps_4};
	int[] speedScreens = {R.drawable.help_s_1,R.drawable.help_s_2, R.drawable.help_s_3, R.drawable.help_s_4};
	
	/**
	 * Pages for the fourth mode; the third and fourth images are listed out of name order, and
	 * that list order is the display order.
	 */
	int[] asScreens = {R.drawable.help_as_1,R.drawable.help_as_2, R.drawable.help_as_4, R.drawable.help_as_3};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay);
		soundManager = SoundManager.getInstance(this);
		appDialogs.activity = HowtoplayActivity.this;
		appDialogs.context = HowtoplayActivity.this;
		
		pager = findViewById(R.id.pager);
		closeButton = findViewById(R.id.ivclosehow);
		rightArrow = findViewById(R.id.rightarrow);
		leftArrow = findViewById(R.id.leftarrow);
		playNowButton = findViewById(R.id.btn_playnow);
		if (getIntent().hasExtra("isFromclick"))
		{
			fromClick = getIntent().getBooleanExtra("isFromclick", false);
		}
		if (getIntent().hasExtra("help"))
		{
			helpMode = getIntent().getStringExtra("help");
		}
		
		closeButton.setVisibility(View.VISIBLE);
	
		
		if (helpMode.equalsIgnoreCase("SP"))
		{
			pagerAdapter = new HelpPagerAdapter(spScreens);
		}
		else if (helpMode.equalsIgnoreCase("Speed"))
		{
			pagerAdapter = new HelpPagerAdapter(speedScreens);
		}
		else if (helpMode.equalsIgnoreCase("PS"))
		{
			pagerAdapter = new HelpPagerAdapter(psScreens);
		}
		else 
		{
			pagerAdapter = new HelpPagerAdapter(asScreens);
		}
		pager.setAdapter(pagerAdapter);
		
		ClickBinder.of(closeButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (fromClick)
				{
					if(DashboardActivity.mainHandler!=null)
					{
						DashboardActivity.mainHandler.sendEmptyMessage(1011);
					}
				}
				soundManager.playButtonSound();
				finish();
				overridePendingTransition(0, R.anim.close_from_right);
			}
		});
		
		// One pulse shared by the arrows and the play button: it grows to 1.4 times size around
		// the view centre over 1400 ms, shrinks back, and repeats forever.
		final ScaleAnimation myAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myAnim.setDuration(1400);
		myAnim.setRepeatCount(Animation.INFINITE);
		myAnim.setRepeatMode(Animation.REVERSE);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				if (position == 3)
				{
					 closeButton.setVisibility(View.VISIBLE);
				}
				else
				{
					closeButton.setVisibility(View.VISIBLE);
				}
				// On the first page there is no way back, so the left arrow is hidden and only the
				// right one pulses. The last page mirrors this, and middle pages show and pulse
				// both arrows.
				if (position == 0)
				{
					if (leftArrow.getAnimation() != null)
					{
						leftArrow.clearAnimation();
					}  leftArrow.setVisibility(View.GONE);
					rightArrow.startAnimation(myAnim);
				}
				else if (position == 3)
				{
					if (rightArrow.getAnimation() != null)
					{
						rightArrow.clearAnimation();
					}  rightArrow.setVisibility(View.GONE);
					leftArrow.startAnimation(myAnim);
					
				}
				else
				{
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
					leftArrow.startAnimation(myAnim);
					rightArrow.startAnimation(myAnim);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// The position reported is the leftmost visible page. The pulse therefore starts
				// only when the last page is fully in view, and it is cleared as soon as the pager
				// moves back toward page 2.
				if(position==3)
				{
					playNowButton.setAnimation(myAnim);
				}else
				{
					if(playNowButton.getAnimation()!=null)
					{
						playNowButton.clearAnimation();
					}
				}

			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		ClickBinder.of(leftArrow).setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				soundManager.playButtonSound();
				currentPage = pager.getCurrentItem();
				// The step back stops at page 0, just as the right arrow stops at page 3.
				if (currentPage > 0)
				{
					pager.setCurrentItem(--currentPage, true);
				}
			}
		});
		ClickBinder.of(rightArrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				soundManager.playButtonSound();
				currentPage = pager.getCurrentItem();
				if (currentPage < 3) 
				{
					pager.setCurrentItem(++currentPage, true);
				}
			}
		});
		ClickBinder.of(playNowButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				soundManager.playButtonSound();
				Intent intent = null;
				if (helpMode.equalsIgnoreCase("SP")) {

					intent = new Intent(HowtoplayActivity.this, PlayingActivity.class);
				} else if (helpMode.equalsIgnoreCase("Speed")) {
					intent = new Intent(HowtoplayActivity.this, SpeedModeActivity.class);
				} else if (helpMode.equalsIgnoreCase("PS")) {
					intent = new Intent(HowtoplayActivity.this, PyramidDeluxeActivity.class);
				} else {
					intent = new Intent(HowtoplayActivity.this, AceSolitaireActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.open_from_right, 0);
				finish();
			}
		});
	}

	/**
	 * Makes one ImageView per page on demand and uses that view as the page key, so
	 * isViewFromObject compares identity and destroyItem removes that same view from the
	 * container.
	 */
	private class HelpPagerAdapter extends PagerAdapter 
	{
		int count;
		int[] images;

		public HelpPagerAdapter(int[] screens) 
		{
			images = screens;
			count = screens.length;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView mImageView = (ImageView) object;
			container.removeView(mImageView);
		}
		@Override
		public int getCount() 
		{
			return count;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView mImageView = new ImageView(HowtoplayActivity.this);
			mImageView.setImageResource(images[position]);
			container.addView(mImageView);
			return mImageView;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
	}
}
