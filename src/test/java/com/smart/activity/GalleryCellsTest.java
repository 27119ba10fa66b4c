package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.tool.AreaGalleryAdapter;
import com.selrelio.tool.BackageAdapter;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.SelrelioUtil;
import com.selrelio.tool.TimeAdapter01;
import com.selrelio.tool.TimeAdapter02;
import com.selrelio.view.GradientColorView;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap pixels and Canvas drawing real, so the pixel checks below read
 * what was actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCellsTest extends AppHarness {

	static TextView cell(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * Samples the middle row: for a height of 4 that is row 2.
	 */
	static int pixelAt(Bitmap bitmap, int x) {
		return bitmap.getPixel(x, bitmap.getHeight() / 2);
	}

	@Test
	public void eachAdapterDrawsTheSelectedCellApart() {
		SelrelioActivity start = start();
		// A static read by the adapter for the unselected cells; the 20 passed to the adapter is
		// the size of the selected cell.
		SelrelioUtil.mainButSize = 12;
		AreaGalleryAdapter areas = new AreaGalleryAdapter(start, new String[] { "Hall", "Yard" }, 20);
		TextView selected = cell(areas.getView(0, null, null), R.id.buttonAreaGallery);
		TextView other = cell(areas.getView(1, null, null), R.id.buttonAreaGallery);
		assertEquals("Yard", other.getText());
		// getTextSize is in pixels, so dividing by scaledDensity gives sp back: 20 sp at a density
		// of 2 is 40 px.
		assertEquals(20f, selected.getTextSize() / start.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertEquals(12f, other.getTextSize() / start.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertNotEquals(((BitmapDrawable) selected.getBackground()).getBitmap().getPixel(1, 1),
				((BitmapDrawable) other.getBackground()).getBitmap().getPixel(1, 1));
		// Moving the selection moves the large size with it, so cell 1 now matches the earlier
		// selected cell.
		areas.setSelectItem(1);
		assertEquals(selected.getTextSize(), cell(areas.getView(1, null, null), R.id.buttonAreaGallery).getTextSize(), 0.01);

		TimeAdapter01 hours = new TimeAdapter01(start, new int[] { 7, 8 });
		TimeAdapter02 minutes = new TimeAdapter02(start, new int[] { 5, 30 });
		hours.setSelectItem(1);
		assertEquals("8", cell(hours.getView(1, null, null), R.id.securitText).getText());
		// Only the selected hour is drawn larger.
		assertTrue(cell(hours.getView(1, null, null), R.id.securitText).getTextSize() > cell(hours.getView(0, null, null), R.id.securitText).getTextSize());
		assertEquals(Color.BLACK, cell(minutes.getView(0, null, null), R.id.securitText).getCurrentTextColor());
		assertNotEquals(Color.BLACK, cell(minutes.getView(1, null, null), R.id.securitText).getCurrentTextColor());
		assertEquals(0xff, Color.alpha(cell(hours.getView(0, null, null), R.id.securitText).getCurrentTextColor())); // opaque
		assertEquals(0xff, Color.alpha(cell(minutes.getView(1, null, null), R.id.securitText).getCurrentTextColor()));

		// A static that the thumbnail's minimum width follows.
		BackageUtil.dialogWidth = 40;
		BackageAdapter skins = new BackageAdapter(start, new int[] { R.drawable.a1, R.drawable.a013 });
		ImageView thumb = skins.getView(1, null, null).findViewById(R.id.myImg);
		assertEquals(40, thumb.getMinimumWidth());
		assertEquals(Color.rgb(0xE8, 0xF5, 0xE9), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1));
		// The item id is the drawable resource, not the position.
		assertEquals(R.drawable.a013, skins.getItemId(1));
	}

	@Test
	public void gradientViewShadesIntoTheChosenColour() {
		GradientColorView view = new GradientColorView(Robolectric.buildActivity(SelrelioActivity.class).get());
		// A view built in code has no size until laid out and would draw nothing into the bitmap.
		view.layout(6, 10, 14, 14); // built in code, 8 by 4 at an offset in its parent
		Bitmap before = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(before));
		assertTrue(Color.red(pixelAt(before, 0)) > 200); // red and green stripes
		view.setGradientColor(Color.BLUE);
		Bitmap after = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(after));
		// After the colour is set, the left edge starts dark and the pixel at x 3 is strongly blue
		// with no red.
		assertTrue(Color.blue(pixelAt(after, 0)) < 64); // from black
		assertEquals(0, Color.red(pixelAt(after, 3)));
		assertTrue(Color.blue(pixelAt(after, 3)) > 150);
	}
}
