/*
 * Supplies a ViewPager with pages, each showing one image, title and message taken from the same
 * index of the three constructor arrays. Each page's inflated view is itself the key returned to
 * the pager, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.telvetor.cloudsecurity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.telvetor.cloudsecurity.R

import androidx.viewpager.widget.PagerAdapter

class OnBoardingAdapter(
    private val mContext: Context,
    private val imgResource: IntArray,
    private val onboardingTitle: Array<String>,
    private val onboardingMsg: Array<String>
) : PagerAdapter() {

    private var inflater: LayoutInflater? = null

    /**
     * These three fields belong to the adapter, not to a page, so each instantiateItem call
     * rebinds them and they only point at the page inflated most recently.
     */
    @BindView(R.id.img_onboarding)
    @JvmField
    internal var imgOnboarding: ImageView? = null

    @BindView(R.id.tv_onboarding_text1)
    @JvmField
    internal var tvOnboardingText1: TextView? = null

    @BindView(R.id.tv_onboarding_text2)
    @JvmField
    internal var tvOnboardingText2: TextView? = null

    /**
     * The page count follows the image array alone, so the title and message arrays must be at
     * least as long or instantiateItem throws on the higher indices.
     */
    override fun getCount(): Int {
        return imgResource.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater!!.inflate(R.layout.adapter_onboarding, container, false)
        // Binding must happen before the fields below are used, because they stay null until the
        // first bind.
        ButterKnife.bind(this, itemView)

        tvOnboardingText1!!.text = onboardingTitle[position]
        tvOnboardingText2!!.text = onboardingMsg[position]
        imgOnboarding!!.setImageResource(imgResource[position])
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}
