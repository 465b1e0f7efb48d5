/*
 * Runs a live camera preview that decodes barcodes or QR codes, with two image buttons switching
 * between the modes. The camera opens once the preview surface exists, either right away on resume
 * or from surfaceCreated, and CaptureHandler then delivers decoded results to handleDecode.
 * handleDecode beeps, vibrates and acts on the text. In barcode mode the code is sent with the
 * stored login security code to AccountRequests.submitPackBar, and CaptureProductHandler receives
 * the reply; addToCart raises the matching item's count in the application's shared cart list. In
 * QR mode a dialog offers to open a URL in HelpCenterActivity. Every path that keeps scanning
 * pauses and restarts capture by calling onPause and then startScanning.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.camera.CameraManager;
import com.evrevan.tabacco.app.camera.CaptureHandler;
import com.evrevan.tabacco.app.camera.IdleShutdownTimer;
import com.evrevan.tabacco.app.camera.ViewfinderView;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 描述：摄像头拍摄界面，用于扫描条形码或者二维码 类名：CaptureActivity.java
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private final String tag = "CaptureActivity";
    /**
     * initCamera creates this only after the camera opens, and onPause clears it; null means no
     * decoding is running.
     */
    private CaptureHandler captureHandler;

    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists right now, so startScanning knows whether it must
     * wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * startScanning always resets decodeFormats and characterSet to null, so CaptureHandler never
     * receives an explicit format or character set.
     */
    private Vector decodeFormats;
    private String characterSet;
    private IdleShutdownTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    TobaccoApplication application;

    private Dialog dialog;

    private final MediaPlayer.OnCompletionListener beepListener = new CapturePlaybackListener(this);
    /**
     * Applied to both stereo channels, so the beep plays at a tenth of full volume.
     */
    private final float beepVolume = 0.10f;

    TopStatusBar topStatusBar = null;

    private ImageView barcodeImageView;
    private ImageView orcodeImageView;
    /**
     * Exactly one of the two mode flags is true; onClick always flips them together.
     */
    private boolean barcodeMode = true;
    private boolean orcodeMode = false;
    String resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        application = (TobaccoApplication) getApplication();
        application.pushActivity(this);

        // Initialize the CameraManager
        CameraManager.init(getApplication());

        // CameraManager is set up before startScanning, onPause and onClick reach it through
        // CameraManager.get().
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new IdleShutdownTimer(this);

        topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
        topStatusBar.setCartListener(this);
        topStatusBar.setTitle("摄像头查找商品");

        barcodeImageView = (ImageView) findViewById(R.id.barcode_ImageView);
        barcodeImageView.setOnClickListener(this);
        orcodeImageView = (ImageView) findViewById(R.id.orcode_ImageView);
        orcodeImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int cart_number = 0;
        // Shows summed quantities; for example, counts 2 and 1 show 3.
        for (int i = 0; i < application.getCachedItems().size(); i++) {
            cart_number = cart_number + application.getCachedItems().get(i).getCount();
        }
        topStatusBar.setCartNumber(cart_number);
        startScanning();
    }

    final void startScanning() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to load the
            // camera.
            surfaceHolder.addCallback(this);

            // Older Android versions need this type for camera preview surfaces; newer versions
            // ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // Only play the beep when the ringer is in normal mode.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        // The player is built once and reused across resumes. Any ringer mode other than normal
        // leaves playBeep false, and the player is not built.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                // The file descriptor can be closed once setDataSource has been given its offset
                // and length.
                file.close();
                mediaPlayer.setVolume(beepVolume, beepVolume);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load drops the player, so handleDecode skips the beep instead of
                // starting an unprepared player.
                mediaPlayer = null;
            }
        }

        // Vibration is always on, regardless of ringer mode.
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver closes, so no decode work runs
        // against a closed camera.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The idle timer is stopped only here, so it stays alive across pause and resume.
        inactivityTimer.shutdown();
        super.onDestroy();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any failure to open the camera returns before a handler is created, which leaves the
        // preview without decoding.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // An existing handler is reused; a new one is made only after onPause has cleared the old
        // one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The reset makes the next startScanning install the callback again and wait for a new
        // surface.
        hasSurface = false;

    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or when the camera failed to open.
     */
    public final Handler getHandler() {
        return captureHandler;
    }

    public final void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param result The contents of the barcode.
     */
    public final void handleDecode(com.google.zxing.Result result) {
        inactivityTimer.restart();
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }

        resultText = result.getText().toString();

        // An empty result restarts the whole capture by running onPause and then startScanning.
        if (resultText.equals("")) {
            Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            onPause();
            startScanning();
        } else {
            if (barcodeMode) {
                String barcode = resultText;

                // The reply goes to CaptureProductHandler along with the scanned code.
                AccountRequests.getInstance();
                PreferenceStore.getInstance();
                AccountRequests.submitPackBar(this, PreferenceStore.loadLoginResult(this).getSecurityCode(),
                        barcode, new CaptureProductHandler(this, barcode));
            } else {
                // In QR mode a URL result gets an enabled confirm button. Any other text is only
                // displayed, and its confirm button is disabled, so the dialog can only be
                // cancelled.
                boolean isUrl = AppUtil.isUrl(resultText);
                Log.d(tag, "isurl is " + isUrl);

                final View dialogView = LayoutInflater.from(this).inflate(R.layout.update_dialog,
                        null);
                TextView title = (TextView) dialogView.findViewById(R.id.update_dialog_title);
                TextView content = (TextView) dialogView.findViewById(R.id.update_dialog_content);

                Button sureButton = (Button) dialogView.findViewById(R.id.update_dialog_sure);
                sureButton.setOnClickListener(this);
                Button cancleButton = (Button) dialogView.findViewById(R.id.update_dialog_cancle);
                cancleButton.setOnClickListener(this);
                title.setText("提示");
                if (isUrl) {
                    content.setText("已检测到地址: " + resultText + " ,是否打开?");
                } else {
                    content.setText("已检测到: " + resultText);
                    sureButton.setEnabled(false);
                }

                // The dialog is kept in a field so the onClick handlers for its two buttons can
                // dismiss it.
                dialog = new Dialog(this, com.evrevan.tabacco.app.R.style.Dialog);
                dialog.setContentView(dialogView);
                dialog.show();
            }
        }
    }

    final void addToCart(Goods goods) {
        // count sums the quantities before this scan, because each entry is added to count before
        // its own count is raised. For example, with entries A:2 and B:1, scanning A gives count
        // 3, A becomes 3 and the badge shows 4. Scanning a new code C adds C:1 and also shows 4.
        List list = application.getCachedItems();
        int count = 0;
        int hasGoods = 0;
        for (int i = 0; i < list.size(); i++) {
            count = count + ((Goods) list.get(i)).getCount();
            Log.d(tag, "count is " + count);
            if (((Goods) list.get(i)).getBarCode().equals(goods.getBarCode())) {
                hasGoods = 1;
                application.getCachedItems().get(i)
                        .setCount(application.getCachedItems().get(i).getCount() + 1);
            }
        }
        // A code not yet in the cart is added as a new entry with quantity 1, and the goods object
        // itself goes into the list.
        if (hasGoods == 0) {
            goods.setCount(1);
            application.getCachedItems().add(goods);
            Log.d(tag,
                    "application.getSaleList().get(0).getCount() is "
                            + application.getCachedItems().get(0).getCount());
        }

        topStatusBar.setCartNumber(count + 1);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.NO_GRAVITY, 1, -252);
        // A plain TextView with the app background colour replaces the default toast look.
        TextView messageTextView = new TextView(this);
        messageTextView.setBackgroundColor(getResources().getColor(R.color.background));
        messageTextView.setText("已加入购物车");
        toast.setView(messageTextView);
        toast.setDuration(2000);
        toast.show();
        // Capture is paused and restarted so the camera starts decoding again for the next item.
        onPause();
        startScanning();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopcart_number_bg:
                Intent intent = new Intent(this, SaleListActivity.class);
                startActivity(intent);
                break;
            case R.id.barcode_ImageView:
                if (!barcodeMode) {
                    barcodeImageView.setImageResource(R.drawable.barcode_down);
                    orcodeImageView.setImageResource(R.drawable.orcode_image);
                    barcodeMode = true;
                    orcodeMode = false;
                    // Switching mode restarts the preview; tapping the mode that is already active
                    // does nothing.
                    CameraManager.get().restartPreview();
                }
                break;
            case R.id.orcode_ImageView:
                if (!orcodeMode) {
                    orcodeImageView.setImageResource(R.drawable.orcode_image_down);
                    barcodeImageView.setImageResource(R.drawable.barcode);
                    orcodeMode = true;
                    barcodeMode = false;
                    CameraManager.get().restartPreview();
                }
                break;
            // Confirm is enabled only for URL results. The decoded text is passed to
            // HelpCenterActivity as the url extra.
            case R.id.update_dialog_sure:
                dialog.dismiss();
                Intent webViewIntent = new Intent(this, HelpCenterActivity.class);
                webViewIntent.putExtra("url", resultText);
                startActivity(webViewIntent);
                break;

            case R.id.update_dialog_cancle:
                // Cancel resumes scanning the same way as after an empty result.
                dialog.dismiss();
                onPause();
                startScanning();
                break;

        }

    }

}
