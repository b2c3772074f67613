/*
 * Robolectric tests that drive MainActivity through a Launcher host as Unity would. Each test
 * starts the activity, feeds commands with host.line, and checks the JSON text the host gathers in
 * replies(), along with toasts, logs, started intents and written files. Photo tests write a
 * 1600x900 JPEG into the cache dir and point the camera.picture and gallery.picture system
 * properties at it. The @After method stops the host and clears both properties, so no test sees
 * another test's picture.
 */
package com.dravonia.changwutuan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.cytetor.api.helper;
import com.cytetor.api.photoop;
import com.pribevo.tool.ProgressTools;
import com.sdk.op.sdkagent;
import com.vtcstub.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game shell's jobs, run through MainActivity as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own host.
     */
    final Launcher host = new Launcher();

    @After
    public void stop() {
        host.stop();
        System.clearProperty("camera.picture");
        System.clearProperty("gallery.picture");
    }

    JSONObject lastReply() throws Exception {
        // Parses the newest reply; with no replies, get(-1) throws.
        return new JSONObject(host.replies().get(host.replies().size() - 1));
    }

    MainActivity start() throws Exception {
        // The cast holds only while MainActivity is the host's top activity right after starting.
        host.start(MainActivity.class.getName());
        return (MainActivity) host.top();
    }

    File file(String name) {
        // Places files under the Robolectric application's cache dir, so output paths stay inside
        // the test's own directories.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** A 1600x900 JPEG that the camera and the gallery hand out. */
    File picture() throws Exception {
        File f = file("p.jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // A blank bitmap saved as a JPEG at quality 90; its 16:9 size is what the expected
            // 800x450 output is halved from.
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Both properties name the same file, so TakePhoto and PickPhoto start from the same
        // source.
        System.setProperty("camera.picture", f.getPath());
        System.setProperty("gallery.picture", f.getPath());
        return f;
    }

    void photo(String type) throws Exception {
        // The folder ends with "/" and the name is fixed to o.jpg, so every output lands at
        // file("out/o.jpg").
        host.line("{\"type\":\"" + type + "\",\"filefloder\":\"" + file("out") + "/\",\"filename\":\"o.jpg\"}");
    }

    static String size(String path) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so size gives the mime type and dimensions,
        // e.g. "image/jpeg 800x450", without decoding any pixels.
        o.inJustDecodeBounds = true;
        byte[] b = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(b, 0, b.length, o);
        return o.outMimeType + " " + o.outWidth + "x" + o.outHeight;
    }

    @Test
    public void getplatformAnswersThePlatformAndItsSource() throws Exception {
        host.start(MainActivity.class.getName());
        // The id "7" must come back unchanged in the reply.
        host.line("{\"type\":\"getplatform\",\"id\":\"7\"}");
        JSONObject reply = lastReply();
        assertEquals("7", reply.getString("id"));
        assertEquals("android", reply.getString("platform"));
        assertEquals("vtc", reply.getString("sdk"));
        // The expected source is read from the app's string resource rather than written as a
        // literal.
        assertEquals(host.top().getString(austars.vtc.game.R.string.platformSource), reply.getString("platformSource"));
    }

    @Test
    public void takePhotoSavesTheCaptureDownsampledAndDropsTheTemporaryFile() throws Exception {
        start();
        picture();
        photo("TakePhoto");
        JSONObject r = lastReply();
        // res "0" means success; the PickPhoto test below shows "1" for a failed save.
        assertEquals("0", r.getString("res"));
        assertEquals("image/jpeg 800x450", size(file("out/o.jpg").getPath()));
        // tmpfilename is resolved against external storage; the capture must already be deleted by
        // the time the reply arrives.
        assertFalse(new File(Environment.getExternalStorageDirectory(), r.getString("tmpfilename")).exists());
    }

    @Test
    public void takePhotoWithoutCameraOnlyToasts() throws Exception {
        start();
        picture();
        // The camera feature is switched off after the activity starts and before the command is
        // sent.
        shadowOf(host.top().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        photo("TakePhoto");
        assertEquals(1, host.toasts.size());
        assertEquals("No Camera", ShadowToast.getTextOfLatestToast());
        // An empty Unity log tag is the check that the command ends at the toast.
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    @Test
    public void pickPhotoSavesThePickedPicture() throws Exception {
        start();
        picture();
        photo("PickPhoto");
        assertEquals("0", lastReply().getString("res"));
        assertEquals("image/jpeg 800x450", size(file("out/o.jpg").getPath()));
        // The folder is built by appending "/x/" to the path of an existing file, and no directory
        // can be made under a regular file, so res "1" is expected.
        host.line("{\"type\":\"PickPhoto\",\"filefloder\":\"" + file("out/o.jpg") + "/x/\",\"filename\":\"o.jpg\"}");
        assertEquals("1", lastReply().getString("res"));
    }

    /** Photo commands with cut, on device folders moved into the cache dir; only a temporary source goes. */
    @Test
    public void photoopSampleCommandsGiveCroppedJpegs() throws Exception {
        start();
        // The screenshot folder is rebuilt under the cache dir "sd", so that commands naming
        // /sdcard/ paths find a file once the path is replaced.
        File shots = file("sd/Pictures/Screenshots");
        shots.mkdirs();
        Files.copy(picture().toPath(), new File(shots, "Screenshot_2015-12-24-00-36-01.png").toPath());
        int n = 0;
        // Every declared method of photoop is invoked statically with no arguments, and its String
        // is sent as a command; getDeclaredMethods has no fixed order, so each check depends only
        // on the method's name.
        for (Method m : photoop.class.getDeclaredMethods()) {
            String name = m.getName();
            // The target is the JSON-escaped form \/sdcard\/, as it appears inside the command
            // text.
            host.line(((String) m.invoke(null)).replace("\\/sdcard\\/", file("sd") + "/"));
            // Each command must add exactly one reply.
            assertEquals(name, ++n, host.replies().size());
            JSONObject r = lastReply();
            assertEquals("0", r.getString("res"));
            // Init is checked first, then Pick: Init names give 100x50, Pick names 900x900 and all
            // others 1600x800.
            assertEquals(name, "image/jpeg " + (name.contains("Init") ? "100x50" : name.contains("Pick") ? "900x900"
                    : "1600x800"), size(r.getString("filefloder") + r.getString("filename")));
            // The source file survives exactly when the name contains Cut; for the others it is
            // gone after use.
            assertEquals(name, name.contains("Cut"), new File(r.getString("srcfilepath")).exists());
        }
    }

    @Test
    public void loginOutAnswersTheListenerOnly() throws Exception {
        start();
        // LoginOut before any LoginOutListen must produce no reply.
        host.line("{\"type\":\"LoginOut\"}");
        assertTrue(host.replies().isEmpty());
        host.line("{\"type\":\"LoginOutListen\",\"id\":\"3\"}");
        host.line("{\"type\":\"LoginOut\"}");
        // The answer carries the listener's id and type, not LoginOut's; the whole text is
        // compared, key order included.
        assertEquals("{\"loginname\":\"user01\",\"res\":\"0\",\"id\":\"3\",\"type\":\"LoginOutListen\"}",
                host.replies().get(0));
    }

    @Test
    public void registrationsAreStoredAndBackSendsTheQuitCommandOnce() throws Exception {
        MainActivity main = start();
        // Pairs of a command type and the sdkagent field that must then hold that command's full
        // text.
        String[] types = {"SwitchuserListen", "regswitchUserListencmd", "SessionFailListen",
                "regSessionfailListencmd", "CloseUnityReq", "_regCloseUnityFun", "QuitAppReq", "quitAppListencmd"};
        for (int i = 0; i < types.length; i += 2) {
            String cmd = "{\"type\":\"" + types[i] + "\"}";
            host.line(cmd);
            // setAccessible lets the test read the field whatever its declared access.
            Field f = sdkagent.class.getDeclaredField(types[i + 1]);
            f.setAccessible(true);
            assertEquals(cmd, f.get(main.GetSdkAgent()));
        }
        // Back sends the stored QuitAppReq registration as a reply carrying the login name.
        host.line("back");
        assertEquals("{\"loginname\":\"user01\",\"type\":\"QuitAppReq\"}", host.replies().get(0));
        // A second back, sent straight to onKeyDown, must add no reply, so the quit command goes
        // out only once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(1, host.replies().size());
    }

    @Test
    public void reStartAppStartsTheLaunchActivityAndQuitAppRuns() throws Exception {
        MainActivity main = start();
        // Function is called directly, not through host.line.
        main.Function("{\"type\":\"ReStartApp\"}");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The intent must carry both the launcher category and the CLEAR_TOP flag.
        assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER) && (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // QuitApp only has to run without throwing; nothing is checked after it.
        host.line("{\"type\":\"QuitApp\"}");
    }

    @Test
    public void reportdataTracksLevelEightAndNewRoles() throws Exception {
        start();
        String report = "{\"type\":\"reportdata\",\"tag\":\"alidata\",\"motion\":";
        // Level 7 must not fire the tutorial event; the assertions show the threshold is level 8.
        host.line(report + "\"levelUpTo\",\"lv\":\"7\"}");
        assertFalse(ShadowLog.getLogsForTag("AppsFlyer").toString().contains("af_tutorial_completion"));
        host.line(report + "\"levelUpTo\",\"lv\":\"8\"}");
        host.line(report + "\"createRole\",\"lv\":\"1\"}");
        // The empty string forces String concatenation, so both tags' log lists are joined into
        // one searchable text.
        String logs = ShadowLog.getLogsForTag("AppsFlyer") + "" + ShadowLog.getLogsForTag("ValuePotion");
        for (String event : new String[]{"af_tutorial_completion", "af_level_achieved", "vp_tutorial_completion",
                "vp_level_achieved"}) {
            assertTrue(event, logs.contains(event));
        }
    }

    @Test
    public void getNetworkTypeTellsWifiMobileOrNone() throws Exception {
        start();
        // Pairs of network type and expected answer: wifi gives 1, mobile gives 2, and -1 stands
        // for no active network, which gives 0.
        int[] types = {ConnectivityManager.TYPE_WIFI, 1, ConnectivityManager.TYPE_MOBILE, 2, -1, 0};
        for (int i = 0; i < types.length; i += 2) {
            shadowOf(host.top().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(types[i] < 0 ? null
                    : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true,
                    NetworkInfo.State.CONNECTED));
            // For plain-text commands, the value returned by host.line is the command's answer.
            assertEquals(types[i + 1], host.line("GetNetworkType"));
        }
    }

    @Test
    public void unityCalledHelpersWork() throws Exception {
        MainActivity main = start();
        main.SetupApk("/x/a.apk");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " file:///x/a.apk application/vnd.android.package-archive",
                i.getAction() + " " + i.getData() + " " + i.getType());
        host.line("hideNavigation");
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, main.getWindow().getDecorView().getSystemUiVisibility());
        host.line("ClipboardTools.copyTextToClipboard xin chào");
        assertEquals("xin chào", host.line("ClipboardTools.getTextFromClipboard"));
        host.line("ProgressTools.ShowLoading Đang tải");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.line("ProgressTools.HideLoading");
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        // A second activity shows a loading dialog and is then destroyed; the next ShowLoading
        // must attach its dialog to MainActivity, not to the destroyed activity.
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        ProgressTools.ShowLoading(gone.get(), "a");
        gone.pause().stop().destroy();
        host.line("ProgressTools.ShowLoading b");
        assertSame(main, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void demoActivityButtonsRun() throws Exception {
        host.start("com.dravibex.intecom.demolib.DemoActivity");
        host.line("click Đăng nhập");
        // The login button opens VTCidActivity, and "back" returns to DemoActivity.
        assertEquals("VTCidActivity", host.top().getClass().getSimpleName());
        host.line("back");
        for (String b : new String[]{"Đăng xuất", "Thanh toán", "Mời bạn bè", "Chia sẻ Facebook", "Mạng xã hội"}) {
            host.line("click " + b);
        }
        assertEquals("DemoActivity", host.top().getClass().getSimpleName());
        // With no login, buttons that need an account toast this message.
        assertTrue(ShadowToast.showedToast("You are not logged in"));
    }

    @Test
    public void helperReadsBadInputAsDocumented() {
        // Malformed JSON gives an empty map rather than an exception.
        assertTrue(helper.GetMapByJson("{bad").isEmpty());
        Map<String, String> m = helper.GetMapByJson("{\"n\":5,\"o\":{\"a\":1},\"s\":\"x\"}");
        // Non-string values come back as their JSON text: 5 becomes "5", and the object becomes
        // its compact form.
        assertEquals("5 {\"a\":1}", m.get("n") + " " + m.get("o"));
        // A missing key returns the default, typed like the default; a numeric default with a
        // non-numeric value throws NumberFormatException.
        assertEquals(7, helper.GetValue(m, "none", 7));
        assertEquals("d", helper.GetValue(m, "none", "d"));
        assertThrows(NumberFormatException.class, () -> helper.GetValue(m, "s", 0));
    }

    /** The crop aspect: given aspect, else the output size, else 1:1; codes grow; a callback runs once. */
    @Test
    public void cropAspectRequestCodesAndSingleCallbacks() throws Exception {
        MainActivity main = start();
        // Pairs of extras and "requestCode aspectX:aspectY": each CutPhoto takes the next code
        // from 10002; a given aspect wins, then width:height, then 1:1 when only one size is
        // given.
        String[] cases = {",\"aspectX\":2,\"aspectY\":1,\"width\":30,\"height\":10", "10002 2:1",
                ",\"width\":30,\"height\":10", "10003 30:10", ",\"width\":30", "10004 1:1"};
        for (int i = 0; i < cases.length; i += 2) {
            main.Function("{\"type\":\"CutPhoto\",\"srcfilepath\":\"x\"" + cases[i] + "}");
            ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(cases[i + 1], r.requestCode + " " + r.intent.getIntExtra("aspectX", 0) + ":"
                    + r.intent.getIntExtra("aspectY", 0));
        }
        // The result code -1 is Activity.RESULT_OK.
        Intent done = new Intent().putExtra("width", 30);
        assertTrue(main.packet.onActivityResult(10002, -1, done));
        // A second result for the same code is refused and sends no second reply.
        assertFalse(main.packet.onActivityResult(10002, -1, done));
        assertEquals(1, host.replies().size());
        assertEquals("0", lastReply().getString("res"));
    }
}
