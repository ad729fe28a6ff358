/*
 * Shows questions in a RecyclerView, each row holding a title and a description that is shown or
 * hidden according to the item's isExpended flag. Every row view shares this adapter as its click
 * listener, and the row's position, stored as the view's tag during binding, is what onClick
 * passes to the optional onItemClickListener.
 */
package com.telvetor.cloudsecurity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.telvetor.cloudsecurity.R
import com.telvetor.cloudsecurity.model.AdapterDataInfo

class QuestionAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    var adapterDataInfoArrayList: ArrayList<AdapterDataInfo>? = null
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Only replaces the reference and calls no notify method, so the RecyclerView sees the new
     * list only after the caller signals a change.
     */
    fun setAdapterDataInfoList(list: ArrayList<AdapterDataInfo>?) {
        adapterDataInfoArrayList = list
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Binds its four views once when the holder is created, so later binds only update text,
     * visibility and icon.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.question_item)
        @JvmField
        var myItem: RelativeLayout? = null

        @BindView(R.id.question_title)
        @JvmField
        var myTitle: TextView? = null

        @BindView(R.id.question_description)
        @JvmField
        var myDescription: TextView? = null

        @BindView(R.id.question_expend)
        @JvmField
        var myImage: ImageView? = null

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * The list must be set before the RecyclerView asks for a count, because a null list throws
     * here.
     */
    override fun getItemCount(): Int {
        return adapterDataInfoArrayList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = adapterDataInfoArrayList!![position]
        (holder as ItemViewHolder).myTitle!!.text = info.title
        holder.myDescription!!.text = info.description

        // Expanded rows show the description with the extend icon, while collapsed rows use GONE
        // so the hidden description takes no space.
        if (info.isExpended) {
            holder.myDescription!!.visibility = View.VISIBLE
            holder.myImage!!.setImageResource(R.drawable.main_icon_option_extend)
        } else {
            holder.myDescription!!.visibility = View.GONE
            holder.myImage!!.setImageResource(R.drawable.main_icon_option_hide)
        }

        // The position is stored on the item view so onClick can report it
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_question_item, parent, false)
        val vh = ItemViewHolder(view)
        // Registering the adapter on each row view lets one listener serve all rows, which are
        // told apart later by their tag.
        view.setOnClickListener(this)
        return vh
    }

    override fun onClick(v: View) {
        // Clicks are ignored when no listener has been set.
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    companion object {
        val TAG = QuestionAdapter::class.java.simpleName
    }
}
