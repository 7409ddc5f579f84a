package de.talriren.sickencoders.fragments;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.talriren.sickencoders.MainActivity;
import de.talriren.sickencoders.R;
import de.talriren.sickencoders.views.CameraPreview;

import java.util.Iterator;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Scans camera preview frames with ZBar. The first symbol found stops the preview, beeps, and
 * opens the web view with its first 7 characters.
 */
public class ScanFragment extends Fragment {
	private Context context;
	private MainActivity mainActivity;
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	private ImageScanner scanner;
	private Bundle savedState;
	private View view;

	/**
	 * Gates the autofocus loop. Once false, doAutoFocus stops calling autoFocus, so no further
	 * autofocus callbacks are scheduled.
	 */
	private boolean previewing = true;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		this.mainActivity = (MainActivity) context;
		this.view = inflater
				.inflate(R.layout.fragment_scan, container, false);

		// getCameraInstance returns null when the camera cannot be opened; then no preview is
		// added here.
		mCamera = getCameraInstance();
		autoFocusHandler = new Handler();
		mainActivity.setActiveTab(2);
		mainActivity.actionBar.hide();

		mainActivity.toolbar
				.setLayoutParams(mainActivity.toolbar_lp_gravity_center);
		// Remove SearchView if exists
		if (mainActivity.searchViewId > 0) {
			View searchViewMain = mainActivity.toolbar
					.findViewById(mainActivity.searchViewId);
			mainActivity.toolbar.removeView(searchViewMain);
			mainActivity.searchViewId = 0;
		}
		if (mainActivity.refresh_webview_button_id > 0) {
			View refresh_webview_button = mainActivity.toolbar
					.findViewById(mainActivity.refresh_webview_button_id);
			mainActivity.toolbar.removeView(refresh_webview_button);
			mainActivity.refresh_webview_button_id = 0;
		}
		if (mainActivity.back_webview_button_id > 0) {
			View back_webview_button = mainActivity.toolbar
					.findViewById(mainActivity.back_webview_button_id);
			mainActivity.toolbar.removeView(back_webview_button);
			mainActivity.back_webview_button_id = 0;
		}

		scanner = new ImageScanner();
		// A density of 3 scans every third pixel row and column, which trades detection accuracy
		// for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		if (mCamera != null) {
			mPreview = new CameraPreview(context, mCamera, previewCb,
					autoFocusCB);
			((FrameLayout) view.findViewById(R.id.cameraPreview))
					.addView(mPreview);
		}

		// Restore State
		if (savedState != null) {
			// savedState is set in onPause, so this branch runs only when the view is rebuilt
			// after a pause.
			previewing = true;
			mainActivity.setActiveTab(2);
		}

		return view;
	}

	/** A safe way to get an instance of the Camera object. */
	private static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// "Y800" is 8-bit greyscale. ZBar reads only the first width*height bytes of the
			// preview frame as the luminance plane.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			int result = scanner.scanImage(barcode);

			// scanImage returns the number of symbols found. The callback is cleared and the
			// preview stopped first, so no more frames arrive while the result is handled.
			if (result != 0) {
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				Iterator<Symbol> iter = syms.iterator();
				String barcodeScanned = "";
				String assetCode = "";
				while (iter.hasNext()) {
					Symbol sym = iter.next();
					Log.i("<<<<<<Asset Code>>>>> ", "<<<<Bar Code>>> "
							+ sym.getData());
					barcodeScanned = sym.getData().trim();

					// Beep
					MediaPlayer mp = MediaPlayer.create(context, R.raw.belltinystrike);
					// The player is freed once the beep has played.
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();

					// Symbol data shorter than 7 characters after trimming is taken whole.
					assetCode = barcodeScanned.substring(0, Math.min(7, barcodeScanned.length()));
					mainActivity.setActiveTab(2);
					mainActivity.activeWebViewTab = 2;
					mainActivity.openWebViewWithString(assetCode, "");
					// Only the first symbol is handled.
					break;
				}
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each finished focus schedules the next one after 1000 ms, giving a once-per-second
			// focus loop while previewing.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// mCamera is null only if onPause released it or opening it failed. The camera, scanner
		// and preview are rebuilt together so the new preview uses the new camera.
		if (mCamera == null) {
			mCamera = getCameraInstance();
			scanner = new ImageScanner();
			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);

			// As in onCreateView, no preview is added while the camera cannot be opened.
			if (mCamera != null) {
				mPreview = new CameraPreview(context, mCamera, previewCb,
						autoFocusCB);
				((FrameLayout) view.findViewById(R.id.cameraPreview))
						.addView(mPreview);
			}
			previewing = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		savedState = new Bundle();
		if (mCamera != null) {
			// The preview callback and surface callback are detached before release, so nothing
			// touches the camera after it is freed. The dead preview leaves the layout, and
			// nulling the fields makes onResume reopen the camera with a new preview.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mPreview.getHolder().removeCallback(mPreview);
			((FrameLayout) view.findViewById(R.id.cameraPreview))
					.removeView(mPreview);
			mCamera.release();

			mCamera = null;
			mPreview = null;
		}
	}
}
