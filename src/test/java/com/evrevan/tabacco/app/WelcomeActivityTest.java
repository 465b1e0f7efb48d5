package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static int dotRes(LinearLayout dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstRunGuideLeadsToLoginAndIsSkippedNextTime() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp);
		LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.linerLayout);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, dots.getChildCount());
		Set<Integer> colours = new HashSet<Integer>();
		for (View page : welcome.pageViews) {
			colours.add(AppTestSupport.colour(page.getBackground()));
		}
		assertEquals(6, colours.size());
		assertEquals(R.drawable.dot_focused, dotRes(dots, 0));

		pager.setCurrentItem(5);
		assertEquals(R.drawable.dot_focused, dotRes(dots, 5));
		assertEquals(R.drawable.dot_normal, dotRes(dots, 0));

		View enter = welcome.pageViews.get(5).findViewById(R.id.welcome_item_imageview_button);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.GONE, welcome.pageViews.get(0).findViewById(R.id.welcome_item_imageview_button).getVisibility());
		enter.performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(again.findViewById(R.id.vp));
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
