/*
 * The start: stands in for the device and the Unity host. Under Robolectric it starts MainActivity
 * (or DemoActivity with -Dstart=demo) together with the VTC server stand-in, then runs the lines of
 * the file named by -Dlines. A JSON line goes to MainActivity.Function as Unity sends it; "Name args"
 * or "Class.Name args" calls a public method as Unity or a button does; "click TEXT" clicks the
 * control or list row showing TEXT; "type HINT TEXT" fills a field; "back" presses Back. Started
 * activities are run and their results handed back; a gallery pick is answered with the picture
 * named by -Dgallery.picture. After each line the toasts and the texts on the top screen are printed.
 * Tests use the same host.
 */
package com.vtcstub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonia.changwutuan.MainActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.openid.OpenIdConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** One running activity, with who started it and the intent, to hand its result back. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        boolean forResult;
    }

    public final List<Entry> stack = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    VtcServer server;
    int toastCount;

    @Test
    public void run() throws Exception {
        start("demo".equals(System.getProperty("start")) ? "com.dravibex.intecom.demolib.DemoActivity"
                : MainActivity.class.getName());
        print();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lines")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            Object result = line(line.trim());
            if (result != null) System.out.println("= " + result);
            print();
        }
    }

    /** The classes whose static state a new process starts afresh, and that state. */
    static final String[] STATEFUL = {"com.pelleren.vtcid.lib.VTCid", "com.pelleren.vtcid.lib.VTCPaymentActivity",
            "com.pelleren.vtcid.lib.vcoin.VcoinPanel", "com.pelleren.vtcid.lib.VTCidActivity",
            "com.pelleren.vtcid.lib.openid.VTCLoginFacebookActivity", "com.pelleren.vtcid.lib.openid.OpenIdConstants",
            "com.pelleren.vtcid.lib.receive.TrackingCpsReceiver", "com.pelleren.vtcid.lib.storage.AccountSaver",
            "com.cytetor.api.helper", "com.pribevo.tool.ProgressTools", "com.dravibex.fb.SimpleFacebook",
            "com.dravibex.iapvtclib.BillingProcessor"};
    static final Map<Field, Object> FRESH = new HashMap<>();

    static void fresh() throws Exception {
        for (String name : STATEFUL) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (FRESH.containsKey(f)) f.set(null, FRESH.get(f));
                else FRESH.put(f, f.get(null));
            }
        }
    }

    /**
     * Starts the server stand-in and the activity as the launcher icon does, in a fresh process
     * state. -Dvtc.port moves the server (and the SDK's port fields) off the settings file's port.
     */
    public Activity start(String className) throws Exception {
        fresh();
        int port = Integer.getInteger("vtc.port", VTCid.DEFAULT_PORT);
        VTCid.DEFAULT_PORT = VTCid.port = OpenIdConstants.PORT = port;
        server = VtcServer.start(port);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        open(Class.forName(className).asSubclass(Activity.class), new Intent(), null);
        settle();
        return top();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** The replies Unity got on its JavaInterface, as sent. */
    public List<String> replies() {
        List<String> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("Main Camera/JavaInterface: ")) replies.add(item.msg.substring(27));
        }
        return replies;
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Runs one line of a run file; returns what a called method returned. */
    public Object line(String line) throws Exception {
        Object result = null;
        if (line.startsWith("{")) {
            ((MainActivity) stack.get(0).controller.get()).Function(line);
        } else if (line.equals("back")) {
            View target = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("click ")) {
            click(line.substring(6));
        } else if (line.startsWith("type ")) {
            type(line.substring(5));
        } else {
            result = call(line);
        }
        settle();
        return result;
    }

    /** Calls "Name args" on the top activity, or "Class.Name args" as a static helper. */
    Object call(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1);
        Class<?> owner = top().getClass();
        if (name.contains(".")) {
            String cls = name.substring(0, name.indexOf('.'));
            owner = Class.forName((cls.equals("photoop") ? "com.cytetor.api." : "com.pribevo.tool.") + cls);
            name = name.substring(name.indexOf('.') + 1);
        }
        for (Method m : owner.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Object[] args = new Object[m.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                args[i] = Activity.class.isAssignableFrom(t) ? top() : View.class.equals(t) ? new View(top()) : arg;
            }
            Object result = m.invoke(top(), args);
            if (owner.getSimpleName().equals("photoop")) {
                // The sample commands name device folders: a run may point them at its own.
                String sdcard = System.getProperty("sdcard", app().getExternalCacheDir() + "/");
                new File(sdcard, "Pictures").mkdirs();
                result = ((String) result).replace("\\/sdcard\\/", sdcard.replace("/", "\\/"));
                ((MainActivity) stack.get(0).controller.get()).Function((String) result);
            }
            return result;
        }
        throw new IllegalArgumentException("no method " + line);
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    View screen() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    void click(String text) {
        View v = find(screen(), text);
        if (v == null) throw new IllegalArgumentException("nothing shows " + text);
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    void type(String hintAndText) {
        for (View v : views(screen())) {
            CharSequence hint = v instanceof EditText ? ((EditText) v).getHint() : null;
            if (hint != null && hintAndText.startsWith(hint + " ")) {
                ((EditText) v).setText(hintAndText.substring(hint.length() + 1));
                return;
            }
        }
        throw new IllegalArgumentException("no field for " + hintAndText);
    }

    static Object text(Toast toast) {
        return ReflectionHelpers.getField(Shadow.extract(toast), "text");
    }

    View find(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int c = 0; c < g.getChildCount(); c++) all.add(g.getChildAt(c));
            }
        }
        return all;
    }

    /** The texts on the top screen, one per shown TextView; empty fields show their hint. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View v : views(screen())) {
            if (!(v instanceof TextView) || !v.isShown()) continue;
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (s.isEmpty() && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (!s.isEmpty()) texts.add(s);
        }
        return texts;
    }

    void print() {
        System.out.println("  screen " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "")
                + ": " + String.join(" | ", texts()));
    }

    /** Runs the looper (advancing the clock), the started activities and the finished ones. */
    public void settle() {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Toast> shown = shadowOf(app()).getShownToasts();
            for (; toastCount < shown.size(); toastCount++) {
                toasts.add(String.valueOf(text(shown.get(toastCount))));
                System.out.println("  toast: " + toasts.get(toastCount));
            }
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                started(started);
                continue;
            }
            Entry top = stack.get(stack.size() - 1);
            if (stack.size() > 1 && top.controller.get().isFinishing()) {
                stack.remove(top);
                Activity done = top.controller.get();
                top.controller.pause().stop().destroy();
                if (top.forResult) {
                    shadowOf(top.caller).receiveResult(top.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.get(stack.size() - 1).controller.resume();
            }
        }
    }

    void started(Intent intent) {
        Activity caller = top();
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        String action = intent.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            System.out.println("  gallery pick: " + System.getProperty("gallery.picture"));
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(System.getProperty("gallery.picture", "")))));
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (cls == stack.get(0).controller.get().getClass()) throw new ClassNotFoundException();
            open(cls.asSubclass(Activity.class), intent, caller).forResult =
                    forResult != null && forResult.requestCode >= 0 && forResult.intent == intent;
        } catch (Exception e) {
            System.out.println("  started: " + intent);
        }
    }

    Entry open(Class<? extends Activity> cls, Intent intent, Activity caller) {
        if (caller != null) stack.get(stack.size() - 1).controller.pause();
        Entry e = new Entry();
        e.caller = caller;
        e.intent = intent;
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        e.controller.setup();
        return e;
    }
}
