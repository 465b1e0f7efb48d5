/*
 * Tests adding goods to the sale list from three entry points: the barcode gun activity, the
 * camera capture screen and the find tab. The last test then sells them. scan types a code one key
 * at a time, frame draws a zxing-encoded code into a preview frame and hands it to the camera, and
 * findAndTap searches and taps a result. Every route adds to TobaccoApplication's cached item
 * list, read here as cart, and all are bound by the stock in the backend's shopStock state.
 * Answers arrive asynchronously, so each step waits for a toast count or a list size before
 * asserting.
 */
package com.evrevan.tabacco.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.camera.CameraManager;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Goods;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmergencySalesJobsTest extends AppTestSupport {

	private static final String ZHONGHUA = "6901028075015", YUNYAN = "6901028201230", BEER = "6903891840004";
	private static final String HHL_CARTON = "6901028089012", HHL_PACK = "6901028089005";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Fetched when the test instance is created; assertions read line counts straight from it
	 * rather than from any screen.
	 */
	private final List<Goods> cart = ((TobaccoApplication) app).getCachedItems();

	/** Searches the find tab for the keyword and, once its results are in, taps the row at the position. */
	private static void findAndTap(FindActivity f, String keyword, int results, int position) throws Exception {
		((EditText) f.findViewById(R.id.find_editText)).setText(keyword);
		f.findViewById(R.id.find_button).performClick();
		// After the result count is reached, 100 ms of main-looper time lets the list lay out its
		// rows before performItemClick at the position.
		waitFor(() -> f.searchResults.size() == results);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(f.resultList).performItemClick(position);
	}

	/** Types the code and a newline into the field one key at a time, as the scanner does. */
	static void scan(BarcodeGunActivity a, String code) {
		// The trailing newline is what ends a code; afterwards the field is found cleared.
		for (char c : (code + "\n").toCharArray()) {
			a.barcodeEditText.append(String.valueOf(c));
		}
	}

	/** Runs the main looper, letting time pass for the cart animation, until the toast count grows. */
	static void waitForToast(int before) throws Exception {
		// Each poll moves the main looper's clock on by 100 ms so delayed posts, such as the cart
		// animation, run. The toast count is compared rather than the text, because the same
		// message can be shown twice in a row.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowToast.shownToastCount() > before;
		});
	}

	private static String lastToast() {
		// A toast built with a custom view has no plain text, so the text is read from that view,
		// which must then be a TextView.
		String text = ShadowToast.getTextOfLatestToast();
		return text != null ? text : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private int count(int line) {
		return cart.get(line).getCount();
	}

	@Test
	public void barcodeGunFindsTypedCodeAndAddsIt() throws Exception {
		signInAs("shop01", "123456");
		BarcodeGunActivity a = Robolectric.buildActivity(BarcodeGunActivity.class).setup().get();
		scan(a, ZHONGHUA);
		waitForToast(0);
		assertEquals("已加入购物车", lastToast());
		assertEquals("", a.barcodeEditText.getText().toString());
		assertEquals("中华(硬)", a.productName.getText().toString());
		assertEquals("烟", a.productFlag.getText().toString());
		assertEquals("条", a.productUnit.getText().toString());
		assertEquals("500.00", a.productPrice.getText().toString());
		// The security code stored by the login is sent as the sc parameter of the product lookup.
		assertEquals(PreferenceStore.loadLoginResult(app).getSecurityCode(),
				backend.callsTo("service/get_product_info.do").get(0).params.get("sc"));
		// A second scan of the same code adds to the existing line: still one line, now with count
		// 2, shown on the badge.
		scan(a, ZHONGHUA);
		waitForToast(1);
		assertEquals(1, cart.size());
		assertEquals(2, count(0));
		assertEquals("2", text(a, R.id.shopcart_number));

		// An unknown code gives a toast naming it and leaves the cart unchanged.
		scan(a, "6900000000000");
		waitForToast(2);
		assertEquals("没有条形码为6900000000000的商品", lastToast());
		assertEquals(1, cart.size());
	}

	/** Feeds the camera's waiting preview callback a frame (luminance plane white) with the matrix drawn in its middle. */
	private static void frame(BitMatrix code) {
		// The camera is read from CameraManager's private field by reflection, so it is the same
		// instance that receives the preview callback.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Sized for a YUV 4:2:0 frame: width × height luminance bytes followed by half as many
		// chroma bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Only the luminance plane is painted white; the decoder reads that plane, and the chroma
		// bytes stay 0.
		Arrays.fill(data, 0, size.width * size.height, (byte) 255);
		// Centres the code; for example, a 300-wide code in a 640-wide preview starts at column
		// (640 - 300) / 2 = 170. The code must fit inside the preview size.
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each dark module becomes a black byte at row-major offset (top + y) × width
					// + left + x.
					data[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(data);
	}

	/** Opens the camera tab and lets its preview surface come up. */
	private static CaptureActivity openCamera() {
		CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) a.findViewById(R.id.preview_view);
		// No real preview surface exists, so surfaceCreated is called on every registered callback
		// to let the activity carry on as if one had come up.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return a;
	}

	@Test
	public void cameraDecodesBarcodeAndQrUrl() throws Exception {
		signInAs("shop01", "123456");
		CaptureActivity a = openCamera();
		// Opening the camera alone requests no autofocus.
		assertFalse(shadowOf((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera")).hasRequestedAutoFocus());
		frame(new MultiFormatWriter().encode(BEER, BarcodeFormat.EAN_13, 300, 120));
		waitFor(() -> cart.size() == 1);
		assertEquals("青岛啤酒(500ml)", cart.get(0).getName());
		assertEquals("已加入购物车", lastToast());
		// A camera scan sends the code as packBar.
		assertEquals(BEER, backend.callsTo("service/get_product_info.do").get(0).params.get("packBar"));

		a.findViewById(R.id.orcode_ImageView).performClick();
		String url = "http://www.example.com/promo.html";
		frame(new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200));
		// Decoding a URL shows a dialog; confirming it starts HelpCenterActivity with the URL as
		// the "url" extra.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpCenterActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("url"));
	}

	@Test
	public void findListsGoodsByKeywordAndAddsThem() throws Exception {
		signInAs("shop01", "123456");
		FindActivity f = Robolectric.buildActivity(FindActivity.class).setup().get();
		// A search with an empty keyword lists 5 goods, and load more adds 2.
		f.findViewById(R.id.find_button).performClick();
		waitFor(() -> f.searchResults.size() == 5);
		f.loadMoreButton.performClick();
		waitFor(() -> f.searchResults.size() == 7);
		findAndTap(f, "qdpj", 1, 0);
		waitForToast(0);
		assertEquals("已加入购物车", lastToast());
		assertEquals(1, cart.size());
		assertEquals(BEER, cart.get(0).getBarCode());
		assertEquals("1", text(f, R.id.shopcart_number));
	}

	@Test
	public void cigaretteStockLimitsTheSaleList() throws Exception {
		signInAs("shop01", "123456");
		// 1 carton of Yunyan in stock: a second one is refused, by the gun and from the find list alike.
		BarcodeGunActivity a = Robolectric.buildActivity(BarcodeGunActivity.class).setup().get();
		scan(a, YUNYAN);
		waitForToast(0);
		scan(a, YUNYAN);
		waitForToast(1);
		assertEquals("库存不足", lastToast());
		FindActivity f = Robolectric.buildActivity(FindActivity.class).setup().get();
		// The find tab refuses a second carton with the same stock message as the gun.
		findAndTap(f, "YY", 1, 0);
		waitForToast(2);
		assertEquals("库存不足", lastToast());
		assertEquals(1, cart.size());
		assertEquals(1, count(0));
	}

	@Test
	public void packsAndCartonsShareTheCartonStock() throws Exception {
		signInAs("shop02", "654321");
		// One carton of Huanghelou and no loose pack: a pack may be sold from the carton, then the carton no longer.
		JSONArray products = backend.state.getJSONObject("shopStock").getJSONObject("shop02").getJSONArray("products");
		products.getJSONObject(0).put("stock", 1);
		products.getJSONObject(2).put("stock", 0);
		// Scanning the pack succeeds even though packs are at 0, because it is taken from the one
		// carton.
		scan(Robolectric.buildActivity(BarcodeGunActivity.class).setup().get(), HHL_PACK);
		waitForToast(0);
		assertEquals("已加入购物车", lastToast());
		openCamera();
		// With the carton's stock already used by the pack, the carton scanned by the camera is
		// refused.
		frame(new MultiFormatWriter().encode(HHL_CARTON, BarcodeFormat.EAN_13, 300, 120));
		waitForToast(1);
		assertEquals("库存不足", lastToast());
		FindActivity f = Robolectric.buildActivity(FindActivity.class).setup().get();
		// "HHL" lists two goods; tapping the second adds another pack to the existing line.
		findAndTap(f, "HHL", 2, 1);
		waitForToast(2);
		assertEquals("已加入购物车", lastToast());
		assertEquals(1, cart.size());
		assertEquals(HHL_PACK, cart.get(0).getBarCode());
		assertEquals(2, count(0));
		// The sale opens the carton into 10 packs and sells 2 of them.
		Robolectric.buildActivity(SaleListActivity.class).setup().get().submitButton.performClick();
		waitFor(() -> "销售成功".equals(ShadowToast.getTextOfLatestToast()));
		// The sale uses up the carton (1 → 0) and leaves 10 - 2 = 8 loose packs.
		assertEquals(0, products.getJSONObject(0).getInt("stock"));
		assertEquals(8, products.getJSONObject(2).getInt("stock"));
	}
}
