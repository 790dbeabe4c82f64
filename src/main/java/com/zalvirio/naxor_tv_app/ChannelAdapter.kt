/*
 * Shows channels as RecyclerView rows with name, category and a logo that loads in the background,
 * and passes each tap to onClick with that row's channel. DIFF lets a submitted list update only
 * the rows that changed, and it matches rows by stream address.
 */
package com.zalvirio.naxor_tv_app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ChannelAdapter(
    private val isTv: Boolean,
    private val onClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.channelName)
        val category: TextView = view.findViewById(R.id.channelCategory)
        val logo: ImageView = view.findViewById(R.id.channelLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // TV and touch screens use different row layouts, and both must contain the three ids the
        // ViewHolder looks up.
        val layout = if (isTv) R.layout.item_channel_tv else R.layout.item_channel
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = getItem(position)
        holder.name.text = channel.name
        holder.category.text = channel.category
        // Rows are reused, so ImageLoader tags the view with this address, and a late download for
        // an earlier channel is dropped.
        ImageLoader.load(channel.logoUrl, holder.logo, R.drawable.ic_tv_placeholder)
        holder.itemView.setOnClickListener { onClick(channel) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Channel>() {
            // A channel whose stream address stays the same but whose name changes counts as a
            // changed row, not a removal and an insert.
            override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.streamUrl == newItem.streamUrl
            override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
        }
    }
}
