/*
 * Shows the current user's profile for editing and sends the edited fields back when the
 * fragment's view is torn down. The fragment-scoped UserViewModel reloads the user, and its
 * observer fills the text fields, the photo grid, the keyword chips and the gender buttons.
 * Keyword chips live in keywordChips and are read back as plain strings on save. Picked images go
 * into the grid straight away and are uploaded through UserViewModel, which reports each finished
 * path back so the grid can mark it. Selected photos are passed to the activity-scoped
 * MainScreenViewModel, so the host activity can see them.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.Chip
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.PhotoActionsInterface
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.PhotosAdapter
import com.fenvitix.mvvm.view.components.recyclerDividers.DividerItemDecoration
import com.fenvitix.mvvm.viewmodel.MainScreenViewModel
import com.fenvitix.mvvm.viewmodel.PictureUploadedCallback
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import com.fenvitix.utils.OnNumberPickedListener
import com.fenvitix.utils.Utils
import com.fenvitix.utils.createChip
import com.fenvitix.utils.showNumberPickerDialog
import com.opensooq.supernova.gligar.GligarPicker
import kotlinx.android.synthetic.main.fragment_edit_profile.*

class EditProfileFragment : Fragment(), PhotoActionsInterface {

    val TAG = javaClass.simpleName
    // Scoped to this fragment, so each new instance of the fragment gets its own user state.
    private val userViewModel: UserViewModel by viewModels()
    // Shared with the host activity and its other fragments through the activity's ViewModelStore.
    private val mainScreenViewModel: MainScreenViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUI must run before subscribeUI, because the observer casts photosRecycler.adapter to
        // PhotosAdapter.
        initUI()
        initClicks()
        reloadUser()
        subscribeUI()

    }

    // Three-column photo grid; the adapter gets this fragment as its PhotoActionsInterface, so
    // taps in the grid call addPhotoClicked and photoSelected here.
    private fun initUI() {
        photosRecycler.layoutManager = GridLayoutManager(activity,3)
        photosRecycler.adapter = PhotosAdapter(this)
        photosRecycler.addItemDecoration(DividerItemDecoration(requireContext(), 2))
    }

    private fun reloadUser() {
        userViewModel.reloadUser()
    }

    private fun subscribeUI() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and the synthetic
        // view fields are no longer touched; a null user leaves the form unchanged.
        userViewModel.provideUser().observe(viewLifecycleOwner, object : Observer<User?> {
            override fun onChanged(user: User?) {
                Logger.d(TAG, "user to edit: $user")
                user?.let {
                    nameTextInput.setText(user.first_name)
                    cityTextInput.setText(user.city)
                    user.birthdate?.let {
                        // Only the first four characters of birthdate are shown, so the field
                        // holds just a year that the picker in initClicks can parse with toInt.
                        birthdateTextInput.setText(it.take(4))
                    }
                    aboutTextInput.setText(user.info)
                    // addAll gets true as its second argument here, but false (its default) when
                    // freshly picked images are appended in onActivityResult; the first photo, if
                    // any, also becomes the round avatar.
                    user.photos?.let {
                        (photosRecycler.adapter as PhotosAdapter).addAll(
                            it,
                            true
                        )
                        if (it.isNotEmpty())
                            Glide.with(userPicture).load(it.first().url)
                                .apply(RequestOptions.circleCropTransform()).into(userPicture)
                    }
                    user.keywords?.let {
                        initChips(it)
                    }
                    (photosRecycler.adapter as PhotosAdapter).errorPhoto = user.errorResourceId
                    // Only MALE selects the male button; any other value, including null, selects
                    // female, through the same listener that initClicks sets.
                    if(user.sex == Constants.SEX.MALE)
                        maleButton.callOnClick()
                    else
                        femaleButton.callOnClick()

                }

            }
        })

    }

    // Called on every user emission, so it first removes old Chip children, keeps non-chip
    // children, and then adds the chips again.
    private fun initChips(keywords: List<String>) {
        val chipsCount = keywordChips.childCount
        if(chipsCount >0){
            // iterate backwards so removals don't shift the children still to be checked
            for(i in chipsCount - 1 downTo 0)
                if(keywordChips.getChildAt(i) is Chip)
                    keywordChips.removeViewAt(i)
        }
        // The listener is set again on each call, replacing the previous one.
        keywordET?.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {

                when(actionId){
                    EditorInfo.IME_ACTION_DONE->{
                        val text = v.text
                        // An empty Done press adds no chip but still returns true, so the event
                        // counts as handled either way.
                        if(text != null && text.isNotEmpty()) {
                            val chip = activity?.let{ createChip(it,text.toString(),object: View.OnClickListener{
                                override fun onClick(view: View?) {
                                    removeKeyWord(view as Chip)
                                }
                            }) }
                            // Inserting at childCount - 1 keeps the current last child last, so
                            // new chips sit just before it.
                            keywordChips.addView(chip, keywordChips.childCount - 1)
                            keywordET.setText("")
                        }
                        return true
                    }
                    else->{return false}
                }
            }

        })
        // Each keyword is inserted at index 0, so the list ends up reversed: keywords [a, b]
        // appear as b, a.
        keywords.forEach { keyword ->
            val chip = activity?.let{ createChip(it,keyword,object:View.OnClickListener{
                override fun onClick(view: View?) {
                    removeKeyWord(view as Chip)
                }
            }) }
            Logger.d(TAG,"chip created " + keyword)
            // A chip is added only if no view in keywordChips already has this keyword as its tag,
            // which skips duplicates when the tag matches the text.
            if (keywordChips.findViewWithTag<View>(keyword) == null)
                keywordChips.addView(chip, 0)

        }

    }

    // Chips removed here are simply missing from gatherKeywords on the next save.
    internal fun removeKeyWord(chip: Chip) {
        keywordChips.removeView(chip)
    }


    private fun initClicks() {
        birthdateClickView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Logger.d(TAG, "initClicks: clicked")
                activity?.let {
                    val listener = object : OnNumberPickedListener {
                        override fun onNumberPicked(num: Int) {
                            birthdateTextInput?.setText(num.toString())
                        }
                    }
                    val chosenYear = birthdateTextInput.text
                    // An empty field opens the picker at 1992; otherwise it opens at the current
                    // text parsed as an Int.
                    val year = if (chosenYear == null || chosenYear.isEmpty()) {
                        1992
                    } else {
                        birthdateTextInput.text.toString().toInt()
                    }
                    showNumberPickerDialog(it, listener, year)
                }
            }
        })
        addPhotoBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                addPhotoClicked()
            }
        })
        // Clears both buttons and then selects only the one that was clicked, so at most one
        // gender is selected at a time.
        var listener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                maleButton.isSelected = false
                femaleButton.isSelected = false
                when (view?.id) {
                    R.id.femaleButton -> view?.isSelected = true
                    R.id.maleButton -> view?.isSelected = true
                }

            }
        }
        maleButton.setOnClickListener(listener)
        femaleButton.setOnClickListener(listener)
        userPicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                addPhotoClicked()
            }


        })
    }

    // The picker result comes back to onActivityResult with PICKER_REQUEST_CODE.
    override fun addPhotoClicked() {
        GligarPicker().requestCode(Utils.PICKER_REQUEST_CODE).withFragment(this).show()
    }

    // Sends the adapter's current selection to the shared view model each time the selection
    // changes.
    override fun photoSelected() {
        var pics = (photosRecycler.adapter as PhotosAdapter).getSelectedItems()
        Logger.d(TAG, "pics: $pics")
        Logger.d(TAG, "selected amount " + pics)
        mainScreenViewModel.setSelectedPhotos(pics)
    }

    // The fields are read before super.onDestroyView so that the synthetic view references are
    // still valid; every teardown of the view sends an update, edited or not.
    override fun onDestroyView() {
        var name = nameTextInput.text.toString()
        var birthdate = Utils.convertYearToServerYear(birthdateTextInput.text.toString())
        var city = cityTextInput.text.toString()
        var about = aboutTextInput.text.toString()
        userViewModel.updateProfile(name, birthdate, city, about, gatherKeywords())
        super.onDestroyView()
    }

    private fun gatherKeywords(): List<String> {
        val result = ArrayList<String>()
        var count = keywordChips.childCount
        if (count > 0) {
            // The range 0..count includes count itself; getChildAt returns null for that index,
            // the Chip check fails, and only chip texts are collected, in their on-screen order.
            for (i in 0..count) {
                val child = keywordChips.getChildAt(i)
                if (child is Chip) {
                    result.add(child.text.toString())
                }
            }
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results or results with another request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Utils.PICKER_REQUEST_CODE) {
                val imagesArray = data?.extras?.getStringArray("images")
                // Each path is shown at once as a placeholder Photos entry, before its upload has
                // finished.
                imagesArray?.let { imagePaths ->
                    val photos = imagePaths
                        .map { path ->
                            Photos(0, path, 0, true)
                        }
                    val adapter = photosRecycler.adapter as PhotosAdapter
                    adapter.addAll(photos)
                    // uploadPictures gets every picked path, and the callback reports each one by
                    // path so markUploaded can match it to its placeholder; result may be null.
                    userViewModel.uploadPictures(imagesArray, object : PictureUploadedCallback {
                        override fun onPickUploaded(path: String, result: Photos?) {
                            // The upload callback may arrive off the main thread, and if the
                            // fragment is detached, activity is null, or if its view is gone,
                            // photosRecycler is null, and the adapter update is skipped.
                            activity?.runOnUiThread(object : Runnable {
                                override fun run() {

                                    val adapter = photosRecycler?.adapter as PhotosAdapter?
                                    adapter?.markUploaded(path, result)
                                }
                            })
                        }
                    })
                }
            }
        }
    }
}
