/*
 * Adds a name and writes the file only if the name was new. Returns whether it was new, so a
 * repeated name causes no write.
 */
package cyou.untitled.bungeesafeguard

import java.util.UUID

internal class UserCacheAddAndSaveClosure(
    private val userCache: UserCache,
    private val userId: UUID,
    private val username: String
) : suspend () -> Boolean {
    override suspend operator fun invoke() : Boolean {
        if (userCache.doAdd(userId, username)) {
            userCache.doSave()
            return true
        }
        return false
    }
}
