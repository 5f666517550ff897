/*
 * Talks to a paired Bluetooth device over an RFCOMM socket and forwards what it receives to Unity.
 * SearchDevice fills pairDevices with the bonded devices. ConnectedDevice then picks one of them
 * by name, so SearchDevice has to run first. ConnectedDevice also stores the callback target,
 * opens the socket and its streams, and starts ReceiveData, whose background thread posts incoming
 * text to that target until stopThread is set or a read fails. The calling thread and that reader
 * thread share mSocket, the streams, thread and stopThread.
 */
package com.cyvero.androidtool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BluetoothService {
    private static final String TAG = "BluetoothService :: ";
    private BluetoothAdapter bluetoothAdapter;
    OutputStream outputStream;
    InputStream inputStream;
    /**
     * SearchDevice fills this and ConnectedDevice reads it, so it stays null until SearchDevice
     * has run with the adapter switched on.
     */
    Set<BluetoothDevice> pairDevices;
    BluetoothDevice selectDevice;
    BluetoothSocket mSocket;

    public BluetoothService() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns true only when an adapter exists and is switched on, so false covers both a device
     * with no Bluetooth and Bluetooth turned off.
     */
    public boolean CheckIsConnect(){
        // 블루투스 사용 가능 여부를 확인합니다.
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Log.d(TAG, "Bluetooth is not available");
            // 블루투스 사용 X
            return false;
        } else {
            // 블루투스 사용 가능
            Log.d(TAG, "Bluetooth is available");
            if (!bluetoothAdapter.isEnabled()) {
                Log.d(TAG, "Bluetooth is off");
                // 블루투스 ON 상태 X
                return false;
            } else {
                Log.d(TAG, "Bluetooth is on");
                // 블루투스 실행 상태
                return true;
            }
        }
    }

    public String SearchDevice(){
        Log.d(TAG, "SearchDevice");
        // Collects name/address pairs, each followed by a comma, so two devices give
        // "nameA/addrA,nameB/addrB,". With no bonded devices the result is an empty string, and
        // with the adapter off it is "Bluetooth Off".
        String connetedDeviceInfo = "";
        if(bluetoothAdapter.isEnabled()){
            Log.d(TAG, "Bluetooth On");
            // Discovery is started, but the returned list comes only from devices that are already
            // bonded.
            bluetoothAdapter.startDiscovery();
            pairDevices = bluetoothAdapter.getBondedDevices();

            if(pairDevices.size()>0){
                for(BluetoothDevice device : pairDevices){
                    Log.d(TAG, device.getName());
                    Log.d(TAG, device.getAddress());
                    connetedDeviceInfo += device.getName();
                    connetedDeviceInfo += '/';
                    connetedDeviceInfo += device.getAddress();
                    connetedDeviceInfo += ',';
                }
            }
        }
        else{
            Log.d(TAG, "Bluetooth Off");
            connetedDeviceInfo += "Bluetooth Off";
        }
        return connetedDeviceInfo;
    }

    public void ConnectedDevice(String DeviceName,String gameObject,String callback){
        SetCallback(gameObject,callback);
        Log.d(TAG, DeviceName);
        // Reset so that a name matching no bonded device leaves this null, and
        // createRfcommSocketToServiceRecord then throws into the catch below. If several devices
        // share the name, the loop keeps the last match.
        selectDevice = null;
        if(pairDevices.size()>0){
            for(BluetoothDevice device : pairDevices){
                if(device.getName().equals(DeviceName)){
                    selectDevice = device;
                }
            }
        }

        // A fixed service UUID, the same for every connection.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        try{
            if(thread != null){
                // The earlier connection ends first; its loop closes its socket.
                stopThread = true;
                // Blocks the caller until the old reader thread exits, so that thread's
                // CloseSocket acts on the old mSocket before the next line overwrites the field.
                thread.join();
            }
            mSocket =  selectDevice.createRfcommSocketToServiceRecord(uuid);
            // A discovery still running from SearchDevice slows or breaks the connect.
            bluetoothAdapter.cancelDiscovery();
            // Blocks until the link is made or fails. A failure throws, and the catch closes the
            // socket.
            mSocket.connect();
            outputStream = mSocket.getOutputStream();
            inputStream = mSocket.getInputStream();
            // Must come after both streams are taken, because the reader thread reads inputStream
            // right away.
            ReceiveData();
        }
        catch (Exception e){
            Log.d(TAG,  e.toString() );
            CloseSocket();
        }
    }

    /**
     * Closes whatever socket mSocket holds when called; any error is only logged.
     */
    void CloseSocket(){
        try {
            if(mSocket != null)
                mSocket.close();
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Reallocated in ReceiveData, though the read loop uses its own packetBytes array for each
     * chunk.
     */
    byte readBuffer[] = new byte[1024];
    Thread thread;
    /**
     * Volatile so that a value set on another thread, by CheckBluetooth.StopThread or by a new
     * connection, is seen by the reader loop.
     */
    volatile boolean stopThread = false;

    /**
     * Polls the stream and sends whatever bytes are available as one message. A message may hold
     * part of a packet or several packets. The loop ends on interrupt, on stopThread, or on the
     * first IOException, and then closes the socket.
     */
    void ReceiveData(){
        readBuffer = new byte[1024];
        // Cleared before the thread starts, because a stop request for the earlier connection left
        // it true.
        stopThread = false;
        thread = new Thread(new Runnable(){
            public void run() {
                while(!Thread.currentThread().isInterrupted() && !stopThread){
                    try {
                        // available gives the number of bytes that can be read now without
                        // blocking, so the loop keeps polling rather than waiting inside read.
                        int num = inputStream.available();
                        if(num > 0){
                            byte[] packetBytes = new byte[num];
                            inputStream.read(packetBytes);

                            // Decodes with the platform default charset, so 5 received bytes
                            // become one message of at most 5 characters.
                            final String data = new String(packetBytes,0,num); // 0번째부터 num까지 읽어옴
                            // Runs on the reader thread and sends each chunk to the target stored
                            // by SetCallback.
                            UnityPlayer.UnitySendMessage(_CallbackObject, _CallbackMethod, data);
                        }
                    } catch (IOException e) {
                        Log.d(TAG, e.toString());
                        stopThread = true;
                    }
                }
                CloseSocket();
            }
        });
        thread.start();
    }

    /**
     * ConnectedDevice calls this before the reader starts, so the callback fields are set when the
     * first data arrives.
     */
    void SetCallback(String _obj,String _method){
        _CallbackObject= _obj;
        _CallbackMethod= _method;
    }
    private String _CallbackObject;
    private String _CallbackMethod;
}
