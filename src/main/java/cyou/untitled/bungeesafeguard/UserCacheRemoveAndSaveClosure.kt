/*
 * Removes a UUID's names and writes the file only if the UUID had an entry. Returns the removed
 * names, or null with no write.
 */
package cyou.untitled.bungeesafeguard

import java.util.UUID

internal class UserCacheRemoveAndSaveClosure(
    private val userCache: UserCache,
    private val userId: UUID
) : suspend () -> List<String>? {
    override suspend operator fun invoke() : List<String>? {
        val names = userCache.doRemove(userId)
        if (names != null) {
            userCache.doSave()
        }
        return names
    }
}
