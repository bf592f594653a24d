/*
 * Shows a screen inside the drawer-based MenuActivity, with a back arrow in the toolbar and fixed
 * version and environment text.
 */
package com.tornerex.s2acrossdock.presentation.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.tornerex.s2acrossdock.R

class AboutUsActivity: MenuActivity() {

    override fun getParentLayoutId() = R.layout.activity_about_us

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The drawer toggle icon is turned off so the up arrow shows instead. Tapping the arrow
        // calls finish(), as set in setupListener.
        mDrawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupListener()
        setupVersionAndEnvironment()
    }

    private fun setupListener() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupVersionAndEnvironment() {
        val versionView: TextView = findViewById(R.id.text_view_app_version)
        // Both labels are set to literal strings.
        versionView.text = "1.2"

        val environmentView: TextView = findViewById(R.id.text_view_environment)
        environmentView.text = "prod"
    }

}
