package cyou.untitled.bungeesafeguard

import cyou.untitled.bungeesafeguard.helpers.getDispatcher

import java.io.File

import kotlinx.coroutines.withContext

import net.md_5.bungee.config.ConfigurationProvider
import net.md_5.bungee.config.YamlConfiguration

internal class UserCacheDoSaveClosure(
    private val userCache: UserCache
) : suspend (File) -> Unit {
    // The given file is not used; the cache is always written to the data folder's usercache.yml
    override suspend operator fun invoke(file: File) {
        withContext(getDispatcher(userCache.context)) {
            ConfigurationProvider.getProvider(YamlConfiguration::class.java)
                .save(userCache.cache, File(userCache.dataFolder, "usercache.yml"))
        }
    }
}
