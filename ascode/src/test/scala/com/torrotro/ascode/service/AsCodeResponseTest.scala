/*
 * Checks that ChangedCis.merge appends the other's lists after its own, so "a" then "b", "a" gives
 * "a", "b", "a" with the duplicate kept, and that cis() wraps an empty ChangedCis rather than
 * None.
 */
package com.torrotro.ascode.service

import com.torrotro.ascode.service.AsCodeResponse._
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AsCodeResponseTest {
  @Test
  def mergeKeepsOrderAndDuplicatesAndEmptyCisGivesSomeChanges(): Unit = {
    val merged = ChangedCis().withCreated("a").withUpdated("u").merge(ChangedCis(List("b", "a")))
    assertEquals(ChangedCis(List("a", "b", "a"), List("u")), merged)
    assertEquals(AsCodeResponse(changes = Some(Changes(cis = Some(ChangedCis())))), cis())
  }
}
