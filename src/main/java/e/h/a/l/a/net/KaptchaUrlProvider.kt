/*
 * The UUID is fixed when the object first loads, so every read of kaptchaUrl returns the same URL.
 */
package e.h.a.l.a.net

import e.h.a.l.a.repo.RetrofitFactory
import java.util.UUID

object KaptchaUrlProvider {

    val kaptchaUrl = "${RetrofitFactory.baseUrl}kaptcha/get?uuid=${UUID.randomUUID()}"

}
