/*
 * Checks ParserUtils.identityIdResolver and that callers can mix in the model traits.
 */
package com.torrotro.ascode.yaml

import com.torrotro.ascode.yaml.model.{AsCodeUser, CiSpecSupport}
import com.torrotro.ascode.yaml.parser.util.ParserUtils
import com.torrotro.deployit.plugin.api.reflect.Type
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class YamlTest {
  @Test
  def identityIdResolverIgnoresItsSecondArgument(): Unit =
    // The Some(...) second argument does not change the result.
    assertEquals("Applications/App", ParserUtils.identityIdResolver("Applications/App", Some("Applications")))

  @Test
  def callersImplementTheModelTypes(): Unit = {
    val app = new BaseConfigurationItem("Applications/App", new Type("udm.Application"))
    // Mixing in both traits needs only ciMap and references; ciMap looks CIs up by id.
    val spec = new CiSpecSupport with AsCodeUser {
      val ciMap = Map(app.getId -> app)
      val references = Nil
    }
    assertEquals(app, spec.ciMap("Applications/App"))
  }
}
