/*
 * Reloads configuration YAML by tearing the backend down and initialising it again on the new
 * file, instead of updating it in place.
 */
package cyou.untitled.bungeesafeguard.storage

import java.io.File

import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.plugin.Plugin

/**
 * A [YAMLBackend] which loads configuration YAML file.
 */
class ConfigBackend(
    context: Plugin,
    configFile: File,
) : YAMLBackend(context, configFile) {

    /**
     * close runs to completion before init starts on newConfig.
     */
    override suspend fun onReloadConfigFile(newConfig: File, commandSender: CommandSender?) {
        close(commandSender)
        init(newConfig, commandSender)
    }

    override fun toString(): String {
        return "ConfigBackend(\"${this.file?.path ?: "<null>"}\")"
    }

}
