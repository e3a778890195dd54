/*
 * Checks that a component scan of the extractors package yields an extractor for each of the five
 * task event classes. Each extractor gives its event's name, the task id, the user under that
 * event's own key and a timestamp, and gives None for any other object.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants._
import com.torrotro.analytics.pendo.PendoDataExtractor
import com.torrotro.deployit.engine.spi.event._
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.springframework.context.annotation.AnnotationConfigApplicationContext

import java.time.Instant
import scala.jdk.CollectionConverters._

class TaskEventExtractorsTest {
  @Test
  def componentScanFindsAnExtractorForEachTaskEvent(): Unit = {
    val context = new AnnotationConfigApplicationContext("ai.digital.deploy.pendo.extractors")
    val extractors = context.getBeansOfType(classOf[PendoDataExtractor[_]]).values.asScala.map(e => e.supports() -> e).toMap
    Seq[(AnyRef, String, String)](
      (new TaskCreatedEvent("task-1", "ann"), TASK_CREATED, CREATED_BY),
      (new TaskStartedEvent("task-1", "ann"), TASK_STARTED, STARTED_BY),
      (new TaskAbortedEvent("task-1", "ann"), TASK_ABORTED, ABORTED_BY),
      (new TaskCancelledEvent("task-1", "ann"), TASK_CANCELLED, CANCELLED_BY),
      (new TaskArchivedEvent("task-1", "ann"), TASK_ARCHIVED, ARCHIVED_BY)
    ).foreach { case (event, eventName, userKey) =>
      // Applying the map throws if the scan found no extractor for this class, which fails the
      // test.
      val extractor = extractors(event.getClass)
      val pendoEvent = extractor.extractPendoData(event).get
      assertEquals(eventName, pendoEvent.eventName)
      assertEquals("task-1", pendoEvent.properties(TASK_ID))
      assertEquals("ann", pendoEvent.properties(userKey))
      // The result is only parsed: a timestamp that is not ISO-8601 instant text throws and fails
      // the test.
      Instant.parse(pendoEvent.properties(TIMESTAMP).asInstanceOf[String])
      assertEquals(None, extractor.extractPendoData("not a task event"))
    }
    context.close()
  }
}
