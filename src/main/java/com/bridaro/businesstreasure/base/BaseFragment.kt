/*
 * Base fragment that inflates the layout from initView and runs setupViews and setListener once
 * per created view. It calls lazyLoadData once, when the view exists and the visible hint is true,
 * whichever of onViewCreated or setUserVisibleHint makes that true last. onDestroyView clears both
 * flags, so a recreated view repeats setup and loading.
 */
package com.bridaro.businesstreasure.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    private var isViewInitiated: Boolean = false
    private var isDataInitiated: Boolean = false
    lateinit var mactivity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached. onCreate runs after attach.
        mactivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        return inflater.inflate(initView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewInitiated){
            setupViews()
            setListener()
            isViewInitiated=true
        }
        isCanLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can run before the view exists. Nothing loads then, and onViewCreated checks again
        // later.
        isCanLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewInitiated=false
        // Both flags are reset so the next view gets a fresh setup and load.
        isDataInitiated=false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun isCanLoadData(){
        // Runs once per created view, on the first call where the view exists and the visible
        // hint is true.
        if (isViewInitiated && userVisibleHint && !isDataInitiated){
            lazyLoadData()
            isDataInitiated=true
        }
    }

    open fun setupViews(){}
    open fun lazyLoadData(){}
    open fun setListener(){}
    abstract fun initView():Int
}
