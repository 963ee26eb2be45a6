/*
 * Shows contact details with two actions: saving a bundled QR image to storage and copying the
 * shown email address to the clipboard. The save button checks the write-storage permission first;
 * without it, the button only requests the permission, and the user must tap again to save.
 */
package com.bridaro.businesstreasure.activity

import android.Manifest.permission
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast

import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.PictureStorageUtils
import kotlinx.android.synthetic.main.activity_connect.*

/**
 * 联系我们
 */
class ConnectActivity : BaseActivity() {

    // Request code sent with the storage permission request.
    private val requestCode = 101
    private val storagePermission = permission.WRITE_EXTERNAL_STORAGE
    override fun setupViews() {
        tv_title_left.text = "联系我们/商业咨询"
        iv_back.setOnClickListener { finish() }
        tv_save.setOnClickListener {
            if (!hasPermission(storagePermission)) {
                requestPermission(requestCode, storagePermission)
            } else {
                val image = BitmapFactory.decodeResource(resources, R.mipmap.icon_qrcode)
                // The boolean from isSaveImage alone picks the success or the failure toast.
                if (PictureStorageUtils.isSaveImage(this, image, "示例智能名片"))
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
        tv_save_email.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text tv_email currently shows, so the copied address follows the layout
            // or any change made to that view.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_email.text.toString()))
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun initView(): Int {
        return R.layout.activity_connect
    }
}
