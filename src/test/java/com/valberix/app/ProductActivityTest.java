/*
 * Tests the product list, whose adapter packs products into rows by picture shape: each
 * ProductItem carries a type number and its products in lvData, and rows() flattens them into
 * strings such as "3:4002,4003,4004" so that a whole page can be compared at once. Paging follows
 * a cursor from the server, and a category picked in the drawer grid reloads the list and keeps
 * later pages and refreshes inside that category. The last tests build a ListViewProductAdapter
 * directly to check view recycling between rows, and point API_URL at an unreachable host to check
 * the error and empty footers.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.adapter.ListViewProductAdapter;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.bean.ProductData;
import com.valberix.app.bean.ProductItem;
import com.valberix.app.ui.ProductActivity;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.widget.SlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ProductActivityTest extends ScreenTestBase {

	private ProductActivity activity;
	private ListView list;

	private void open() throws Exception {
		activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		// A count above 2 means at least one row sits between the header and the footer.
		waitFor(() -> list.getAdapter().getCount() > 2);
	}

	/** each row as "type:id,id" (between the refresh header and the footer) */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Positions 1 to count - 2 are the rows; 0 is the header and the last position is the
		// footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			ProductItem row = (ProductItem) list.getAdapter().getItem(i);
			StringBuilder s = new StringBuilder(row.getType() + ":");
			for (ProductData.Data.Product p : row.lvData)
				s.append(p.getId()).append(p == row.lvData.get(row.lvData.size() - 1) ? "" : ",");
			rows.add(s.toString());
		}
		return rows;
	}

	private String footer() {
		return ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** loads more and waits until the footer leaves "loading" */
	private void loadMore() throws Exception {
		scrollToEnd(list);
		// Any footer text other than load_ing ends the wait, so callers then check which end state
		// was reached.
		waitFor(() -> !footer().equals(activity.getString(R.string.load_ing)));
	}

	private void backToTopAndPull() {
		list.setSelection(0);
		// Idling the main looper applies setSelection(0) before the pull, so the drag begins with
		// the header at the top.
		shadowOf(Looper.getMainLooper()).idle();
		pullToRefresh(list);
	}

	@Test
	public void firstGroupIsRowedByShapeAndCategoriesFillTheGrid() throws Exception {
		open();
		// H | V S S | H | V
		assertEquals(List.of("0:4001", "3:4002,4003,4004", "0:4005", "2:4006"), rows());
		assertEquals(activity.getString(R.string.load_more), footer());
		GridView grid = activity.findViewById(R.id.productGridView);
		// The drawer grid holds three categories; position 1 is the one with catId 12.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("餐桌", ((ProductData.Data.Result.FacetsList.FacetsItem) grid.getAdapter().getItem(1)).getName());
	}

	@Test
	public void loadMoreFollowsTheCursorToTheEndAndRefreshStartsOver() throws Exception {
		open();
		loadMore();
		// H | S | V S | H | V
		assertEquals(List.of("0:4001", "3:4002,4003,4004", "0:4005", "2:4006", "0:4007", "1:4008", "3:4009,4010", "0:4011",
				"2:4012"), rows());
		loadMore();
		// Page three adds rows 9 and 10, and its cursor still points on, so the footer goes back
		// to load_more.
		assertEquals(List.of("1:4013", "0:4014"), rows().subList(9, 11));
		assertEquals(activity.getString(R.string.load_more), footer());
		// the next reply has no products: the list ends
		loadMore();
		assertEquals(11, rows().size());
		assertEquals(activity.getString(R.string.load_full), footer());

		// The refresh replaces all eleven rows with the four rows of page one and resets the
		// footer.
		backToTopAndPull();
		waitFor(() -> rows().size() == 4);
		assertEquals("0:4001", rows().get(0));
		assertEquals(activity.getString(R.string.load_more), footer());
	}

	@Test
	public void aCategoryReloadsTheListClosesTheDrawerAndPagingStaysInside() throws Exception {
		open();
		SlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
		activity.findViewById(R.id.btn_product_category).performClick();
		assertTrue(drawer.isOpened());
		GridView grid = activity.findViewById(R.id.productGridView);
		// Grid position 1 is the second category.
		grid.performItemClick(null, 1, 1); // 餐桌, catId 12
		assertFalse(drawer.isOpened());
		// Products of the category are regrouped by shape among themselves; for example 4003, a
		// square from a type 3 row, now forms a type 1 row of its own.
		List<String> tables = List.of("1:4003", "0:4007", "1:4010", "2:4012", "0:4014");
		waitFor(() -> rows().equals(tables));
		// more and refresh ask within the category, not the whole list
		loadMore();
		assertEquals(tables, rows());
		assertEquals(activity.getString(R.string.load_full), footer());
		backToTopAndPull();
		waitFor(() -> footer().equals(activity.getString(R.string.load_more)));
		assertEquals(tables, rows());
		// the category grid is still all categories
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void tappingAProductPictureOpensItsDetail() throws Exception {
		open();
		// the second row: a Vertical with two Squares; tap the lower Square
		list.getChildAt(2).findViewById(R.id.imgRight2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		Bundle bundle = next.getBundleExtra("bundle");
		assertEquals("4004", bundle.getString("id"));
		assertEquals("Square", bundle.getString("shape"));
	}

	/** whether a view and its parents up to the row are shown */
	private static boolean shownIn(View row, View v) {
		// v must be row itself or lie inside it; otherwise the walk runs past the top of the tree.
		for (; v != row; v = (View) v.getParent())
			if (v.getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	@Test
	public void aRecycledRowHidesTheSlotsItsItemLacks() throws Exception {
		open();
		loadMore();
		List<ProductItem> loaded = new ArrayList<>();
		for (int i = 1; i <= 9; i++)
			loaded.add((ProductItem) list.getAdapter().getItem(i));
		ProductItem squares = new ProductItem(), verticals = new ProductItem();
		squares.setType(ListViewProductAdapter.TYPE_TWO_SPIC_ITEM);
		// loaded.get(1) is the row 4002,4003,4004; subList(1, 3) takes 4003 and 4004, making a
		// full two-square row.
		squares.lvData.addAll(loaded.get(1).lvData.subList(1, 3)); // 4003, 4004
		verticals.setType(ListViewProductAdapter.TYPE_TWO_VPIC_ITEM);
		verticals.lvData.add(loaded.get(3).lvData.get(0)); // 4006
		verticals.lvData.add(loaded.get(8).lvData.get(0)); // 4012
		// each full row, then a row of its type with a product fewer: S, V, and V S S then V S
		List<ProductItem> items = List.of(squares, loaded.get(5), verticals, loaded.get(3), loaded.get(1), loaded.get(6));
		ListViewProductAdapter adapter = new ListViewProductAdapter(activity, items, 1080);
		int[] slots = { R.id.imgRight, R.id.imgRight, R.id.imgRight2 };
		for (int k = 0; k < 3; k++) {
			// The full row's view is reused for the shorter item of the same type, which must hide
			// the slot it lacks, and reused again for the full item, which must show that slot
			// again.
			View row = adapter.getView(2 * k, null, list);
			adapter.getView(2 * k + 1, row, list);
			assertFalse(shownIn(row, row.findViewById(slots[k])));
			adapter.getView(2 * k, row, list);
			assertTrue(shownIn(row, row.findViewById(slots[k])));
		}
	}

	@Test
	public void aFailedPageSaysSoAndTheNextScrollRetries() throws Exception {
		open();
		String url = ApiHttpClient.API_URL;
		// The reserved .invalid domain never resolves, so the load-more for page 2 fails and the
		// four rows of page one stay.
		ApiHttpClient.API_URL = "http://product.invalid/";
		loadMore();
		assertEquals(activity.getString(R.string.load_error), footer());
		assertEquals(4, rows().size());
		ApiHttpClient.API_URL = url;
		loadMore();
		// The next scroll asks for page 2 again, adding five rows for nine in all.
		assertEquals(9, rows().size());
	}

	@Test
	public void aPageWithoutACursorIsShownAsTheLastOne() throws Exception {
		// a server whose one page of products carries no cursor for a next page
		answerWith("{\"code\":1,\"data\":{\"nextRows\":\"\",\"productList\":[{\"id\":\"4001\",\"name\":\"沙发\",\"price\":1,"
				+ "\"imgShapeType\":\"Horizontal\",\"imageUrl\":\"p.jpg\"}]}}");
		activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		waitFor(() -> activity.findViewById(R.id.listview_foot_more).getVisibility() == View.VISIBLE);
		assertEquals(List.of("0:4001"), rows());
		assertEquals(activity.getString(R.string.load_full), footer());
	}

	@Test
	public void noAnswerAtAllLeavesAnEmptyList() throws Exception {
		ApiHttpClient.API_URL = "http://product.invalid/";
		activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		waitFor(() -> footer().equals(activity.getString(R.string.load_empty)));
		assertEquals(0, rows().size());
	}
}
