/*
 * Checks that UserCache keeps names on disk. load creates the file, a repeated name is refused,
 * and a second instance reads both names in order. Removing an unknown UUID gives null, and
 * clearing writes an empty map.
 */
package cyou.untitled.bungeesafeguard

import java.io.File
import java.nio.file.Files
import java.util.UUID
import kotlin.test.*

import kotlinx.coroutines.runBlocking

import net.md_5.bungee.api.plugin.Plugin

class UserCacheTest {
    private val context = object : Plugin(null, null) {}
    private val dir = Files.createTempDirectory("cache").toFile()
    private val file = File(dir, "usercache.yml")

    @Test
    fun namesAreKeptOnDisk() = runBlocking {
        val id = UUID.randomUUID()
        val cache = UserCache(context, dir)
        cache.load()
        assertTrue(file.exists())
        assertTrue(cache.addAndSave(id, "alice"))
        assertFalse(cache.addAndSave(id, "alice"))
        assertTrue(cache.addAndSave(id, "bob"))

        val reloaded = UserCache(context, dir).apply { load() }
        assertEquals(listOf("alice", "bob"), reloaded.removeAndSave(id))
        assertNull(reloaded.removeAndSave(UUID.randomUUID()))

        // The first instance still holds both names in memory, and it clears and overwrites the
        // file that the second instance changed.
        assertTrue(cache.clearAndSave())
        assertEquals("{}", file.readText().trim())
    }
}
