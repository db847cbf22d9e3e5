package com.valberix.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ScreenTestBase {

	@Test
	public void launcherOpensTheHomeFeed() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.ad_list_view);
		waitFor(() -> list.getAdapter().getCount() > 2);
		// the refresh header, one page of five rows, the footer
		assertEquals(7, list.getAdapter().getCount());
		TextView more = activity.findViewById(R.id.listview_foot_more);
		assertEquals(activity.getString(R.string.load_more), more.getText().toString());
	}
}
