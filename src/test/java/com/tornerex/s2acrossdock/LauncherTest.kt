/*
 * Checks that the app's launcher entry opens the login screen. It resolves the package's launch
 * intent and asserts that its component is LoginActivity. It then builds that activity from the
 * intent through Robolectric's lifecycle and checks that the email, password, login, reseller-id
 * and remember-me views are all shown.
 */
package com.tornerex.s2acrossdock

import android.app.Activity
import android.view.View
import com.tornerex.s2acrossdock.presentation.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherOpensTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The !! turns a manifest without a launcher activity into a NullPointerException, so the
        // test fails right here.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)

        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives create, start and resume, so the layout is inflated before any view is
        // looked up.
        val activity = Robolectric.buildActivity(type, intent).setup().get()

        for (id in intArrayOf(R.id.edit_text_login_email, R.id.edit_text_login_password,
                R.id.button_login, R.id.button_login_set_reseller_id, R.id.checkbox_login_remember_me)) {
            // isShown is true only when the view and all its ancestors are visible, so a hidden
            // parent also fails the test.
            assertTrue(activity.findViewById<View>(id).isShown)
        }
    }
}
