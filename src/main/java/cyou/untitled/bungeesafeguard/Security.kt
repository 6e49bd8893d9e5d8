/*
 * On enable, makes the data folder, loads the user cache and initialises the list backend on
 * config.yml, giving it the proxy console for messages. On disable, closes that backend.
 */
package cyou.untitled.bungeesafeguard

import cyou.untitled.bungeesafeguard.storage.ConfigBackend

import java.io.File

import kotlinx.coroutines.runBlocking

import net.md_5.bungee.api.plugin.Plugin

/**
 * The plug-in's main class, which the proxy loads.
 */
class Security : Plugin() {
    lateinit var userCache: UserCache
    lateinit var backend: ConfigBackend

    override fun onEnable() {
        dataFolder.mkdirs()
        val configFile = File(dataFolder, "config.yml")
        userCache = UserCache(this, dataFolder)
        backend = ConfigBackend(this, configFile)
        // runBlocking holds the enabling thread until both steps finish, the cache first.
        runBlocking {
            userCache.load()
            backend.init(configFile, proxy.console)
        }
    }

    override fun onDisable() {
        runBlocking { backend.close(proxy.console) }
    }
}
