package com.transsion.iot.example

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.transsion.iot.stubs.DeviceStandIn
import com.transsion.iot.widget.BatteryView
import com.transsion.iot.widget.head.IOTHeadView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the example under Robolectric (Android's host here) against the device stand-in, lets
 * its main looper run until the rows arrive, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun run() {
        val device = DeviceStandIn()
        val intent = Intent().putExtra("ip", "127.0.0.1").putExtra("port", device.port)
        val controller = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup()
        val activity = controller.get()
        val rows = activity.findViewById<RecyclerView>(R.id.devices)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops as soon as one row is laid out or the ten seconds run out. Rows that
        // arrive later are not printed, and with none, no row lines appear. idle runs the
        // main-looper tasks that the callbacks posted, and the sleep gives the network threads
        // time to work.
        while (rows.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("title: " + activity.findViewById<IOTHeadView>(R.id.head).binding?.tvTitle?.text)
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i) as ViewGroup
            // Only the row's direct TextView children that are shown are printed. Nested views are
            // skipped.
            val texts = (0 until row.childCount).map(row::getChildAt).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }
            println("row ${i + 1}: " + texts.joinToString(" | "))
        }
        println("battery: " + activity.findViewById<BatteryView>(R.id.battery).mPower)
        controller.pause().stop().destroy()
        device.close()
    }
}
