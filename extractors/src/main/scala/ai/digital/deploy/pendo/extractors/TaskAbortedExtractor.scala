/*
 * Turns a task-aborted engine event into a Pendo analytics event that records the shared task
 * properties and who aborted the task; any other event yields None.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants.{ABORTED_BY, TASK_ABORTED}
import com.torrotro.analytics.pendo.PendoEvent
import com.torrotro.deployit.engine.spi.event.TaskAbortedEvent
import org.springframework.stereotype.Component

import java.time.Instant

@Component
class TaskAbortedExtractor extends TaskEventExtractor[TaskAbortedEvent] {
  override def extractPendoData(event: Any): Option[PendoEvent] =
    event match {
      case taskAbortedEvent: TaskAbortedEvent =>
        // Keys added here override same-named keys from eventProperties, because Map ++ keeps the
        // right-hand value.
        Some(new PendoEvent(
          TASK_ABORTED,
          eventProperties(taskAbortedEvent.getTaskId) ++ Map[String, Any](
            ABORTED_BY -> taskAbortedEvent.username
          ),
          Instant.now().toEpochMilli
        ))
      case _ => None
    }

  override def supports(): Class[TaskAbortedEvent] = classOf[TaskAbortedEvent]
}
