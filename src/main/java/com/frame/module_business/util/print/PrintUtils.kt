/*
 * Builds a shop receipt with the GPrinter EscCommand builder and sends it to one printer chosen by
 * index, and can close that printer's port. sendReceiptWithResponse puts a new builder in the
 * shared esc field and then calls the private helpers, which all append to that same builder, so
 * they only work after it has been set. Column layout counts each CJK ideograph as two columns and
 * every other character as one, against a 50-column line at normal size and a 25-column line at
 * double size. The finished command is passed to the connection manager at the given index.
 */
package com.frame.module_business.util.print

import android.content.Context
import android.graphics.BitmapFactory
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.NumberUtil
import com.frame.module_base.util.QrCodeUtil
import com.frame.module_business.R
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.gprinter.command.EscCommand
import com.white.easysp.EasySP
import java.util.regex.Pattern

object PrintUtils {

    /**
     * Replaced at the start of every receipt and read by every helper, so its content belongs to
     * the receipt being built most recently.
     */
    private lateinit var esc:EscCommand

    private const val printWidth = 600      // 打印宽度
    private const val qrCodeSize = 300      // 二维码尺寸
    /**
     * Width in half-width columns at normal size; it matches the 50 dashes of line and the goods
     * row of 21 + 8 + 10 + 11 columns.
     */
    private const val maxLength = 50        // 分隔符+最大文字长度
    /**
     * At double width each character takes twice the space, so only half of maxLength fits on one
     * line.
     */
    private const val maxBigLength = 25     // 分隔符+最大文字长度（大）
    /**
     * Name column width; longer names go on to more lines, and only the first line carries price,
     * count and subtotal.
     */
    private const val mShopNameSize = 21    // 超过此值取下一行,商品名称尺寸
    private const val mPriceSize = 8        // 价格尺寸
    private const val mCountSize = 10       // 数量尺寸
    private const val mTotalPriceSize = 11  // 小计尺寸
    private const val line = "--------------------------------------------------"

    /**
     * 发送带商品详情的小票
     * @param id 哪个打印机
     * @param mVerificationModel 核销数据
     * @param mGoodsList 核销商品
     */
    fun sendReceiptWithResponse(context: Context, id: Int, mVerificationModel: VerificationModel, mGoodsList:List<SalesDetailModel>) {
        val sp = EasySP.init(context)
        esc = EscCommand()
        esc.apply{
            addInitializePrinter()
            addPrintAndFeedLines(2)
            addSetPrintingAreaWidth(printWidth.toShort())
            addSetLineSpacing(80)
            addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            addRastBitImage(BitmapFactory.decodeResource(context.resources, R.drawable.image_logo_print), 180, 0)
            addPrintAndFeedLines(1)
            setFontIsBig(true)
            addText(mVerificationModel.shopName)
            addPrintAndFeedLines(2)
            printText("消费清单")
            addPrintAndFeedLines(1)
            setFontIsBig(false)
            printLine()
            setFontIsBig(true)
            printText("订单-已付款")
            setFontIsBig(false)
            printLine()
            addSelectJustification(EscCommand.JUSTIFICATION.LEFT)
            printText("操作员：${mVerificationModel.sellerId}")
            printText("订单号：${mVerificationModel.masterOrderCode}")
        }

        printLine()
        printText("商品                     单价      数量       价格")
        printLine()
        printShopInfoText(mGoodsList)
        printLine()
        printTotalText(mGoodsList.size,mVerificationModel.price)
        printLine()
        // Points become money by dividing by INTEGRAL_RATIO, and the discount total adds that
        // amount to the coupon value.
        printLeftRightAlignText("积分抵扣","-${NumberUtil.limitDoubleTwo(mVerificationModel.usePoints.div(StatusConstant.INTEGRAL_RATIO))}")
        printLeftRightAlignText("抵用券抵扣","-${mVerificationModel.useCoupons}")
        printLeftRightAlignText("优惠合计","-${NumberUtil.limitDoubleTwo(mVerificationModel.usePoints.div(StatusConstant.INTEGRAL_RATIO) + mVerificationModel.useCoupons.toDouble())}")
        setFontIsBig(true)
        // isBig makes the padding use the 25-column width, because the font was just set to double
        // size.
        printLeftRightAlignText("应付金额",mVerificationModel.paidPrice,true)
        setFontIsBig(false)
        printLine()
        printLeftRightAlignText("付款方式",mVerificationModel.paywayName)
        printLeftRightAlignText("交易时间",mVerificationModel.acceptTime)
        printLine()
        setFontIsBig(true)
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
        printText("用户需知")
        setFontIsBig(false)
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT)

