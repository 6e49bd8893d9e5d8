/*
 * Reads and changes string lists kept under entries of one YAML file, with a main and a lazy entry
 * for each UUIDList; subclasses decide what a config reload does. get, add, remove and
 * moveToListIfInLazyList need file to be set, either by the constructor or by init, and throw on
 * file!! once close has cleared it. A change saves the whole file only when it alters a list.
 */
package cyou.untitled.bungeesafeguard.storage

import cyou.untitled.bungeesafeguard.list.UUIDList

import java.io.File
import java.util.UUID

import net.md_5.bungee.api.CommandSender
import net.md_5.bungee.api.chat.TextComponent
import net.md_5.bungee.api.plugin.Plugin
import net.md_5.bungee.config.Configuration
import net.md_5.bungee.config.ConfigurationProvider
import net.md_5.bungee.config.YamlConfiguration

/**
 * A backend which keeps every [UUIDList] in one YAML file; each read and write goes through [FileManager].
 */
abstract class YAMLBackend(
    protected val context: Plugin,
    var file: File?,
) {
    companion object {
        val yamlConfigProvider: ConfigurationProvider = ConfigurationProvider.getProvider(YamlConfiguration::class.java)

        /**
         * Joins the path parts with dots, which Configuration reads as nesting. For example,
         * [whitelist] gives whitelist and [a, b] gives a.b.
         */
        fun translatePath(path: Array<String>): String = path.joinToString(".")
    }

    abstract suspend fun onReloadConfigFile(newConfig: File, commandSender: CommandSender?)

    /**
     * Creates the file only when it is absent, so existing lists stay. Then, for whitelist and
     * then blacklist, it reports the lazy count before the main count: four messages in all.
     */
    suspend fun init(file: File, commandSender: CommandSender?) {
        this.file = file
        FileManager.withFile(file.path) { it.createNewFile() }
        for (list in UUIDList.lists) {
            tellCount(commandSender, YAMLBackendInitLazyNameClosure(list), YAMLBackendInitLazyRecordsClosure(this)(list))
            tellCount(commandSender, YAMLBackendInitNameClosure(list), YAMLBackendInitRecordsClosure(this)(list))
        }
    }

    private fun tellCount(commandSender: CommandSender?, name: String, records: Set<String>) {
        commandSender?.sendMessage(TextComponent("$name: ${records.size} record(s)"))
    }

    /**
     * Waits for the file's current user, then lets go of the file.
     */
    suspend fun close(commandSender: CommandSender?) {
        val file = file ?: return
        FileManager.withFile(file.path) { this.file = null }
    }

    /**
     * Loads the file inside withFile and returns the entry's strings as a set, so duplicates
     * collapse and a missing entry gives an empty set.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun get(path: Array<String>): Set<String> = FileManager.withFile(file!!.path, null, EntryFileBlock(
        { entry, file -> yamlConfigProvider.load(file).getStringList(entry).toSet() }, translatePath(path))) as Set<String>

    suspend fun add(path: Array<String>, rawRecord: String): Boolean =
        withConfig { YAMLBackendAddClosure(rawRecord, this)(translatePath(path), it) }

    suspend fun remove(path: Array<String>, rawRecord: String): Boolean =
        withConfig { YAMLBackendRemoveClosure(rawRecord, this)(translatePath(path), it) }

    suspend fun moveToListIfInLazyList(username: String, id: UUID, mainPath: Array<String>, lazyPath: Array<String>): Boolean =
        withConfig(YAMLBackendMoveToListIfInLazyListClosure(lazyPath, mainPath, username, id, this))

    /**
     * The block gets a Configuration through ConfigFileBlock and saves by itself when it changes
     * something.
     */
    private suspend fun withConfig(block: suspend (Configuration) -> Boolean): Boolean =
        FileManager.withFile(file!!.path, null, ConfigFileBlock(this, block)) as Boolean
}
