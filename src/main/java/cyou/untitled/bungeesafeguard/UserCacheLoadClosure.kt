/*
 * Runs doLoad; load calls it while holding the cache's lock.
 */
package cyou.untitled.bungeesafeguard

internal class UserCacheLoadClosure(
    private val userCache: UserCache
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        userCache.doLoad()
    }
}
