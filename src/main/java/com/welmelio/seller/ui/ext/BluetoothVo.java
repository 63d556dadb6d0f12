/*
 * Bluetooth device entry keyed by its address, with a check against the set of already paired
 * devices.
 */
package com.welmelio.seller.ui.ext;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * 蓝牙VO
 */
public class BluetoothVo {
	public String address;
	public String name;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BluetoothVo))
			return false;
		BluetoothVo from = (BluetoothVo) o;
		// Equality uses only address, so entries with different names but the same address are
		// equal; hashCode follows the same rule.
		return from.address.equals(address);
	}

	@Override
	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}

	/**
	 * 判断蓝牙Vo是否已经配对过
	 * 
	 * @param pairedDevices 已配对的设备
	 * @return 是否已配对
	 */
	public boolean isPaired(Set<BluetoothDevice> pairedDevices) {
		boolean paired = false;
		// A null set counts as no paired devices, giving false.
		if (pairedDevices != null) {
			for (BluetoothDevice p : pairedDevices) {
				if (p.getAddress().equals(this.address)) {
					paired = true;
					break;
				}
			}
		}
		return paired;
	}
}
