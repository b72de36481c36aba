/*
 * Shows three VIP subscription lengths and starts a purchase for the chosen one through
 * PurchasesViewModel. The three plan buttons share one click listener that clears every selection,
 * marks the tapped button and shows that plan's sku and price. The buy button then reads which
 * button is selected to pick the type it passes to launchPurchaseFlow. Each purchase-status
 * emission opens a congratulations dialog whose buttons close the screen.
 */
package com.fenvitix.mvvm.view.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.PurchasesViewModel
import com.fenvitix.utils.Constants
import kotlinx.android.synthetic.main.activity_buy_vip.*
import kotlinx.android.synthetic.main.dialog_congrats_view.*

class BuyVipActivity : AppCompatActivity() {
    // Scoped to this activity by viewModels(), so it outlives configuration changes such as
    // rotation.
    private val purchasesViewModel: PurchasesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initUI, because the synthetic view properties are resolved from this
        // layout.
        setContentView(R.layout.activity_buy_vip)

        initUI()
        subscribeUI()
    }

    private fun showExplainDialog() {
        val builder = AlertDialog.Builder(this)
        with(builder)
        {
            setTitle(R.string.hey_there)
            setMessage(getString(R.string.vip_will_be_available_soon))
            setOnCancelListener {
                finish()
            }
            setOnDismissListener {
                finish()
            }
            setPositiveButton(R.string.ok) { _, _ ->
                finish()
            }
            show()
        }
    }

    private fun subscribeUI() {
        // The emitted value is ignored, so every emission shows the dialog, including a value the
        // LiveData already holds when observing starts.
        purchasesViewModel.subscribeOnPurchaseStatus().observe(this, Observer {
            showCongratsDialog()
        })
    }

    private fun initUI() {
        val viewClickListener = View.OnClickListener {
            // These stay empty if the clicked view matches none of the three ids, which blanks the
            // title and price.
            var price = ""
            var planTitle = ""
            // Clearing all three first keeps at most one plan selected, which provideSelectedType
            // depends on.
            month6Button.isSelected = false
            month3Button.isSelected = false
            month1Button.isSelected = false

            when (it.id) {
                R.id.month6Button -> {
                    month6Button.isSelected = true
                    planTitle = purchasesViewModel.getSkuByType(Constants.VIP_TYPES.MONTH_6)
                    price = purchasesViewModel.getPriceByType(Constants.VIP_TYPES.MONTH_6)
                }

                R.id.month3Button -> {
                    month3Button.isSelected = true
                    planTitle = purchasesViewModel.getSkuByType(Constants.VIP_TYPES.MONTH_3)
                    price = purchasesViewModel.getPriceByType(Constants.VIP_TYPES.MONTH_3)
                }

                R.id.month1Button -> {
                    month1Button.isSelected = true
                    planTitle = purchasesViewModel.getSkuByType(Constants.VIP_TYPES.MONTH_1)
                    price = purchasesViewModel.getPriceByType(Constants.VIP_TYPES.MONTH_1)
                }
            }
            subsTitle.text = planTitle
            subPrice.text = price
        }
        month6Button.setOnClickListener(viewClickListener)
        month3Button.setOnClickListener(viewClickListener)
        month1Button.setOnClickListener(viewClickListener)

        choosePlanButton.setOnClickListener {
            // The plan type is read from the buttons' selection state at tap time, not cached from
            // the last click.
            purchasesViewModel.launchPurchaseFlow(provideSelectedType(), this)
        }

        buyVipToolbar.setNavigationOnClickListener {
            finish()
        }

        // The callOnClick below replaces this text right away with the six-month sku.
        subsTitle.text = getString(
            R.string.subscription_type,
            getString(
                R.string.quartely
            )
        )
        // Runs the shared listener as if tapped, so the screen opens with the six-month plan
        // selected and its title and price filled in.
        month6Button.callOnClick()
    }

    private fun showCongratsDialog() {
        val builder = AlertDialog.Builder(this)
        with(builder)
        {
            setView(R.layout.dialog_congrats_view)
            // With cancel turned off, only the continue and cross buttons close the dialog and
            // then the screen.
            setCancelable(false)
        }
        val dialog = builder.show()

        // The views are looked up on the dialog after show(); if the layout lacks one, ?.let
        // leaves it without a listener.
        dialog.continueButton?.let {
            it.setOnClickListener {
                dialog.dismiss()
                finish()
            }
        }
        dialog.crossButton?.let {
            it.setOnClickListener {
                dialog.dismiss()
                finish()
            }
        }
        dialog.window?.setBackgroundDrawable(null)
        dialog.window?.let {
            // Sizes the dialog from the screen. For example, a 1080 by 2340 px display gives 972
            // by 1404 px.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = (resources.displayMetrics.heightPixels * 0.60).toInt()
            it.setLayout(width, height)
        }

    }

    // Falls back to the six-month plan when nothing is selected
    private fun provideSelectedType(): Constants.VIP_TYPES {
        if (month6Button.isSelected) {
            return Constants.VIP_TYPES.MONTH_6
        } else if (month3Button.isSelected) {
            return Constants.VIP_TYPES.MONTH_3
        } else if (month1Button.isSelected) {
            return Constants.VIP_TYPES.MONTH_1
        } else {
            return Constants.VIP_TYPES.MONTH_6
        }
    }

    companion object {
        fun showBuyVip(context: Context?) {
            val intent = Intent(context, BuyVipActivity::class.java)
            // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
            // to start an activity from it.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context?.startActivity(intent)
        }
    }
}
