/*
 * Looks up products by a barcode typed or sent by a scanner into a text field, either on the find
 * button or as the text changes. The code and the stored login security code go to
 * AccountRequests.submitPackBar, and the reply goes to BarcodeLookupCallback. The product item row
 * starts hidden and the clear button hides it again. animateToCart copies that row's texts into a
 * floating copy and shrinks it onto the cart badge of the top bar, handing the overlay, the copy
 * and the goods to SaleAnimationListener. The cart badge shows the summed item counts of the
 * application's shared cart list, refreshed on every resume.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.widget.TopStatusBar;

/**
 * 描述：扫码枪界面 类名：BarcodeGunActivity.java
 */
public class BarcodeGunActivity extends Activity implements View.OnClickListener {

    protected final String tag = "BarcodeGunActivity";
    EditText barcodeEditText;

    private Button findButton;
    private Button clearButton;
    TextView productName;
    TextView productFlag;
    TextView productSpecification;
    TextView productPrice;
    TextView productStock;
    TextView productUnit;
    LinearLayout productItemLayout;
    TobaccoApplication application;

    TopStatusBar topStatusBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_gun);

        application = (TobaccoApplication) getApplication();
        application.pushActivity(this);

        topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
        topStatusBar.setCartListener(this);
        topStatusBar.setTitle("扫码枪查找商品");
        // This first value counts distinct cart entries. onResume always follows onCreate and
        // replaces it with the summed quantities.
        topStatusBar.setCartNumber(application.getCachedItems().size());

        barcodeEditText = (EditText) findViewById(R.id.find_editText);
        findButton = (Button) findViewById(R.id.find_button);
        findButton.setOnClickListener(this);

        clearButton = (Button) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        productName = (TextView) findViewById(R.id.product_item_name);
        productFlag = (TextView) findViewById(R.id.product_item_flag);
        productSpecification = (TextView) findViewById(R.id.product_item_specification);
        productSpecification = (TextView) findViewById(R.id.product_item_specification);
        productPrice = (TextView) findViewById(R.id.product_item_price);
        productStock = (TextView) findViewById(R.id.product_item_stock);
        productUnit = (TextView) findViewById(R.id.product_item_unit);
        productItemLayout = (LinearLayout) findViewById(R.id.product_item_linearLayout);
        // INVISIBLE rather than GONE keeps the row's layout space reserved, so showing or hiding
        // it does not shift the controls around it.
        productItemLayout.setVisibility(View.INVISIBLE);

        //根据文本框输入自动搜索
        barcodeEditText.addTextChangedListener(new BarcodeTextWatcher(this));
    }

    final void animateToCart(Goods goods) {
        final View itemLayout = productItemLayout;

        // A full-screen transparent layer is added to the window's decor view so the flying copy
        // can move over the whole screen, including the top bar, without disturbing the real
        // layout. The layer is handed to SaleAnimationListener together with the copy.
        final ViewGroup decorviewgroup = (ViewGroup) getWindow().getDecorView();
        final LinearLayout addLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addLayout.setId(R.id.find_anim_mask_layout);
        addLayout.setLayoutParams(addLayoutParams);
        addLayout.setBackgroundResource(android.R.color.transparent);
        decorviewgroup.addView(addLayout);

        int[] location = new int[2];
        int[] cartLocation = new int[2];
        itemLayout.getLocationOnScreen(location);
        topStatusBar.getCartNumberBg().getLocationOnScreen(cartLocation);

        // Moves the copy by the difference between the two top-left screen corners. For example, a
        // row at (0, 300) and a badge at (600, 50) give a shift of (600, -250) pixels.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, cartLocation[0] - location[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, cartLocation[1] - location[1]);
        translateAnimation.setDuration(300L);

        // These scale factors shrink the row to the badge size. A 40x40 badge over a 400x100 row
        // gives x = 0.1 and y = 0.4.
        float x = (float) topStatusBar.getCartNumberBg().getWidth()
                / (float) (itemLayout.getWidth());
        float y = (float) topStatusBar.getCartNumberBg().getHeight()
                / (float) (itemLayout.getHeight());

        // The pivot is the view's own top-left corner, so the shrinking copy stays anchored to the
        // same corner that the translation moves onto the badge.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, x, 1.0f, y,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(300L);
        // Passing true makes both animations share one interpolator. Both last 300 ms, so they
        // finish together.
        final AnimationSet animationset = new AnimationSet(true);
        animationset.addAnimation(scaleAnimation);
        animationset.addAnimation(translateAnimation);

        Rect frame = new Rect();
        // frame.top is the height taken by the status bar above the app's visible area.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // 加入要移动的项

        final View view = new View(this);
        final LayoutInflater factory = LayoutInflater.from(this);
        // The copy is inflated from the same item layout and filled with the texts currently shown
        // in the real row, so the real row stays in place while the copy moves.
        View item = factory.inflate(R.layout.layout_product_item, null);

        TextView name = (TextView) item.findViewById(R.id.product_item_name);
        TextView flag = (TextView) item.findViewById(R.id.product_item_flag);
        TextView specification = (TextView) item.findViewById(R.id.product_item_specification);
        TextView price = (TextView) item.findViewById(R.id.product_item_price);
        TextView stock = (TextView) item.findViewById(R.id.product_item_stock);
        TextView unit = (TextView) item.findViewById(R.id.product_item_unit);
        name.setText(((TextView) itemLayout.findViewById(R.id.product_item_name))
                .getText());
        flag.setText(((TextView) itemLayout.findViewById(R.id.product_item_flag))
                .getText());
        specification.setText(((TextView) itemLayout
                .findViewById(R.id.product_item_specification)).getText());
        price.setText(((TextView) itemLayout.findViewById(R.id.product_item_price))
                .getText());
        stock.setText(((TextView) itemLayout.findViewById(R.id.product_item_stock))
                .getText());
        unit.setText(((TextView) itemLayout.findViewById(R.id.product_item_unit)).getText());
        addLayout.addView(item);

        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins place the copy at the row's screen position, with y reduced by the status
        // bar height. For example, a row at screen y 300 with a 50-pixel status bar gets topMargin
        // 250. Width and height are copied so the copy covers the real row exactly before it
        // shrinks.
        params1.leftMargin = location[0];
        params1.topMargin = location[1] - statusBarHeight;
        params1.width = itemLayout.getWidth();
        params1.height = itemLayout.getHeight();

        item.setLayoutParams(params1);
        item.setBackgroundColor(getResources().getColor(R.color.item_anim_color));

        animationset.setAnimationListener(new SaleAnimationListener(this, addLayout, item, goods));
        item.startAnimation(animationset);
    }

    public final void searchProduct(String barcode) {

        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        // This needs a stored login result, whose security code goes with the lookup. The callback
        // receives this activity and the barcode that was searched for.
        AccountRequests.submitPackBar(this, PreferenceStore.loadLoginResult(this).getSecurityCode(),
                barcode, new BarcodeLookupCallback(this, barcode));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_button:
                String barcode = barcodeEditText.getText().toString();
                // An empty field only shows a prompt; no request is sent.
                if (!"".equals(barcode)) {
                    searchProduct(barcode);
                } else {
                    Toast.makeText(BarcodeGunActivity.this, "请输入条码", Toast.LENGTH_SHORT).show();
                }
                break;
            // The top bar reports cart badge clicks to this method because this activity was set
            // as its cart listener.
            case R.id.shopcart_number_bg:
                Intent intent = new Intent(this, SaleListActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_button:
                barcodeEditText.setText("");
                // Clearing also hides the row, so an old product is not left next to an empty
                // field.
                productItemLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int cart_number = 0;
        // This sums quantities, not entries; for example, entries with counts 2 and 1 show 3.
        // Running on every resume picks up cart changes made while another screen was on top.
        for (int i = 0; i < application.getCachedItems().size(); i++) {
            cart_number = cart_number + application.getCachedItems().get(i).getCount();
        }
        topStatusBar.setCartNumber(cart_number);
    }
}
