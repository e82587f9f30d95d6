/*
 * Runs the receipt print path over a shadowed Bluetooth printer. The test page starts discovery, a
 * found device is connected over an RFCOMM socket, the connection manager settles on the ESC
 * command set, and PrintUtils writes a receipt to the socket. A broadcast receiver records the
 * connection state extras. The bytes written are drained from the socket's output sink and checked
 * for a fixed opening and GBK-encoded text.
 */
package com.frame.module_business.util.print

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Button
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_business.NearbyPrinter
import com.frame.module_business.R
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.openFragment
import com.frame.module_business.router.Router
import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PrintTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aFoundPrinterIsConnectedOverSppAndAReceiptReachesItAsEscPos() {
        val context = RuntimeEnvironment.getApplication()
        val (adapter, printer, socket) = NearbyPrinter("00:11:22:33:44:55").let { Triple(it.adapter, it.device, it.socket) }
        val states = mutableListOf<Int>()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { states += i.getIntExtra("state", -1) }
        }, IntentFilter(DeviceConnFactoryManager.ACTION_CONN_STATE))

        val screen = app.openFragment(Router.PAGE_TEST)
        screen.findViewById<Button>(R.id.btn_print).performClick()
        assertTrue(adapter.isDiscovering)
        // Reports the printer as found during discovery; the test then waits for two connection
        // states.
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        app.waitUntil { states.size == 2 }
        assertEquals(listOf(288, 1152), states)
        // Index 0 is the manager of the connection just made, and its command set must be ESC.
        val manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0]
        assertEquals(PrinterCommand.ESC, manager.currentPrinterCommand)

        val order = Gson().fromJson("""{"shopName":"西湖店","sellerId":"U1001","masterOrderCode":"M202401010001","price":"25.00",
            "usePoints":100,"useCoupons":"0","paidPrice":"20.00","paywayName":"微信","acceptTime":"2024-01-01 10:00:00"}""", VerificationModel::class.java)
        // Two rows of the same product at 12.50 each, matching the order's 25.00 price, so 25 must
        // appear in the text.
        val goods = Gson().fromJson("""[{"productId":"P1","name":"电子烟","dealPrice":"12.50"},{"productId":"P1","name":"电子烟","dealPrice":"12.50"}]""",
            Array<SalesDetailModel>::class.java).toList()
        val sink = socket.outputStreamSink
        val bytes = ByteArrayOutputStream()
        // Sending runs on its own thread because the test must read the sink while it writes. The
        // loop below stops only once the thread has ended and no byte is left unread.
        val job = thread { PrintUtils.sendReceiptWithResponse(context, 0, order, goods) }
        while (job.isAlive || sink.available() > 0) {
            if (sink.available() > 0) bytes.write(sink.read()) else Thread.sleep(5)
        }
        val sent = bytes.toByteArray()
        assertArrayEquals(byteArrayOf(0x10, 0x04, 0x02, 0x1B, 0x40), sent.copyOf(5))
        val text = String(sent, Charset.forName("GBK"))
        assertTrue(text.contains("西湖店") && text.contains("订单号：M202401010001"))
        assertTrue(text.contains("电子烟") && text.contains("25") && text.contains("积分抵扣"))
    }
}
