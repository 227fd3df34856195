/*
 * Bridges a Flutter UI to native Android features. A MethodChannel named "flutter_invoke" takes
 * commands from Dart for BLE scanning, connecting and disconnecting, push-token lookup, a
 * Bluetooth power check, a market launch, a camera screen and a payment launch. The
 * "com.daohong.receive" EventChannel sends JSON strings back to Dart. Scan results are merged into
 * the static bleObjectList, so repeated searches report each MAC once. Every event checks
 * eventSink first and is skipped while no Dart listener is attached. EventBus Message events are
 * forwarded to the connected device through BluetoothManager, and on one manufacturer they are
 * also shown as a system notification.
 */
package com.example.billard_data;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.example.billard_data.utils.AppMarketUtils;
import com.example.billard_data.utils.AppUtils;
import com.example.billard_data.utils.BluetoothManager;
import com.example.billard_data.utils.HuaweiPushTokens;
import com.example.billard_data.utils.PushTokenCallback;
import com.example.billard_data.wxapi.WXPayEntryActivity;
import com.example.billard_data.wxapi.WXPayHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {
   String TAG = "推送打印数据";
   /**
    * Dart must call invokeMethod on this exact channel name to reach the handler in
    * configFlutterChannel.
    */
   private static final String methodChannel = "flutter_invoke";
   private EventChannel eventChannel;
   /**
    * Set in onListen of the receive channel. Every emitter checks it for null and drops its event
    * until Dart listens; onCancel leaves it in place.
    */
   private EventChannel.EventSink eventSink;
   private EventChannel huaweiPushChannel;
   /**
    * Kept so detachHuaweiPushSink can hand the same sink reference back to
    * HuaweiPushTokens.detachSink.
    */
   private EventChannel.EventSink huaweiPushSink;
   /**
    * Static list shared across activity instances and keyed by MAC. judgeAddConnectedDevice
    * appends to it, and handleBleDeviceList and disconnectBluetooth read it.
    */
   static ArrayList<BleDevice> bleObjectList = new ArrayList<>();
   /**
    * Filled by the fallback push-token callback. It starts empty, so fetchToken emits nothing
    * until a token has been stored.
    */
   public static String tokenString = "";
   /**
    * Provider name from the same callback. It is sent to Dart as "channel" or "name" when
    * HuaweiPushTokens is not supported.
    */
   public static String factoryString = "";
   /**
    * Matched in onActivityResult to recognise the return from CameraActivity.
    */
   static int INTENT_REQUEST_CODE_BEAUTY_IMAGE = 9003;  // 美妆拍照页面的请求码
   /**
    * A second engine, separate from the one FlutterActivity passes to configureFlutterEngine; none
    * of the channels below are registered on it.
    */
   private FlutterEngine entrypointEngine;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      entrypointEngine = new FlutterEngine(this);
      // Runs the default Dart entry point on the extra engine. onDestroy releases it.
      entrypointEngine.getDartExecutor().executeDartEntrypoint(
              DartExecutor.DartEntrypoint.createDefault()
      );
      getWindow().setNavigationBarColor(Color.TRANSPARENT);
      // Passes the application context, which outlives this activity.
      BluetoothManager.configAppContext(getApplicationContext());//蓝牙初始化
      // The same fetch runs again when Dart calls agreePrivacy.
      fetchTokenDuringOnCreate();
      // The subscription is sticky, so a Message posted before this call is delivered as soon as
      // registration happens.
      EventBus.getDefault().register(this);
   }

   @Override
   protected void onDestroy() {
      // Unregistering first stops EventBus from calling onEvent on an activity that is being torn
      // down.
      EventBus.getDefault().unregister(this);
      entrypointEngine.destroy();
      super.onDestroy();
   }

   /**
    * Gets a push token through one of two paths. If HuaweiPushTokens.request returns true, this
    * method stops there. Otherwise AppUtils.fetchPushToken is called, and its callback stores the
    * token and provider name in the static fields read by getPushDiagnostics and fetchToken.
    */
   public void fetchTokenDuringOnCreate() {
      // Passes false as the retry flag; requestHuaweiPushToken forwards Dart's choice instead.
      if (HuaweiPushTokens.request(getApplicationContext(), false)) {
         return;
      }
      try {
         AppUtils.fetchPushToken(getApplicationContext(), new PushTokenCallback() {
            @Override
            public void onFetchPushToken(String pushToken, String factoryName) throws JSONException {
               // A null token only logs, so values from an earlier successful fetch stay in place.
               if (pushToken != null) {
                  Log.e("FetchToken----->", pushToken);
                  tokenString = pushToken;
                  factoryString = factoryName;
               } else {
                  Log.e("FetchToken----->", "null");
               }
            }

            @Override
            public void onFetchPushTokenFailed(String error) {
               Log.e("FetchToken----->", "error");
            }
         });
      } catch (Exception e) {
         Log.e("FetchTokenError----->", "error");
         // Any exception from starting the fetch is rethrown unchecked to the caller, which is
         // onCreate or the agreePrivacy branch.
         throw new RuntimeException(e);
      }

   }

   /**
    * Registers one handler that dispatches on the call.method string. Most branches answer result
    * synchronously. wechatPay answers later from the payment callback, or at once when the launch
    * fails. A null or unknown method name gets notImplemented.
    */
   void configFlutterChannel(FlutterEngine flutterEngine) {
      MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), methodChannel);
      channel.setMethodCallHandler((call, result) -> {
         Log.w("Method on Call", call.method);
         if (call.method != null) {
            if (call.method.contentEquals("search_equipment")) {
               // Devices already connected are merged first, so they appear even if the following
               // scan misses them.
               List<BleDevice> connectedBleList = BleManager.getInstance().getAllConnectedDevice();//获取已连接的蓝牙
               try {
                  judgeAddConnectedDevice(connectedBleList);
               } catch (JSONException e) {
                  throw new RuntimeException(e);
               }
               // Reports the merged list at once under "connectedBleList". Scan results arrive
               // later under "bleList".
               handleBleDeviceList("connectedBleList");
               searchBluetoothDevice();
               // The Dart call completes before the scan ends; devices reach Dart only through
               // events.
               result.success(null);
            } else if (call.method.contentEquals("connect")) {
               // The address is compared against BleDevice.getMac values in disconnectBluetooth.
               String address = call.argument("address");
               Log.w("!!!!---->", "ConnectCalled +" + address);
               // The outcome is not returned here; connectBluetoothDevice emits a "connect" event
               // with connect 1 or 0.
               connectBluetoothDevice(address);
               result.success(null);
            } else if (call.method.contentEquals("disconnect")) {
               String address = call.argument("address");
               disconnectBluetooth(address);
               // The event with connect 0 is sent right after the disconnect request, without
               // waiting for any disconnect callback.
               if(eventSink != null) {
                  JSONObject json = new JSONObject();
                  try {
                     json.put("method", "disconnect");
                     json.put("address", address);
                     json.put("connect", 0);
                  } catch (JSONException e) {
                     throw new RuntimeException(e);
                  }
                  eventSink.success(json.toString());
               }
               result.success(null);
            }else if(call.method.equals("getPushDiagnostics")){
               // Example: when isSupported is false and the fallback fetch stored token "t1", the
               // reply is {token: "t1", channel: factoryString} with no status or errorCode keys.
               boolean huaweiSupported = HuaweiPushTokens.isSupported();
               Map<String, Object> diagnostics = new HashMap<>();
               diagnostics.put("token", huaweiSupported ? HuaweiPushTokens.latestToken() : tokenString);
               diagnostics.put("channel", huaweiSupported ? "HUAWEI" : factoryString);
               // The status and error code keys exist only on the HuaweiPushTokens path.
               if (huaweiSupported) {
                  diagnostics.put("status", HuaweiPushTokens.registrationStatus());
                  diagnostics.put("errorCode", HuaweiPushTokens.registrationErrorCode());
               }
               result.success(diagnostics);
            }else if(call.method.equals("requestHuaweiPushToken")){
               Object retry = call.argument("retry");
               // A missing or non-Boolean "retry" argument counts as false. Dart receives whatever
               // boolean request returns.
               boolean retryRequest = Boolean.TRUE.equals(retry);
               result.success(HuaweiPushTokens.request(getApplicationContext(), retryRequest));
            }else if(call.method.contentEquals("fetchToken")){
               boolean huaweiSupported = HuaweiPushTokens.isSupported();
               // Uses the same source selection as getPushDiagnostics, so both report the same
               // token.
               String token = huaweiSupported ? HuaweiPushTokens.latestToken() : tokenString;
               String pushChannel = huaweiSupported ? "HUAWEI" : factoryString;
               // With a null or empty token nothing is emitted, yet Dart still gets a null reply.
               if(eventSink != null && !TextUtils.isEmpty(token)){
                  JSONObject json = new JSONObject();
                  try {
                     json.put("method", "fetchToken");
                     json.put("pushToken", token);
                     json.put("name", pushChannel);
                  } catch (JSONException e) {
                     throw new RuntimeException(e);
                  }
                  eventSink.success(json.toString());
               }
               result.success(null);
            }else if(call.method.equals("is_power_on")){
                  // 获取蓝牙适配器
               BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
               // getDefaultAdapter returns null on hardware without Bluetooth.
               if (bluetoothAdapter == null) {
                  // 设备不支持蓝牙
                  result.success(false);
                  return;
               } else {
                  // 检查蓝牙是否开启
                  if (!bluetoothAdapter.isEnabled()) {
                     result.success(false);
                     return;
                  } else {
                     result.success(true);
                     return;
                  }
               }
            }else if(call.method.equals("agreePrivacy")){
               // Repeats the onCreate token fetch, including its early return when
               // HuaweiPushTokens.request succeeds.
               fetchTokenDuringOnCreate();
               result.success(null);
            }else if (call.method.equals("launchMarket")) {
               AppMarketUtils.gotoMarket(this);
               result.success(null);
            }else if(call.method.equals("initBeautyEngine")){
               Intent intent = new Intent(this, CameraActivity.class);
               // Dart gets a null reply now. The camera outcome comes later as a finishImageBeauty
               // event from onActivityResult.
               startActivityForResult(intent, INTENT_REQUEST_CODE_BEAUTY_IMAGE);
               result.success(null);
            }else if(call.method.equals("wechatPay")){
               String wechatAppId = call.argument("appId");
               String partnerId = call.argument("partnerId");
               String prepayId = call.argument("prepayId");
               String wechatPrivateKeyPem = call.argument("privateKeyPem");
               // The callback is installed before the launch so it is in place when the payment
               // result comes back. It posts to the main looper because Flutter results must be
               // answered on the platform thread. The reply is {"code": code}.
               WXPayEntryActivity.setPayCallback(code -> new Handler(Looper.getMainLooper()).post(() -> {
                  JSONObject json = new JSONObject();
                  try {
                     json.put("code", code);
                  } catch (JSONException ignored) {
                  }
                  result.success(json.toString());
               }));
               // The app id read above is not passed here; only partner id, prepay id and the key
               // PEM are.
               boolean success = WXPayHelper.launchPay(this, partnerId, prepayId, wechatPrivateKeyPem);
               // When the launch fails, Dart gets code -2 and a message saying the payment app
               // could not be opened.
               if (!success) {
                  JSONObject json = new JSONObject();
                  try {
                     json.put("code", -2);
                     json.put("msg", "调起微信失败，请确认已安装微信");
                  } catch (JSONException ignored) {
                  }
                  result.success(json.toString());
               }
            } else {
               result.notImplemented();
            }
         } else {
            result.notImplemented();
         }
      });
   }


   /********
    * 通知Flutter美妆已结束
    */
   public void finishImageBeauty() {
      // Posting to the main looper lets this be called from any thread. Unlike onActivityResult,
      // the event carries no isPhotoTaken field.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                  if (eventSink != null) {
                     JSONObject json = new JSONObject();
                     try {
                        json.put("method", "finishImageBeauty");
                     } catch (JSONException e) {
                        throw new RuntimeException(e);
                     }
                     eventSink.success(json.toString());
                  }
               }
            }
      );
   }

   /**
    * FlutterActivity calls this with its own engine. Both event channels and then the method
    * channel are registered on that engine's messenger, so Dart must use this engine to reach
    * them.
    */
   @Override
   public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
      super.configureFlutterEngine(flutterEngine);
      // Channel name must match the Dart side. Every JSON event of this class goes through it.
      eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.daohong.receive");
      eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
         @Override
         public void onListen(Object arguments, EventChannel.EventSink events) {
            eventSink = events;
            // Only logs; the attach needs nothing more than storing the sink.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                     @Override
                     public void run() {
                       Log.w("called","config");
                     }
                  }
            );
         }

         @Override
         public void onCancel(Object arguments) {

         }
      });

      huaweiPushChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.daohong.huawei_push_token");
      huaweiPushChannel.setStreamHandler(new EventChannel.StreamHandler() {
         @Override
         public void onListen(Object arguments, EventChannel.EventSink events) {
            huaweiPushSink = events;
            // The sink is handed to HuaweiPushTokens and also kept here so it can be detached
            // later by reference.
            HuaweiPushTokens.attachSink(events);
         }

         @Override
         public void onCancel(Object arguments) {
            // Detach runs on cancel and again in cleanUpFlutterEngine. After the first run, the
            // second passes null.
            detachHuaweiPushSink();
         }
      });


      configFlutterChannel(flutterEngine);

   }


   /**
    * Tears down only the push-token channel and its sink before the engine is released. The
    * receive channel and its eventSink are not cleared here.
    */
   @Override
   public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
      detachHuaweiPushSink();
      if (huaweiPushChannel != null) {
         huaweiPushChannel.setStreamHandler(null);
         huaweiPushChannel = null;
      }
      super.cleanUpFlutterEngine(flutterEngine);
   }

   /**
    * Passes the current sink, which is null if Dart never listened, and then forgets it.
    */
   private void detachHuaweiPushSink() {
      HuaweiPushTokens.detachSink(huaweiPushSink);
      huaweiPushSink = null;
   }


   /**
    * Only onScanFinished acts. The whole result list is merged and reported once as "bleList",
    * with no per-device progress events.
    */
   private void searchBluetoothDevice() {
      BluetoothManager.searchBluetooth(new BleScanCallback() {
                                          @Override
                                          public void onScanStarted(boolean success) {

                                          }

                                          @Override
                                          public void onScanning(BleDevice result) {

                                          }

                                          @Override
                                          public void onScanFinished(List<BleDevice> scanResultList) {
                                             Log.w("---->", "onScanFinished");
                                             try {
                                                judgeAddConnectedDevice(scanResultList);
                                             } catch (JSONException e) {
                                                throw new RuntimeException(e);
                                             }
                                             handleBleDeviceList("bleList");
                                          }
                                       }
      );

   }



   /**
    * Adds each device whose name contains "CX3-" to both bleObjectList and
    * BluetoothManager.bleList, unless a device with the same MAC is already in bleObjectList.
    * Example: the list holds MAC ...:01, and a scan returns "CX3-a" (...:01), "CX3-b" (...:02) and
    * an unnamed device (...:03). Only ...:02 is added.
    */
   public void judgeAddConnectedDevice(List<BleDevice> reliableBluetoothList ) throws JSONException {
      //过滤搜索过的蓝牙,避免重复添加已经存在的设备
      List<BleDevice> bleObjectList = MainActivity.bleObjectList;
      int bleSearchCount = reliableBluetoothList.size();
      for(int j = 0; j < bleSearchCount; j++){
         BleDevice bleDevice = reliableBluetoothList.get(j);
         // Devices with a null name are skipped. The prefix may appear anywhere in the name.
         if (bleDevice.getName() != null && bleDevice.getName().contains("CX3-")){
            boolean useAble = true;
            for (int i = 0; i < bleObjectList.size(); i++) {
               BleDevice bleObject = bleObjectList.get(i);
               String mac = bleDevice.getMac();
               // contentEquals is exact and case-sensitive, so the same MAC in different letter
               // case counts as a new device.
               if (mac.contentEquals(bleObject.getMac())){
                  useAble = false;
                  break;
               }
            }
            if (useAble) {
               JSONObject json = new JSONObject();
               try {
                  json.put("name", bleDevice.getName());
                  json.put("mac", bleDevice.getMac());
                  json.put("connect", BleManager.getInstance().isConnected(bleDevice.getMac())  ? 1 : 0);
               } catch (JSONException e) {
                  throw new RuntimeException(e);
               }
               // Both lists get the device together; the duplicate check above looks only at
               // bleObjectList.
               bleObjectList.add(bleDevice);
               BluetoothManager.bleList.add(bleDevice);
            }
         }
      }
   }

   /**
    * Takes a snapshot of every remembered device with its connection state on the calling thread,
    * then posts one event {"method": type, "value": [...]}. The type is "connectedBleList" or
    * "bleList".
    */
   private void handleBleDeviceList(String type){
      ArrayList<JSONObject> searchBleList = new ArrayList<JSONObject>();
      int count = bleObjectList.size();
      for (int j = 0; j < count; j++) {
         BleDevice bleDevice = bleObjectList.get(j);

         JSONObject json = new JSONObject();
         try {
            // Fallback name from the MAC tail. For "AA:BB:CC:DD:EE:FF", the last 6 characters are
            // ":EE:FF", which becomes "eeff" and gives "CX3-eeff". This requires a MAC of at least
            // 6 characters.
            json.put("name", bleDevice.getName() != null ? bleDevice.getName() : "CX3-" + bleDevice.getMac().substring(bleDevice.getMac().length() - 6).replaceAll(":", "").toLowerCase());
            json.put("mac", bleDevice.getMac());
            // Connection state is read when the snapshot is built, not when the event is
            // delivered.
            json.put("connect", BleManager.getInstance().isConnected(bleDevice.getMac())   ? 1 : 0);

         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
         searchBleList.add(json);
      }
      new Handler(Looper.getMainLooper()).post(() -> {
         if (eventSink == null) {
            return;
         }
         JSONObject data = new JSONObject();
         try {
            data.put("method", type);
            data.put("value", searchBleList);
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
         eventSink.success(data.toString());
      });
   }


    /**
     * Starts a connection to the given MAC and reports the result as a "connect" event with 1 or
     * 0. After success it enables notifications and, after one second, sends a fixed welcome title
     * and body to the device.
     */
    private void connectBluetoothDevice(String address) {
        BluetoothManager.connectDevice(address, new BleGattCallback() {
                                          @Override
                                          public void onStartConnect() {
                                             Log.w("-------", "onStartConnect called");
                                          }

                                          @Override
                                          public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                             Log.w("-------", "onConnectFail" + exception.toString());
                                             // Uses the MAC from the callback's device, so the
                                             // address in the event comes from the library rather
                                             // than from Dart's argument.
                                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                         if(eventSink != null){

                                                            JSONObject json = new JSONObject();
                                                            try {
                                                               json.put("method", "connect");
                                                               json.put("connect", 0);
                                                               json.put("address", bleDevice.getMac());
                                                            } catch (JSONException e) {
                                                               throw new RuntimeException(e);
                                                            }
                                                            eventSink.success(json.toString());
                                                         }
                                                      }
                                                   }
                                             );


                                          }

                                          @Override
                                          public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                           if (eventSink != null) {
                                                              JSONObject json = new JSONObject();
                                                              try {
                                                                 json.put("method", "connect");
                                                                 json.put("connect", 1);
                                                                 json.put("address", bleDevice.getMac());
                                                              } catch (JSONException e) {
                                                                 throw new RuntimeException(e);
                                                              }
                                                              eventSink.success(json.toString());

                                                           }
                                                        }
                                                     }
                                             );
                                             Log.w("-------", "onConnectSuccess called");
                                            // Notifications are enabled before the delayed welcome
                                            // message is sent.
                                            BluetoothManager.openNotify(bleDevice);
                                             // 连接成功后延时发送提示消息
                                               new Thread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                     try {
                                                        Thread.sleep(1000);
                                                        BluetoothManager.sendBluetoothMessage("星汇通","您已连接星汇通系统");
                                                     } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                     }
                                                  }
                                               }).start();


                                          }

                                          @Override
                                          public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                             // Only logs, so Dart hears of disconnects only
                                             // through the event the disconnect method sends.
                                             Log.w("-------", "onDisConnected called");
                                          }
                                       }
      );

   }
   /**
    * First calls disconnectAllDevice. Then, for the first remembered device whose MAC matches, it
    * posts callback clearing, stopNotify and disconnect to the main looper. Finally it posts
    * stopNotify and disconnect for each device the manager still lists as connected. The address
    * must be non-null once the list has a device, since contentEquals does not accept null.
    */
   public void disconnectBluetooth(String address){
      Log.w("-----!!!!", "disconnectBluetooth called");
      BleManager.getInstance().disconnectAllDevice();
      for (int k = 0; k < bleObjectList.size(); k++) {
         BleDevice device = bleObjectList.get(k);
         String mac = device.getMac();
         if (mac.contentEquals(address)){
            new Handler(Looper.getMainLooper()).post(() -> {
                     // Clears the library's characteristic callbacks for this device before it
                     // stops notifications and disconnects.
                     BleManager.getInstance().clearCharacterCallback(device);
                     // 断开连接
                     BleManager.getInstance().stopNotify(device, "6e400001-b5a3-f393-e0a9-e50e24dcca9d", "6e400003-b5a3-f393-e0a9-e50e24dcca9d");
                     BleManager.getInstance().disconnect(device);
                  }
            );
            break;
         }
      }
      // Read right after disconnectAllDevice. Whatever it still lists is stopped and disconnected
      // on the main looper.
      List<BleDevice> connectDevices = BleManager.getInstance().getAllConnectedDevice();
      for (int h = 0; h < connectDevices.size(); h++) {
         BleDevice device = connectDevices.get(h);
         new Handler(Looper.getMainLooper()).post(() -> {
                  BleManager.getInstance().stopNotify(device, "6e400001-b5a3-f393-e0a9-e50e24dcca9d", "6e400003-b5a3-f393-e0a9-e50e24dcca9d");
                  BleManager.getInstance().disconnect(device);
               }
         );
      }

   }

   /**
    * A sticky subscription on the main thread. A Message with a data bundle sends its title and
    * body to the device, and also shows a notification on one manufacturer. A Message without data
    * sends obj.toString() with an empty title, so obj must then be non-null. After 500 ms the
    * shake is triggered on MyApplication.bleDevice.
    */
   @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
   public void onEvent(Message message) {


      // The handler already runs on main, so this post defers the send until after the current
      // dispatch.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                     Bundle messageData = message.peekData();
                                                     if (messageData != null){
                                                        String title = messageData.getString("title");
                                                        String body = messageData.getString("body");

                                                        Log.e("------->", messageData.toString());
                                                        BluetoothManager.sendBluetoothMessage(title,body);
                                                        String deviceBrand = android.os.Build.MANUFACTURER;
                                                        // The comparison is exact and case-sensitive against
                                                        // the manufacturer string.
                                                        if (deviceBrand.equals("vivo")){
                                                           vivoNotification(getContext(), title, body);
                                                        }
                                                     }else {
                                                        BluetoothManager.sendBluetoothMessage("",message.obj.toString());
                                                     }

                                                  }
                                               }
      );

      // Handler() binds to the current looper, which is main here. The shake runs 500 ms later,
      // after the send posted above.
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {

            BluetoothManager.openShake(MyApplication.bleDevice);
         }
      },500);

   }

   /**
    * Acts only on RESULT_OK for the camera request code. A cancelled camera screen produces no
    * event.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == INTENT_REQUEST_CODE_BEAUTY_IMAGE && resultCode == Activity.RESULT_OK) {
         // A null intent or a missing extra both give false.
         boolean isPhotoTaken = data == null ? false : data.getBooleanExtra("isPhotoTaken", false);
         new Handler(Looper.getMainLooper()).post(() -> {
            if (eventSink != null) {
               JSONObject json = new JSONObject();
               try {
                  json.put("method", "finishImageBeauty");
                  json.put("isPhotoTaken", isPhotoTaken);
               } catch (JSONException e) {
                  throw new RuntimeException(e);
               }
               eventSink.success(json.toString());
            }
         });
      }
   }

   /**
    * Posts a high-importance notification that opens MainActivity when tapped. The channel is
    * created on each call before the notification is built.
    */
   protected void vivoNotification(Context context, String title, String msg) {
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      //点击启动应用
      Intent launchIntent = new Intent(context, MainActivity.class);
      // Android 12 and later require a mutability flag on PendingIntent.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

      // Creating the channel again with the same ID does not add a second channel.
      String channelId = createNotificationChannel("1", "channelNAME", NotificationManager.IMPORTANCE_HIGH);

      Notification notification = new NotificationCompat.Builder(context, channelId)
              .setContentTitle(title)
              .setContentText(msg + "")
              .setVibrate(new long[]{1000, 1000, 1000, 1000})
              .setContentIntent(pendingIntent)
              .setSmallIcon(R.mipmap.ic_launcher2)
              .setAutoCancel(true)//打开自动取消
              .setWhen(System.currentTimeMillis())
              .build();
      //显示通知
      manager.notify(666, notification);

   }

   /**
    * Returns the given ID unchanged so the caller can pass it straight to the builder.
    */
   private String createNotificationChannel(String channelID, String channelNAME, int level) {
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
      manager.createNotificationChannel(channel);
      return channelID;
   }
}
