/*
 * Shared base for the task-event extractors: it supplies the property map common to all their
 * Pendo events and mixes in logging.
 */
package ai.digital.deploy.pendo.extractors

import java.util.Date

import ai.digital.deploy.pendo.PendoConstants
import ai.digital.deploy.pendo.PendoConstants.TIMESTAMP
import ai.digital.deploy.pendo.utils.PendoUtils._
import com.torrotro.analytics.pendo.PendoDataExtractor
import grizzled.slf4j.Logging

trait TaskEventExtractor[T] extends PendoDataExtractor[T] with Logging {
  def eventProperties(taskId: String): Map[String, Any] =
    // Each call stamps a fresh Date.
    PendoMap(Map(
      PendoConstants.TASK_ID -> taskId,
      TIMESTAMP -> new Date()
    )).toPendo
}
