/*
 * Builds and shows the channel-selection dialog from the server's channel list. Each entry in the
 * "data" array becomes a radio button whose view id is the entry's "id", and ChannelCheckListener
 * later receives that id. The confirm button and invite-code field are stored on the activity,
 * which handles the confirm click itself. Cancelling the dialog finishes the activity. Nothing is
 * shown when the reply is not a success.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadChannelCallback extends AsyncHttpResponseHandler {
    DownloadChannelCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        AppUtil.countTraffic(this.activity, "", content);
        final ResultFlag result = ResultFlag.parse(content);
        Log.d("MainActivity", "content is " + content + "Flag is " + result.getFlag() + "msg is " + result.getMessage());
        boolean success = result.isSuccess();

        try {
            if (success) {
                final JSONObject download = new JSONObject(content);
                final JSONArray data = download.getJSONArray("data");
                final View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_download_channel, null);
                this.activity.sureButton = (Button) dialogView.findViewById(R.id.download_channel_dialog_sure);
                final LinearLayout linearLayoutButton = (LinearLayout) dialogView.findViewById(R.id.download_channel_linearlayout);
                this.activity.inviteCodeInput = (EditText) dialogView.findViewById(R.id.download_channel_dialog_edittext);
                // The group is built in code because the number of buttons depends on the reply.
                final RadioGroup group = new RadioGroup(this.activity);

                for (int i = 0; i < data.length(); ++i) {
                    final RadioButton radioBtn = new RadioButton(this.activity);
                    final JSONObject item = data.optJSONObject(i);
                    radioBtn.setText(item.getString("showText"));
                    radioBtn.setButtonDrawable(R.drawable.message_content_options_radiobutton_style);
                    // The first button is checked before the listener is attached below, so this
                    // initial check does not reach ChannelCheckListener and sourceId is left as it
                    // was.
                    if (i == 0) {
                        radioBtn.setChecked(true);
                    }
                    radioBtn.setTextColor(this.activity.getResources().getColor(R.color.black));
                    radioBtn.setTextSize(15.0F);
                    // RadioGroup tracks the checked button by view id, so each entry's "id" must
                    // be distinct.
                    radioBtn.setId(item.getInt("id"));
                    group.addView(radioBtn);
                }

                linearLayoutButton.addView(group);
                group.setOnCheckedChangeListener(new ChannelCheckListener(this));
                this.activity.sureButton.setOnClickListener(this.activity);
                // The dialog goes into loadingDialog, the same field DonateCallback dismisses on
                // success.
                this.activity.loadingDialog = new Dialog(this.activity, R.style.Dialog);
                this.activity.loadingDialog.setOnCancelListener(new ChannelDialogCancelListener(this));
                this.activity.loadingDialog.setContentView(dialogView);
                this.activity.loadingDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final MainActivity activity;
}
