/*
 * Opens the camera while the screen is in the foreground, shows its preview on the layout's
 * surface and passes every preview frame to a QR decoder. The preview needs both the camera,
 * opened in onResume, and the surface, from surfaceCreated; whichever of the two arrives second
 * starts it. The first decoded text goes with the current user's info to the authentication call
 * on a worker thread. The result then comes back to the UI thread, where success closes the screen
 * and failure resumes scanning.
 */
package cn.briradex.ecp_android.authcenter.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.authcenter.IAuthentication;
import cn.briradex.ecp_android.authcenter.impl.AuthenticationByRDCode;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.utils.constant.AuthCenterConstants;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Map;

/**
 * 扫描网页上的二维码，并以当前用户登录该网页会话
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null between onPause and the next onResume; surfaceCreated checks it before starting the
	 * preview.
	 */
	Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder surfaceHolder;
	/** 正在登录已扫描的地址：此间的预览帧不再解码 */
	private boolean signingIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// Read once per open; onPreviewFrame uses this size to read the whole frame as luminance.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// Releases the camera on every pause and sets the field to null, so a surface that appears
		// later will not start a preview on a released camera.
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without a holder, the next onResume only opens the camera and waits for surfaceCreated
		// to start the preview.
		surfaceHolder = null;
	}

	/**
	 * Callers must have set both camera and surfaceHolder; an IOException from attaching the
	 * surface is only logged, and the screen then has no preview.
	 */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 解码预览帧(NV21)的亮度；没有二维码时继续扫描，否则在后台登录该地址的网页会话 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (signingIn) {
			return;
		}
		String address;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
					0, 0, previewSize.width, previewSize.height, false);
			address = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// No QR code in this frame, so scanning goes on with the next one.
			return;
		}
		// Set before the worker thread starts so frames arriving in the meantime are skipped; only
		// a failed result clears it.
		signingIn = true;
		final Map<String, String> parasMap = AppSetting.getCurrentUserInfoMap();
		parasMap.put(IAuthentication.sessionKey, address);
		// The result is posted back with runOnUiThread because the toast and finish must run on
		// the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String result = new AuthenticationByRDCode().auth(parasMap);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showResult(result);
					}
				});
			}
		}).start();
	}

	private void showResult(String result) {
		// Any other result, including null, counts as a failure.
		if (AuthCenterConstants.Mobile_Success.equals(result)) {
			Toast.makeText(this, "网页登录成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "网页登录失败", Toast.LENGTH_SHORT).show();
			signingIn = false;
		}
	}
}
