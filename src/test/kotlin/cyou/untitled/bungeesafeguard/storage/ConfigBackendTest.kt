/*
 * Tests the list backend against a temporary YAML file seeded with one UUID in whitelist and alice
 * and bob in lazy-whitelist. It covers the counts init reports, adding and removing records,
 * moving a lazy name into the main list, and switching files on reload. A mocked CommandSender
 * captures every message.
 */
package cyou.untitled.bungeesafeguard.storage

import java.io.File
import java.util.UUID
import kotlin.test.*

import kotlinx.coroutines.runBlocking

import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.chat.BaseComponent
import net.md_5.bungee.api.plugin.Plugin
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.*

class ConfigBackendTest {
    private val id = UUID.randomUUID()
    private val sender = mock(CommandSender::class.java)
    private val file = File.createTempFile("config", ".yml").apply {
        writeText("whitelist:\n- $id\nlazy-whitelist:\n- alice\n- bob\n")
    }
    private val backend = ConfigBackend(object : Plugin(null, null) {}, file)
    private val whitelist = arrayOf("whitelist")
    private val lazyWhitelist = arrayOf("lazy-whitelist")

    // Fails unless the sender got at least one message, and returns every message sent so far, in
    // order, as plain text.
    private fun told(): List<String> {
        val captor = ArgumentCaptor.forClass(BaseComponent::class.java)
        verify(sender, atLeastOnce()).sendMessage(captor.capture())
        return captor.allValues.map { it.toPlainText() }
    }

    // Expects lazy counts before main counts and whitelist before blacklist: 2 lazy names, 1 UUID,
    // then 0 and 0 for the missing blacklist entries.
    @Test
    fun initTellsEachListsCount() = runBlocking {
        backend.init(file, sender)
        assertEquals(listOf("lazy-whitelist: 2 record(s)", "whitelist: 1 record(s)",
            "lazy-blacklist: 0 record(s)", "blacklist: 0 record(s)"), told())
    }

    @Test
    fun addAndRemoveChangeTheFile() = runBlocking {
        backend.init(file, null)
        val other = UUID.randomUUID().toString()
        assertTrue(backend.add(whitelist, other))
        assertFalse(backend.add(whitelist, other))
        assertEquals(setOf(id.toString(), other), backend.get(whitelist))
        assertTrue(backend.remove(whitelist, id.toString()))
        assertFalse(backend.remove(whitelist, id.toString()))
        // A second backend built on the same file reads the change from disk without init.
        assertEquals(setOf(other), ConfigBackend(object : Plugin(null, null) {}, file).get(whitelist))
    }

    @Test
    fun moveToListIfInLazyList() = runBlocking {
        backend.init(file, null)
        val bob = UUID.randomUUID()
        assertTrue(backend.moveToListIfInLazyList("bob", bob, whitelist, lazyWhitelist))
        assertEquals(setOf(id.toString(), bob.toString()), backend.get(whitelist))
        assertEquals(setOf("alice"), backend.get(lazyWhitelist))
        // carol is not in the lazy list, so nothing moves and both lists stay as before.
        assertFalse(backend.moveToListIfInLazyList("carol", UUID.randomUUID(), whitelist, lazyWhitelist))
        assertEquals(setOf(id.toString(), bob.toString()), backend.get(whitelist))
        assertEquals(setOf("alice"), backend.get(lazyWhitelist))
    }

    @Test
    fun reloadMovesToTheNewFile() = runBlocking {
        backend.init(file, null)
        val newFile = File(file.parentFile, "new-${file.name}").apply { writeText("blacklist:\n- $id\n") }
        // init had a null sender, so the captured messages are only the reload's counts for the
        // new file.
        backend.onReloadConfigFile(newFile, sender)
        assertEquals(listOf("lazy-whitelist: 0 record(s)", "whitelist: 0 record(s)",
            "lazy-blacklist: 0 record(s)", "blacklist: 1 record(s)"), told())
        // Later writes go to the new file and leave the old one untouched.
        assertTrue(backend.add(lazyWhitelist, "carol"))
        assertTrue("carol" in newFile.readText())
        assertFalse("carol" in file.readText())
    }
}
