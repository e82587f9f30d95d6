/*
 * Runs an attendance punch-card screen that lets the user clock in or out only when the server
 * allows it and the device is within the shop's range. It reads the shop's range and hours from
 * shared preferences and asks the ViewModel for today's punch switch and records. Tencent location
 * fixes set the distance to the shop. A tap goes through a camera and storage permission check, a
 * liveness activity, saving the first captured image, an OSS token request, an upload, face
 * recognition and finally staffAttend, each step started by the previous step's observer or
 * callback. The fields attendNode, imgPath, locationAddress and pointABDistance carry state
 * between those steps. A one-second handler loop keeps the clock text current.
 */
package com.bribefen.module_home_employee.attendance.punchcard

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Message
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.extension.toast
import com.frame.module_base.util.CalendarUtil
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.FileUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.WeakHandler
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.frame.module_business.model.mine.OssTokenModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.OssUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.TencentLocationUtil
import com.qw.soul.permission.bean.Permission
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.turui.liveness.motion.ImageManager
import com.turui.liveness.motion.MotionLivenessActivity
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_punch_card.*

class PunchCardFragment : BaseMVVMFragment<PunchCardViewModel>(), View.OnClickListener, WeakHandler.IHandler {

    // Set by the attend-switch observer and reset by setPunchCardStaus; setPunchCardBg enables the
    // button only when this and isLocationNear are both true.
    private var isCanPush: Boolean = false
    // Set by each non-null location fix, true when the distance is within mAttendanceRange.
    private var isLocationNear: Boolean = false

    // Message code that handleMsg answers by calling timeWork again, which forms the clock loop.
    private val MSG_WHAT_TIMER = 1
    private var mHandler: WeakHandler = WeakHandler(this)

    // Punch type sent to staffAttend: 1 for clock-in, 3 for clock-out, -1 when no punch is
    // allowed, which onClick turns into a dialog.
    private var attendNode: Int = -1
    // Local path of the saved face image, written in onActivityResult and read by the OSS token
    // observer when it uploads.
    var imgPath: String = ""

    private var mAttendanceRange: Double = 1000.0
    // Starts one past the range so every distance check fails until a real fix arrives; with range
    // 1000 it starts at 1001, which is greater than 1000.
    private var pointABDistance: Double = mAttendanceRange + 1
    private var locationAddress: String = ""

