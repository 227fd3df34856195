/*
 * Drives MainActivity's Flutter method-channel handler under Robolectric: it covers the Bluetooth
 * watch link, push messages and tokens, the beauty camera, payment and market launch, and the
 * generated view bindings. start() builds a new activity for each test, and attach hands back the
 * handler. call() turns key/value pairs into a MethodCall, records success results and
 * notImplemented, then runs the main looper so that posted work finishes. Events sent back over
 * the channel are kept as strings in events. written() reads the latest bytes sent over GATT to
 * the watch. Scans go through the BleManager stub, which stops after 10 s of looper time, so
 * idle(10_000) ends a scan.
 */
package com.example.billard_data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.calrano.bluetoothsdk.StarmaxSend;
import com.calrano.bluetoothsdk.data.MessageType;
import com.clj.fastble.BleManager;
import com.example.billard_data.PushUtils.HuaweiPushService;
import com.example.billard_data.databinding.ExampleLayoutBinding;
import com.example.billard_data.databinding.TitleviewBinding;
import com.example.billard_data.wxapi.WXPayEntryActivity;
import com.huawei.hms.push.RemoteMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.flutter.host.FlutterHost;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.nio.Buffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FlutterHost.Gpu.class)
public class AppJobsTest {
    /**
     * Address registered with the adapter in start(); the connect, disconnect and write checks all
     * target it.
     */
    static final String WATCH = "C3:00:00:00:00:01";
    /**
     * Each channel event's toString(), in arrival order. Most tests parse the last one as JSON,
     * but the new-token event is the bare token.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Shared by every call in one test and never cleared, so tests index it by position or compare
     * the whole list.
     */
    final List<Object> results = new ArrayList<>();
    BluetoothAdapter adapter;
    ActivityController<MainActivity> controller;
    MainActivity main;
    MethodChannel.MethodCallHandler handler;

