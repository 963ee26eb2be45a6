/*
 * Sets up app-wide state. The companion keeps the Application as a global context, and crash
 * reporting starts in onCreate. The instance initializer registers the default header and footer
 * factories that every SmartRefreshLayout uses.
 */
package com.bridaro.businesstreasure

import android.app.Application
import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        CrashReport.initCrashReport(
            context,
            "YOUR_BUGLY_APP_ID",
            false
        )
    }

    companion object {
        /**
         * lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    /**
     * An init block runs while the Application object is built, before onCreate, so the refresh
     * defaults are in place before any screen creates a refresh layout.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
            //指定为经典Header
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> //指定为经典Footer
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }
}
