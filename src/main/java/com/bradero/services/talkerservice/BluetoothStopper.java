package com.bradero.services.talkerservice;

/**
 * Told by a BluetoothConnection when its headset link drops.
 */
public interface BluetoothStopper {

	void stopBluetooth();
}