    @Before
    public void start() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        FlutterHost.watch(adapter, WATCH);
        // Static state outlives a test's activity, so it is reset before the new activity is
        // built; otherwise a device from an earlier test would still be listed or set.
        MainActivity.bleObjectList.clear();
        MyApplication.bleDevice = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The lambda keeps only each event's text; the channel argument is ignored.
        handler = FlutterHost.attach(main, (channel, event) -> events.add(event.toString()));
    }

    @After
    public void stop() {
        // BleManager is a process-wide singleton, so open links are dropped here and idle(0) runs
        // the posted disconnect callbacks before the activity is destroyed.
        BleManager.getInstance().disconnectAllDevice();
        idle(0);
        controller.pause().stop().destroy();
        // EventBus hands sticky events to each new subscriber, so the Message posted in
        // pushedMessageGoesToWatch would otherwise reach the next test's activity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * keyValues must alternate String key and value. For example, ("connect", "address", WATCH)
     * gives {address: WATCH}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String
     * key throws ClassCastException.
     */
    Object call(String method, Object... keyValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        // error() records nothing, so a failed call leaves results as they were.
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                results.add(result);
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
                results.add("notImplemented");
            }
        });
        idle(0);
        // Returns the last result of the whole test, not of this call. If the handler answered
        // nothing, this is an earlier call's result, or null when there is none yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks that fall due, such as the
        // scan stop that the BleManager stub posts 10 s after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String lastEvent() {
        // Throws IndexOutOfBoundsException when no event has arrived yet.
        return events.get(events.size() - 1);
    }

    byte[] written() {
        // Reads the first GATT opened to the watch. The result is null until something has been
        // written, which is why watchJobs polls it.
        return shadowOf(shadowOf(adapter.getRemoteDevice(WATCH)).getBluetoothGatts().get(0)).getLatestWrittenBytes();
    }

    void connect() {
        call("search_equipment");
        // Waits out the stub's 10 s scan so its finish callback has run before connecting.
        idle(10_000);
        call("connect", "address", WATCH);
    }

    @Test
    public void watchJobs() throws Exception {
        assertEquals(true, call("is_power_on"));
        call("search_equipment");
        // The search first emits a connectedBleList event; the bleList event with the found watch
        // comes only once the scan ends.
        assertTrue(lastEvent().contains("connectedBleList"));
        idle(10_000);
        assertTrue(lastEvent().contains("\"bleList\"") && lastEvent().contains("CX3-0001"));
        call("connect", "address", WATCH);
        assertEquals(1, new JSONObject(lastEvent()).getInt("connect"));
        assertNotNull(MyApplication.bleDevice);
        // The expected bytes come from the same StarmaxSend encoder, so the test checks what is
        // sent without hard-coding a byte frame.
        byte[] welcome = new StarmaxSend().sendMessage(MessageType.Messenger, "星汇通", "您已连接星汇通系统");
        // Waits in real time rather than idling the looper, at most 60 × 50 ms = 3 s. If nothing
        // has been written by then, written() is still null and the assertion below fails.
        for (int i = 0; i < 60 && written() == null; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(welcome, written());
        call("disconnect", "address", WATCH);
        assertEquals(0, new JSONObject(lastEvent()).getInt("connect"));
        assertFalse(BleManager.getInstance().isConnected(WATCH));
    }

    @Test
    public void unknownAddressAndPowerOff() {
        // An address the scan never found produces no event at all.
        call("connect", "address", "AA:BB:CC:DD:EE:FF");
        assertTrue(events.isEmpty());
        // With Bluetooth off, the stub's scan only reports onScanStarted(false) and never posts a
        // finish. The single event counted below is therefore the one sent when the search starts,
        // with no bleList after it.
        shadowOf(adapter).setEnabled(false);
        assertEquals(false, call("is_power_on"));
        call("search_equipment");
        idle(10_000);
        assertEquals(1, events.size());
    }

    @Test
    public void pushedMessageGoesToWatch() {
        HuaweiPushService service = Robolectric.buildService(HuaweiPushService.class).create().get();
        // Arrives while no watch is connected; the only check is that it throws nothing.
        service.onMessageReceived(new RemoteMessage("T", "no watch"));
        idle(1000);
        connect();
        service.onMessageReceived(new RemoteMessage("T", "B"));
        idle(100);
        // After 100 ms the message has been written. After another 500 ms the latest write is
        // findDevice(true), so the two writes come in that order.
        assertArrayEquals(new StarmaxSend().sendMessage(MessageType.Messenger, "T", "B"), written());
        idle(500);
        assertArrayEquals(new StarmaxSend().findDevice(true), written());
        // A sticky Message whose obj is a String is forwarded to the watch as a message with an
        // empty title.
        Message text = Message.obtain();
        text.obj = "plain";
        EventBus.getDefault().postSticky(text);
        idle(100);
        assertArrayEquals(new StarmaxSend().sendMessage(MessageType.Messenger, "", "plain"), written());
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // No notification is shown while the manufacturer is left at its default. Once it is set
        // to vivo, the same push posts one notification that uses ic_launcher2.
        assertEquals(0, shadowOf(notifications).size());
        ShadowBuild.setManufacturer("vivo");
        service.onMessageReceived(new RemoteMessage("T", "B"));
        idle(1000);
        assertEquals(R.mipmap.ic_launcher2, shadowOf(notifications).getAllNotifications().get(0).getSmallIcon().getResId());
    }

    @Test
    public void pushTokens() throws Exception {
        // Before the manufacturer is set to HUAWEI, the request answers false even with retry.
        assertFalse((Boolean) call("requestHuaweiPushToken", "retry", true));
        assertEquals(MainActivity.factoryString, ((Map<?, ?>) call("getPushDiagnostics")).get("channel"));
        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue((Boolean) call("requestHuaweiPushToken"));
        // Polls for up to 100 × 20 ms = 2 s while the status stays requesting. Each
        // getPushDiagnostics call also appends to results.
        for (int i = 0; i < 100 && "requesting".equals(((Map<?, ?>) call("getPushDiagnostics")).get("status")); i++) {
            Thread.sleep(20);
        }
        assertEquals("failed", ((Map<?, ?>) call("getPushDiagnostics")).get("status"));
        // A new token is sent as a bare string event. Only fetchToken wraps it as pushToken in
        // JSON, and the diagnostics map picks it up too.
        Robolectric.buildService(HuaweiPushService.class).create().get().onNewToken("tok");
        idle(0);
        assertEquals("tok", lastEvent());
        call("fetchToken");
        assertEquals("tok", new JSONObject(lastEvent()).getString("pushToken"));
        assertEquals("tok", ((Map<?, ?>) call("getPushDiagnostics")).get("token"));
        call("agreePrivacy");
    }

    @Test
    public void beautyCamera() {
        FlutterHost.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        FlutterHost.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Each pass clicks child 2 and then button. Button 1 must report "isPhotoTaken":true, and
        // button 3 must report false.
        for (int button : new int[]{3, 1}) {
            call("initBeautyEngine");
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
            ViewGroup root = FlutterHost.cameraRoot(camera.get());
            // The children are found by position, so any change to the camera layout's child order
            // or count breaks this test.
            assertEquals(4, root.getChildCount());
            root.getChildAt(2).performClick();
            root.getChildAt(button).performClick();
            Activity activity = camera.get();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The camera's result is handed back to MainActivity by hand, because Robolectric does
            // not route results between separately built activities.
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
            idle(0);
            assertTrue(lastEvent().contains("\"isPhotoTaken\":" + (button == 1)));
        }
    }

    /** Reads back black frames for the first five reads. */
    @Implements(GLES20.class)
    public static class DarkGpu extends FlutterHost.Gpu {
        /**
         * Counts every glReadPixels call in the process.
         */
        static int reads;

        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            // Calls one to five return without touching pixels; from the sixth call on, the base
            // Gpu shadow fills the buffer.
            if (++reads > 5) {
                FlutterHost.Gpu.glReadPixels(x, y, width, height, format, type, pixels);
            }
        }
    }

    @Test
    @Config(shadows = DarkGpu.class)
    public void captureGivesUpOnBlackFrames() {
        FlutterHost.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        call("initBeautyEngine");
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FlutterHost.cameraRoot(camera).getChildAt(1).performClick();
        // Exactly three reads are made, all left unfilled, and then capture stops without
        // finishing the activity.
        assertEquals(3, DarkGpu.reads);
        assertFalse(camera.isFinishing());
    }

    @Test
    public void everyCallIsAnswered() {
        // Every method gets the same address argument, even those that ignore it.
        for (String method : new String[]{"search_equipment", "connect", "disconnect", "agreePrivacy", "launchMarket", "initBeautyEngine", "unknown"}) {
            call(method, "address", WATCH);
        }
        // Six known methods answer success(null); only the unknown name answers notImplemented.
        assertEquals(Arrays.asList(null, null, null, null, null, null, "notImplemented"), results);
    }

    @Test
    public void payAndMarket() throws Exception {
        call("wechatPay", "partnerId", "p", "prepayId", "q", "privateKeyPem", "k");
        // The pay call answers at once with code -2 as results[0]. The errCode of -1 from
        // WXPayEntryActivity then arrives as a second result with code -1.
        assertEquals(-2, new JSONObject((String) results.get(0)).getInt("code"));
        PayResp resp = new PayResp();
        resp.errCode = -1;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        idle(0);
        assertEquals(-1, new JSONObject((String) results.get(1)).getInt("code"));
        call("launchMarket");
        assertNull(shadowOf(main).getNextStartedActivity());
        FlutterHost.installMarket(main.getPackageManager());
        call("launchMarket");
        assertEquals("market://details?id=com.example.billard_data", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void viewBindings() {
        LayoutInflater inflater = LayoutInflater.from(main);
        ExampleLayoutBinding example = ExampleLayoutBinding.inflate(inflater);
        assertNotNull(example.widgetImg);
        assertNotNull(example.widgetTitle);
        assertNotNull(example.widgetMessage);
        // The container view is itself the binding's root.
        assertEquals(example.getRoot(), example.widgetContainer);
        TitleviewBinding title = TitleviewBinding.inflate(inflater);
        assertNotNull(title.titleViewBackIcon);
        assertNotNull(title.titleViewMenuText);
        assertNotNull(title.titleViewLine);
        LinearLayout partial = new LinearLayout(main);
        partial.addView(new ImageView(main));
        partial.getChildAt(0).setId(R.id.widget_img);
        try {
            // Only widget_img is present, so bind throws an NPE naming widget_message. The
            // AssertionError is outside the catch, so it fails the test if bind succeeds.
            ExampleLayoutBinding.bind(partial);
            throw new AssertionError();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.example.billard_data:id/widget_message", e.getMessage());
        }
    }
}
