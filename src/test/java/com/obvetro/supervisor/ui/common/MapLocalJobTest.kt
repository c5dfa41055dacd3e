/*
 * Drives the location picker end to end. Places are seeded on the test server, the position comes
 * from a system property, and the test subscribes to the default EventBus to catch the chosen
 * address. The activity is built and resumed. Each time, the test waits until the adapter holds
 * more than its leading blank-address row, because results arrive asynchronously. Choosing a row
 * and then tapping the right menu button posts the event and finishes the screen. The property and
 * the subscription must both be undone after the test, or they leak into other tests.
 */
package com.obvetro.supervisor.ui.common

import android.Manifest
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.event.OnLocationCheck
import com.obvetro.supervisor.ui.adapter.LocationAdapter
import com.obvetro.supervisor.widget.SearchEditText
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Picking a location: the places near the position (the supervisor.location setting) are listed
 * nearest first, a search narrows them, and the chosen one reaches whoever asked.
 */
@RunWith(RobolectricTestRunner::class)
class MapLocalJobTest {

    /**
     * Collects the addresses delivered by `OnLocationCheck` events. Only the subscribed instance
     * fills it.
     */
    private val picked = mutableListOf<String>()

    /**
     * Receives events only once `register(this)` has run.
     */
    @Subscribe
    fun onLocationCheck(event: OnLocationCheck) {
        picked += event.address
    }

    /**
     * Clears the position property and unsubscribes, so later tests neither read this position nor
     * feed this list.
     */
    @After
    fun noPosition() {
        System.clearProperty("supervisor.location")
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun nearbyPlacesAreListedSearchedAndTheChoiceIsPosted() {
        // Four places are seeded. Only the two squares near the position are expected in the list.
        // The station is farther away, and the last place carries the code 0591 rather than the
        // position's 0571.
        TestServer.server.places.add("西湖文化广场", 30.2770, 120.1640, "0571")
        TestServer.server.places.add("武林广场", 30.2745, 120.1630, "0571")
        TestServer.server.places.add("杭州东站", 30.2910, 120.2130, "0571")
        TestServer.server.places.add("文化广场", 30.2745, 120.1630, "0591")
        // The position reads as "latitude,longitude,code", matching the third argument of each
        // place.
        System.setProperty("supervisor.location", "30.2741,120.1551,0571")
        EventBus.getDefault().register(this)
        // Grants coarse location before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

        // the screen is not laid out: the "no location" row's colour, Color.parseColor(""), can't be parsed
        val map = Robolectric.buildActivity(MapLocalActivity::class.java).create().start().resume().get()
        val adapter = map.findViewById<RecyclerView>(R.id.recyclerView).adapter as LocationAdapter
        // The list already holds one row before results arrive, so more than one row means the
        // places have loaded.
        waitFor { adapter.data.size > 1 }
        // The first square is about 0.0079° of longitude away and the second about 0.0089°, so the
        // first is listed ahead.
        assertEquals(listOf("", "武林广场", "西湖文化广场"), adapter.data.map { it.address })

        map.findViewById<SearchEditText>(R.id.searchEditText).run {
            setText("文化")
            // The search runs on the IME search action, not as the text changes.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitFor { adapter.data.size > 1 }
        // Only one listed place contains "文化"; the similarly named place with the other code stays
        // out.
        assertEquals(listOf("", "西湖文化广场"), adapter.data.map { it.address })

        // Position 1 is the first real place, below the blank row.
        adapter.onItemClickListener.onItemClick(adapter, null, 1)
        // Confirming posts the choice through EventBus and closes the screen.
        map.findViewById<Button>(R.id.btnRightMenu).performClick()
        waitFor { picked.isNotEmpty() }
        assertEquals(listOf("西湖文化广场"), picked)
        assertTrue(map.isFinishing)
    }
}
