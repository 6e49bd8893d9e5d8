/*
 * Reads a UUIDList's main entry through the backend's get, for init's count of that list.
 */
package cyou.untitled.bungeesafeguard.storage

import cyou.untitled.bungeesafeguard.list.UUIDList

internal class YAMLBackendInitRecordsClosure(
    private val backend: YAMLBackend,
) : suspend (UUIDList) -> Set<String> {
    override suspend fun invoke(it: UUIDList): Set<String> {
        return backend.get(it.path)
    }
}
