package com.fenvitix.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.NumberPicker
import com.google.android.material.chip.Chip
import java.util.Calendar

interface OnNumberPickedListener {
    fun onNumberPicked(num: Int)
}

fun Context.openLink(link: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}

@JvmName("openLinkIn")
fun openLink(context: Context, link: String) = context.openLink(link)

/**
 * A birth-year picker: years from 100 years ago up to 18 years ago, opening at [current].
 */
fun showNumberPickerDialog(context: Context, listener: OnNumberPickedListener, current: Int) {
    val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 18
    val picker = NumberPicker(context).apply {
        minValue = lastYear - 82
        maxValue = lastYear
        value = current.coerceIn(minValue, maxValue)
        wrapSelectorWheel = false
    }
    AlertDialog.Builder(context)
        .setView(picker)
        .setPositiveButton(android.R.string.ok) { _, _ -> listener.onNumberPicked(picker.value) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/**
 * A closable chip for a keyword, tagged with the keyword so it can be found again.
 */
fun createChip(context: Context, text: String, onClick: View.OnClickListener): Chip =
    Chip(context).apply {
        this.text = text
        tag = text
        isCloseIconVisible = true
        setOnClickListener(onClick)
        setOnCloseIconClickListener(onClick)
    }
