/*
 * Compares the image file name in the reply's data.image_url with the name saved in preferences.
 * It starts ImageDownloadTask only when the two differ. The name is the text after the last "/",
 * so a URL ending in "/img/a.png" gives "a.png".
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class LoginAvatarCallback extends AsyncHttpResponseHandler {
    LoginAvatarCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        Log.d("LoginActivity", "content is " + content);
        try {
            final JSONObject object = new JSONObject(content);
            final JSONObject data = object.getJSONObject("data");
            final String imgUrl = data.getString("image_url");
            final String imageName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
            PreferenceStore.getInstance();
            final String oldImageName = PreferenceStore.getSaveImageName(this.activity);
            Log.d("LoginActivity", "new imageName is " + imageName + "oldImageName is " + oldImageName);
            if (!oldImageName.equals(imageName)) {
                // Arguments go in the order downloadImage reads them: name, then URL. They are
                // passed as a String[] so its cast succeeds.
                new ImageDownloadTask(this.activity).execute(new String[]{imageName, imgUrl});
            }
        } catch (Exception e) {
            // Any error, including a missing key, is logged and nothing is downloaded.
            Log.e("LoginActivity", "Exception", e);
        }
    }

    final LoginActivity activity;
}
