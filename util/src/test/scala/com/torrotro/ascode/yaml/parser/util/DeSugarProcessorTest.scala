/*
 * Checks how JSON folder specs are desugared with the default rule and with caller rules.
 */
package com.torrotro.ascode.yaml.parser.util

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

import scala.collection.immutable.ListMap

class DeSugarProcessorTest {
  private val mapper = new ObjectMapper()

  @Test
  def defaultRuleDesugarsNestedArrays(): Unit =
    // directory becomes name plus type xlrelease.Folder, appended after the other fields, and the
    // nested items array is desugared too.
    assertEquals("""[{"items":[{"name":"b","type":"xlrelease.Folder"}],"name":"a","type":"xlrelease.Folder"}]""",
      DeSugarProcessor.desugarSpec(mapper.readTree("""[{"directory":"a","items":[{"directory":"b"}]}]"""), mapper).toString)

  @Test
  def callerRulesAddChangeAndRemoveStaticField(): Unit = {
    val rules = ListMap[String, List[Action]]("old" -> List(Change("old", "title"), Add("kind", "k"), Remove("drop")))
    // Keyed by old: its value moves to title at the end, kind is appended after it, drop is
    // removed and keep stays first.
    assertEquals("""[{"keep":1,"title":"x","kind":"k"}]""",
      DeSugarProcessor.desugarSpec(mapper.readTree("""[{"old":"x","keep":1,"drop":2}]"""), mapper, rules).toString)
  }
}
