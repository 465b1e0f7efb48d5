/*
 * Shares activity.statusText as plain text through the system chooser when the invitation button
 * is tapped. It does so only when at least one installed activity can take an ACTION_SEND text
 * intent; otherwise it shows a failure toast.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import java.util.List;

final class ShareClickListener implements View.OnClickListener 
{

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    ShareClickListener(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) 
	{
		// 只有当状态文本不为空时，才进行分享
		if(v.getId() == R.id.btn_invitation && !"".equals(activity.statusText) ) 
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, activity.statusText);
			intent.setType("text/plain"); // 纯文本
			
			PackageManager pkManager = activity.getPackageManager();
			// The query with flags 0 checks that some activity resolves the intent before the
			// chooser is shown.
			List<ResolveInfo> appList = pkManager.queryIntentActivities(intent, 0);
			if(null != appList && !appList.isEmpty()) 
			{
				String title = activity.getResources().getString(R.string.invitation_share);
				intent = Intent.createChooser(intent, title);
				activity.startActivity(intent);
			} 
			else 
			{
				Toast.makeText(activity, R.string.lottery_share_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
