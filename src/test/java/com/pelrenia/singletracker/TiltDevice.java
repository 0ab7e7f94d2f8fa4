package com.pelrenia.singletracker;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the TILT sensor, the Bluetooth LE device that controllers/BLEController.java reaches
 * through RxAndroidBle (which runs for real, on Robolectric's Bluetooth stack). It has the MAC
 * address, name and battery level the test gives it; advertise() puts its advertisement (the TDS
 * service UUID and its name) in front of the running scans; a GATT connection to it gets the TDS
 * service with the notifying data characteristic and the battery service; send() delivers one
 * data packet (TiltData's layout) to every open connection that enabled notifications.
 */
public final class TiltDevice {
  public static final UUID TDS_SERVICE = UUID.fromString("7260AA10-94A2-47A8-B581-793C02531419");
  static final UUID TDS_DATA = UUID.fromString("7260AA16-94A2-47A8-B581-793C02531419");
  static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
  static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

  public final String mac;
  private final String name;
  private final int battery;
  private final BluetoothAdapter adapter;
  private final List<BluetoothGatt> connections = new CopyOnWriteArrayList<>();
  private int packetNo;

  public TiltDevice(String mac, String name, int battery) {
    this.mac = mac;
    this.name = name;
    this.battery = battery;
    adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    BluetoothDevice device = adapter.getRemoteDevice(mac);
    shadowOf(device).setName(name);
    shadowOf(device).setGattConnectionInterceptor(this::accept);
  }

  private void accept(BluetoothGatt gatt) {
    ShadowBluetoothGatt shadow = shadowOf(gatt);
    BluetoothGattService tds = new BluetoothGattService(TDS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(TDS_DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
    tds.addCharacteristic(data);
    BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
    level.setValue(new byte[] {(byte) battery});
    batteryService.addCharacteristic(level);
    shadow.addDiscoverableService(tds);
    shadow.addDiscoverableService(batteryService);
    shadow.allowCharacteristicNotification(data);
    connections.add(gatt);
    // the sensor answers the connection request a moment later, as over the air
    new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(mac));
  }

  /** Advertises: the scans started from now on find the sensor. */
  public void advertise() {
    ByteArrayOutputStream ad = new ByteArrayOutputStream();
    ad.write(2);
    ad.write(0x01); // flags
    ad.write(0x06);
    ad.write(17);
    ad.write(0x07); // complete list of 128-bit service UUIDs, least significant byte first
    for (int s = 0; s < 64; s += 8) ad.write((int) (TDS_SERVICE.getLeastSignificantBits() >>> s) & 0xFF);
    for (int s = 0; s < 64; s += 8) ad.write((int) (TDS_SERVICE.getMostSignificantBits() >>> s) & 0xFF);
    byte[] n = name.getBytes(StandardCharsets.UTF_8);
    ad.write(n.length + 1);
    ad.write(0x09); // complete local name
    ad.write(n, 0, n.length);
    ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, ad.toByteArray()));
    shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(mac), record, -60, SystemClock.elapsedRealtimeNanos()));
  }

  /** Whether a connection is open that receives the sensor's data. */
  public boolean isSending() {
    for (BluetoothGatt gatt : connections) {
      if (notifying(gatt) != null) return true;
    }
    return false;
  }

  private static BluetoothGattCharacteristic notifying(BluetoothGatt gatt) {
    ShadowBluetoothGatt shadow = shadowOf(gatt);
    BluetoothGattService tds = gatt.getService(TDS_SERVICE);
    if (!shadow.isConnected() || shadow.isClosed() || tds == null) return null;
    BluetoothGattCharacteristic data = tds.getCharacteristic(TDS_DATA);
    byte[] config = data.getDescriptor(CLIENT_CONFIG).getValue();
    return Arrays.equals(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) ? data : null;
  }

  /** Sends one packet: the movement sum (xyz_sum) and the sideways tilt (x). */
  public void send(int xyzSum, int x) {
    byte[] packet = {(byte) packetNo++, 0, (byte) xyzSum, (byte) (xyzSum >> 8), 0, 0, 0, 0, (byte) x, 0, 0};
    for (BluetoothGatt gatt : connections) {
      BluetoothGattCharacteristic data = notifying(gatt);
      if (data != null) {
        data.setValue(packet);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, packet);
      }
    }
  }
}
