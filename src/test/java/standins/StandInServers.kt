package standins

import java.net.ServerSocket
import java.net.Socket

/**
 * Starts the backend and sites stand-ins of stubs/ as child processes on free ports of 127.0.0.1
 * (once per test run) and points the app's settings at them.
 */
object StandInServers {
    private val processes = mutableListOf<Process>()
    var backendUrl = ""
        private set

    @Synchronized
    fun start() {
        if (processes.isNotEmpty()) return
        val backendPort = freePort()
        // The pom's test run names the sites' port beforehand, since the app reads it as it starts.
        val sitesPort = System.getProperty("newspaper.sites")?.substringAfter(':')?.toInt() ?: freePort()
        launch("stubs/backend/BackendServer.java", backendPort)
        // Each Robolectric sandbox loads this object anew: a sites server started by another listens already.
        if (runCatching { Socket("127.0.0.1", sitesPort).close() }.isFailure) launch("stubs/sites/SitesServer.java", sitesPort)
        backendUrl = "http://127.0.0.1:$backendPort/"
        System.setProperty("news.api.baseUrl", backendUrl) // NetworkModule.API_BASE_URL_PROPERTY
        System.setProperty("newspaper.sites", "127.0.0.1:$sitesPort") // HttpClient.SITES_PROPERTY
        Runtime.getRuntime().addShutdownHook(Thread { processes.forEach { it.destroy() } })
    }

    /** Stops the backend stand-in, as a server that went down (the rest of the run finds no backend). */
    fun stopBackend() = processes.first().destroyForcibly().waitFor()

    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun launch(source: String, port: Int) {
        val java = System.getProperty("java.home") + "/bin/java"
        val process = ProcessBuilder(java, source, port.toString()).redirectErrorStream(true).start()
        processes += process
        // The server prints one line once it listens.
        val line = process.inputStream.bufferedReader().readLine()
        check(line != null && line.contains("listening")) { "$source did not start: $line" }
    }
}
