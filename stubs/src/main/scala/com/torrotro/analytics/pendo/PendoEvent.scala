// Stand-in for the analytics client's event: an event name, its properties and an epoch-millisecond time.
package com.torrotro.analytics.pendo

case class PendoEvent(eventName: String, properties: Map[String, Any], timestamp: Long)
