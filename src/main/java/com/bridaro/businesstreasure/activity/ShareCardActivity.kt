/*
 * Shows a card passed in the intent, loads the card's QR image from the server, and saves the
 * share layout as a PNG in public Pictures/CardShare. loadData reads the card first, because the
 * QR URL is built from its id. Pressing save checks write permission. If the permission is already
 * held, the layout is drawn to a bitmap and written out at once. Otherwise the save runs from
 * onRequestPermissionsResult once the user grants it. After writing the file, the image is also
 * added to MediaStore and the user sees a success or failure toast.
 */
package com.bridaro.businesstreasure.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.extensions.createBitmapFromView
import com.bridaro.businesstreasure.utils.extensions.loadImageUrl
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.showToast
import com.bridaro.businesstreasure.view.CardView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareCardActivity : BaseActivity() {

    /**
     * Null when the extra is missing or is not a CardInfoBean, because of the as? cast.
     */
    private var cardInfo: CardInfoBean? = null
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this screen's storage
     * request.
     */
    private val REQUEST_PERMISSION_CODE: Int = 1515
    private val PERMISSIONS_STORAGE: Array<String> =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    override fun initView(): Int = R.layout.activity_share_card

    override fun setupViews() {
        setOnClick()
    }

    override fun loadData() {
        // Order matters: getQrCode reads cardInfo, which initCardInfoData sets.
        initCardInfoData()
        getQrCode()
    }


    private fun setOnClick() {

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save_card).setOnClickListener {
            getFilePermission()
        }
    }


    private fun initCardInfoData() {
        cardInfo = intent.getSerializableExtra("cardInfo") as? CardInfoBean
        findViewById<CardView>(R.id.view_card).setData(cardInfo)
        findViewById<AppCompatTextView>(R.id.tv_title_left).setContent("${cardInfo?.userName}的名片")
    }

    private fun getQrCode() {
        findViewById<ImageView>(R.id.iv_qrcode).loadImageUrl(
            "${ServiceAPI.host}/api/mingpian/visitingCard/createQRImg?code=${cardInfo?.id}"
        )
    }


    /**
     * 获取权限
     *
     */
    private fun getFilePermission() {
        // Only the write permission is checked; if it is held, the image is saved without asking
        // again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions( this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE)
        } else {
            getShareImg()
        }
    }

    //Activity回调，正常执行该方法
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted write permission (the first one asked) for this screen's storage request goes
        // on to saving; a denial or another request code shows the settings hint.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            getShareImg()
        } else {
            showToast("拒绝储存，前往设置打开读写权限")
        }
    }



    private fun getShareImg() {
        val view = findViewById<RelativeLayout>(R.id.rl_share_card)
        // If no bitmap can be made from the layout, the method returns with no toast and nothing
        // saved.
        val bitmap: Bitmap = view.createBitmapFromView() ?: return
        saveImageToGallery(bmp = bitmap)
    }

    private fun saveImageToGallery(bmp: Bitmap) {
        //文件夹位置自定
        val appDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CardShare")
        // mkdir creates only the CardShare folder inside the public Pictures directory.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // The name comes from the current time in milliseconds, so saves made in different
        // milliseconds do not overwrite each other.
        val fileName = System.currentTimeMillis().toString() + ".png"
        val file = File(appDir, fileName)
        try {
            // use closes the stream even if compress or flush throws; PNG is lossless, so the
            // quality of 100 is ignored.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e: IOException) {
            // On a write failure the method returns here, so the image is not added to MediaStore
            // and no success toast appears.
            showToast("保存失败")
            e.printStackTrace()
            return
        }
        //通知系统相册刷新
        try {
            // Adds the saved file's image to MediaStore so gallery apps can list it. A
            // FileNotFoundException is only logged, and the success toast still follows.
            MediaStore.Images.Media.insertImage(this.contentResolver, file.absolutePath, fileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        showToast("保存成功")
    }
}

/**
 * Starts ShareCardActivity from any Context. A null bean is passed through, and the screen then
 * reads cardInfo as null.
 */
fun startShareCardActivity(context: Context, cardInfoBean: CardInfoBean?){
    val intent = Intent(context, ShareCardActivity::class.java)
    // The "cardInfo" key must match what ShareCardActivity reads.
    intent.putExtra("cardInfo",cardInfoBean)
    context.startActivity(intent)
}
