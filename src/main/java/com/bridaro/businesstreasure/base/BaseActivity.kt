/*
 * Base activity that sets up each screen in a fixed order and provides permission and status-bar
 * helpers. onCreate hides the action bar, makes the status bar transparent with dark icons, sets
 * the layout whose id initView returns, registers the activity with ActivityHelper, then calls
 * setupViews and then loadData. onDestroy unregisters it from ActivityHelper. Permission results
 * are passed on to doRequestPermissionsResult. Every resource lookup goes through
 * AdaptScreenUtils.adaptWidth.
 */
package com.bridaro.businesstreasure.base

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.utils.ActivityHelper
import com.bridaro.businesstreasure.utils.AdaptScreenUtils

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setContentView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mactivity: Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // setTransparent is open and runs before the layout is set, so an override cannot rely on
        // views from initView.
        setTransparent()

        mactivity = this
        setContentView(initView())
        // Pairs with the remove in onDestroy, so the helper only holds activities that have not
        // been destroyed.
        ActivityHelper.getInstance().add(this)
        // Runs after the layout is inflated and before loadData, so subclasses can look up views
        // here and fill them in loadData.
        setupViews()
        loadData()
    }

    /**
     * 布局文件
     * @return Int 布局文件的id
     */
    abstract fun initView(): Int

    open fun setupViews() {}

    open fun loadData() {}

    private fun hideBottomUIMenu() { //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.HONEYCOMB_MR1..Build.VERSION_CODES.JELLY_BEAN_MR2) { // lower api
            val v: View = this.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            val attributes: WindowManager.LayoutParams = window.attributes
            attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            window.attributes = attributes
        }
    }


    /*
    *
    * 权限申请
    *
    * */
    /**
     * 判断是否拥有动态权限
     * @param permissions Array<out String>
     * @return Boolean
     */
    fun hasPermission(vararg permissions: String): Boolean {
        // Returns false at the first permission not granted. An empty argument list returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 请求权限
     * @param code Int
     * @param permissions Array<out String>
     */
    fun requestPermission(code: Int, vararg permissions: String?) {
        // The answer arrives in onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(this, permissions, code)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code and grant results are forwarded, so subclasses must match results by
        // index, in the order the permissions were requested.
        doRequestPermissionsResult(requestCode, grantResults)
    }

    open fun doRequestPermissionsResult(
        requestCode: Int,
        grantResults: IntArray
    ) {
        // do nothing here
    }


    /*
    *
    *   屏幕适配
    *
    * */
    override fun getResources(): Resources {
        // Framework calls go through this override as well, so all layouts and dimensions are read
        // from the resources adaptWidth returns with 1080.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080)
    }

    /**
     * 状态栏的修饰
     */
    open fun initStatusBar() {
        //whiteColor状态栏背景色
        ImmersionBar.with(this).barColor(R.color.white)
            //状态栏黑色字体
            .statusBarDarkFont(true)
            //状态栏view使用布局中的，防止顶部出现黑色条块
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * With fitsSystemWindows false the content draws under the transparent status bar.
     * initStatusBar does the opposite: a white bar, with the layout kept below it.
     */
    open fun setTransparent() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            //状态栏黑色字体
            .statusBarDarkFont(true)
            .init()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called after super so the activity stays in the helper until the framework has finished
        // destroying it.
        ActivityHelper.getInstance().remove(this)
    }
}
