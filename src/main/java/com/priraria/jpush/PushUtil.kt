/*
 * Wraps JPushInterface calls behind one object, always passing App.instance as the context. Alias
 * and tag calls take a sequence number derived from the current time, while the tag query uses the
 * fixed Tag.TAG_GETLIST. Single-tag helpers clean their input and then go through the set-based
 * methods, which pass each set through filterValidTags first. Notification sound, vibration and
 * quiet hours are set through a notification builder and the push and silence time calls.
 */
package com.priraria.jpush

import android.app.Notification
import android.text.TextUtils
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import com.frame.module_base.App

/**
 *  极光推送工具类
 *
 * 1.停止推送 stopPush
 * 2.恢复推送 resumePush
 * 3.获取DeviceToken  getDeviceToken
 *
 * 4.设置别名  setAlias
 * 5.删除别名  deleteAlias
 * 6.获取别名  getAlias
 *
 * 7.设置标签 setTags
 * 8.获取标签 getAllTags
 * 9.删除标签
 *   deleteTag 需要删除的标签
 *   deleteTags 需要删除的标签集合
 * 10.添加标签
 *   addTag 需要添加的标签
 *   addTags 需要添加的标签集合
 * 11.清除标签 cleanTags
 *
 * 12.震动、声音开关
 * 13.免打扰模式设置
 *
 */
object PushUtil {

    /**
     * 1.初始化推送
     */
    fun initPush() {
        JPushInterface.init(App.instance)
        JPushInterface.setDebugMode(false)
    }

    /**
     * 2.停止推送服务
     */
    fun stopPush() {
        JPushInterface.stopPush(App.instance)
    }

    /**
     * 3.恢复推送服务
     */
    fun resumePush() {
        // Resumes only when push is currently stopped, so calling this while push is running does
        // nothing.
        if (JPushInterface.isPushStopped(App.instance)) {
            JPushInterface.resumePush(App.instance)
        }
    }

    /**
     * 4.获取极光推送DeviceToken
     */
    fun getDeviceToken(): String {
        return JPushInterface.getRegistrationID(App.instance)
    }

    /**
     * 5.设置别名
     */
    fun setAlias(alias: String) {
        // The millisecond clock cast to Int keeps only its low 32 bits, so this sequence number
        // can be negative.
        JPushInterface.setAlias(App.instance, System.currentTimeMillis().toInt(), alias)
    }

    /**
     * 6.删除别名
     */
    fun deleteAlias(){
        JPushInterface.deleteAlias(App.instance, System.currentTimeMillis().toInt())
    }

    /**
     * 7.查询别名
     */
    fun getAlias(){
        // Returns nothing; the queried alias is not delivered through this method.
        JPushInterface.getAlias(App.instance, System.currentTimeMillis().toInt())
    }

    /**
     * 8.设置标签
     */
    fun setTags(tags: Set<String>) {
        JPushInterface.setTags(App.instance, System.currentTimeMillis().toInt(), filterValidTags(tags))
    }

    /**
     * 9.查询标签
     */
    fun getAllTags(){
        // Uses the fixed sequence 1 from Tag instead of a time-based one.
        JPushInterface.getAllTags(App.instance, Tag.TAG_GETLIST)
    }

    /**
     * 10.删除标签
     */
    fun deleteTags(tags:Set<String>){
        JPushInterface.deleteTags(App.instance, System.currentTimeMillis().toInt(), filterValidTags(tags))
    }

    /**
     * 11.删除指定标签
     */
    fun deleteTag(vararg tags: String) {
        if (tags.isNotEmpty()) {
            // Empty strings are skipped and colons removed, so deleteTag of a:b, an empty string
            // and c deletes {ab, c}. A call with no arguments sends nothing.
            val set = HashSet<String>(0)
            for (i in tags.indices) {
                if (!TextUtils.isEmpty(tags[i])) {
                    set.add(tags[i].replace(":", ""))
                }
            }
            deleteTags(set)
        }
    }