        // The notice text is printed with tighter spacing, and the default of 80 is set again
        // after it.
        esc.addSetLineSpacing(60)
        esc.addPrintAndFeedLines(1)

        printText(sp.getString("json_common_receipt_users_need_to_know"))

        esc.addSetLineSpacing(80)
        printLine()

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)

        // The invoice QR code and its caption appear only when invoiceUrl is neither null nor
        // empty.
        if (!mVerificationModel.invoiceUrl.isNullOrEmpty()){
            esc.addRastBitImage(QrCodeUtil.createQrCodeImage(mVerificationModel.invoiceUrl, qrCodeSize), qrCodeSize, 0)
            esc.addPrintAndFeedLines(1)
            printText("""扫码开具发票""")
            printLine()
        }

        esc.addRastBitImage(QrCodeUtil.createQrCodeImage("http://weixin.qq.com/r/PLACEHOLDER_ACCOUNT_ID", qrCodeSize), qrCodeSize, 0)
        esc.addPrintAndFeedLines(1)
        printText("扫码关注公众号\n注册会员，享受更多精彩活动")
        esc.addPrintAndFeedLines(5)

        val command = esc.command
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(command)
    }



    /**
     * 设置字体大小（默认 1）
     * @param isBig True 大字体
     */
    private fun setFontIsBig(isBig: Boolean) {
        // MUL_2 doubles both width and height; MUL_1 returns to normal size.
        if (isBig) esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2,EscCommand.HEIGHT_ZOOM.MUL_2) else esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1,EscCommand.HEIGHT_ZOOM.MUL_1)
    }

    /**
     * 打印横线
     */
    private fun printLine(){
        esc.addText(line)
        esc.addPrintAndLineFeed()
    }

    /**
     * 打印一行
     * @param text 要打印的内容
     */
    private fun printText(text:String){
        esc.addText(text)
        esc.addPrintAndLineFeed()
    }

    /**
     *  打印一行文字（左右对齐）
     * @param leftText 左侧文字
     * @param rightText 右侧文字
     * @param isBig True 大字体
     */
    private fun printLeftRightAlignText(leftText:String,rightText:String,isBig:Boolean = false) {
        val temp = StringBuilder().apply {
            append(leftText)
            // 剩余空格数 = 最大长度 - 左侧文字长度*2 - 右侧文字长度 - 右侧中文字数
            val containChineseCount = rightText.containChineseCount()
            // Padding is max − 2 × left length − right length − CJK characters in right. For
            // example, "付款方式" with "12.50" at normal size gives 50 − 8 − 5 = 37 spaces, which
            // fills exactly 50 columns. The left text is counted as if every character were double
            // width.
            val index = if (isBig){
                maxBigLength - leftText.length * 2 - containChineseCount *2
            } else {
                maxLength - leftText.length * 2 - containChineseCount *2
            }
            val repeat = index - rightText.length + containChineseCount
            // If the texts are too wide, repeat is zero or negative and the range is empty, so no
            // spaces are added.
            for (i in 0 until repeat) {
                append(" ")
            }
            append(rightText)
        }

        esc.addText("$temp")
        esc.addPrintAndLineFeed()
    }

    /**
     * 打印商品信息（按商品分组，名称过长时换行）
     */
    private fun printShopInfoText(mGoodsList: List<SalesDetailModel>) {
        esc.addSetLineSpacing(60)

        // mutableMapOf keeps insertion order, so groups print in the order each productId first
        // appears. Each group's name and price come from its first item.
        val map: MutableMap<String, MutableList<SalesDetailModel>> = mutableMapOf()

        mGoodsList.forEach {goods ->
            val key = goods.productId
            val items = map.getOrPut(key) { mutableListOf() }
            items.add(goods)
        }
        val keyIterator = map.iterator()
        while (keyIterator.hasNext()){
            val entry = keyIterator.next()
            val goods = entry.value[0]
            val name = goods.name
            val price = goods.dealPrice
            val count = entry.value.size.toString()
            // The subtotal is the first item's dealPrice times the number of items in the group,
            // so items that share a productId are assumed to share a price.
            val total = NumberUtil.limitDoubleTwo(goods.dealPrice.toDouble() * entry.value.size)

            val nameList = mutableListOf<String>()

            for (char in name){
                nameList.add(char.toString())
            }

            val shop = StringBuilder()
            var temp = 0
            val listIterator = nameList.listIterator()
            var isFirstLine = true
            while (listIterator.hasNext()){
                val word = listIterator.next()
                // An empty name never enters this loop, so that group prints only the blank feed
                // line.
                temp += if (isChinese(word)) 2 else 1
                shop.append(word)
                if (!listIterator.hasNext()){
                    // After the last character the name is padded up to 21 columns. For example,
                    // "可乐" uses 4 columns and gets 17 spaces.
                    for (i in 0 until mShopNameSize - temp){
                        shop.append(" ")
                        temp++
                    }
                }

                // One more CJK character at 20 would jump to 22 and never equal 21, so a space
                // closes the line. This keeps temp at or below 21.
                if (temp == 20) {
                    // 中文占两位，剩一位时补空格凑满一行
                    shop.append(" ")
                    temp++
                }

                // On the first line, price, count and total are right-aligned in 8, 10 and 11
                // columns. For example, "3.50", "2" and "7.00" get 4, 9 and 7 leading spaces.
                if (temp == mShopNameSize){
                    if (isFirstLine){
                        val goodsInfo = StringBuilder().apply {
                            append(shop.toString())
                            for (i in 0 until mPriceSize - price.length) append(" ")
                            append(price)
                            for (i in 0 until mCountSize - count.length) append(" ")
                            append(count)
                            for (i in 0 until mTotalPriceSize - total.length) append(" ")
                            append(total)
                        }.toString()
                        printText(goodsInfo)
                        isFirstLine = false
                    } else printText(shop.toString())
                    shop.clear()
                    temp = 0
                }
                listIterator.remove()
            }
            esc.addPrintAndFeedLines(1)
        }
        esc.addSetLineSpacing(80)
    }

    private fun printTotalText(count: Int, totalPrice:String){
        val nCount = count.toString()
        val str = StringBuilder().apply {
            append("合计")
            // The count's last digit ends at column 4 + 35 = 39, the same as the count column of
            // the goods rows (21 + 8 + 10). The total is then padded to 11 columns, ending at 50.
            for (i in 0 until 35 - nCount.length) {
                append(" ")
            }
            append(nCount)
            for (i in 0 until mTotalPriceSize - totalPrice.length) {
                append(" ")
            }
            append(totalPrice)
        }.toString()
        printText(str)
    }

    private fun printQrCode(content:String){
        esc.addSelectSizeOfModuleForQRCode(5)
        esc.addStoreQRCodeData(content)
        esc.addPrintQRCode()
        esc.addPrintAndLineFeed()
    }
    // 统计字符串中的中文字符个数
    private fun String.containChineseCount() :Int {
        // Only the range U+4E00–U+9FA5 matches; full-width punctuation and other characters
        // outside it count as one column in the callers.
        val p = Pattern.compile("[\\u4e00-\\u9fa5]")
        val m = p.matcher(this)
        var count = 0
        while (m.find()) count++
        return count
    }
    // 是否包含中文字符
    private fun isChinese(word:String): Boolean {
        val p = Pattern.compile("[\\u4e00-\\u9fa5]")
        val m = p.matcher(word)
        return m.find()
    }


    /**
     * 关闭端口
     * @param id 哪个打印机
     */
    fun closePort(id: Int) {
        val managers = DeviceConnFactoryManager.getDeviceConnFactoryManagers()
        // The port is closed only when the manager list exists and is non-empty, the entry at id
        // is non-null and its connState is true.
        if (managers != null && managers.isNotEmpty()){
            val manager= managers[id]
            if (manager != null && manager.connState) {
                manager.closePort(id)
            }
        }
    }

}
