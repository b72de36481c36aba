/*
 * Shows a dialog for editing user search filters, made of two gender toggles, an age range bar and
 * a distance bar, each with a text label. When the view is created, it wires the clicks, installs
 * range listeners with default labels, and then loads the stored filter from the activity-scoped
 * FilterViewModel into the views. Saving reads the widgets back into a UsersFilter and stores it
 * through the view model. It then publishes the filter as a fragment result and closes the dialog.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.appyvet.materialrangebar.RangeBar
import com.fenvitix.R
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.viewmodel.FilterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FiltersDialog : DialogFragment() {
    companion object {
        /**
         * Request key for setFragmentResult; a listener registered under this key receives the
         * saved filter in the bundle under FILTER.
         */
        val FILTERS_UPDATE_REQUEST = "FiltersUpdated"
        val FILTER = "Filter"
    }
    private val TAG = javaClass.simpleName
    /**
     * Scoped to the host activity, so this dialog shares the same FilterViewModel instance with
     * other fragments of that activity.
     */
    private val filterViewModel: FilterViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filters_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three steps look views up through requireView(), so they can only run here, after
        // onCreateView has returned the inflated layout. initRangeBars writes default labels
        // first, and the stored filter from initExistingFilter overwrites them when it arrives.
        initClicks()
        initRangeBars()
        initExistingFilter()
    }

    private fun initExistingFilter() {
        // The work is subscribed on the io scheduler and observed on the main thread, because the
        // success handler updates views. Each emitted UsersFilter overwrites the toggle states,
        // both labels and the pin positions.
        filterViewModel.getFilters()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requireView().findViewById<TextView>(R.id.femaleButton).also { femaleButton ->
                    femaleButton.isSelected = it.female
                }
                requireView().findViewById<TextView>(R.id.maleButton).also { maleButton ->
                    maleButton.isSelected = it.male
                }
                requireView().findViewById<TextView>(R.id.distanceRangeTv).also { distanceRangeTv ->
                    distanceRangeTv.text = getString(R.string.filter_range, it.distance.toString())
                }
                requireView().findViewById<TextView>(R.id.ageRangeTv).also { ageRangeTv ->
                    ageRangeTv.text = getString(R.string.filter_age, it.minAge.toString(), it.maxAge.toString())
                }

                // Pins are placed by value, not by index, so minAge 20 and maxAge 30 put the pins
                // at 20 and 30 on the bar's scale.
                requireView().findViewById<RangeBar>(R.id.ageBar).also { rangeBar ->
                    rangeBar.setRangePinsByValue(it.minAge.toFloat(), it.maxAge.toFloat())
                }
                requireView().findViewById<RangeBar>(R.id.distanceBar).also { rangeBar ->
                    rangeBar.setSeekPinByValue(it.distance.toFloat())
                }
            }, {
                // Errors while loading the stored filter are ignored
            })
    }

    private fun initRangeBars() {
        requireView().findViewById<RangeBar>(R.id.ageBar).also { rangeBar ->
            rangeBar.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener{
                override fun onTouchStarted(rangeBar: RangeBar?) {

                }

                override fun onRangeChangeListener(
                    rangeBar: RangeBar?,
                    leftPinIndex: Int,
                    rightPinIndex: Int,
                    leftPinValue: String?,
                    rightPinValue: String?
                ) {
                    // The pin values arrive as strings and go straight into the age label, so the
                    // label follows the bar while it is dragged.
                    requireView().findViewById<TextView>(R.id.ageRangeTv).also {
                        it.text = getString(R.string.filter_age, leftPinValue, rightPinValue)
                    }
                }

                override fun onTouchEnded(rangeBar: RangeBar?) {
                }
            })
        }

        requireView().findViewById<RangeBar>(R.id.distanceBar).also { rangeBar ->
            rangeBar.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener{
                override fun onTouchStarted(rangeBar: RangeBar?) {
                }

                override fun onRangeChangeListener(
                    rangeBar: RangeBar?,
                    leftPinIndex: Int,
                    rightPinIndex: Int,
                    leftPinValue: String?,
                    rightPinValue: String?
                ) {
                    // Only the right pin value is shown, which is the same value the save handler
                    // reads as the distance.
                    requireView().findViewById<TextView>(R.id.distanceRangeTv).also {
                        it.text = getString(R.string.filter_range, rightPinValue)
                    }
                }

                override fun onTouchEnded(rangeBar: RangeBar?) {

                }

            })
        }

        // These placeholder labels show until the stored filter is loaded; they are plain text and
        // do not move the pins.
        requireView().findViewById<TextView>(R.id.ageRangeTv).also {
            it.text = getString(R.string.filter_age, "18", "24")
        }
        requireView().findViewById<TextView>(R.id.distanceRangeTv).also {
            it.text = getString(R.string.filter_range, "3")
        }
    }

    private fun initClicks() {
        requireView().findViewById<TextView>(R.id.cancelFilters).setOnClickListener {
            // Cancel closes without saving and without setting a fragment result, so callers see
            // no update.
            findNavController().navigateUp()
        }

        requireView().findViewById<TextView>(R.id.saveFilters).setOnClickListener {
            // Pin values are strings and are parsed with toInt; age uses both pins, while distance
            // uses only the right pin.
            val minAge = requireView().findViewById<RangeBar>(R.id.ageBar).leftPinValue.toInt()
            val maxAge = requireView().findViewById<RangeBar>(R.id.ageBar).rightPinValue.toInt()
            val distance = requireView().findViewById<RangeBar>(R.id.distanceBar).rightPinValue.toInt()
            val male = requireView().findViewById<TextView>(R.id.maleButton).isSelected
            val female = requireView().findViewById<TextView>(R.id.femaleButton).isSelected
            val filter = UsersFilter(minAge, maxAge, distance, male, female)
            // The filter is persisted before the result is published and the dialog closes.
            filterViewModel.saveFilters(filter)

            // bundleOf stores the filter under FILTER, and the listener for FILTERS_UPDATE_REQUEST
            // receives this bundle.
            setFragmentResult(FILTERS_UPDATE_REQUEST, bundleOf(FILTER to filter))

            findNavController().navigateUp()
        }

        requireView().findViewById<TextView>(R.id.maleButton).also { maleBtn ->
            maleBtn.setOnClickListener {
                // Each click flips the selected state, and that state is what the save handler
                // stores as the male flag.
                it.isSelected = !it.isSelected
            }
        }

        requireView().findViewById<TextView>(R.id.femaleButton).also { femaleBtn ->
            femaleBtn.setOnClickListener {
                // Same toggle as above; the selected state becomes the female flag on save.
                it.isSelected = !it.isSelected
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The size is applied on every resume, once the dialog and its window exist; both are
        // asserted non-null.
        val window: Window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        val displayMetrics = resources.displayMetrics

        // The width is 85% of the screen width, so a 1080 px screen gives (1080 * 0.85).toInt() =
        // 918 px, while the height wraps the content.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = width
        params.height = height
        window.attributes = params
    }
}
