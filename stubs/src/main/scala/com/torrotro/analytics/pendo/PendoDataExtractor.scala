// Stand-in for the analytics client's extractor contract: the host hands each event to the
// extractor whose supports() is that event's class.
package com.torrotro.analytics.pendo

trait PendoDataExtractor[T] {
  def extractPendoData(event: Any): Option[PendoEvent]

  def supports(): Class[T]
}
