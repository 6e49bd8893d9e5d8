package cyou.untitled.bungeesafeguard.storage

import java.io.File

import net.md_5.bungee.config.Configuration

internal class ConfigFileBlock(private val backend: YAMLBackend, private val block: suspend (config: Configuration) -> Any?) : suspend (File) -> Any? {
    override suspend fun invoke(file: File): Any? {
        // The passed file is not used; the configuration is always loaded from the backend's own file
        val root = YAMLBackend.yamlConfigProvider.load(backend.file)
        // root is loaded anew on every invocation, so block sees the file's current contents.
        return block(root)
    }
}
