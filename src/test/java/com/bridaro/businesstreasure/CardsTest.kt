/*
 * Runs the card screens end to end against the local API server: the my-cards page, the three-step
 * add flow, the other user's card with like and follow, editing one's own card, sharing, and
 * scanning a card's QR code. Each test logs in fresh users, so it starts with no cards. Data is
 * often set up straight through the API and then checked both on screen and through the API.
 * started() waits for a screen to launch the next activity, and the test then builds that activity
 * from the captured intent itself.
 */
package com.bridaro.businesstreasure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bridaro.businesstreasure.activity.AddCardStep2Activity
import com.bridaro.businesstreasure.activity.AddCardStep3Activity
import com.bridaro.businesstreasure.activity.AddCardSuccess
import com.bridaro.businesstreasure.activity.CardInfoActivity
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.activity.ScanQrCodeActivity
import com.bridaro.businesstreasure.activity.ShareCardActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.fragment.MyCardFragment
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.extensions.createBitmapFromView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

class CardsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Launches come after background loads, so this polls for one and then takes it off the
     * shadow's queue.
     */
    private fun started(a: Activity): Intent {
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    private fun card(i: Intent) = i.getSerializableExtra("cardInfo") as CardInfoBean

    /**
     * Builds the detail screen the way the app starts it: the card bean plus a type of "my" or
     * "other".
     */
    private fun cardInfo(card: CardInfoBean, type: String) = Robolectric.buildActivity(CardInfoActivity::class.java,
        Intent(app, CardInfoActivity::class.java).putExtra("cardInfo", card).putExtra("type", type)).setup().get()

    @Test
    fun myCardsShowEmptyStateThenTheCardWhichOpensItsDetail() {
        val token = logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val page = main.get().supportFragmentManager.fragments.filterIsInstance<MyCardFragment>().single().requireView()
        // The empty state appears only after the card list call returns, so the test waits for it.
        waitFor { page.findViewById<View>(R.id.rl_empty).isVisible }
        assertFalse(page.findViewById<View>(R.id.rl_card).isVisible)
        // Saved through the API outside the UI. Only the pause and resume below make the page
        // fetch its list again.
        saveCard(token, "张三")
        main.pause().resume()
        val pager = page.findViewById<ViewPager2>(R.id.vp_card)
        // The pager's first page is created asynchronously, so its tv_name may be null until then.
        waitFor { pager.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "张三" }
        assertTrue(page.findViewById<View>(R.id.rl_card).isVisible)
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        val detail = started(main.get())
        assertEquals(CardInfoActivity::class.java.name, detail.component?.className)
        // A card opened from one's own list is shown as type "my".
        assertEquals("张三" to "my", card(detail).userName to detail.getStringExtra("type"))
        page.findViewById<View>(R.id.ll_qr).performClick()
        assertEquals(ScanQrCodeActivity::class.java.name, started(main.get()).component?.className)
    }

    @Test
    fun addCardChecksTheFormThenSavesBackgroundAndLayout() {
        val token = logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the first step of the add form as a dialog.
        main.supportFragmentManager.fragments.filterIsInstance<MyCardFragment>().single().requireView().findViewById<View>(R.id.tv_add_card).performClick()
        val form = ShadowDialog.getLatestDialog()
        // Taps next and returns the latest toast. An unchanged toast from an earlier tap can also
        // come back.
        fun next(): String? = form.findViewById<View>(R.id.tv_next).performClick().let { toast() }
        fun fill(id: Int, text: String) = form.findViewById<EditText>(id).setText(text)
        fill(R.id.et_name, "张三")
        // The name is filled, so the avatar is checked first.
        assertEquals("头像必填", next())
        // Tapping the avatar starts an image picker; the lines below answer it with a 40x40 PNG
        // written to a temp file.
        form.findViewById<View>(R.id.iv_avatar).performClick()
        val image = File.createTempFile("avatar", ".png").apply { deleteOnExit() }
        image.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        fill(R.id.et_name, "")
        // Handling the picked image is asynchronous, so next() is retried until the name check
        // shows the avatar has been accepted.
        waitFor { next() == "姓名必填" }
        fill(R.id.et_name, "张三")
        assertEquals("职务必填", next())
        fill(R.id.et_position, "经理")
        assertEquals("手机号码必填", next())
        fill(R.id.et_phone, "13912345678")
        // A complete form gives no toast to check; the started step-two activity is the result.
        next()
        val step2 = Robolectric.buildActivity(AddCardStep2Activity::class.java, started(main)).setup().get()
        // Page 2 here is saved as background "3" below.
        step2.findViewById<ViewPager2>(R.id.vp_card).currentItem = 2
        step2.findViewById<View>(R.id.tv_next).performClick()
        val step3 = Robolectric.buildActivity(AddCardStep3Activity::class.java, started(step2)).setup().get()
        // Page 1 here is saved as surface "2" below.
        step3.findViewById<ViewPager2>(R.id.vp_card).currentItem = 1
        step3.findViewById<View>(R.id.tv_next).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<TextView>(R.id.tv_introduce).text = "你好"
        sheet.findViewById<View>(R.id.tv_create_card).performClick()
        assertEquals(AddCardSuccess::class.java.name, started(step3).component?.className)
        val saved = runBlocking { ServiceAPI.apiService.cardListAsync(token).await().data }.single()
        // Every field set across the dialog, the two steps and the intro sheet reaches the server.
        assertEquals(listOf("张三", "经理", "13912345678", "3", "2", "你好"), saved.run { listOf(userName, postName, phone, background, surface, details) })
        assertTrue(saved.imgUrl, saved.imgUrl!!.startsWith("${ServiceAPI.host}/img/"))
        // The next new card starts without that upload's avatar.
        main.supportFragmentManager.fragments.filterIsInstance<MyCardFragment>().single().requireView().findViewById<View>(R.id.tv_add_card).performClick()
        // Reopening the form right after a save must ask for an avatar again.
        assertEquals("头像必填", next())
    }

    @Test
    fun otherUsersCardCanBeLikedFollowedAndUnfollowed() {
        val owner = logIn()
        // The owner has a card the viewer will like and follow.
        val card = saveCard(owner, "王五")
        val viewer = logIn()
        // The viewer needs a card of its own; the owner's friend list later shows it by this name.
        saveCard(viewer, "赵六")
        // Fetched as the viewer, so isLike and isNotice are the viewer's flags on the owner's
        // card.
        fun detail() = runBlocking { ServiceAPI.apiService.cardDetailAsync(viewer, card.id!!).await().data }
        val a = cardInfo(detail(), "other")
        assertTrue(a.findViewById<View>(R.id.rl_bottom_other).isVisible)
        a.findViewById<View>(R.id.rl_like_n).performClick()
        waitFor { toast() == "点赞成功" }
        assertTrue(a.findViewById<View>(R.id.rl_like_y).isVisible)
        assertEquals(1, detail().isLike)
        a.findViewById<View>(R.id.tv_follow_n).performClick()
        waitFor { toast() == "收藏成功" }
        assertEquals(1, detail().isNotice)
        // Following puts the viewer's card into the owner's friend list.
        assertEquals(listOf("赵六"), runBlocking { ServiceAPI.apiService.friendListAsync(owner).await().data }.map { it.userName })
        a.findViewById<View>(R.id.tv_follow_y).performClick()
        waitFor { toast() == "已取消收藏" }
        // Unfollowing swaps the button back to its unfollowed state.
        assertTrue(a.findViewById<View>(R.id.tv_follow_n).isVisible)
        assertEquals(0, detail().isNotice)
    }

    @Test
    fun ownCardDetailEditsInTheFilledForm() {
        // Set only on the bean passed to the screen, not on the server. The edit form must carry
        // this URL through.
        val avatar = "${ServiceAPI.host}/img/0"
        val a = cardInfo(saveCard(logIn(), "张三").apply { imgUrl = avatar }, "my")
        assertTrue(a.findViewById<View>(R.id.rl_bottom_my).isVisible)
        assertFalse(a.findViewById<View>(R.id.rl_bottom_other).isVisible)
        // The edit form opens filled from the card shown.
        a.findViewById<View>(R.id.rl_edit).performClick()
        val form = ShadowDialog.getLatestDialog()
        assertEquals("张三", form.findViewById<EditText>(R.id.et_name).text.toString())
        form.findViewById<EditText>(R.id.et_name).setText("张四")
        form.findViewById<View>(R.id.tv_next).performClick()
        val step2 = started(a)
        assertEquals(AddCardStep2Activity::class.java.name, step2.component?.className)
        // The edited name reaches step two, and the avatar stays as it was.
        assertEquals("张四" to avatar, card(step2).run { userName to imgUrl })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved PNG
    fun shareShowsTheCardWithItsQrAndSavesIt() {
        val card = saveCard(logIn(), "张三")
        val detail = cardInfo(card, "my")
        detail.findViewById<View>(R.id.tv_share_my).performClick()
        val a = Robolectric.buildActivity(ShareCardActivity::class.java, started(detail)).setup().get()
        assertEquals("张三", a.findViewById<View>(R.id.view_card).findViewById<TextView>(R.id.tv_name).text.toString())
        // The QR image is loaded from the server's createQRImg URL, with the card id as the code.
        assertEquals("https://127.0.0.1:${server.port()}/api/mingpian/visitingCard/createQRImg?code=${card.id}", glideModel(a.findViewById(R.id.iv_qrcode)))
        a.findViewById<View>(R.id.tv_save_card).performClick()
        val ask = shadowOf(a).lastRequestedPermission
        // Every requested permission is denied.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("拒绝储存，前往设置打开读写权限", toast())
        // A view that was never laid out gives no bitmap.
        assertNull(View(a).createBitmapFromView()) // not laid out: nothing to draw
        // Once the permission is granted, the same tap saves without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.tv_save_card).performClick()
        assertEquals("保存成功", toast())
    }

    @Test
    fun scannedQrCodeOpensThatCard() {
        val card = saveCard(logIn(), "王五")
        logIn()
        // Uses the same QR image the share screen shows and decodes it with ZXing, so the scanner
        // gets a real result.
        val png = ImageIO.read(URL("https://127.0.0.1:${server.port()}/api/mingpian/visitingCard/createQRImg?code=${card.id}"))
        val pixels = png.getRGB(0, 0, png.width, png.height, null, 0, png.width)
        val qr = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(png.width, png.height, pixels))))
        val screen = Robolectric.buildActivity(ScanQrCodeActivity::class.java).setup()
        val scan = screen.get()
        val barcode = scan.findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).barcodeView
        // Read by reflection so a scan result can be fed in without a camera.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(barcode) as BarcodeCallback
        // The first launch from the scan screen is the camera permission request.
        val ask = shadowOf(scan).nextStartedActivity // the camera permission request, denied
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.CAMERA))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED)))
        // Resuming after a denial must not start a new permission request.
        screen.pause().resume() // back from the dialog: not asked again
        assertNull(shadowOf(scan).nextStartedActivity)
        // A scan plays a sound, and the media player needs media info to prepare.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the beep
        callback.barcodeResult(BarcodeResult(qr, null))
        val detail = started(scan)
        assertEquals(CardInfoActivity::class.java.name, detail.component?.className)
        // A scanned card opens as type "other", and the scan screen finishes.
        assertEquals(card.id to "other", card(detail).id to detail.getStringExtra("type"))
        assertTrue(scan.isFinishing)
    }
}
