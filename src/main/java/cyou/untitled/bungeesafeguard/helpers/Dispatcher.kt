package cyou.untitled.bungeesafeguard.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import net.md_5.bungee.api.plugin.Plugin

/**
 * A dispatcher on the plug-in's own executor service.
 */
@Suppress("DEPRECATION")
fun getDispatcher(context: Plugin): CoroutineDispatcher = context.executorService.asCoroutineDispatcher()
