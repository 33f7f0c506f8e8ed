/*
 * Scans for Bluetooth LE devices and lists the ones found, then returns the chosen device's name
 * and address to the caller with result code 1. Results of an earlier scan are restored from the
 * application at startup, and each new device is pushed back to it. Pulling the list down starts a
 * six-second scan, or stops one that is already running. The mScanning flag is shared by the
 * refresh listener, the timeout runnable and the item click. A timeout message ends the refresh
 * indicator.
 */
package com.app.mesure.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mesure.MyApplication;
import com.app.mesure.adapter.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelio.mesure.R;

import java.util.ArrayList;

public class Device_Activity extends Base_Activity {
	//监听loading显示
	public static final int SCAN_BLE_DEVICE_TIMEOUT = 0; // 搜索设备超时
	private DeviceListAdapter mDeviceListAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * True while a scan started by scanDevice(true) is running. The refresh listener reads it to
	 * choose between stop and start, and the timeout runnable reads it to decide whether it still
	 * has work to do.
	 */
	private boolean mScanning;
	private Handler mHandler;
	private PullToRefreshListView equipment_listview;  
	private MyApplication application;
	/**
	 * Scan length in milliseconds: 6 * 1000 = 6000, so the timeout runnable fires six seconds
	 * after the scan starts.
	 */
	private static final long SCAN_PERIOD = 6 * 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment);
		// init must run first, because init_data reads the saved device lists from application and
		// addDevice writes to it.
		init();
		//初始init data init view
		init_data();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//搜索状态默认false
		mScanning=false;
	}
	// 初始化数据
	private void init_data() {
		// Use this check to determine whether BLE is supported on the device. Then
				// you can selectively disable BLE-related features.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					makeToast(R.string.ble_not_supported);
					finish();
				}

				// Initializes a Bluetooth adapter through BluetoothManager.
				final BluetoothManager bluetoothManager =
						(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				// getAdapter returns null on hardware without Bluetooth, which the next check
				// handles.
				mBluetoothAdapter = bluetoothManager.getAdapter();

				// Checks if Bluetooth is supported on the device.
				if (mBluetoothAdapter == null) {
					makeToast(R.string.ble_not_supported);
					finish();
					return;
				}else{
					// mHandler is created only in this branch, and scanDevice depends on it to
					// post the timeout.
					mDeviceListAdapter = new DeviceListAdapter(this);
					mHandler=new Handler();
					//搜索到的设备列表
					ArrayList<BluetoothDevice> mLeDevices=application.getmLeDevices();
					//rssis
					ArrayList<Integer> rssis = application.getRssis();
					//b-record
					ArrayList<byte[]> bRecord = application.getbRecord();

					// The three saved lists are read as parallel: index i in each one belongs to
					// the same device. rssis and bRecord must be at least as long as mLeDevices,
					// or get(i) throws.
					if(mLeDevices!=null && rssis!=null && bRecord!=null){
						for(int i=0;i<mLeDevices.size();i++){
							mDeviceListAdapter.addDevice(mLeDevices.get(i),rssis.get(i),bRecord.get(i));
						}
					}
				}
	}
	
	//搜索蓝牙设备
	private void scanDevice(final boolean isEnable){
		// The timeout is posted before the scan starts. The runnable acts only if mScanning is
		// still true, so a manual stop within six seconds turns it into a no-op.
		if (isEnable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mScanning){
                    	mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        //监听超时消息
                        scanDeviceHandler.sendEmptyMessage(SCAN_BLE_DEVICE_TIMEOUT);
                    }
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
        	mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
	}
	
	private void init(){
		application = (MyApplication) getApplication();
		application.setTintColor(this);
	}
	private View emptyView;
	// 初始化view
	private void initView() {
		// The empty view is inflated only once, and the same view is reused if initView runs
		// again.
		if (null == emptyView) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.listview_empty_layout, null);
		}
        equipment_listview = findViewById(R.id.equipment_listview);
        equipment_listview.setEmptyView(emptyView);//如果没有，数据不要用此方法）
        // A pull while scanning stops the scan. Otherwise the pull clears the current list and
        // starts a fresh six-second scan.
        equipment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	@Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) 
            {
        			// For our ListView we use the PullToRefreshListView method
        			// setOnRefreshListener This allows us to create a new
        			// OnRefreshListener and listen for when a refresh event
        			// occurs
        	    	if(mScanning){
        	    		scanDevice(false);
        	    	}else{
        	    		mDeviceListAdapter.clear();
        	    		scanDevice(true);
        	    	}
            }
        });
        equipment_listview.setAdapter(mDeviceListAdapter);
        equipment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The pull-to-refresh list has a header row at position 0, so tapping the first
				// device gives position 1 and adapter index 0.
				final BluetoothDevice device = mDeviceListAdapter.getDevice(position-1);//解决头部数据位置问题
		        if (device == null) return;
		        if (mScanning) {
		        	mScanning = false;
		        }
				// The launching intent is reused as the result carrier, so the caller gets result
				// code 1 with deviceName and deviceAddress extras.
				Intent intent = getIntent();
		        intent.putExtra("deviceName",device.getName());
		        intent.putExtra("deviceAddress",device.getAddress());
		        setResult(1, intent);
		        finish();
			}
		});
	}

	// Adapter for holding devices found through scanning.
		private class DeviceListAdapter extends BaseAdapter {
			/**
			 * mLeDevices, rssis and bRecord stay parallel: they only grow together in addDevice
			 * and are only emptied together in clear.
			 */
			private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
			//rssis
			private ArrayList<Integer> rssis = new ArrayList<Integer>();
			//b-record
			private ArrayList<byte[]> bRecord = new ArrayList<byte[]>();

			private LayoutInflater mInflater;

			public DeviceListAdapter(Context context) {
				super();
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			public void addDevice(BluetoothDevice device,int rs,byte[] record) {
				// Duplicates are found through BluetoothDevice.equals, which compares hardware
				// addresses. A repeat sighting of a device therefore does not update its stored
				// signal strength or record.
				if (!mLeDevices.contains(device)) {
					mLeDevices.add(device);
					rssis.add(rs);
					bRecord.add(record);
					// Each new device is saved to the application, so a later onCreate can restore
					// the list through init_data.
					application.setmLeDevices(mLeDevices);
					application.setbRecord(bRecord);
					application.setRssis(rssis);
				}
			}

			public BluetoothDevice getDevice(int position) {
				return mLeDevices.get(position);
			}
			public void clear() {
				mLeDevices.clear();
				rssis.clear();
				bRecord.clear();
			}

			@Override
			public int getCount() {
				return mLeDevices.size();
			}

			@Override
			public Object getItem(int i) {
				return mLeDevices.get(i);
			}

			@Override
			public long getItemId(int i) {
				// The item id is just the row index.
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				// General ListView optimization code.
				if (view == null) {
					view = mInflater.inflate(R.layout.devices_listitem_layout, null);
				}

				TextView device_name = ViewHolder.get(view, R.id.device_name);
				TextView device_address = ViewHolder.get(view, R.id.device_address);
				BluetoothDevice device = mLeDevices.get(i);
				final String deviceName = device.getName();
				// A null or empty device name shows the unknown_device string instead.
				if (deviceName != null && deviceName.length() > 0)
					device_name.setText(deviceName);
				else
					device_name.setText(R.string.unknown_device);
				device_address.setText(device.getAddress());
				return view;
			}
		}

		// Device scan callback.
		private BluetoothAdapter.LeScanCallback mLeScanCallback =
				new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
				// The scan callback may run off the main thread. Adapter changes and list
				// refreshes are therefore posted to the UI thread.
				runOnUiThread(new Runnable() {
				@Override
					public void run() {
						mDeviceListAdapter.addDevice(device,rssi,scanRecord);
						mDeviceListAdapter.notifyDataSetChanged();
						// The first device found ends the refresh indicator, even though the scan
						// keeps running until it times out or is stopped.
						equipment_listview.onRefreshComplete();
					}
				});
			}
		};
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops any scan still running, so the callback no longer posts work for this finished
			// activity.
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs on the
	 * UI thread and can touch the list view.
	 */
	private Handler scanDeviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_BLE_DEVICE_TIMEOUT:
			{
				equipment_listview.onRefreshComplete();
			}
				break;

			}
			
		}
	};
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			finish();
			break;

		default:
			break;
		}
	}
}
