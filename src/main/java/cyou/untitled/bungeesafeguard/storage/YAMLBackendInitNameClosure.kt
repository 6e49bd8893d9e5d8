/*
 * Maps a UUIDList to its main entry name, such as whitelist, for init's count messages.
 */
package cyou.untitled.bungeesafeguard.storage

import cyou.untitled.bungeesafeguard.list.UUIDList

internal object YAMLBackendInitNameClosure : (UUIDList) -> String {
    override fun invoke(it: UUIDList): String {
        return it.name
    }
}
