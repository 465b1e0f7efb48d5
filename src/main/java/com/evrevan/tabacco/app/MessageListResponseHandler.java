package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Category;
import com.evrevan.tabacco.app.model.Message2;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表http回调
 */
final class MessageListResponseHandler extends AsyncHttpResponseHandler {

    /**
     * 页面
     */
    final MessageActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    MessageListResponseHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String content) {
        if (ResultFlag.parse(content).isSuccess()) {
            activity.progressDialog.dismiss();
            MessageActivity.messages.clear();
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    Category category = Category.parse(object);
                    JSONArray messageTitles = object.getJSONArray("messageTitles");
                    for (int j = 0; j < messageTitles.length(); j++) {
                        Message2 message = Message2.parse(messageTitles.optJSONObject(j));
                        category.getItems().add(message);
                    }
                    MessageActivity.messages.add(category);
                }
                if (MessageActivity.messages != null && MessageActivity.messages.size() > 0) {
                    MessageActivity.messageAdapter.notifyDataSetChanged();
                    activity.progressDialog.cancel();
                }

                // 展开第一个有未读消息的分类
                outerLoop:
                for (int position = 0; position < MessageActivity.messages.size(); position++) {
                    for (int i = 0; i < MessageActivity.messages.get(position).getItems().size(); i++) {
                        if (MessageActivity.messages.get(position).getItems().get(i).getRead().equals("0")) {
                            activity.messageList.expandGroup(position);
                            break outerLoop;
                        }
                    }
                }

                Log.d("MessageActivity", "groupData size is " + MessageActivity.messages.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.progressDialog.dismiss();
        } else {
            Log.d("MessageActivity", "response is " + content);
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
