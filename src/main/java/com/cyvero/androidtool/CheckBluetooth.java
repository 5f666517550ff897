/*
 * Gives Unity one shared entry point to Bluetooth. BluetoothInit creates a single static
 * BluetoothService, and every other call forwards to it. BluetoothInit must therefore run before
 * SearchDevice, ConnectedDevice and StopThread, which use the service directly; ConnectCheck
 * returns false while the service is missing.
 */
package com.cyvero.androidtool;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CheckBluetooth {
    private static CheckBluetooth _CheckBluetooth = null;
    private static final String TAG = "CheckBluetooth :: ";
    public static CheckBluetooth getInstance()
    {
        if(_CheckBluetooth == null)
            _CheckBluetooth = new CheckBluetooth();

        return _CheckBluetooth;
    }
    private CheckBluetooth(){	}

    private static BluetoothService bluetoothService = null;


    public boolean ConnectCheck(){
        if(bluetoothService == null){
           Log.d(TAG,"서비스가 실행되지 않고 있습니다.");
           return false;
        }
        return bluetoothService.CheckIsConnect();
    }
    public void BluetoothInit(){
        Log.d(TAG,"BluetoothInit");
        if(bluetoothService == null)
            bluetoothService = new BluetoothService();
    }
    public String SearchDevice(){
        return bluetoothService.SearchDevice();
    }
    public void ConnectedDevice(String DeviceName, String gameObject, String callback){
        bluetoothService.ConnectedDevice(DeviceName,gameObject,callback);
    }
    /**
     * Sets the flag that the reader loop checks, so the loop exits on its next pass and closes its
     * socket.
     */
    public void StopThread(){
        bluetoothService.stopThread = true;
    }

    public void OpenSetting()
    {
        // Opens the system Bluetooth settings screen from the current Unity activity.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
