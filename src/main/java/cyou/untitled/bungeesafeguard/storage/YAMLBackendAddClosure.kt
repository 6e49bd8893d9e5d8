/*
 * Adds a record to a list entry and saves the whole Configuration to the backend's file only if
 * the record is new. For example, [a] plus b saves [a, b] and returns true, while [a] plus a
 * returns false with no write.
 */
package cyou.untitled.bungeesafeguard.storage

import net.md_5.bungee.config.Configuration

internal class YAMLBackendAddClosure(
    private val rawRecord: String,
    private val backend: YAMLBackend,
) : suspend (String, Configuration) -> Boolean {

    override suspend operator fun invoke(
        entry: String,
        conf: Configuration,
    ): Boolean {
        val records = conf.getStringList(entry).toMutableSet()

        return if (records.add(rawRecord)) {
            conf[entry] = records.toTypedArray()
            YAMLBackend.yamlConfigProvider.save(conf, backend.file)
            true
        } else {
            false
        }
    }
}
