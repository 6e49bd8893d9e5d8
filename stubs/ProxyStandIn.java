// A stand-in for the BungeeCord proxy, which no registry serves: it does the proxy's part in loading,
// enabling and disabling the plug-in jar given as its argument, and no more. Plug-ins go in ./plugins.
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class ProxyStandIn {
    public static void main(String[] args) throws Exception {
        File plugins = new File("plugins");
        plugins.mkdirs();
        File jar = new File(args[0]);
        Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

        // Unlike the real console, which logs messages, this one prints each argument's plain text
        // to standard output.
        CommandSender console = mock(CommandSender.class, invocation -> {
            for (Object argument : invocation.getArguments()) {
                System.out.println(argument instanceof BaseComponent c ? c.toPlainText() : argument);
            }
            return null;
        });
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        when(proxy.getPluginsFolder()).thenReturn(plugins);
        when(proxy.getConsole()).thenReturn(console);
        ProxyServer.setInstance(proxy);

        PluginManager manager = new PluginManager(proxy);
        manager.detectPlugins(plugins);
        manager.loadPlugins();
        manager.enablePlugins();
        // Disables each plug-in right after enabling it; the real proxy does this only on
        // shutdown.
        for (Plugin plugin : manager.getPlugins()) {
            plugin.onDisable();
            plugin.getExecutorService().shutdownNow();
            System.out.println("Disabled " + plugin.getDescription().getName() + ", data folder " + plugin.getDataFolder());
        }
    }
}
