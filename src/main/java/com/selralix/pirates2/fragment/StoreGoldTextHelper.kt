/*
 * Keeps a bindable gold store message in step with purchases. It shows a thanks text once the
 * activity's ad manager reports a gold purchase and a pitch text otherwise, computed at
 * construction and again after each completed purchase.
 */
package com.selralix.pirates2.fragment

import android.databinding.ObservableField
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.billing.BillingManager
import com.selralix.pirates2.mg.R
import com.selralix.rpg.support.Strings

class StoreGoldTextHelper(val fragment: StoreFragment) : BillingManager.PurchaseListener {
    val goldText = ObservableField<String>()

    init {
        updateGoldText()
    }

    private fun updateGoldText() {
        // With no attached activity the text is left as it was, which is empty if this happens at
        // construction.
        if (fragment.activity != null) {
            val activity = fragment.activity as GameViewActivity
            if (activity.adManager.hasGoldPurchase()) {
                goldText.set(Strings.resourceText(R.string.store_txt_gold_thanks))
            } else {
                goldText.set(Strings.resourceText(R.string.store_txt_gold_pitch))
            }

        }
    }

    override fun onPurchaseComplete() {
        updateGoldText()
    }
}
