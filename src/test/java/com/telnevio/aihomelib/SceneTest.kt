/*
 * Takes scenes and automations, the latter built as GHLinkage, through their life on a signed-in
 * account: list, create, update, run or switch, then delete. The @Before method signs in. Each
 * step goes through service or the objects it returns, and results are read back from service, or
 * from stubs.store for the light's property. lightOn builds the one action both kinds carry, so
 * running a scene shows up as the value of PowerSwitch on device 0101.
 */
package com.telnevio.aihomelib

import com.telnevio.aihomelib.model.GHAction
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.model.GHActionType
import com.telnevio.aihomelib.model.GHBoolEnum
import com.telnevio.aihomelib.model.GHCondition
import com.telnevio.aihomelib.model.GHConditionType
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.GHLinkageStatus
import com.telnevio.aihomelib.model.GHLinkageType
import com.telnevio.aihomelib.model.GHPropertyCondition
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.GHSceneType
import com.telnevio.aihomelib.model.GHTriggerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SceneTest : LibTest() {

    /**
     * A one-element array, so the value passed in, "0" or "1" in these tests, is all that tells
     * two rules apart.
     */
    private fun lightOn(on: String) =
        arrayOf(GHAction(GHActionType.write, GHActionTargetType.Device, "0101", "PowerSwitch", on))

    @Before
    fun home() {
        signIn()
    }

    @Test
    fun scenesListCreateUpdateRunDelete() {
        assertEquals(listOf("Home", "Away", "Sleep"), service.observeScenes(GHBoolEnum.No).values().last().map { it.name })

        val movie = service.createScene(GHScene(name = "Movie", icon = GHSceneType.values()[0], zoneId = "z1", actions = lightOn("0")))
            .values().single()
        // Movie is created to switch the light off, then renamed and given the on action before
        // any run, so the runs below show which action was stored.
        movie.name = "Cinema"
        movie.actions = lightOn("1")
        movie.updateScene().values()
        assertEquals("Cinema", service.fetchSceneInfo(movie.id!!).values().single().name)

        stubs.store.property("0101", "PowerSwitch").let { assertEquals("1", it) }
        // The light starts at "1" and Away switches it to "0". Cinema then sets "1" again, which
        // it could only do with its updated action.
        service.observeScenes(GHBoolEnum.No).values().last().first { it.name == "Away" }.controlScene().values()
        assertEquals("0", stubs.store.property("0101", "PowerSwitch"))
        movie.controlScene().values()
        assertEquals("1", stubs.store.property("0101", "PowerSwitch"))

        movie.deleteScene().values()
        // The list is back to the three seeded scenes, so only Cinema was removed.
        assertEquals(listOf("Home", "Away", "Sleep"), service.observeScenes(GHBoolEnum.No).values().last().map { it.name })
    }

    @Test
    fun automationsListCreateUpdateSwitchDelete() {
        assertEquals(listOf("r1"), service.fetchLinkages().values().last().map { it.id })

        // An or node with one property child, on PM25 of 0103. The read-back below checks that
        // this nesting is stored.
        val condition = GHCondition(type = GHConditionType.or, children = arrayOf(GHCondition(type = GHConditionType.property,
            triggerType = GHTriggerType.values()[0], propertyCondition = GHPropertyCondition(target = "0103", identifier = "PM25"))))
        val created = service.createLinkage(GHLinkage(name = "Dusty", type = GHLinkageType.Custom,
            status = GHLinkageStatus.Enable, actions = lightOn("1"), condition = condition)).values().single()
        created.name = "Very dusty"
        created.updateLinkage().values()
        // The status is switched by id through service, not through the object, and the read-back
        // must hold both this change and the rename.
        service.updateLinkageStatus(GHLinkageStatus.Unable, created.id).values()
        val stored = service.getLinkageInfo(created.id).values().single()
        assertEquals("Very dusty", stored.name)
        assertEquals(GHLinkageStatus.Unable, stored.status)
        assertEquals("0103", stored.condition?.children?.single()?.propertyCondition?.target)

        created.deleteLinkage().values()
        assertTrue(service.fetchLinkages().values().last().none { it.id == created.id })
    }
}
