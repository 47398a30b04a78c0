/*
 * Shows a router's connected devices in a list. In onCreate it adds a connection listener to
 * WIFIClient and then connects. Once that listener reports state 2, it asks for the device list
 * and submits one DeviceRow per device to the adapter, or null on failure. DeviceRow copies each
 * ConnectedDevice into the item bean's texts and colour. A row click reaches onClick through the
 * adapter, and onDestroy removes the listener and disconnects before the activity goes away.
 */
package com.transsion.iot.example

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter
import com.transsion.iot.commons.bean.IOTBaseItemBean
import com.transsion.iot.commons.constant.ColorType
import com.transsion.iot.communication.ConnectListener
import com.transsion.iot.communication.ResponseCallback
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.ConnectedDevice
import com.transsion.iot.communication.packet.resp.ConnectedDeviceList
import com.transsion.iot.widget.BatteryView
import com.transsion.iot.widget.adapter.IOTCommonDataBindingAdapter
import com.transsion.iot.widget.popwindow.IOTCustomPopWindow
import com.transsion.iot.widget.text.IOTDotTextView

/** One row: a device the router reports. */
class DeviceRow(val device: ConnectedDevice) : IOTBaseItemBean() {
    init {
        mLeftTopText = device.deviceName
        mLeftBottomText = device.ip
        // Only deviceState 1 counts as online. Any other value, 0 included, shows "offline" with
        // COLOR_NOT.
        mRightText = if (device.deviceState == 1) "online" else "offline"
        mColorType = if (device.deviceState == 1) ColorType.COLOR_YES else ColorType.COLOR_NOT
    }
}

/**
 * The example: a title bar, the router's battery and name, and the devices the router reports
 * (WIFIClient at the address in the intent). A row click shows the device in a pop window.
 */
class ExampleActivity : Activity(), BaseDataBindingAdapter.OnItemClickListener<DeviceRow> {
    /**
     * Lazy, so the adapter is built on first use: the recycler setup in onCreate, or a list
     * callback if one came first.
     */
    private val adapter by lazy { IOTCommonDataBindingAdapter(this, this) }

    private val listener = object : ConnectListener {
        override fun onConnectStateChanged(state: Int) {
            // Only state 2 starts a fetch, and every return to state 2 fetches and replaces the
            // list again. Other states are ignored.
            if (state == 2) WIFIClient.getConnectedDeviceListAsync(object : ResponseCallback<ConnectedDeviceList> {
                override fun onSuccess(data: ResponseData<ConnectedDeviceList>) {
                    // Missing data or a missing list submits null, the same as a failed fetch.
                    adapter.submitList(data.data?.list?.map(::DeviceRow))
                }

                override fun onFail(msg: String?) {
                    adapter.submitList(null)
                }
            })
        }

        // Errors change nothing, so the list keeps whatever it last showed.
        override fun onError(errMsg: String) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.example_activity)
        findViewById<BatteryView>(R.id.battery).mPower = 76
        findViewById<IOTDotTextView>(R.id.router_name).text = "Home router, living room"
        findViewById<RecyclerView>(R.id.devices).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        WIFIClient.addConnectListener(listener)
        WIFIClient.connect(intent.getStringExtra("ip") ?: "127.0.0.1", intent.getIntExtra("port", 8889))
    }

    override fun onClick(view: View, item: DeviceRow) {
        val text = TextView(this).apply { text = "${item.device.deviceName}\n${item.device.deviceMac}" }
        // Builder is an inner class, so it is reached through a new IOTCustomPopWindow, and each
        // click builds a new one. 0xFFFFFFFF as an int is opaque white in ARGB.
        IOTCustomPopWindow().Builder(this).setContentView(text).setBackgroundDrawable(0xFFFFFFFF.toInt())
            .setElevation(8f).build().showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    override fun onDestroy() {
        // The listener added in onCreate is removed before the connection closes. super.onDestroy
        // runs last.
        WIFIClient.removeConnectListener(listener)
        WIFIClient.disconnect()
        super.onDestroy()
    }
}
