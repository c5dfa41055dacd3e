/*
 * Checks the two photo grids with real adapter instances. Each item's type is read as a digit: 1
 * for a photo and 2 for the add tile. The device grid is filled, topped up and then trimmed. The
 * publicity grid is filled to nine and then loses one photo. After each step the test compares the
 * type string and the paths the adapter reports.
 */
package com.obvetro.supervisor.ui.adapter

import com.obvetro.supervisor.entity.PhotoAddEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The photo grids keep the add tile last and drop it while 9 photos are held. */
@RunWith(RobolectricTestRunner::class)
class PhotoGridTest {

    private fun photos(vararg paths: String) = paths.map { PhotoAddEntity(path = it) }.toMutableList()

    /**
     * Joins the type digits into one string, so "11111112" means seven photos followed by the add
     * tile.
     */
    private fun types(data: List<PhotoAddEntity>) = data.joinToString("") { it.type.toString() }

    @Test
    fun deviceGrid() {
        val grid = PhotoItemAddAdapter().apply { initAddItem() }
        // The add tile starts alone, and seven photos go in front of it: 7 + 1 = 8 items, with 9 -
        // 7 = 2 photos still allowed.
        grid.addDataTrimmingAddItem(0, photos("a", "b", "c", "d", "e", "f", "g"))
        assertEquals("11111112", types(grid.data))
        assertEquals(2, grid.canCheckPhotoCount())
        // Two more photos at index 0 make nine, so the add tile is removed and the order becomes
        // h, i, a…g.
        grid.addDataTrimmingAddItem(0, photos("h", "i"))
        assertEquals("111111111", types(grid.data))
        // Removing "h" leaves eight photos, so the add tile comes back at the end.
        grid.removeAndRefreshAddItem(0)
        assertEquals("111111112", types(grid.data))
        // The path list skips the add tile and keeps the order in which photos were inserted.
        assertEquals(listOf("i", "a", "b", "c", "d", "e", "f", "g"), grid.getPhotoPathList())
    }

    @Test
    fun publicityGrid() {
        val grid = PublicityPhotoAddAdapter()
        // Nine photos at once leave no room, so no add tile is appended.
        grid.refreshList(photos("a", "b", "c", "d", "e", "f", "g", "h", "i"))
        assertEquals("111111111", types(grid.data))
        assertEquals(0, grid.getCanSendImageSize())
        // Index 8 is "i", the last photo. With eight left, the add tile returns.
        grid.removeItem(8)
        assertEquals("111111112", types(grid.data))
        assertEquals(listOf("a", "b", "c", "d", "e", "f", "g", "h"), grid.getImageAllList())
    }
}
