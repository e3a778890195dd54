/*
 * Builds a Pendo analytics event from a task-created engine event, adding the creating user to the
 * shared task properties; supports() reports the handled class.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants.{CREATED_BY, TASK_CREATED}
import com.torrotro.analytics.pendo.PendoEvent
import com.torrotro.deployit.engine.spi.event.TaskCreatedEvent
import org.springframework.stereotype.Component

import java.time.Instant

@Component
class TaskCreatedExtractor extends TaskEventExtractor[TaskCreatedEvent] {
  override def extractPendoData(event: Any): Option[PendoEvent] =
    event match {
      case taskCreatedEvent: TaskCreatedEvent =>
        Some(new PendoEvent(
          TASK_CREATED,
          eventProperties(taskCreatedEvent.getTaskId) ++ Map[String, Any](
            CREATED_BY -> taskCreatedEvent.username
          ),
          Instant.now().toEpochMilli
        ))
      // This case is needed because extractPendoData accepts Any, so callers may pass events of
      // other types.
      case _ => None
    }

  override def supports(): Class[TaskCreatedEvent] = classOf[TaskCreatedEvent]
}
