/*
 * Moves a username out of a lazy entry and adds the UUID string to the main entry, saving both in
 * one write. If the name is not in the lazy entry, it returns false and writes nothing. For
 * example, with lazy [alice, bob] and main [u1], moving bob as u2 saves lazy [alice] and main [u1,
 * u2].
 */
package cyou.untitled.bungeesafeguard.storage

import net.md_5.bungee.config.Configuration
import java.util.UUID

internal class YAMLBackendMoveToListIfInLazyListClosure(
    private val lazyPath: Array<String>,
    private val mainPath: Array<String>,
    private val username: String,
    private val id: UUID,
    private val backend: YAMLBackend,
) : suspend (Configuration) -> Boolean {

    override suspend operator fun invoke(conf: Configuration): Boolean {
        val lazyEntry = YAMLBackend.translatePath(lazyPath)
        val mainEntry = YAMLBackend.translatePath(mainPath)
        val lazyRecords = conf.getStringList(lazyEntry).toMutableSet()
        return if (lazyRecords.remove(username)) {
            conf[lazyEntry] = lazyRecords.toTypedArray()
            val mainRecords = conf.getStringList(mainEntry).toMutableSet()
            // A UUID already in the main list is not added twice, yet the lazy removal is still
            // saved.
            mainRecords.add(id.toString())
            conf[mainEntry] = mainRecords.toTypedArray()
            YAMLBackend.yamlConfigProvider.save(conf, backend.file)
            true
        } else {
            false
        }
    }
}
