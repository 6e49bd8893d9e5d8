/*
 * Empties the in-memory cache and then saves, so the file holds an empty map.
 */
package cyou.untitled.bungeesafeguard

internal class UserCacheClearAndSaveClosure(
    private val userCache: UserCache
) : suspend () -> Boolean {
    override suspend operator fun invoke() : Boolean {
        userCache.doClear()
        return userCache.doSave()
    }
}
