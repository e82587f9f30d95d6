/*
 * Shows one attendance record that needs a make-up punch, fetches the device location and submits
 * the request through ReissueCardViewModel. initEventAndData fills the time and status text from
 * the AttendRecordModel passed in the arguments under "object", then asks for location permission.
 * Once permission is granted, the listener stores the latest address in mAddress and the
 * coordinates in mEasySP. Tapping tv_commit sends the record's date, node and check point, along
 * with mAddress and the typed reason, and the ViewModel's reply message is toasted before the
 * screen closes. onDestroy gives the same listener back to TencentLocationUtil for removal.
 */
package com.bribefen.module_home_employee.attendance.reissuecard

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.extension.toast
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.TencentLocationUtil
import com.qw.soul.permission.bean.Permission
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.bribefen.module_home_employee.R

/**
 * 补卡
 */
class ReissueCardFragment : BaseMVVMFragment<ReissueCardViewModel>(), View.OnClickListener {

    /**
     * Set once in initEventAndData; onClick reads its date, attendNode and checkPoint when it
     * submits.
     */
    private var attendRecordModel: AttendRecordModel? = null

    //所在位置
    private var mAddress = ""

    //地址回调对象
    private val mLocationListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
            LogUtil.e(
                TAG,
                "TencentLocationListener===onLocationChanged===$location===$error===$reason"
            )
            // A null location leaves both the address and the saved coordinates at their previous
            // values.
            if (location != null) {
                mAddress = location.address

                // Longitude is stored under sp_gpsX and latitude under sp_gpsY, both as strings.
                mEasySP.putString("sp_gpsX", location.longitude.toString())
                mEasySP.putString("sp_gpsY", location.latitude.toString())
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            LogUtil.e(TAG, "TencentLocationListener===onStatusUpdate===$name===$status===$desc")
        }
    }

    override fun getViewModel(): ReissueCardViewModel {
        return ReissueCardViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reissue_card
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "申请补卡")

        ViewUtil.viewBindOnClick(this, requireView().findViewById<TextView>(R.id.tv_commit))

        attendRecordModel = arguments?.getSerializable("object") as AttendRecordModel

        attendRecordModel?.let {
            // Nodes "1" and "3" show the date with the single check point, for example a date
            // followed by "09:00". Any other node shows the date with startTime-endTime.
            when (it.attendNode) {
                "1", "3" -> {
                    requireView().findViewById<TextView>(R.id.tv_time)?.text =
                        it.date + " " + it.checkPoint
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_time)?.text =
                        it.date + " " + it.startTime + "-" + it.endTime
                }
            }

            // Flag "2" reads as a missing punch and "5" as a failed make-up. Every other value,
            // null included, reads as abnormal.
            when (it.attendFlag) {
                "2" -> {
                    //缺卡
                    requireView().findViewById<TextView>(R.id.tv_status).text = "缺卡"
                }
                "5" -> {
                    //补卡失败
                    requireView().findViewById<TextView>(R.id.tv_status).text = "补卡失败"
                }
                else -> requireView().findViewById<TextView>(R.id.tv_status).text = "非正常"
            }
        }

        // Location updates start only after permission is granted. A refusal toasts a prompt and
        // closes the screen, so nothing can be submitted without permission.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                TencentLocationUtil.location(mLocationListener)
            }

            override fun requestPermissionFailure(list: Array<Permission>) {
                toast(R.string.please_open_permission)
                finish()
            }
        }, *PermissionUtil.PERMISSIONS_LOCATION)
    }

    override fun initObserver() {
        // Any reply message, delivered from the ViewModel's onNext, is shown and the screen is
        // then closed, whatever the message says.
        mViewModel?.mAttendReapplyData?.observe(this, Observer {
            toast(it)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is compared with the tv_commit instance found by id, which is the
            // only view bound to this listener.
            requireView().findViewById<TextView>(R.id.tv_commit) -> {
                val reason = requireView().findViewById<EditText>(R.id.et_reason).text.toString()

                mViewModel?.attendReapply(
                    attendRecordModel?.date!!,
                    mAddress,
                    attendRecordModel?.attendNode!!,
                    attendRecordModel?.checkPoint!!,
                    reason
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same listener object that was passed to TencentLocationUtil.location, so it
        // undoes the registration made after permission was granted.
        TencentLocationUtil.removeLocationListener(mLocationListener)
    }

}