    override fun getViewModel(): PunchCardViewModel {
        return PunchCardViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_punch_card
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "考勤打卡")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "打卡记录", View.OnClickListener {
            Router.navToFragment("/module_home_employee/fragment/PunchCardRecordFragment")
        })

        ViewUtil.viewBindOnClick(this, layout_punch_card_bg)

        val attendanceRange: String = mEasySP.getString("sp_shop_attendance_range")
        // The shop range is stored as a string and parsed here, so the stored value has to be
        // numeric.
        mAttendanceRange = attendanceRange.toDouble()
        // Resets the distance after the real range is loaded so the screen still counts as out of
        // range before the first fix.
        pointABDistance = mAttendanceRange + 1

        tv_work_time?.text = "上班 " + mEasySP.getString("sp_shop_openHours")
        tv_work_off_time?.text = "下班 " + mEasySP.getString("sp_shop_closeHours")

        // Fires the switch and today's record requests, whose observers fill the button and the
        // two record rows.
        getAttendData()
        // Starts the self-rescheduling clock; a second later handleMsg calls it again.
        timeWork()
    }


    override fun onResume() {
        super.onResume()

        // Asks for location permission on every resume; success starts Tencent location with
        // mLocationListener, and refusal shows a toast and closes the screen.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                TencentLocationUtil.location(mLocationListener)
            }

            override fun requestPermissionFailure(list: Array<Permission>) {
                this@PunchCardFragment.toast(R.string.please_open_permission)
                this@PunchCardFragment.finish()
            }
        }, *PermissionUtil.PERMISSIONS_LOCATION)
    }

    /**
     * 腾讯地图定位
     */
    private val mLocationListener: TencentLocationListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
            LogUtil.e(TAG, "TencentLocationListener===onLocationChanged===$location===$error===$reason")

            // A null fix is ignored, so the previous distance, address and button state stay in
            // place.
            if (location != null) {
                mEasySP.putString("sp_gpsX", location.longitude.toString())
                mEasySP.putString("sp_gpsY", location.latitude.toString())

                locationAddress = location.address.toString()
                tv_address?.text = locationAddress

                // Arguments are the device latitude and longitude, then the shop latitude and
                // longitude from preferences, which default to "0" when missing.
                pointABDistance = TencentLocationUtil.distanceBetween(
                    location.latitude,
                    location.longitude,
                    mEasySP.getString("sp_shop_lat", "0").toDouble(),
                    mEasySP.getString("sp_shop_lng", "0").toDouble()
                )
                LogUtil.e("当前定位地点距离门店的距离===$pointABDistance")

                // A distance equal to the range counts as inside: with range 1000, a distance of
                // 1000 sets isLocationNear to true.
                if (pointABDistance > mAttendanceRange) {
                    isLocationNear = false
                    tv_tips?.text = "当前位置超过打卡区域"
                } else {
                    isLocationNear = true
                    tv_tips?.text = "当前位置已在打卡区域"
                }

                // Re-evaluates the button because the location flag may have changed.
                setPunchCardBg()
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            LogUtil.e(TAG, "TencentLocationListener===onStatusUpdate===$name===$status===$desc")
        }
    }

    private fun setPunchCardBg() {
        if (isLocationNear && isCanPush) {
            layout_punch_card_bg?.setBackgroundResource(R.drawable.shape_solid_circle_red_gradient)
            layout_punch_card_bg?.isEnabled = true
        } else {
            layout_punch_card_bg?.setBackgroundResource(R.drawable.shape_solid_circle_gray_gradient)
            // Disabling the view also stops onClick from firing, so taps only reach the dialogs
            // when both conditions held.
            layout_punch_card_bg?.isEnabled = false
        }
    }

    private fun getAttendData() {
        mViewModel?.attendSwitch()
        // Today's records are fetched using the TIME_TYPE_2 date format.
        mViewModel?.getAttendRecord(CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_2))
    }

    override fun initObserver() {
        mViewModel?.mAttendSwitchData?.observe(this, Observer { data ->
            data?.let {
                // Clock-in is checked first, so if both switches are on, the button offers
                // clock-in with node 1.
                if (it.clockInSwitch) {
                    attendNode = 1
                    tv_punch_card?.text = "上班打卡"
                    isCanPush = true
                } else if (it.clockOutSwitch) {
                    attendNode = 3
                    tv_punch_card?.text = "下班打卡"
                    isCanPush = true
                } else {
                   // With neither switch on, the node goes back to -1 and the button shows that
                   // punching is not possible.
                   setPunchCardStaus()
                }

                setPunchCardBg()
            }
        })

        mViewModel?.mAttendRecordListData?.observe(this, Observer { data ->
            data?.let {
                // Each record updates the row for its node, "1" for on-duty and "3" for off-duty.
                // Other nodes are skipped, and a later record for the same node overwrites the
                // earlier one. Flag "2" shows the row as not punched, and any other flag shows the
                // punch time converted from TIME_TYPE_1 to TIME_TYPE_8.
                for (model: AttendRecordModel in data) {
                    when (model.attendNode) {
                        "1" -> {
                            when (model.attendFlag) {
                                "2" -> {
                                    tv_work_on?.text = "未打卡"
                                    iv_work_on?.visibility = View.INVISIBLE
                                }
                                else -> {
                                    tv_work_on?.text =
                                        "打卡 " + CalendarUtil.strTypeChange(
                                            model.attendTime,
                                            CalendarUtil.TIME_TYPE_1,
                                            CalendarUtil.TIME_TYPE_8
                                        )
                                    iv_work_on?.visibility = View.VISIBLE
                                }
                            }
                        }
                        "3" -> {
                            when (model.attendFlag) {
                                "2" -> {
                                    tv_work_off?.text = "未打卡"
                                    iv_work_off?.visibility = View.INVISIBLE
                                }
                                else -> {
                                    tv_work_off?.text =
                                        "打卡 " + CalendarUtil.strTypeChange(
                                            model.attendTime,
                                            CalendarUtil.TIME_TYPE_1,
                                            CalendarUtil.TIME_TYPE_8
                                        )
                                    iv_work_off?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        })

        // A punch result refreshes the switch and records so the button and rows move on, then
        // shows the returned message in a dialog.
        mViewModel?.mStaffAttendData?.observe(this, Observer { data ->
            getAttendData()
            DialogUtil.showCustomSimpleDialog(mActivity, data)
        })

        mViewModel?.mAliYunOssTokenData?.observe(this, object : Observer<OssTokenModel?> {

            override fun onChanged(data: OssTokenModel?) {
                data?.let {
                    // Uploads the file at imgPath under the fixed object name with the temporary
                    // credentials from the token.
                    OssUtil.uploadToOss(mActivity, data.accessKeyId, data.accessKeySecret, data.securityToken, imgPath, "faceRecognitionImg.jpg", object : OssUtil.IUploadToOssListener {
                        override fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String) {
                            LogUtil.e("阿里云上传图片成功====$path")
                            // The success callback switches to the UI thread before calling the
                            // ViewModel, which carries on the chain with the uploaded path.
                            mActivity.runOnUiThread(Runnable {
                                mViewModel?.faceRecognition(path)
                            })
                        }

                        override fun onUploadToOssFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                            // A failed upload is only logged, so the chain stops here and no punch
                            // is sent.
                            LogUtil.e("阿里云上传图片失败====$request====$clientException====$serviceException")
                        }
                    })
                }
            }
        })


        // The recognition data is not inspected; any emitted value leads to staffAttend with the
        // current node, the last address and the current time in TIME_TYPE_9.
        mViewModel?.mFaceRecognitionData?.observe(this, Observer { data ->
            mViewModel?.staffAttend(attendNode, locationAddress, CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_9))
        })
    }

    private fun setPunchCardStaus() {
        attendNode = -1
        tv_punch_card?.text = "无法打卡"
        isCanPush = false
    }

    override fun onClick(v: View?) {
        when (v) {
            layout_punch_card_bg -> {
                when (attendNode) {
                    -1 -> {
                        DialogUtil.showCustomSimpleDialog(mActivity, "无法打卡")
                        return
                    }
                    else -> {
                        // Repeats the listener's distance rule on the value at tap time, so a
                        // stale or initial distance still blocks the punch.
                        if (pointABDistance > mAttendanceRange) {
                            DialogUtil.showCustomSimpleDialog(mActivity, "当前位置已超过打卡区域")
                        } else {
                            navToFaceRecognition()
                        }
                    }
                }
            }
        }
    }

    private fun navToFaceRecognition() {
        // Storage and camera permissions are both requested before the liveness activity starts,
        // and refusal only shows a toast.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                val intent = Intent(activity, MotionLivenessActivity::class.java)
                // Started from the host activity with the face-recognition request code, which
                // onActivityResult matches.
                mActivity.startActivityForResult(intent, RequestCodeConstant.REQUEST_CODE_FACE_RECOGNITION)
            }

            override fun requestPermissionFailure(list: Array<Permission>) {
                this@PunchCardFragment.toast("请先开启相应权限")
            }
        }, *PermissionUtil.PERMISSIONS_STORAGE, *PermissionUtil.PERMISSIONS_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as the user backing out, ends the flow without
        // uploading.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_FACE_RECOGNITION -> {
                LogUtil.e("人脸识别返回====" + ImageManager.getInstance().imageResult)
                // The liveness result is read from the ImageManager singleton, not from the
                // Intent, and a null or empty list stops the flow.
                val imageBytes = ImageManager.getInstance().imageResult
                if (imageBytes == null || imageBytes.isEmpty()) {
                    return
                }

                // Only the first captured image is decoded and used.
                val imageBitmap = BitmapFactory.decodeByteArray(imageBytes[0], 0, imageBytes[0].size)
                LogUtil.e("人脸识别第一张 Bitmap====$imageBitmap")

                // The path has to be stored before the token request, because the token observer
                // reads imgPath when it uploads.
                imgPath = FileUtil.saveBitmapToDisk(FileUtil.getFaceImgPath(), imageBitmap)
                LogUtil.e("保存到本地的图片地址====$imgPath")

                getAliYunOssToken()
            }
        }
    }

    private fun getAliYunOssToken() {
        mViewModel?.getAliYunOssToken()
    }

    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_WHAT_TIMER -> {
                timeWork()
            }
        }
    }

    private fun timeWork() {
        tv_time.text = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_3)
        // Re-queues the timer message each second, so the loop runs until onDestroyView clears the
        // handler.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes pending timer messages and detaches the location listener so neither callback
        // touches views after they are destroyed.
        mHandler.removeCallbacksAndMessages(null)
        TencentLocationUtil.removeLocationListener(mLocationListener)
    }
}
