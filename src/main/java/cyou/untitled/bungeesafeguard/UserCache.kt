/*
 * Keeps the usernames seen for each UUID, keyed by the UUID string, in a Configuration that is
 * mirrored to usercache.yml. Each public method takes one Mutex and runs a closure that calls the
 * internal do* methods, so a change and its save happen as one step. The do* methods assume that
 * lock is already held. Disk work runs inside FileManager.withFile for the file's path, on the
 * plug-in's dispatcher. Call load before any change, or a save overwrites the file with only the
 * names added since.
 */
package cyou.untitled.bungeesafeguard

import cyou.untitled.bungeesafeguard.helpers.getDispatcher
import cyou.untitled.bungeesafeguard.storage.FileManager

import java.io.File
import java.util.UUID

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import net.md_5.bungee.api.plugin.Plugin
import net.md_5.bungee.config.Configuration

/**
 * The usernames seen for each UUID, kept in the data folder's usercache.yml.
 */
class UserCache(val context: Plugin, val dataFolder: File) {
    /**
     * kotlinx Mutex is not reentrant, so a closure that called one of the public methods here
     * would suspend forever.
     */
    private val lock = Mutex()
    private val path = File(dataFolder, "usercache.yml").path
    internal var cache = Configuration()

    suspend fun load() = lock.withLock { UserCacheLoadClosure(this)() }

    suspend fun addAndSave(userId: UUID, username: String) =
        lock.withLock { UserCacheAddAndSaveClosure(this, userId, username)() }

    suspend fun removeAndSave(userId: UUID) = lock.withLock { UserCacheRemoveAndSaveClosure(this, userId)() }

    suspend fun clearAndSave() = lock.withLock { UserCacheClearAndSaveClosure(this)() }

    /**
     * Appends only an unseen name and does not save. For example, [alice] plus bob gives [alice,
     * bob], while alice again returns false and leaves the list unchanged.
     */
    internal fun doAdd(userId: UUID, username: String): Boolean {
        val names = cache.getStringList(userId.toString())
        if (username in names) return false
        cache[userId.toString()] = names + username
        return true
    }

    /**
     * Returns null for an unknown UUID. Otherwise it returns the old names and sets the key to
     * null, which removes it from the Configuration.
     */
    internal fun doRemove(userId: UUID): List<String>? {
        if (!cache.contains(userId.toString())) return null
        return cache.getStringList(userId.toString()).also { cache[userId.toString()] = null }
    }

    internal fun doClear() {
        cache = Configuration()
    }

    internal suspend fun doLoad() {
        cache = FileManager.withFile(path, this) {
            // Creates usercache.yml first when it is absent, because loading a missing file would
            // throw.
            if (!it.exists()) withContext(getDispatcher(context), UserCacheCreateNewCacheClosure(this))
            UserCacheLoadCacheFromFileClosure(this)(it)
        }
    }

    /**
     * Errors surface as exceptions, so the result is true whenever the save returns.
     */
    internal suspend fun doSave(): Boolean {
        FileManager.withFile(path, this, UserCacheDoSaveClosure(this))
        return true
    }
}
