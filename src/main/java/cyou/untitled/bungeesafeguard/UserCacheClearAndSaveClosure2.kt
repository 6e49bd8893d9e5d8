package cyou.untitled.bungeesafeguard

internal class UserCacheClearAndSaveClosure2(
    private val userCache: UserCache
) : suspend () -> Boolean {
    override suspend operator fun invoke() : Boolean {
        userCache.doClear()
        return userCache.doSave()
    }
}
