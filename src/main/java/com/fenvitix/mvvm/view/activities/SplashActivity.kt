package com.fenvitix.mvvm.view.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvitix.FenvitixApp
import com.fenvitix.R
import com.fenvitix.managers.SPManager
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {
    @Inject
    lateinit var spManager: SPManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        (application as FenvitixApp).fenvitixComponent.inject(this)
        // spManager is lateinit and must be injected before this call, or reading it throws.
        goToNextScreen()
    }

    private fun goToNextScreen() {
        // The stored "IS_LOGGED" flag picks the first screen: the main screen when set, the
        // welcome screen otherwise. The splash screen then finishes, so back does not return to it.
        if (spManager.getBoolean("IS_LOGGED")) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java))
        }
        finish()
    }
}
