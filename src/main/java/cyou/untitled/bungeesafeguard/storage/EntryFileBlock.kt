/*
 * Adapts a two-argument suspend callback into a one-argument file callback by fixing the entry
 * string at construction.
 */
package cyou.untitled.bungeesafeguard.storage

import java.io.File

internal class EntryFileBlock(
        private val block: suspend (entry: String, file: File) -> Any?,
        private val entry: String) : suspend (File) -> Any? {
    /**
     * The given file is passed straight through with the stored entry, and the block's result is
     * returned unchanged.
     */
    override suspend fun invoke(file: File): Any? {
        return block(entry, file)
    }
}
