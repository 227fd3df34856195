/*
 * Wraps the FastBle BleManager in static helpers for one BLE device: scanning, connecting to
 * entries of bleList by MAC, subscribing to notifications, and writing packets built by
 * StarmaxSend. Nothing here adds to bleList; configAppContext only empties it. openNotify stores
 * the device in MyApplication.bleDevice, and openShake and sendBluetoothMessage write only while
 * that shared field is non-null.
 */
package com.example.billard_data.utils;

import android.content.Context;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.example.billard_data.MyApplication;
import com.calrano.bluetoothsdk.StarmaxSend;
import com.calrano.bluetoothsdk.data.MessageType;

import java.util.ArrayList;
import java.util.UUID;

public class BluetoothManager {
     /**
      * Writes and notifications use the same service UUID; writes go to the ...0002 characteristic
      * and notifications come from ...0003.
      */
     static UUID writeServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9d");
    static UUID writeCharacteristicUUID= UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9d");

   /**
    * Devices that connectDevice may connect to; public and shared, so callers populate it.
    */
   public static ArrayList<BleDevice> bleList = new ArrayList<>();
    static UUID notifyServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9d");

   static  Context appContext = null;
    static UUID notifyCharacteristicUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9d");

   /**
    * Also empties bleList, so any devices collected before this call are dropped.
    */
   public   static void configAppContext(Context context){
        appContext = context;
        bleList.clear();
    }
    public  static  void searchBluetooth(BleScanCallback callback) {
        BleManager.getInstance().scan(callback);
    }

    /**
     * Calls connect for each list entry whose MAC equals mac; an empty mac matches every entry, so
     * each listed device gets a connect attempt. The return is false on every path; outcomes
     * arrive only through callback.
     */
    public static  boolean connectDevice(String mac , BleGattCallback callback)
    {
        if(bleList.size() > 0)
        {
            for( int i = 0; i < bleList.size(); i++){
                BleDevice device =  bleList.get(i);
                // device.getMac() is dereferenced directly, so an entry with a null MAC would
                // throw here.
                if(device.getMac().contentEquals(mac) || mac.isEmpty())
                {
                    Log.w("-----","device connect called");
                    BleManager.getInstance().connect(device ,callback);
                }
            }
        }
        return false;
    }
    public  static void openNotify(BleDevice device){
        // The shared device is set before the notify request and again on success, so writes can
        // target it even if subscribing fails.
        MyApplication.bleDevice = device;
        BleManager.getInstance().notify( device,  notifyServiceUUID.toString(),  notifyCharacteristicUUID.toString(),  new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                MyApplication.bleDevice = device;
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data)
            {
            }
        });

    }

    public  static  void openShake(BleDevice device){
        //查找设备
          if(MyApplication.bleDevice != null) {
              // Writes the findDevice(true) packet to MyApplication.bleDevice; failures are only
              // logged.
              StarmaxSend send = new StarmaxSend();
              byte[] data3 = send.findDevice(true);
              BleManager.getInstance().write( MyApplication.bleDevice,  writeServiceUUID.toString(),  writeCharacteristicUUID.toString(),  data3,  new BleWriteCallback() {
                  @Override
                  public void onWriteSuccess(int current, int total,byte[] justWrite)
                  {
                  }
                  @Override
                  public void onWriteFailure(BleException exception) {
                      Log.e("蓝牙提醒失败","exception:1 "+ exception.toString());
                  }
              });
          }
    }
    public static void sendBluetoothMessage(String title, String body) {
        //发送消息包
        if(MyApplication.bleDevice !=  null) {
            // Encodes title and body as a Messenger-type packet; when no device is stored, the
            // message is dropped without any log.
            byte[] byss = new StarmaxSend().sendMessage(MessageType.Messenger,title, body);
            BleManager.getInstance().write(MyApplication.bleDevice, writeServiceUUID.toString(), writeCharacteristicUUID.toString(), byss, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWritten) {
                    Log.w("蓝牙提醒成功",title +body );
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    Log.e("蓝牙提醒失败",title +body );
                }
            });
        }
    }
}
