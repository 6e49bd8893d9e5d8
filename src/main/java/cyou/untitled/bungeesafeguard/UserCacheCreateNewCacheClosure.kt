/*
 * Creates an empty usercache.yml. The scope is taken only to fit withContext's block type, and
 * false means the file already existed.
 */
package cyou.untitled.bungeesafeguard

import java.io.File

import kotlinx.coroutines.CoroutineScope

internal class UserCacheCreateNewCacheClosure(
    private val userCache: UserCache
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope) : Boolean {
        return File(userCache.dataFolder, "usercache.yml").createNewFile()
    }
}
