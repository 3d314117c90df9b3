package com.telnevio.aihomepad.ui.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.http.WebApi
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHDeviceType
import com.telnevio.aihomelib.model.getDeviceList
import com.telnevio.aihomelib.model.getSceneList
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomepad.ui.dialog.GridChooseDialog
import com.telnevio.aihomepad.ui.dialog.UpdateDialog
import com.telnevio.aihomepad.ui.main.home.AddControllerFragment
import com.telnevio.aihomepad.ui.main.house.DeviceEditFragment
import com.telnevio.aihomepad.ui.main.house.SceneEditFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StartApp
import stubserver.StubServers

/**
 * The main screen and its tabs, driven as a user would from the app's start against the stand-ins:
 * the shell, the favourites of the house tab and their editors, the zone pages, adding an infrared
 * controller, and the same tabs in the LAN build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class MainScreensTest {
    /**
     * JUnit makes a new test object for each test method, so each test boots its own StartApp.
     */
    private val app = StartApp().apply { settle = 0 }

    /**
     * Read again at each use rather than held, so after a "restart" step it returns whatever
     * activity the top controller then holds; the cast fails if that is not a MainActivity.
     */
    private val main get() = ReflectionHelpers.callInstanceMethod<ActivityController<*>>(app, "top").get() as MainActivity
    /**
     * The !! throws if the application has no service yet, so this is only usable after boot.
     */
    private val service: GHService get() = (RuntimeEnvironment.getApplication() as BaseApplication).ghService!!

    /**
     * Runs after every test, passed or failed, so flags set by the LAN test never leak into the
     * next test in the same process.
     */
    @After
    fun cloudBuild() {
        BuildConfig.Local = false
        BuildConfig.DEBUG = false
    }

    /** Consent and login with the seed user, then the test on the main screen, the update dialog open. */
    private fun login(test: (StubServers) -> Unit) = app.boot().use { stubs ->
        app.until { app.front() == "PrivacyPolicyToastActivity" }
        // Each step waits first for the screen it needs, so a click is not sent to an activity
        // that is still starting.
        app.step("click:Agree")
        app.until { app.front() == "LoginByPasswordActivity" }
        app.step("type:edit_account=13800000001")
        app.step("type:edit_password=Passw0rd1")
        app.step("click:btn_login")
        // The main screen counts as ready only once the update dialog's Later shows, so each test
        // starts with that dialog open and most dismiss it first.
        app.until { app.front() == "MainActivity" && app.texts().contains("Later") }
        test(stubs)
    }

    /** Makes a home current, as the user's list of homes does, and waits for the house tab to show its city. */
    private fun home(id: String, city: String) {
        // blockingSubscribe waits for the change to finish before refreshHome, so the refresh
        // loads the new current home; first throws if no home has that id.
        service.accountManager!!.apartments.first { it.id == id }.modifyApartment().blockingSubscribe()
        service.refreshHome()
        app.until { app.texts().contains(city) }
    }

    /** The home with the gateway, once its favourites show and the user tab counts its devices and scenes (what the editors offer). */
    private fun myHome() {
        home("a1", "Shenzhen")
        val user = main.userFragment as UserFragment
        // All four conditions sit in one until, since the favourites and the user tab's counts
        // load in no fixed order.
        app.until { app.texts().contains("Ceiling light") && app.texts().contains("Away")
            && user.textDeviceNum.text.toString() == "6" && user.textSceneNum.text.toString() == "3" }
    }

    /**
     * Waits, then looks up again, because until only reports that the condition held.
     */
    private fun <T : Fragment> pop(type: Class<T>): T {
        app.until { popOrNull(type) != null }
        return popOrNull(type)!!
    }

    /**
     * Searches the child fragments of the fragment in front, by class; the first match wins.
     */
    private fun <T : Fragment> popOrNull(type: Class<T>): T? =
        main.getCurrentFragment().childFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    /** The row of a list whose text reads name. */
    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }

    /**
     * Collects texts depth first in child order; a CompoundButton is a TextView too, so a switch's
     * own label is listed, and views of other kinds add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * The row is found by name first; the switch is then looked up only inside that row.
     */
    private fun switchOf(list: RecyclerView, name: String) = row(list, name).findViewById<CompoundButton>(R.id.switch_button)

    /** A tap, then the screen is laid out again. */
    private fun tap(v: View) {
        // performClick runs the listener at once; the 100 ms of main-looper time let posted layout
        // and short delays run before the next lookup.
        v.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Null when no toast has been shown since the last ShadowToast.reset.
     */
    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun theMainScreenOffersTheNewVersionShowsTheUnreadDotSwitchesTabsAndGoesToTheBackground() {
        login {
            // Login ended with the update dialog open, so its version text is already shown.
            assertTrue(app.texts(), app.texts().contains("New version 1.1.0"))
            app.until { main.imageUnread.visibility == View.VISIBLE }
            app.step("click:Update")
            // nextStartedActivity takes the next intent the application started, here the one sent
            // by the Update click.
            val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertTrue(browser.dataString!!.endsWith("/download/aihome-pad.apk"))

            // After each tab click the wait checks a pair, the new tab shown and the previous one
            // hidden.
            app.step("click:Rooms")
            app.until { main.homeFragment.isVisible && main.houseFragment.isHidden }
            app.step("click:image_avatar")
            app.until { main.userFragment.isVisible && main.homeFragment.isHidden }
            app.step("click:House")
            app.until { main.houseFragment.isVisible && main.userFragment.isHidden }
            app.step("click:layout_message")
            app.until { main.getWebFragment()?.isVisible == true }
            // Opening the message page clears the unread dot.
            assertEquals(View.INVISIBLE, main.imageUnread.visibility)
            main.onBackPressed()
            // Back from the web page must not finish the main activity.
            assertFalse(main.isFinishing)

            // the version was offered once: the next start does not ask again
            app.step("restart")
            app.until { app.texts().contains("Hi, Demo") && main.imageUnread.visibility == View.VISIBLE }
            // Gives the restarted app time in which a dialog could appear, so the check below is
            // not made too early.
            app.step("wait:1")
            assertFalse(ShadowDialog.getShownDialogs().any { it is UpdateDialog && it.isShowing })

            app.step("click:layout_message")
            app.until { main.imageUnread.visibility == View.INVISIBLE }
            // a push brings a new message
            RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.alibaba.sdk.android.push.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().packageName).putExtra("type", "notification")
                .putExtra("title", "AdminModify").putExtra("extraMap", "{\"type\":\"AdminModify\",\"detail\":{}}"))
            // The dot must come back for a message that arrives after the page was read.
            app.until { main.imageUnread.visibility == View.VISIBLE }
            app.step("wait:2") // the homes it reloads
        }
    }

    @Test
    fun theHouseTabShowsTheFavouritesSwitchesADeviceAndRunsAScene() {
        login { stubs ->
            app.step("click:Later")
            myHome()
            // texts() reads as the shown texts joined by " | ", so the greeting, city and weather
            // appear in that order.
            app.until { app.texts().startsWith("Hi, Demo | Shenzhen | Sunny") }
            val devices = (main.houseFragment as HouseFragment).recycleDevice
            app.until { switchOf(devices, "Ceiling light").isChecked }
            // An online device keeps its offline label hidden.
            assertEquals(View.INVISIBLE, row(devices, "Wall switch").findViewById<View>(R.id.text_offline).visibility)

            tap(switchOf(devices, "Ceiling light"))
            app.until { stubs.store.property("0101", "PowerSwitch") == "0" }
            app.step("click:Home")
            // The Home scene turns the light back on.
            app.until { stubs.store.property("0101", "PowerSwitch") == "1" }
            // the tile follows the device's state at the next poll
            app.until { switchOf(devices, "Ceiling light").isChecked }

            // a switch that does not reach the device goes back, and the user is told
            stubs.stop()
            // Cleared so that lastToast below can only be the toast from this tap.
            ShadowToast.reset()
            tap(switchOf(devices, "Ceiling light"))
            app.until { lastToast() != null && switchOf(devices, "Ceiling light").isChecked }
            assertEquals("1", stubs.store.property("0101", "PowerSwitch"))
        }
    }

    @Test
    fun theEditorsSaveTheFavouritesInTheirNewOrder() {
        login {
            app.step("click:Later")
            myHome()
            app.step("click:text_scene_edit")
            val scenes = pop(SceneEditFragment::class.java)
            app.until { scenes.recycleAllScene.childCount > 0 }
            tap(scenes.recycleAllScene) // laid out: a zone's grid spans the list, whatever the zone's name
            assertEquals(scenes.recycleAllScene.width, row(scenes.recycleAllScene, "Bedroom").findViewById<View>(R.id.recycle_zone).width)
            // The taps' order sets the saved order: Home is unpinned first and pinned again after
            // Sleep, so it ends last.
            tap(row(scenes.recycleMyScene, "Home"))
            tap(row(row(scenes.recycleAllScene, "Bedroom").findViewById(R.id.recycle_zone), "Sleep"))
            tap(row(row(scenes.recycleAllScene, "Living room").findViewById(R.id.recycle_zone), "Home"))
            tap(scenes.view!!.findViewById(R.id.text_save))
            app.until { lastToast() == "Saved" }
            // Read back from the cloud API, where GHBoolEnum.Yes asks for the pinned scenes only.
            assertEquals(listOf("Away", "Sleep", "Home"), WebApi.getSceneList(GHBoolEnum.Yes).blockingFirst().first!!.map { it.name })
            val house = main.houseFragment as HouseFragment
            // The house tab must show the saved order, not only the server.
            app.until { house.sceneAdapter.data.map { it.name } == listOf("Away", "Sleep", "Home") }

            // Removes the scene editor from the fragment in front before the device editor opens.
            main.getCurrentFragment().clearChildFragments(true)
            app.step("click:text_device_edit")
            val devices = pop(DeviceEditFragment::class.java)
            app.until { devices.recycleAllDevice.childCount > 0 }
            // Door camera is unpinned and IR transponder pinned, so the tiles below end with IR
            // transponder.
            tap(row(devices.recycleMyDevice, "Door camera"))
            tap(row(row(devices.recycleAllDevice, "Living room").findViewById(R.id.recycle_zone), "IR transponder"))
            tap(devices.view!!.findViewById(R.id.text_save))
            app.until { house.deviceAdapter.data.map { it.name } == listOf("Ceiling light", "Wall switch", "Air sensor", "IR transponder") }
            // The pinned device list from the cloud must match, as ids in order.
            assertEquals(listOf("d1", "d2", "d3", "d4"), WebApi.getDeviceList(isAttention = GHBoolEnum.Yes).blockingFirst().first!!.map { it.id })
        }
    }

    @Test
    fun theRoomsTabHasAPagePerZoneWithItsScenesAndDevices() {
        login { stubs ->
            app.step("click:Later")
            myHome()
            rooms()
            val home = main.homeFragment as HomeFragment
            // Page slots may be empty until their fragments are made, hence the null-safe check on
            // each view.
            app.until { home.tabLayout.tabCount == 4 && home.pageFragments.all { it?.view != null } }
            assertEquals(listOf("All", "Living room", "Bedroom", "Kitchen"), (0 until 4).map { home.tabLayout.getTabAt(it)!!.text.toString() })
            // Turning the pager directly selects a page without tapping a tab.
            home.viewPager.currentItem = 2
            val bedroom = home.pageFragments[2]
            app.until { bedroom.deviceAdapter.data.map { it.name } == listOf("Bedroom air", "Wall switch") && bedroom.sceneAdapter.data.map { it.name } == listOf("Sleep") }

            home.viewPager.currentItem = 1
            val livingRoom = home.pageFragments[1]
            // The switch is waited on as well, since the row can show before its state is read.
            app.until { livingRoom.sceneAdapter.data.size == 2 && texts(livingRoom.recycleDevice).contains("Ceiling light") && switchOf(livingRoom.recycleDevice, "Ceiling light").isChecked }
            tap(switchOf(livingRoom.recycleDevice, "Ceiling light"))
            app.until { stubs.store.property("0101", "PowerSwitch") == "0" }
            // A tap on the scene row runs that scene, which turns the light back on.
            tap(row(livingRoom.recycleScene, "Home"))
            app.until { stubs.store.property("0101", "PowerSwitch") == "1" }
        }
    }

    /** A zone's air sensor is the device registered under the zone's id (the seed's "Bedroom air"); its page shows the readings. */
    @Test
    fun aZonePageShowsItsAirSensorsReadings() {
        login {
            app.step("click:Later")
            myHome()
            rooms()
            val home = main.homeFragment as HomeFragment
            // A page not yet made gives the string "null" through the safe calls, so the
            // comparison fails until the reading shows.
            app.until { home.pageFragments?.getOrNull(2)?.textTemperatureValue?.text.toString() == "21.5" }
            val bedroom = home.pageFragments[2]
            assertEquals("40.0", bedroom.textHumidityValue.text.toString())
            // The no-weather view hides where a sensor is found and shows for a zone without one.
            assertEquals(View.INVISIBLE, bedroom.textNoWeather.visibility)
            assertEquals(View.VISIBLE, home.pageFragments[1].textNoWeather.visibility)
        }
    }

    @Test
    fun theChooserAddsAnInfraredControllerThatTheCloudThenLists() {
        login {
            app.step("click:Later")
            myHome()
            rooms()
            app.step("click:image_add")
            choose("Infrared controller")
            val add = pop(AddControllerFragment::class.java)
            // The zone defaults to the first room, Living room.
            app.until { add.textZone.text.toString() == "Living room" }
            app.step("click:btn_complete")
            // Completing without a name is refused with a toast.
            assertEquals("Please enter a name", lastToast())

            app.step("type:edit_name=Bedroom AC")
            app.step("click:text_type")
            choose("Air conditioner")
            tap(add.textZone)
            // Waits for the zone chooser to lay out its three zones before one is clicked.
            app.until { ShadowDialog.getShownDialogs().any { it is GridChooseDialog && it.findViewById<RecyclerView>(R.id.recycle_view).childCount == 3 } }
            app.step("click:Bedroom")
            app.step("click:btn_complete")
            app.until { app.texts().contains("Bedroom AC was added to Bedroom. Open it now?") }
            val created = WebApi.getDeviceList().blockingFirst().first!!.single { it.name == "Bedroom AC" }
            // The new device as the cloud stores it: product, address, zone and template.
            assertEquals(listOf("19", "0104", "z2", "AC"), listOf(created.productId, created.address, created.zoneId, created.template?.templateId))
            assertEquals(GHDeviceType.Air, created.type)
            app.step("click:OK")
            // Answering OK opens the new device in the web page.
            app.until { main.getWebFragment()?.isVisible == true }
        }
    }

    /** The cloud refuses the current home to a user removed from it: the app offers to remove it. */
    @Test
    fun aHomeTheUserLostIsOfferedForRemoval() {
        login { stubs ->
            app.step("click:Later")
            myHome()
            // the homes list that the switch reloads has come back before the user is removed
            app.until { ReflectionHelpers.getField<okhttp3.OkHttpClient>(WebApi.requireInstance(), "client").dispatcher().runningCallsCount() == 0 }
            // Removing the user from a1 makes the cloud refuse the current home.
            stubs.store.leave("13800000001", "a1")
            app.until { app.texts().startsWith("You no longer have access to this home. Remove it from your homes?") }
            app.step("click:OK")
            // showedToast matches any toast with that text shown since the last reset, not only
            // the latest one.
            app.until { ShadowToast.showedToast("Deleted") && !app.texts().contains("You no longer have access") }
            // After removal the app makes the remaining home current.
            app.until { service.currentApartment?.id == "a2" && app.texts().contains("Sanya") }
        }
    }

    /** The first login makes the last home current; the user tab then counts that home's devices and scenes. */
    @Test
    fun afterTheFirstLoginTheCountsAreTheCurrentHomes() {
        login {
            app.step("click:Later")
            app.step("click:image_avatar")
            // After the first login the current home is Holiday flat, with 1 device and no scenes.
            app.until { app.texts().contains("Holiday flat | My homes") && app.texts().contains("My devices | 1 | My scenes | 0 |") }
        }
    }

    @Test
    fun withoutAHomeBothTabsOfferToAddTheGateway() {
        login { stubs ->
            stubs.store.leave("13800000001", "a1")
            stubs.store.leave("13800000001", "a2")
            app.step("restart")
            app.until { app.front() == "MainActivity" && app.texts().contains("No home yet. Add your gateway to start.") }
            rooms()
            app.until { (main.homeFragment as HomeFragment).emptyView.visibility == View.VISIBLE }
            app.step("click:btn_bind_router")
            // pop waits until the fragment appears, so this line is itself the check.
            pop(com.telnevio.aihomepad.ui.acap.AddDeviceCheckFragment::class.java)
        }
    }

    /** In a home without transponders or scenes the chooser and the editor say so. */
    @Test
    fun aHomeWithoutTranspondersOrScenesSaysSo() {
        login {
            app.step("click:Later")
            // the home's own scene list: each load that the switch starts shows the empty list anew, and a tap on the
            // list being replaced is lost with it: then the user taps again
            val pin = { runCatching { app.find("Pin scenes", false) }.getOrNull() }
            // The first scene list is kept, so the wait below can tell when the switch has
            // replaced it.
            app.until { pin() != null }
            val before = pin()
            home("a2", "Sanya")
            // Identity, not equality, tells a newly built list from the first one.
            app.until { pin().let { it != null && it !== before } }
            val toasts = ShadowToast.shownToastCount()
            do {
                val shown = pin()
                app.step("click:Pin scenes")
            } while (ShadowToast.shownToastCount() == toasts && popOrNull(SceneEditFragment::class.java) == null && pin() !== shown)
            assertEquals("There are no scenes to pin", lastToast())
            rooms()
            app.step("click:image_add")
            choose("Infrared controller")
            // Choosing a controller type in a home without transponders ends with a toast instead
            // of the add form.
            app.until { lastToast() == "No infrared transponder found" }
        }
    }

    @Test
    fun theLanBuildPinsAndSwitchesTheGatewaysDevices() {
        // Set before boot, so the app starts as the LAN build; the After method resets both flags.
        BuildConfig.Local = true
        BuildConfig.DEBUG = true
        // No login here: the wait goes straight to the main screen.
        app.boot().use { stubs ->
            app.until { app.front() == "MainActivity" && app.texts().contains("Pin devices") }
            app.step("click:Pin devices")
            val devices = pop(DeviceEditFragment::class.java)
            app.until { devices.recycleAllDevice.childCount > 0 }
            tap(row(row(devices.recycleAllDevice, "Living room").findViewById(R.id.recycle_zone), "Ceiling light"))
            tap(devices.view!!.findViewById(R.id.text_save))
            val tiles = (main.houseFragment as HouseFragment).recycleDevice
            app.until { texts(tiles).contains("Ceiling light") && switchOf(tiles, "Ceiling light").isChecked }
            tap(switchOf(tiles, "Ceiling light"))
            app.until { stubs.store.property("0101", "PowerSwitch") == "0" }
            rooms()
            // The rooms tab still builds a page for each zone plus All.
            app.until { (main.homeFragment as HomeFragment).tabLayout.tabCount == 4 }
        }
    }

    /**
     * Switches to the rooms tab and waits until its fragment is visible.
     */
    private fun rooms() {
        app.step("click:Rooms")
        app.until { main.homeFragment.isVisible }
    }

    /** Turns the open wheel dialog to a choice and confirms it. */
    private fun choose(label: String) {
        // The pick step turns the wheel to the label; btn_confirm then closes the dialog with it.
        app.step("pick:picker_view=$label")
        app.step("click:btn_confirm")
    }
}
