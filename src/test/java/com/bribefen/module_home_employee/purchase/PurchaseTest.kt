/*
 * Tests purchasing from the work bench: the catalogue and cart, confirming an order against the
 * deposit, managing delivery addresses, the purchase records, and the manager's approval. Most
 * steps act on root views through helpers such as row, rows, tap and type, and the screens started
 * for a result are driven inside forResult so their result goes back to the caller. The records
 * and approval tests first create orders with applied, so they start from known order codes. The
 * h2000dp qualifier gives every test a screen 2000dp high.
 */
package com.bribefen.module_home_employee.purchase

import android.os.Bundle
import android.view.View
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.frame.module_business.model.homeemployee.StoreModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PurchaseTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Resolves the app's own string resources, so messages are compared with exactly what the app
     * shows.
     */
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The purchase screen (menu 采购进货) with the catalogue loaded. */
    private fun purchase(): android.app.Activity {
        app.signedIn()
        val page = app.open("/module_home_employee/fragment/PurchaseFragment")
        // The page is ready once the right-hand list shows the two products of the first category.
        app.until { page.root.rows(R.id.rv_right).size == 2 }
        return page
    }

    /** Opens the quantity sheet of [name] and types [num]. */
    private fun View.buy(name: String, num: String, list: Int = R.id.rv_right): View {
        row(name, list).tap(R.id.tv_buy)
        // The quantity sheet is a dialog; its root view is reached through et_num, so the sheet's
        // buttons can be tapped on it.
        return dialog().findViewById<View>(R.id.et_num).rootView.apply { type(R.id.et_num, num) }
    }

    @Test
    fun buyerBrowsesChecksQuantitiesBuildsTheCartSearchesAndReplenishes() {
        val page = purchase()
        val v = page.root
        assertEquals(listOf("大家电", "小家电"), v.rows(R.id.rv_left).map { it.texts()[0] })
        assertTrue("当前库存5件" in v.row("海尔冰箱", R.id.rv_right).texts())

        val sheet = v.buy("海尔冰箱", "101")
        // A quantity of 101 is refused, and after the dialog the field is put back to 100.
        assertEquals(str(R.string.purchase_num_greater_than_factory_num), dialogText()); dialogOk()
        assertEquals("100", sheet.text(R.id.et_num))
        // A quantity of 0 is refused as well.
        sheet.type(R.id.et_num, "0"); sheet.tap(R.id.tv_add_shopping_cart)
        assertEquals(str(R.string.purchase_num_less_1), dialogText()); dialogOk()
        sheet.type(R.id.et_num, "2"); sheet.tap(R.id.tv_add_shopping_cart)
        v.buy("海尔冰箱", "1").tap(R.id.tv_add_shopping_cart)
        // Two units and then one more make 3 units at 2999.00 each, which is 8997.00元.
        assertEquals("3" to "8997.00元", v.text(R.id.tv_point) to v.text(R.id.tv_total_price))
        // The total must be laid out and the commit button must end within the cart bar.
        assertTrue(v.findViewById<View>(R.id.tv_total_price).width > 0 && v.findViewById<View>(R.id.tv_commit).right <= v.findViewById<View>(R.id.layout_shopping_cart).width)
        v.buy("海尔冰箱", "1").tap(R.id.tv_buy) // bought at once: the cart keeps its 3
        // Buying at once sends only that single unit in the bundle's list; it does not send the
        // cart.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(1L), (nextIntent().getBundleExtra("bundle")!!.getSerializable("list") as List<StoreModel>).map { it.buyCount })

        v.tap(R.id.layout_shopping_cart)
        val cart = dialog().findViewById<View>(R.id.rv_shopping_cart).rootView
        app.idleFor(100)
        // Both additions of the same product are merged into one cart row.
        assertEquals(1, cart.rows(R.id.rv_shopping_cart).size)
        cart.rows(R.id.rv_shopping_cart)[0].tap(R.id.iv_add)
        // iv_add adds one unit: 4 at 2999.00 is 11996.00元.
        assertEquals("4" to "11996.00元", cart.text(R.id.tv_point) to cart.text(R.id.tv_total_price))
        cart.tap(R.id.tv_delete)
        // Deleting with nothing selected is refused; selecting all first lets the delete go ahead.
        assertEquals("请选择要删除的商品", dialogText()); dialogOk()
        cart.tap(R.id.tv_all); cart.tap(R.id.tv_delete)
        assertEquals("确定删除选中的商品吗？", dialogText()); dialogOk()
        app.idleFor(100)
        // Once the cart is empty its count badge is hidden.
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.tv_point).visibility)

        v.tap(R.id.layout_search)
        // The search screen is started for a result; the washers added there come back into this
        // page's cart.
        app.forResult(page) { search ->
            search.root.type(R.id.et_search, "洗衣")
            app.until { search.root.rows().size == 1 }
            search.root.buy("洗衣机", "2", R.id.recyclerView).tap(R.id.tv_add_shopping_cart)
        }
        // Two washers at 2199.00 each make 4398.00元.
        assertEquals("2" to "4398.00元", v.text(R.id.tv_point) to v.text(R.id.tv_total_price))

        v.tap(R.id.tv_replenish)
        app.idleFor(100)
        // Replenishing suggests 5 and 7 units, read from the second text of each row.
        assertEquals(listOf("*5", "*7"), dialog().findViewById<View>(R.id.rv_replenish).rows(R.id.rv_replenish).map { it.texts()[1] })
        dialog().findViewById<View>(R.id.tv_replenish).performClick()
        // The replenish order carries those suggested quantities for P001 and P002.
        @Suppress("UNCHECKED_CAST")
        val order = nextIntent().getBundleExtra("bundle")!!.getSerializable("list") as List<StoreModel>
        assertEquals(listOf("P001" to 5L, "P002" to 7L), order.map { it.product.productCode to it.buyCount })
    }

    @Test
    fun confirmingTheCartNeedsAnAddressAndSendsTheOrderAgainstTheDeposit() {
        val v = purchase().root
        // An address is saved directly through the API, so the chooser has one to offer later.
        api.updateReceiveAddress(mapOf("shopId" to "S1", "receiveAddressId" to "A1", "name" to "王店长", "phone" to "13800000001",
            "provinceCode" to "110000", "cityCode" to "110100", "countyCode" to "110101", "address" to "东长安街1号", "defaultFlag" to "0")).blockingFirst()
        v.buy("洗衣机", "2").tap(R.id.tv_add_shopping_cart)
        v.tap(R.id.tv_commit)
        val confirm = app.follow()
        val c = confirm.root
        // The page is ready once the deposit line shows the 50000.00 remaining.
        app.until { c.text(R.id.tv_earnest_money) == "贷款保证金（剩余额度：50000.00元）" }
        assertEquals("4398.00元", c.text(R.id.tv_total_price))
        c.tap(R.id.tv_settlement)
        // Settling without an address is refused.
        assertEquals("请选择收货地址", dialogText()); dialogOk()

        c.tap(R.id.tv_select_address)
        // The address chooser is started for a result; the first row is picked once the list has
        // loaded.
        app.forResult(confirm) { app.until { it.root.rows().isNotEmpty() }; it.root.rows()[0].tap(R.id.layout_parent) }
        // The address line joins the area names and the street with no separator.
        assertEquals("北京市北京市东城区东长安街1号", c.text(R.id.tv_address))
        c.tap(R.id.tv_settlement)
        app.answer("采购申请已提交，等待店长审批")
        assertTrue(confirm.isFinishing)
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.tv_point).visibility)
        val deposit = api.queryDeposit(mapOf("shopId" to "S1")).blockingFirst().respData!!
        // The deposit drops by the order's total: 50000.00 less 4398.00 is 45602.00.
        assertEquals("45602.00", deposit.peBalCur)
    }

    @Test
    fun addressesAreAddedWithTheAreaPickerEditedMadeDefaultAndDeleted() {
        app.signedIn()
        val list = app.open("/module_home_employee/fragment/SelectAddressFragment").root
        // One saved address exists before the new one is added.
        app.until { list.rows().size == 1 }
        list.tap(R.id.tv_add)
        val add = app.follow().root
        add.type(R.id.et_name, "张三"); add.type(R.id.et_phone, "13900000009"); add.type(R.id.et_address, "科技园1号")
        add.tap(R.id.tv_confirm)
        // Confirming without an area is refused.
        assertEquals("请选择所在地区", dialogText()); dialogOk()
        add.tap(R.id.tv_select_city)
        val area = app.follow()
        // The area picker keeps one child fragment per level, and all three must exist before
        // picking starts.
        val pages = { (area as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
        app.until { pages().size == 3 }
        for (name in listOf("广东省", "深圳市", "南山区")) {
            // Each level's list loads only after the previous pick, so each name is waited for
            // before it is clicked.
            app.until { area.root.allRows().any { name in it.texts() } }
            area.root.allRows().first { name in it.texts() }.performClick()
        }
        // The area picker closes itself after the third pick.
        app.until { area.isFinishing }
        assertEquals("广东省深圳市南山区", add.text(R.id.tv_city))
        // Ticking the box saves the new address as the default.
        add.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        add.tap(R.id.tv_confirm)
        app.answer("地址添加成功")
        app.until { list.rows().size == 2 }
        // The default address has its set-default button disabled.
        assertFalse(list.row("科技园1号").findViewById<View>(R.id.tv_set_default).isEnabled)
        app.idleFor(1000) // the list's refresh header folds back; the reload after 设为默认 needs it idle
        list.row("东长安街").tap(R.id.tv_set_default)
        // Making the other address the default re-enables the button on the new one.
        app.until { list.row("科技园1号").findViewById<View>(R.id.tv_set_default).isEnabled }

        list.row("科技园1号").tap(R.id.tv_edit)
        val edit = app.follow()
        edit.root.type(R.id.et_address, "科技园2号"); edit.root.tap(R.id.tv_confirm)
        app.answer("地址修改成功")
        // The list shows the edited address in full, area names included.
        app.until { list.rows().any { "广东省深圳市南山区科技园2号" in it.texts() } }
        list.row("科技园2号").tap(R.id.tv_edit)
        // Deleting is done from the edit screen, through the button found by its text.
        app.follow().root.tapText("删除")
        assertEquals("确定删除该地址吗？", dialogText()); dialogOk()
        app.answer("地址删除成功")
        app.until { list.rows().size == 1 }
        // The remaining address shows as the default: its set-default button is disabled.
        assertFalse(list.row("东长安街").findViewById<View>(R.id.tv_set_default).isEnabled)
    }

    /** The detail of [code] opened from the records list of [type]. */
    private fun detail(type: String, code: String): View {
        // The records list is chosen by the "type" argument in the Bundle.
        val records = app.open("/module_home_employee/fragment/PurchaseRecordFragment", Bundle().apply { putString("type", type) }).root
        // joinToString lets the code match anywhere among the row's texts.
        app.until { records.rows().any { code in it.texts().joinToString() } }
        records.row(code).findViewById<View>(R.id.layout_parent).performClick()
        return app.follow().root
    }

    @Test
    fun recordsCancelAWaitingOrderAndFollowAShippedOneToArrivalAndReturn() {
        app.signedIn()
        // Two orders: one stays waiting, the other is reviewed, approved and shipped.
        val waiting = app.applied("P003" to 1)
        val shipped = app.applied("P001" to 2)
        // Status "1" is passed in the manager review of the order that is then approved and
        // shipped.
        api.purchaseManageReview(mapOf("shopId" to "S1", "status" to "1", "code" to shipped)).blockingFirst()
        app.stock.approvePurchase(shipped, true)
        // The first entry of ship's result is later compared, in order, with the first text of
        // each row on the return screen.
        val sns = app.stock.ship(shipped)[0]

        val d1 = detail("type_purchase_record", waiting)
        d1.tap(R.id.tv_cancel)
        assertEquals("确定撤销申请吗？", dialogText()); dialogOk()
        app.answer("撤销成功")
        // The detail stays open and updates in place after the cancel.
        app.until { "已撤销" in d1.texts() }

        val d2 = detail("type_purchase_record", shipped)
        app.until { d2.rows().size == 1 }
        // A shipped order can no longer be cancelled, so its cancel bar is hidden.
        assertEquals(View.GONE, d2.findViewById<View>(R.id.layout_cancel).visibility)
        d2.rows()[0].tap(R.id.tv_look_logistics)
        val track = app.follow().root
        app.until { track.text(R.id.tv_company) == "顺丰速运" }
        assertEquals("运输中", track.text(R.id.tv_status))
        assertEquals("快件已发往【示例一号店】", track.rows()[0].texts().first { "快件" in it })
        d2.rows()[0].tap(R.id.tv_confirm)
        assertEquals("确定要确认收货吗？", dialogText()); dialogOk()
        app.answer("确认收货成功")
        // Receiving the only shipment marks the row as confirmed and the whole order as received.
        app.until { "已确认" in d2.rows()[0].texts() && "全部收货" in d2.texts() }
        d2.rows()[0].tap(R.id.tv_sales_return)
        val back = app.follow().root
        // The return screen lists the shipped items in ship's order, read from each row's first
        // text.
        assertEquals(sns, back.rows().map { it.texts()[0] })
        back.tap(R.id.tv_confirm)
        // The return covers both shipped units.
        app.answer("退货申请已提交，共2件")
    }

    @Test
    fun theManagerApprovesOneOrderAndRefusesAnother() {
        app.signedIn()
        val pass = app.applied("P001" to 1)
        val refuse = app.applied("P002" to 1)
        val menu = app.open("/module_home_employee/fragment/ShopManagerExamineFragment").root
        // The first menu entry opens the list of purchase requests awaiting review.
        menu.rows()[0].performClick()
        val records = app.follow().root
        app.until { records.rows().size == 2 }
        review(records, pass, R.id.tv_examine_pass, "确定审批通过吗？", "审批通过", "运营审批中")
        review(records, refuse, R.id.tv_examine_refuse, "确定审批拒绝吗？", "已拒绝该采购申请", "店长审批拒绝")
    }

    /**
     * Opens the order's detail, waits for the review bar, asks to confirm the decision, checks the
     * reply, then waits for the new status with the bar hidden.
     */
    private fun review(records: View, code: String, button: Int, ask: String, told: String, status: String) {
        records.row(code).findViewById<View>(R.id.layout_parent).performClick()
        val d = app.follow().root
        app.until { d.findViewById<View>(R.id.layout_examine).visibility == View.VISIBLE }
        d.tap(button)
        assertEquals(ask, dialogText()); dialogOk()
        app.answer(told)
        app.until { status in d.texts() && d.findViewById<View>(R.id.layout_examine).visibility == View.GONE }
    }
}
