package e.h.a.l.a.net

import java.util.UUID

object KaptchaUrlProvider {

    /**
     * The uuid is generated once when the object initializes, so every read returns the same URL.
     */
    val kaptchaUrl = "https://server.example/kaptcha/get?uuid=${UUID.randomUUID()}"

}
