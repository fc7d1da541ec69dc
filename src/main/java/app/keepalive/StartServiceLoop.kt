package app.keepalive

import com.jalrotor.keep.alive.KeepAliveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
