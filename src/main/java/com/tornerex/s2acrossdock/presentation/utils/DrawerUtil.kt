/*
 * Builds the app's navigation drawer on a given activity and toolbar and decides what each menu
 * entry does. Every entry carries its MenuItems value as a tag, and the click listener reads that
 * tag back to pick a target screen or to log out, so the tag is the only link the listener has
 * between an item and its action.
 */
package com.tornerex.s2acrossdock.presentation.utils

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import com.tornerex.s2acrossdock.R
import com.tornerex.s2acrossdock.presentation.activity.MenuActivity
import com.tornerex.s2acrossdock.presentation.model.MenuItems
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

object DrawerUtil {

    /**
     * T keeps the caller's concrete type, which the logout branch tests with is; build() sets the
     * drawer up on the activity before it is returned.
     */
    fun <T : Activity> getDrawer(activity: T, toolbar: Toolbar): Drawer {
        val scanPackages = PrimaryDrawerItem()
                .withTag(MenuItems.SCAN_PACKAGES)
                .withName(MenuItems.SCAN_PACKAGES.menuName)
                .withIcon(MenuItems.SCAN_PACKAGES.imageId)
        val shipmentSearch = PrimaryDrawerItem()
                .withTag(MenuItems.SHIPMENT_SEARCH)
                .withName(MenuItems.SHIPMENT_SEARCH.menuName)
                .withIcon(MenuItems.SHIPMENT_SEARCH.imageId)
        val historicalScans = PrimaryDrawerItem()
                .withTag(MenuItems.HISTORICAL_SCANS)
                .withName(MenuItems.HISTORICAL_SCANS.menuName)
                .withIcon(MenuItems.HISTORICAL_SCANS.imageId)
        val logout = PrimaryDrawerItem()
                .withTag(MenuItems.LOGOUT)
                .withName(MenuItems.LOGOUT.menuName)
                .withIcon(MenuItems.LOGOUT.imageId)

        // A selected item of -1 leaves no entry highlighted when the drawer opens; a divider
        // follows every entry, including the last.
        val drawer = DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withHeader(R.layout.custom_nav_header)
                .withDrawerGravity(Gravity.START)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .withCloseOnClick(true)
                .withSliderBackgroundDrawableRes(R.drawable.menu_bg)
                .withSelectedItem(-1)
                .addDrawerItems(
                        scanPackages,
                        DividerDrawerItem(),
                        shipmentSearch,
                        DividerDrawerItem(),
                        historicalScans,
                        DividerDrawerItem(),
                        logout,
                        DividerDrawerItem()
                )
                .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                    override fun onItemClick(view: View?, position: Int,
                                             drawerItem: IDrawerItem<*, *>): Boolean {
                        // The cast relies on the tag set on each primary item above; an item added
                        // without a MenuItems tag would throw here.
                        val tag = drawerItem.tag as MenuItems
                        var intent: Intent? = null
                        // Navigation starts the target on top of the current activity without
                        // finishing it or setting intent flags, so the current screen stays on the
                        // back stack.
                        if (tag != MenuItems.LOGOUT) {
                            // Only navigate when the selected screen isn't the current one
                            if (activity::class.java != tag.screen) {
                                intent = Intent(activity, tag.screen)
                            }
                        } else {
                            // Logout does nothing unless the host is a MenuActivity, which handles
                            // it through onTokenExpired.
                            if(activity is MenuActivity){
                                activity.onTokenExpired()
                            }
                        }
                        if (intent != null) {
                            activity.startActivity(intent)
                        }
                        // Returning false leaves the click unconsumed, so the library's
                        // close-on-click behaviour still shuts the drawer.
                        return false
                    }
                })
                .build()
        return drawer
    }
}
