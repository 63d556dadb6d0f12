/*
 * Welcome pager built on a SlidePageView with four indicator dots whose focused dot follows the
 * current page; reaching page index 4 opens MainAct.
 */
package com.welmelio.seller.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.w.song.widget.scroll.SlidePageView;

import com.welmelio.seller.R;
import com.welmelio.seller.util.ViewUtil;

/**
 * 欢迎界面
 * 
 */
public class SlidePageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Indicator views in page order, so index i here matches page position i.
		final Integer[] tipImageIds = new Integer[] { R.id.view_slidepage_tip0,
				R.id.view_slidepage_tip1, R.id.view_slidepage_tip2,
				R.id.view_slidepage_tip3, };
		
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or the window rejects the request.
		setContentView(R.layout.view_slidepage);
		
		// 获得滑动页面控件
		SlidePageView spv = findViewById(R.id.view_slidepage_main);
		
		// 对Slide的改变做一个OnPageViewChangedListener的实现
		spv.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
			public void OnPageViewChanged(int currPagePosition, View currPageView) {
				System.out.println(currPagePosition);
				// At position 4 no index matches, so all four dots show unfocused before MainAct
				// opens.
				for (int i = 0; i < tipImageIds.length; i++) {
					ImageView tipImage = findViewById(tipImageIds[i]);
					if (currPagePosition == i)
						tipImage.setImageResource(R.drawable.page_indicator_focused);
					else
						tipImage.setImageResource(R.drawable.page_indicator_unfocused);
				}
				// 到达第五个页面时，跳转到主界面
				if (currPagePosition == 4)
					ViewUtil.startActivity(SlidePageActivity.this,
							MainAct.class);
			}
		});

	}
}
