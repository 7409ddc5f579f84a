/*
 * Tests the scan tab: camera permission, preview, barcode decoding and the page a scanned code
 * opens. camera() reads the scan fragment's private mCamera field by reflection. showPreview runs
 * surfaceCreated on the newest CameraPreview, which sets the preview display, starts the preview
 * and asks for autofocus. frame builds a preview frame with a Code 128 barcode drawn into its
 * luminance plane, and the tests pass it to the camera's preview callback.
 */
package de.talriren.sickencoders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import de.talriren.sickencoders.fragments.ScanFragment;
import de.talriren.sickencoders.fragments.SelectionFragment;
import de.talriren.sickencoders.fragments.WebviewFragment;
import de.talriren.sickencoders.views.CameraPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static Camera camera(MainActivity activity) {
        return ReflectionHelpers.getField(Ui.screen(activity), "mCamera");
    }

    /** Runs the surface callbacks of the newest preview, as the host does once it is shown. */
    private static CameraPreview showPreview(MainActivity activity) {
        FrameLayout frame = activity.findViewById(R.id.cameraPreview);
        // The newest preview is the frame's last child.
        CameraPreview preview = (CameraPreview) frame.getChildAt(frame.getChildCount() - 1);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return preview;
    }

    /** A camera frame (luminance plane, then chroma) of the preview size, white but for the text's barcode. */
    private static byte[] frame(Camera camera, String text) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Luminance takes width × height bytes and chroma half as many again, so a 640 × 480
        // preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The barcode spans the full width and half the height; with a height of 480 its rows
            // land on 120 to 359, since each row is shifted down by a quarter of the height.
            BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, size.width, size.height / 2);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    frame[(y + size.height / 4) * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }

    /**
     * Counts back stack entries named "scan", used to show that the scan screen is pushed only
     * once.
     */
    private static int scanScreensOnBackStack(MainActivity activity) {
        int count = 0;
        for (int i = 0; i < activity.fragmentManager.getBackStackEntryCount(); i++) {
            count += "scan".equals(activity.fragmentManager.getBackStackEntryAt(i).getName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void scannedBarcodeBeepsAndOpensItsProductPage() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a duration of 200 so the beep can play, and each created
        // player is collected so the test can count them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = Ui.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Ui.click(activity, R.id.button_scan);
        assertTrue(Ui.screen(activity) instanceof ScanFragment);
        Camera camera = camera(activity);
        CameraPreview preview = showPreview(activity);
        assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // The code "1032817-A0123" opens page 1032817, so a longer code is cut to its first seven
        // characters.
        shadowOf(camera).invokePreviewCallback(frame(camera, "1032817-A0123"));
        Ui.idle();
        // A decoded code stops the preview, starts one player and opens the product page.
        assertEquals(false, shadowOf(camera).isPreviewing());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(Ui.screen(activity) instanceof WebviewFragment);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://www.sick.com/1032817", shadowOf(webView).getLastLoadedUrl());
    }

    /** The permission dialog pauses the activity; its answer arrives before the activity resumes. */
    private static void answer(ActivityController<MainActivity> controller,
                               ShadowActivity.PermissionsRequest request, int result) {
        // 37 is the request code the scan tab asked with, as the other test asserts.
        controller.pause();
        controller.get().onRequestPermissionsResult(37, request.requestedPermissions, new int[] {result});
        controller.resume();
        Ui.idle();
    }

    @Test
    public void scanTabAsksForTheCameraAndOpensOnlyOnceGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Ui.click(activity, R.id.button_scan);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(37, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertTrue(Ui.screen(activity) instanceof SelectionFragment);

        // A denial leaves the grid in place.
        answer(controller, request, PackageManager.PERMISSION_DENIED);
        assertTrue(Ui.screen(activity) instanceof SelectionFragment);

        // The shadow application is granted the permission as well, so a later permission check
        // agrees with the granted answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(controller, request, PackageManager.PERMISSION_GRANTED);
        assertTrue(Ui.screen(activity) instanceof ScanFragment);
        // A further pause and resume must not push a second scan screen.
        controller.pause().resume();
        Ui.idle();
        assertEquals(1, scanScreensOnBackStack(activity));
    }

    @Test
    public void frameWithoutBarcodeKeepsScanningAndAResumeScansWithOneNewPreview() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ui.click(activity, R.id.button_scan);
        Camera camera = camera(activity);
        showPreview(activity);

        // A white frame without a code keeps the preview running and the scan screen in place.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        Ui.idle();
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(Ui.screen(activity) instanceof ScanFragment);

        controller.pause();
        // Pausing releases the camera; resuming opens a new one and replaces the old preview, so
        // the frame holds one child.
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        Camera reopened = camera(activity);
        assertNotSame(camera, reopened);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.cameraPreview)).getChildCount());
        showPreview(activity);
        assertTrue(shadowOf(reopened).isPreviewing());

        // A code shorter than seven characters opens whole.
        shadowOf(reopened).invokePreviewCallback(frame(reopened, "12345"));
        Ui.idle();
        assertEquals("https://www.sick.com/12345",
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
