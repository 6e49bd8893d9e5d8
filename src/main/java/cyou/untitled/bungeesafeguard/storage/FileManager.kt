/*
 * Serialises access to single files with one coroutine Mutex per canonical path, kept in a map
 * that a global Mutex guards. get claims or waits for a path's mutex, release unlocks it with the
 * same owner, and withFile brackets a block with both.
 */
package cyou.untitled.bungeesafeguard.storage

import java.io.File

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Mutex of filesystem to ensure there is no concurrent access
 * to a single file across backends.
 */
object FileManager {
    val isMac = System.getProperty("os.name").lowercase()
        .startsWith("mac")

    private data class LockedFile(
        val file: File
    ) {
        val lock = Mutex()
    }

    private val lock = Mutex()
    private val ownership = mutableMapOf<String, LockedFile>()

    private fun getAbsPath(path: String) = File(path).canonicalPath.let {
        if (isMac && !it.startsWith('/')) {
            return@let "/$it" // fix for macOS
        }

        return@let it
    }

    suspend fun get(path: String, owner: Any? = null): File {
        val absPath = getAbsPath(path)
        val lockedFile = lock.withLock {
            // On the first request the entry is created already locked; the return leaves
            // withLock, which still frees the global lock.
            ownership[absPath] ?: LockedFile(File(absPath)).also {
                // This is an ownership claim
                it.lock.lock(owner)
                ownership[absPath] = it
                return it.file
            }
        }

        // Waiting happens outside the global lock, so a held file does not block other paths.
        lockedFile.lock.lock(owner)
        return lockedFile.file
    }

    suspend fun release(path: String, owner: Any? = null) {
        val absPath = getAbsPath(path)
        lock.withLock {
            // Entries stay in the map after release, so later callers reuse the same unlocked
            // mutex.
            val lockedFile = ownership[absPath]
                ?: throw IllegalStateException("Cannot release unseen file \"$path\"")

            // Exception will be thrown by Mutex if owner check fails
            lockedFile.lock.unlock(owner)
        }
    }

    suspend inline fun <T> withFile(path: String, owner: Any? = null, block: suspend (File) -> T): T {
        val file = get(path, owner)

        val result = try {
            block(file)
        } catch (err: Throwable) {
            release(path, owner)
            throw err
        }
        release(path, owner)
        return result
    }
}
