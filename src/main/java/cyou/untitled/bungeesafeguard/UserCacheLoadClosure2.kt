package cyou.untitled.bungeesafeguard

internal class UserCacheLoadClosure2(
    private val userCache: UserCache
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        userCache.doLoad()
    }
}
