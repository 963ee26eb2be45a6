/*
 * A base adapter that subclasses complete with a layout per view type and a convert step for each
 * item. VH stores no view references: each helper looks its child up by id on every call, then
 * sets text, visibility, images or clicks on it.
 */
package com.bridaro.businesstreasure.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridaro.businesstreasure.utils.extensions.loadAvatarImageUrl
import com.bridaro.businesstreasure.utils.extensions.loadFilletImageUrl
import com.bridaro.businesstreasure.utils.extensions.px2pt

/**
 * Binds each item of list into a view inflated from getLayoutId; the list is read live, so callers
 * change it in place and notify.
 */
abstract class RecyclerViewAdapter<T>(private val list: List<T>) : RecyclerView.Adapter<RecyclerViewAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The caller's type argument must match the view's real class, or the cast fails where the
         * result is used.
         */
        fun <V : View> getView(id: Int): V = itemView.findViewById(id)

        fun setText(id: Int, text: CharSequence?) {
            getView<TextView>(id).text = text
        }

        fun setVisibility(id: Int, visible: Boolean) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setImageView(id: Int, resId: Int) {
            getView<ImageView>(id).setImageResource(resId)
        }

        // corners is in px; loadFilletImageUrl takes pt.
        fun bindFilletImage(id: Int, image: Any?, corners: Int) {
            getView<ImageView>(id).loadFilletImageUrl(image, corners.px2pt())
        }

        fun bindAvatarImageUrl(id: Int, url: Any?) {
            getView<ImageView>(id).loadAvatarImageUrl(url)
        }

        fun setOnClickListener(id: Int, listener: (View) -> Unit) {
            // Replaces the earlier listener on that view, which matters because holders are reused
            // across items.
            getView<View>(id).setOnClickListener { listener(it) }
        }
    }

    abstract fun convert(holder: VH, data: T, position: Int)

    abstract fun getLayoutId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, list[position], position)

    override fun getItemCount() = list.size
}
