/*
 * Checks FileManager's locking. Two spellings of one path must share a lock, and releasing a path
 * never taken must throw IllegalStateException.
 */
package cyou.untitled.bungeesafeguard.storage

import java.nio.file.Files
import kotlin.test.*

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FileManagerTest {
    private val dir = Files.createTempDirectory("files").toFile()

    @Test
    fun twoSpellingsOfOnePathShareOneLock() = runBlocking {
        val order = mutableListOf<String>()
        // UNDISPATCHED runs the first block at once, up to its delay, so it holds the lock before
        // the second call. The second call must therefore wait for first out.
        val first = launch(start = CoroutineStart.UNDISPATCHED) {
            FileManager.withFile("$dir/a.yml") { order += "first in"; delay(100); order += "first out" }
        }
        FileManager.withFile("$dir/./b/../a.yml") { order += "second" }
        first.join()
        assertEquals(listOf("first in", "first out", "second"), order)
    }

    @Test
    fun releaseOfAFileNeverTakenThrows() {
        assertFailsWith<IllegalStateException> { runBlocking { FileManager.release("$dir/never.yml") } }
    }
}
