package cyou.untitled.bungeesafeguard.list

/**
 * A list of UUIDs, with a lazy list of usernames whose UUIDs are not known yet.
 */
class UUIDList(val name: String) {
    val lazyName = "lazy-$name"
    val path = arrayOf(name)
    val lazyPath = arrayOf(lazyName)

    companion object {
        val lists = listOf(UUIDList("whitelist"), UUIDList("blacklist"))
    }
}
