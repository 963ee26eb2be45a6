/*
 * Scans QR and Code 39 barcodes with the camera, beeps on each newly decoded text, and turns that
 * text into a card lookup. The decode callback writes to the `text` LiveData, and an observer
 * registered in onCreate reacts to each change. When the text's last "/" segment is non-empty, the
 * observer fetches card details with the stored token, then opens the card info screen and closes
 * this one. Camera permission is requested during onCreate; the camera resumes either when
 * permission is granted or in onResume if it is already held.
 */
package com.bridaro.businesstreasure.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.thenGetData

class ScanQrCodeActivity : BaseActivity() {

    override fun initView(): Int = R.layout.activity_scan_qr_code

    private var barcodeView: DecoratedBarcodeView? = null

    /**
     * Holds the last decoded text. Because a result is kept only when it differs from this value,
     * a code held steadily in front of the camera triggers one beep and one lookup.
     */
    private val text = MutableLiveData("")

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires; a denial leaves the camera paused.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                barcodeView?.resume()
            }
        }

    override fun onResume() {
        super.onResume()
        // Permission is requested once, in onCreate; the camera resumes here once it is granted,
        // and onPause always pauses it.
        if (hasPermission(Manifest.permission.CAMERA)) {
            barcodeView?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.pause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val beepManager = BeepManager(this)
        barcodeView = findViewById(R.id.barcode_scanner)
        val formats: Collection<BarcodeFormat> =
            listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
        barcodeView?.barcodeView?.decoderFactory = DefaultDecoderFactory(formats)
        barcodeView?.initializeFromIntent(intent)
        requestPermission.launch(Manifest.permission.CAMERA)
        barcodeView?.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // Null results and repeats of the current value are dropped before the LiveData is
                // touched.
                if (result.text != null && result.text != text.value) {
                    text.value = result.text
                    beepManager.playBeepSoundAndVibrate()
                }
            }
        })

        // observeForever delivers the current value at once, so the observer first sees "": its
        // last segment is "" and no lookup starts.
        text.observeForever {
            Log.i("扫码结果：",it)
            // The card id is the last path segment of the scanned content
            val cardId = it.split("/").last()
            if(cardId.isNotEmpty()){
                goCardInfo(data = cardId)
            }

        }

    }


    private fun goCardInfo(data: String) {
        val token = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.cardDetailAsync(token, data).await()
        }.thenGetData { it: CardInfoBean ->
            startCardInfoActivity(this, it, "other")
            // Finishing removes the scanner from the back stack, so going back from the card
            // screen skips it.
            finish()
        }
    }

    override fun setupViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

}
