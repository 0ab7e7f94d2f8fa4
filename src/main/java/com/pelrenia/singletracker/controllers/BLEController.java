/*
 * Manages one Bluetooth LE tilt sensor whose MAC address is stored in Settings under
 * KEY_TILT01_MAC. The constructor watches that setting, and each non-empty value runs
 * setupConnectionAndStatus. That method replaces an auto-connecting connection subscription and a
 * connection-state subscription, which feed two BehaviorSubjects. getTiltData and getBatteryLevel
 * read from the connection subject, so they act on the latest connection; after an error they wait
 * until the device reports CONNECTED again. scanForDevices finds nearby sensors advertising the
 * TDS service so a MAC can be chosen and stored.
 */
package com.pelrenia.singletracker.controllers;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.pelrenia.singletracker.data.models.ble.TiltData;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class BLEController {

    /**
     * The "%" is replaced by a four-character segment; getTDSUUID("AA10") gives
     * "7260AA10-94A2-47A8-B581-793C02531419".
     */
    private static final String BASE_UUID = "7260%-94A2-47A8-B581-793C02531419";
    public static final int DEVICE_NOT_SETUP = 0;
    public static final int DEVICE_CONNECTING = 1;
    public static final int DEVICE_CONNECTED = 2;
    /**
     * Selects which sensor to use; its value overlaps DEVICE_CONNECTING but belongs to a different
     * set of constants.
     */
    public static final int TILT_DEVICE_01 = 1;

    private static String getTDSUUID(String sub) {
        return BASE_UUID.replace("%", sub);
    }

    private static final String TDS_SERVICE_UUID = getTDSUUID("AA10");
    private static final String TDS_CHARACTERISTIC_UUID = getTDSUUID("AA16");
    /**
     * The standard Bluetooth SIG Battery Level characteristic (0x2A19) in its full 128-bit form.
     */
    private static final UUID BATTERY_CHARACTERISTIC_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");


    private RxBleClient rxBleClient;
    private Subscription deviceSubscription;
    private Subscription statusSubscription;
    /**
     * A BehaviorSubject replays its latest item, so a caller that subscribes after the link is up
     * still gets the current connection at once.
     */
    private BehaviorSubject<RxBleConnection> connectionSubject;
    private BehaviorSubject<Integer> statusSubject;


    public BLEController(Context context) {
        this.rxBleClient = RxBleClient.create(context);
        connectionSubject = BehaviorSubject.create();
        statusSubject = BehaviorSubject.create();

        // Returning here leaves both subjects empty, so status, tilt and battery streams never
        // emit on a device without Bluetooth.
        if (((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() == null) return; // no BT stack on the device

        // setup anything that depends on device existing
        getDeviceFromSettings(TILT_DEVICE_01).subscribe(new Action1<RxBleDevice>() {
            @Override
            public void call(RxBleDevice rxBleDevice) {
                Timber.d("Got new device settings. Setting up connection...");
                setupConnectionAndStatus();
            }
        });
    }

    /**
     * The old subscriptions are cancelled first, so only the newest device's streams feed the
     * subjects.
     */
    private void setupConnectionAndStatus() {
        if (deviceSubscription != null) {
            deviceSubscription.unsubscribe();
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        deviceSubscription = getDeviceFromSettings(TILT_DEVICE_01)
                .flatMap(new Func1<RxBleDevice, Observable<RxBleConnection>>() {
                    @Override
                    public Observable<RxBleConnection> call(RxBleDevice rxBleDevice) {
                        // establishConnection(true) uses auto-connect, so the link waits for the
                        // device to come into range. Each failure is retried after 50 ms.
                        return rxBleDevice.establishConnection(true)
                                .retryWhen(createImmediateRetryHandler());
                    }
                })
                .subscribe(connectionSubject);

        statusSubscription = getDeviceFromSettings(TILT_DEVICE_01)
                .flatMap(new Func1<RxBleDevice, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(RxBleDevice rxBleDevice) {
                        return rxBleDevice.observeConnectionStateChanges()
                                .map(new Func1<RxBleConnection.RxBleConnectionState, Integer>() {
                                    @Override
                                    public Integer call(RxBleConnection.RxBleConnectionState state) {
                                        // Only CONNECTED and CONNECTING are told apart; every
                                        // other state, such as DISCONNECTING or DISCONNECTED, maps
                                        // to DEVICE_NOT_SETUP.
                                        if (state == RxBleConnection.RxBleConnectionState.CONNECTED) {
                                            return DEVICE_CONNECTED;
                                        } else if (state == RxBleConnection.RxBleConnectionState.CONNECTING) {
                                            return DEVICE_CONNECTING;
                                        } else {
                                            return DEVICE_NOT_SETUP;
                                        }
                                    }
                                });
                    }
                })
                .subscribe(statusSubject);
    }

    /**
     * Each error becomes a 50 ms timer whose tick makes retryWhen resubscribe, with no limit on
     * the number of attempts.
     */
    private Func1<Observable<? extends Throwable>, Observable<?>> createImmediateRetryHandler() {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> errorNotification) {
                return errorNotification
                        .flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return Observable.timer(50, TimeUnit.MILLISECONDS);
                            }
                        });
            }
        };
    }

    /**
     * After an error, resubscribes only once the device reports CONNECTED, plus one second. Errors
     * that happen while the device is disconnected therefore wait for a reconnect instead of
     * failing the caller.
     */
    private Func1<Observable<? extends Throwable>, Observable<?>> createConnectedRetryHandler() {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> errorNotification) {
                return errorNotification
                        .flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return getDeviceFromSettings(TILT_DEVICE_01)
                                        .flatMap(new Func1<RxBleDevice, Observable<?>>() {
                                            @Override
                                            public Observable<?> call(RxBleDevice rxBleDevice) {
                                                return rxBleDevice.observeConnectionStateChanges()
                                                        .filter(new Func1<RxBleConnection.RxBleConnectionState, Boolean>() {
                                                            @Override
                                                            public Boolean call(RxBleConnection.RxBleConnectionState state) {
                                                                return state == RxBleConnection.RxBleConnectionState.CONNECTED;
                                                            }
                                                        })
                                                        .flatMap(new Func1<RxBleConnection.RxBleConnectionState, Observable<?>>() {
                                                            @Override
                                                            public Observable<?> call(RxBleConnection.RxBleConnectionState state) {
                                                                return Observable.timer(1, TimeUnit.SECONDS);
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        };
    }

    /**
     * Returns the same subject for any value of which.
     */
    private Observable<RxBleConnection> getConnection(final int which) {
        return connectionSubject;
    }

    /**
     * Unsubscribing drops the connection and the state stream. DEVICE_NOT_SETUP is pushed by hand
     * because the cut-off state stream can no longer report it. The constructor's settings watcher
     * stays subscribed, so a later MAC change sets the connection up again.
     */
    public void closeTilt01Connection() {
        if (deviceSubscription != null) {
            deviceSubscription.unsubscribe();
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        statusSubject.onNext(DEVICE_NOT_SETUP);
    }

    public Observable<Integer> getDeviceStatus(int which) {
        return statusSubject;
    }

    /**
     * Only TILT_DEVICE_01 maps to a settings key.
     */
    private Observable<RxBleDevice> getDeviceFromSettings(int which) {
        String deviceKey;
        switch (which) {
            case TILT_DEVICE_01:
                deviceKey = Settings.KEY_TILT01_MAC;
                break;
            default:
                deviceKey = null;
        }

        return Settings.find(deviceKey, null)
                .asObservable()
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // TextUtils.isEmpty is true for both null and "", so an unset or cleared
                        // MAC produces no device.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .map(new Func1<String, RxBleDevice>() {
                    @Override
                    public RxBleDevice call(String mac) {
                        return rxBleClient.getBleDevice(mac);
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Timber.d("getDeviceFromSettings() completed");
                    }
                });
    }

    public Observable<RxBleDevice> scanForDevices() {
        Timber.d("Scan started.");
        ScanSettings settings = new ScanSettings.Builder().build();
        // Filtering on the TDS service UUID limits results to devices advertising it. The scan
        // runs until unsubscribed, and the same device can be emitted more than once.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(TDS_SERVICE_UUID)).build();
        return rxBleClient.scanBleDevices(settings, filter)
                .map(new Func1<ScanResult, RxBleDevice>() {
                    @Override
                    public RxBleDevice call(ScanResult scanResult) {
                        return scanResult.getBleDevice();
                    }
                });
    }

    public Observable<TiltData> getTiltData() {
        return getTiltData(getConnection(TILT_DEVICE_01));
    }

    /**
     * flatMap, not a switch, is used, so a notification stream set up on an earlier connection
     * stays subscribed alongside one on a newer connection until it errors or ends.
     */
    public Observable<TiltData> getTiltData(Observable<RxBleConnection> connection) {
        return connection.flatMap(new Func1<RxBleConnection, Observable<TiltData>>() {
            @Override
            public Observable<TiltData> call(RxBleConnection connection) {
                return TiltDataFromConnection(connection);
            }
        }).retryWhen(createConnectedRetryHandler());
    }

    private Observable<TiltData> TiltDataFromConnection(RxBleConnection connection) {
        // setupNotification emits a single inner observable once notifications are enabled; it is
        // flattened so each notification payload becomes one TiltData.
        return connection.setupNotification(UUID.fromString(TDS_CHARACTERISTIC_UUID))
                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> notificationObservable) {
                        return notificationObservable;
                    }
                })
                .map(new Func1<byte[], TiltData>() {
                    @Override
                    public TiltData call(byte[] bytes) {
                        return TiltData.create(bytes);
                    }
                });
    }

    public Observable<Integer> getBatteryLevel(int which) {
        return getConnection(which)
                .flatMap(new Func1<RxBleConnection, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(RxBleConnection connection) {
                        // readCharacteristic emits once per connection, so subscribers get one
                        // level for each new connection, not periodic updates.
                        return connection.readCharacteristic(BATTERY_CHARACTERISTIC_UUID)
                                .map(new Func1<byte[], Integer>() {
                                    @Override
                                    public Integer call(byte[] bytes) {
                                        // The mask reads the byte as unsigned, so a byte of -56
                                        // gives 200 rather than -56, and 0x64 gives 100.
                                        return (int) bytes[0] & 0xFF;
                                    }
                                });
                    }
                }).retryWhen(createConnectedRetryHandler());
    }
}
