package ai.digital.deploy.pendo.utils

import java.util.Date

object PendoUtils {
  implicit class PendoMap(map: Map[String, Any]) {
    /**
     * The map ready for Pendo: a Date becomes its ISO-8601 UTC text, other values pass unchanged.
     */
    def toPendo: Map[String, Any] = map.map {
      case (key, date: Date) => key -> date.toInstant.toString
      case entry => entry
    }
  }
}
