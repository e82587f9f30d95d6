package com.frame.module_business

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_login.login.LoginActivity
import com.frame.module_base.util.FileUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.UUIDUtil
import com.frame.module_business.activity.ContainerActivity
import com.frame.module_business.router.Router
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.UUID

/** Steps the device and outside-service tests share. */

/** Logs [phone] in through LoginActivity on a device the account already trusts. */
fun AppTestRule.logInTrusted(phone: String = "13800000001") {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_LOCATION)
    backend.state().user(phone).trustedDevices.add(UUIDUtil.getUUID())
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_phone).setText(phone)
    login.findViewById<EditText>(R.id.et_password).setText("123456")
    login.findViewById<View>(R.id.tv_login).performClick()
    waitUntil { login.isFinishing }
    nextStartedActivity()
}

/** Opens a fragment route the way the app does (Router → ContainerActivity). */
fun AppTestRule.openFragment(path: String): ContainerActivity {
    Router.navToFragment(path)
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
}

/**
 * The app's folder under Download, which a phone always has; the external storage stays where
 * FileUtil (a process-wide object) first found it.
 */
fun appFolder(): File {
    val folder = File(FileUtil.getParentPath())
    ShadowEnvironment.setExternalStorageDirectory(folder.parentFile!!.parentFile!!.toPath())
    folder.mkdirs()
    return folder
}

/** A printer named "Printer_58" within reach: Bluetooth on, and its SPP socket answering the ESC status query. */
class NearbyPrinter(mac: String) {
    val adapter: BluetoothAdapter
    val device: BluetoothDevice
    val socket: ShadowBluetoothSocket

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // BluetoothUtil keeps the adapter it first saw; this test's process is a new one
        com.frame.module_business.util.BluetoothUtil.mBluetoothAdapter = null
        adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(mac).also { shadowOf(it).setName("Printer_58") }
        socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
        socket.inputStreamFeeder.write(0x12)
    }
}
