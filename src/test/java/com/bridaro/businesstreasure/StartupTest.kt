/*
 * With a token stored by logIn, opening the login screen is expected to start MainActivity
 * straight away. nextStartedActivity is not null-checked, so starting nothing fails with an
 * exception.
 */
package com.bridaro.businesstreasure

import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartupTest : AppTest() {
    @Test
    fun storedTokenGoesStraightToMain() {
        logIn()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}
