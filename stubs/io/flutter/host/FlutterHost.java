/*
 * Stand-in for the Flutter side and the phone: under Robolectric it starts the real MyApplication
 * and MainActivity, prints every event on com.daohong.receive and com.daohong.huawei_push_token,
 * and reads lines "<method> <json arguments>" from stdin, invoking each on the app's method
 * channel and printing its result. Two stand-in watches (CX3-…) are in Bluetooth range. Lines
 * starting with '#' are what the phone does: "#power on|off", "#token <t>" and
 * "#push {title, body}" (HMS hands these to the push service), "#pay {errCode}" (WeChat's pay
 * response), "#market" (installs an app market), "#switch", "#capture", "#back" (buttons of the
 * camera screen). The manufacturer comes from -Dmanufacturer.
 */
package io.flutter.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.billard_data.CameraActivity;
import com.example.billard_data.MainActivity;
import com.example.billard_data.MyApplication;
import com.example.billard_data.PushUtils.HuaweiPushService;
import com.example.billard_data.wxapi.WXPayEntryActivity;
import com.huawei.hms.push.RemoteMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FlutterHost.HostApplication.class, shadows = FlutterHost.Gpu.class)
public class FlutterHost {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9d");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9d");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9d");

    private MainActivity main;
    private Intent cameraIntent;
    private ActivityController<CameraActivity> camera;

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(FlutterHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The real MyApplication, started on a phone of the given manufacturer. */
    public static class HostApplication extends MyApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer(System.getProperty("manufacturer", "unknown"));
            super.onCreate();
        }
    }

    /** The phone's GPU: reads back an opaque grey frame. */
    @Implements(GLES20.class)
    public static class Gpu {
        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            ByteBuffer bytes = (ByteBuffer) pixels;
            // Unlike OpenGL, this ignores x, y, width, height, format and type and reads no
            // framebuffer. From the buffer's current position to its limit, it writes 255 where
            // position % 4 is 3 and 128 elsewhere, so an RGBA buffer starting at 0 reads as opaque
            // grey.
            while (bytes.hasRemaining()) {
                bytes.put((byte) (bytes.position() % 4 == 3 ? 255 : 128));
            }
        }
    }

    @Test
    public void session() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        watch(adapter, "C3:00:00:00:00:01");
        watch(adapter, "C3:00:00:00:00:02");
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MethodChannel.MethodCallHandler handler = attach(main, (channel, event) -> System.out.println("event " + channel + " " + event));
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String arguments = parts.length > 1 ? parts[1] : "{}";
            if (parts[0].startsWith("#")) {
                phone(parts[0].substring(1), arguments);
            } else {
                handler.onMethodCall(new MethodCall(parts[0], toMap(new JSONObject(arguments))), new Printer(parts[0]));
            }
            settle();
        }
    }

    private void phone(String action, String arguments) throws Exception {
        switch (action) {
            case "power":
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(arguments.equals("on"));
                break;
            case "token":
                Robolectric.buildService(HuaweiPushService.class).create().get().onNewToken(arguments);
                break;
            case "push":
                JSONObject push = new JSONObject(arguments);
                Robolectric.buildService(HuaweiPushService.class).create().get()
                        .onMessageReceived(new RemoteMessage(push.optString("title"), push.optString("body")));
                break;
            case "pay":
                PayResp resp = new PayResp();
                resp.errCode = new JSONObject(arguments).optInt("errCode");
                Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
                break;
            case "market":
                installMarket(main.getPackageManager());
                break;
            case "switch":
            case "capture":
            case "back":
                if (camera == null) {
                    System.out.println("no camera screen");
                    break;
                }
                cameraRoot(camera.get()).getChildAt(action.equals("capture") ? 1 : action.equals("switch") ? 2 : 3).performClick();
                break;
            default:
                System.out.println("unknown #" + action);
        }
    }

    /** Runs what the app has queued, and what its threads queue meanwhile; then the next activity. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        do {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        if (camera != null && camera.get().isFinishing()) {
            Activity activity = camera.get();
            System.out.println("camera closed " + shadowOf(activity).getResultCode());
            shadowOf(main).receiveResult(cameraIntent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            camera.pause().stop().destroy();
            camera = null;
            settle();
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started == null) {
            return;
        }
        System.out.println("started " + started.toUri(0));
        if (CameraActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
            cameraIntent = started;
            camera = Robolectric.buildActivity(CameraActivity.class, started).setup();
            System.out.println("camera screen with " + (cameraRoot(camera.get()).getChildCount() - 1) + " buttons");
        }
    }

    /** Listens on the app's event channels, handing on each event with its channel; returns the method channel's handler. */
    public static MethodChannel.MethodCallHandler attach(MainActivity main, BiConsumer<String, Object> events) {
        BinaryMessenger messenger = main.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        for (String channel : new String[]{"com.daohong.receive", "com.daohong.huawei_push_token"}) {
            messenger.streamHandler(channel).onListen(null, new EventChannel.EventSink() {
                public void success(Object event) {
                    events.accept(channel, event);
                }

                public void error(String code, String message, Object details) {
                    System.out.println("event-error " + channel + " " + code + " " + message);
                }

                public void endOfStream() {
                }
            });
        }
        return messenger.methodHandler("flutter_invoke");
    }

    /** Installs an app market that opens market:// links. */
    public static void installMarket(PackageManager packageManager) {
        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Market");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(packageManager).addActivityIfNotPresent(market);
        shadowOf(packageManager).addIntentFilterForActivity(market, filter);
    }

    /** The camera screen's root layout: the preview, then the capture, switch and back buttons. */
    public static ViewGroup cameraRoot(Activity camera) {
        return (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void watch(BluetoothAdapter adapter, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName("CX3-" + address.substring(address.length() - 5).replace(":", ""));
        shadow.setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(notify);
            shadowGatt.setGattCallback(new WatchCallback(shadowGatt.getGattCallback(), address, shadowGatt));
            new android.os.Handler(Looper.getMainLooper()).post(gatt::connect);
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** Prints what the app writes to a watch before handing the callback on. */
    private static class WatchCallback extends android.bluetooth.BluetoothGattCallback {
        final android.bluetooth.BluetoothGattCallback app;
        final String address;
        final ShadowBluetoothGatt gatt;

        WatchCallback(android.bluetooth.BluetoothGattCallback app, String address, ShadowBluetoothGatt gatt) {
            this.app = app;
            this.address = address;
            this.gatt = gatt;
        }

        public void onConnectionStateChange(android.bluetooth.BluetoothGatt g, int status, int newState) {
            System.out.println("watch " + address + (newState == 2 ? " connected" : " disconnected"));
            app.onConnectionStateChange(g, status, newState);
        }

        public void onServicesDiscovered(android.bluetooth.BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        public void onCharacteristicWrite(android.bluetooth.BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            StringBuilder hex = new StringBuilder();
            for (byte b : gatt.getLatestWrittenBytes()) {
                hex.append(String.format("%02x", b));
            }
            System.out.println("watch " + address + " received " + hex);
            app.onCharacteristicWrite(g, c, status);
        }
    }

    public static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static Object toMap(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toMap(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toMap(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static class Printer implements MethodChannel.Result {
        final String method;

        Printer(String method) {
            this.method = method;
        }

        public void success(Object result) {
            System.out.println("result " + method + " " + (result instanceof Map ? new JSONObject((Map<?, ?>) result) : result));
        }

        public void error(String code, String message, Object details) {
            System.out.println("error " + method + " " + code + " " + message);
        }

        public void notImplemented() {
            System.out.println("notImplemented " + method);
        }
    }
}
