/*
 * Converts a task-cancelled engine event into a Pendo analytics event with the shared task
 * properties and the cancelling user; any other input yields None.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants.{CANCELLED_BY, TASK_CANCELLED}
import com.torrotro.analytics.pendo.PendoEvent
import com.torrotro.deployit.engine.spi.event.TaskCancelledEvent
import org.springframework.stereotype.Component

import java.time.Instant

@Component
class TaskCancelledExtractor extends TaskEventExtractor[TaskCancelledEvent] {
  override def extractPendoData(event: Any): Option[PendoEvent] =
    event match {
      case taskCancelledEvent: TaskCancelledEvent =>
        // The event time is read from Instant.now, apart from the Date that eventProperties
        // stores, so the two may differ slightly.
        Some(new PendoEvent(
          TASK_CANCELLED,
          eventProperties(taskCancelledEvent.getTaskId) ++ Map[String, Any](
            CANCELLED_BY -> taskCancelledEvent.username
          ),
          Instant.now().toEpochMilli
        ))
      case _ => None
    }

  override def supports(): Class[TaskCancelledEvent] = classOf[TaskCancelledEvent]
}
