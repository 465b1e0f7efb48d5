/*
 * Caches the four TextViews of one invitation row so InvitationListAdapter can rebind a recycled
 * view without repeating findViewById; an instance lives as that row view's tag.
 */
package com.evrevan.tabacco.app;

import android.widget.TextView;

final class InvitationViewHolder {

    /**
     * activity
     */
    final MyInvitationInformationActivity activity;

    /**
     * 序号文本
     */
    public TextView indexText;
    
    /**
     * 积分文本
     */
    public TextView scoreText;

    /**
     * 门店名文本
     */
    public TextView shopNameText;

    /**
     * 邀请时间
     */
    public TextView timeText;

    /**
     * 构造
     *
     * @param activity
     */
    InvitationViewHolder(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

}
