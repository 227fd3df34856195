/*
 * Stand-in for FastBle's BleManager, over android.bluetooth: scans with BluetoothLeScanner for
 * the scan time, connects with BluetoothGatt and discovers its services, subscribes to and writes
 * the given service/characteristic UUIDs. Callbacks arrive on the main thread, as in FastBle.
 * Writes go whole, without splitting into 20-byte packets; reconnects are not made.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final long SCAN_TIME = 10_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private Application context;
    private long connectOverTime = 10_000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * Logging is ignored here; FastBle prints its BLE log when this is enabled.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * Ignored in this stub; FastBle uses this timeout to fail notify and write operations that get
     * no answer.
     */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            callback.onScanStarted(false);
            return;
        }
        Map<String, BleDevice> found = new LinkedHashMap<>();
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                main.post(() -> {
                    if (!found.containsKey(device.getAddress())) {
                        BleDevice bleDevice = new BleDevice(device);
                        found.put(device.getAddress(), bleDevice);
                        callback.onScanning(bleDevice);
                    }
                });
            }
        };
        callback.onScanStarted(true);
        adapter.getBluetoothLeScanner().startScan(scanCallback);
        main.postDelayed(() -> {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
            callback.onScanFinished(new ArrayList<>(found.values()));
        }, SCAN_TIME);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        Connection connection = new Connection(bleDevice, callback);
        callback.onStartConnect();
        connection.gatt = bleDevice.getDevice().connectGatt(context, false, connection, BluetoothDevice.TRANSPORT_LE);
        main.postDelayed(connection::timeout, connectOverTime);
        return connection.gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.bleDevice);
        }
    }

    public boolean isConnected(String mac) {
        return connections.containsKey(mac);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            devices.add(connection.bleDevice);
        }
        return devices;
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = characteristic(connection, uuidService, uuidNotify);
        // Only the local notification flag is set and success is posted at once. FastBle also
        // writes the client characteristic configuration descriptor and reports success only after
        // that write.
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            main.post(() -> callback.onNotifyFailure(new BleException("this characteristic not support notify!")));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        main.post(callback::onNotifySuccess);
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = characteristic(connection, uuidService, uuidNotify);
        if (characteristic == null) {
            return false;
        }
        connection.notifyCallbacks.remove(characteristic.getUuid());
        return connection.gatt.setCharacteristicNotification(characteristic, false);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = characteristic(connection, uuidService, uuidWrite);
        if (characteristic == null) {
            main.post(() -> callback.onWriteFailure(new BleException("this characteristic not support write!")));
            return;
        }
        synchronized (connection) {
            connection.writeCallback = callback;
            int status = connection.gatt.writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (status != BluetoothGatt.GATT_SUCCESS && connection.writeCallback == callback) {
                connection.writeCallback = null;
                main.post(() -> callback.onWriteFailure(new BleException("gatt writeCharacteristic fail, status " + status)));
            }
        }
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.notifyCallbacks.clear();
            connection.writeCallback = null;
        }
    }

    private static BluetoothGattCharacteristic characteristic(Connection connection, String uuidService, String uuid) {
        if (connection == null) {
            return null;
        }
        BluetoothGattService service = connection.gatt.getService(UUID.fromString(uuidService));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    private class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();
        BluetoothGatt gatt;
        BleWriteCallback writeCallback;
        boolean connected;
        boolean finished;
        boolean activeDisconnect;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                main.post(() -> {
                    gatt.close();
                    if (connected) {
                        connected = false;
                        connections.remove(bleDevice.getMac());
                        callback.onDisConnected(activeDisconnect, bleDevice, gatt, status);
                    } else {
                        fail("gatt disconnected, status " + status);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> {
                if (finished) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                    fail("discover services fail, status " + status);
                    return;
                }
                finished = true;
                connected = true;
                connections.put(bleDevice.getMac(), this);
                callback.onConnectSuccess(bleDevice, gatt, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null) {
                main.post(() -> notifyCallback.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback callback;
            synchronized (this) {
                callback = writeCallback;
                writeCallback = null;
            }
            if (callback == null) {
                return;
            }
            byte[] value = characteristic.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onWriteSuccess(1, 1, value);
                } else {
                    callback.onWriteFailure(new BleException("gatt write fail, status " + status));
                }
            });
        }

        void timeout() {
            if (!finished) {
                gatt.disconnect();
                gatt.close();
                fail("Timeout Exception Occurred!");
            }
        }

        private void fail(String description) {
            if (!finished) {
                finished = true;
                callback.onConnectFail(bleDevice, new BleException(description));
            }
        }
    }
}
