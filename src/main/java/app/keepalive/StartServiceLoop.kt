package app.keepalive

import com.jalrotor.keep.alive.KeepAliveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Sends a ping once a minute for as long as the service keeps running.
suspend fun CoroutineScope.startServiceLoop(service: KeepAliveService) {
    while (true) {
        // running is read once per pass, so a stop can take up to a minute to end the loop.
        if (!KeepAliveService.running) break
        launch(Dispatchers.IO) { service.log("ping-ping-ping") }
        delay(60000)
    }
}

// Starts the loop in the service's scope; cancelling the scope ends it.
fun CoroutineScope.launchServiceLoop(service: KeepAliveService): Job = launch { startServiceLoop(service) }
