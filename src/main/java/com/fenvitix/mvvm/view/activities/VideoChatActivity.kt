/*
 * Hosts a navigation graph in video_host_fragment, with videochatToolbar as the action bar. On
 * every destination change, previewStartFragment and filtersDialog hide the toolbar's navigation
 * icon and show a separate backButton that closes the activity. Every other destination shows the
 * back drawable and hides that button. Up navigation rebuilds the same AppBarConfiguration, and
 * finish adds a slide animation.
 */
package com.fenvitix.mvvm.view.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.fenvitix.R
import kotlinx.android.synthetic.main.activity_video_chat.*

class VideoChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chat)

        initToolbar()
    }

    private fun initToolbar() {
        setSupportActionBar(videochatToolbar)
        val navController = findNavController(R.id.video_host_fragment)
        // With no openable layout and a fallback that returns false, an up press at a top-level
        // destination is not consumed here.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        // The listener is also called at once for the current destination when added, so the first
        // screen gets the right toolbar mode.
        navController.addOnDestinationChangedListener { _, dest, _ ->
            // On these destinations the custom back button replaces the toolbar navigation icon
            var customToolbarMode =
                dest.id == R.id.previewStartFragment || dest.id == R.id.filtersDialog

            videochatToolbar.setNavigationIcon(
                if (customToolbarMode) null else ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_back_button
                )
            )

            backButton.visibility = if (customToolbarMode) View.VISIBLE else View.GONE

            // On other destinations the listener is cleared, so the hidden button holds no finish
            // action.
            backButton.setOnClickListener(if (customToolbarMode) View.OnClickListener {
                finish()
            } else null)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.video_host_fragment)
        // Must match the configuration in initToolbar, so both treat the same destinations as top
        // level.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // If the controller cannot go up, the default activity up handling decides.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including from backButton and the dialogs, so each exit slides out
        // to the right.
        overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
    }
}
