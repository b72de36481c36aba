// Small replacement for the Gligar image picker library (not served): starts the picker activity
// for a result; the chosen file paths come back as a String array under "images".
package com.opensooq.supernova.gligar;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.opensooq.supernova.gligar.ui.ImagePickerActivity;

public class GligarPicker {
    private int requestCode;
    private Fragment fragment;

    public GligarPicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GligarPicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public void show() {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), ImagePickerActivity.class), requestCode);
    }
}