    /**
     * 12.添加新标签
     */
    fun addTags(tags:Set<String>){
        JPushInterface.addTags(App.instance, System.currentTimeMillis().toInt(), filterValidTags(tags))
    }

    /**
     * 13.添加指定标签
     */
    fun addTag(vararg tags: String) {
        if (tags.isNotEmpty()) {
            val set = HashSet<String>(0)
            // Same cleanup as deleteTag: addTag of a:b and an empty string adds only ab, while a
            // call with only empty strings still sends an empty set.
            for (i in tags.indices) {
                if (!TextUtils.isEmpty(tags[i])) {
                    set.add(tags[i].replace(":", ""))
                }
            }
            addTags(set)
        }
    }

    /**
     * 14.清除标签
     */
    fun cleanTags(){
        JPushInterface.cleanTags(App.instance,System.currentTimeMillis().toInt())
    }

    /**
     * 15.过滤合适的tags
     */
    fun filterValidTags(tags: Set<String>):Set<String>{
        // Every set-based tag method (setTags, deleteTags, addTags) passes its input through here
        // before calling JPush.
        return JPushInterface.filterValidTags(tags)
    }

    /**
     * 16.极光别名事件返回结果
     */
    fun onAliasOperatorResult(jPushMessage: JPushMessage){
        jPushMessage.sequence
    }

    /**
     * 17.设置推送时间
     */
    fun setPushTime(weekDays: Set<Int>, startHour: Int, endHour: Int) {
        JPushInterface.setPushTime(App.instance, weekDays, startHour, endHour)
    }

    /**
     * 18.设置静默时间
     */
    fun setSilenceTime(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        JPushInterface.setSilenceTime(App.instance, startHour, startMinute, endHour, endMinute)
    }

    /**
     * 19.消息响铃提醒开关：
     * 震动、声音都打开时响铃、震动都打开
     * 只打开震动时震动打开，响铃关闭
     * 只打开声音时只有响铃，震动关闭
     * 夜间或都关闭时静默状态，点亮屏幕，无提醒
     */
    fun setNotificationPlaySound(isOnNight:Boolean,isMessageVibrate:Boolean,isMessageVoice:Boolean) {
        val builder = BasicPushNotificationBuilder(App.instance)
        var type: Int
        // Night mode overrides both switches, and "silent" still keeps the light.
        if (!isOnNight){
            if (isMessageVibrate && isMessageVoice){
                type = Notification.DEFAULT_ALL
            }else if (!isMessageVibrate && isMessageVoice){
                type = Notification.DEFAULT_SOUND
            }else if (isMessageVibrate && !isMessageVoice){
                type = Notification.DEFAULT_VIBRATE
            }else{
                type = Notification.DEFAULT_LIGHTS
            }
        }else{
            type = Notification.DEFAULT_LIGHTS
        }
        // Outcomes: both switches on gives DEFAULT_ALL, sound only gives DEFAULT_SOUND, vibration
        // only gives DEFAULT_VIBRATE, and neither or night gives DEFAULT_LIGHTS. The builder is
        // registered under id 0.
        builder.notificationDefaults = type
        JPushInterface.setPushNotificationBuilder(0, builder)
    }

    /**
     * 20.消息免打扰 (静默时间) 夜间免打扰设置
     */
    fun setNoDisturbMode(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        // Makes exactly the call that setSilenceTime makes, with the same arguments.
        JPushInterface.setSilenceTime(App.instance, startHour, startMinute, endHour, endMinute)
    }

    /**
     * Holds the fixed sequence number used by getAllTags.
     */
    interface Tag {
        companion object {
            val TAG_GETLIST = 1
        }
    }


    /**
     * Mutable holder of a tag or alias action; toString prints all four fields.
     */
    class TagAliasBean {
        var action: Int = 0
        var tags: Set<String>? = null
        var alias: String? = null
        var isAliasAction: Boolean = false
        override fun toString(): String {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}'
        }
    }
}
