package cyou.untitled.bungeesafeguard

import cyou.untitled.bungeesafeguard.helpers.getDispatcher

import java.io.File

import kotlinx.coroutines.withContext

import net.md_5.bungee.config.Configuration
import net.md_5.bungee.config.ConfigurationProvider
import net.md_5.bungee.config.YamlConfiguration

internal class UserCacheLoadCacheFromFileClosure(
    private val userCache: UserCache
) : suspend (File) -> Configuration {
    // The given file is not used; the cache is always read from the data folder's usercache.yml
    override suspend operator fun invoke(file: File) : Configuration {
        return withContext(getDispatcher(userCache.context)) {
            ConfigurationProvider.getProvider(YamlConfiguration::class.java)
                .load(File(userCache.dataFolder, "usercache.yml"))
        }
    }
}
