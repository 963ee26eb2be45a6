package com.bridaro.businesstreasure.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

/**
 * Card pages built from factories. Each setFragments gives every page a new id, so pages of the
 * previous list are dropped and recreated.
 */
class CardPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var fragments: List<() -> Fragment?> = emptyList()
    private var ids: List<Long> = emptyList()
    private var nextId = 0L
    private var pageOnClickListener: ((Int) -> Unit)? = null

    fun setFragments(list: List<() -> Fragment?>) {
        fragments = list.toList()
        ids = fragments.map { nextId++ }
        notifyDataSetChanged()
    }

    fun setPageOnClickListener(listener: (position: Int) -> Unit) {
        pageOnClickListener = listener
    }

    override fun getItemCount() = fragments.size

    override fun getItemId(position: Int) = ids[position]

    override fun containsItem(itemId: Long) = itemId in ids

    override fun createFragment(position: Int) = fragments[position]() ?: Fragment()

    // A tap anywhere on the page that no child handles reaches the page's container.
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) pageOnClickListener?.invoke(pos)
        }
    }
}
