/*
 * Runs alongside the add-to-cart animation for a scanned item. When the animation starts, it adds
 * one unit of the item to the application's cached goods and updates the cart badge. When the
 * animation ends, it removes the animated view from its container and shows a toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Goods;

import java.util.List;

/**
 * 移动动画监听器
 */
final class SaleAnimationListener implements Animation.AnimationListener {

    /**
     * activity
     */
    final BarcodeGunActivity activity;

    /**
     * 容器
     */
    private final ViewGroup container;

    /**
     * 移动的项目
     */
    private final View view;

    /**
     * 项目
     */
    private final Goods item;

    /**
     * 构造
     *
     * @param activity
     * @param container
     * @param view
     * @param item
     */
    SaleAnimationListener(BarcodeGunActivity activity, ViewGroup container, View view, Goods item) {
        this.activity = activity;
        this.container = container;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 将移动的view从容器中去掉
        container.removeView(view);
        // 提示已加入购物车
        Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        // 计数
        int count = 0;
        boolean found = false;
        // Items match by bar code: a match has its count raised by one, and otherwise the item
        // joins the list with count 1.
        List goods = activity.application.getCachedItems();
        for (int j = 0; j < goods.size(); j++) {
            // count adds each entry's count before any increment, so ++count below gives the new
            // total. For example, with entries of 2 and 3 and the second matching, count is 5, the
            // second becomes 4, and the badge shows 6.
            count += ((Goods) goods.get(j)).getCount();
            Log.d("BarcodeGunActivity", "count is " + count);
            if (((Goods) goods.get(j)).getBarCode().equals(item.getBarCode())) {
                found = true;
                activity.application.getCachedItems().get(j).setCount(activity.application.getCachedItems().get(j).getCount() + 1);
            }
        }
        // 将商品放到商品列表
        if (!found) {
            item.setCount(1);
            activity.application.getCachedItems().add(item);
            Log.d("BarcodeGunActivity", "application.getSaleList()..get(0).getCount() is " + activity.application.getCachedItems().get(0).getCount());
        }

        // 更新“小店总览”的商品数量
        activity.topStatusBar.setCartNumber(++count);
    }
}
