// Stand-in for the plugin API's base CI: id, type, property values by name, token, CI attributes
// and validation messages.
package com.torrotro.deployit.plugin.api.udm.base

import com.torrotro.deployit.plugin.api.reflect.Type
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem

class BaseConfigurationItem(id: String, ciType: Type, values: Map[String, Any] = Map.empty, token: String = null,
                            ciAttributes: Map[String, String] = Map.empty, validationMessages: List[String] = Nil) extends ConfigurationItem {
  def getId: String = id

  def getType: Type = ciType

  def getProperty(name: String): Any = values.getOrElse(name, null)

  def get$token(): String = token

  def get$ciAttributes(): Map[String, String] = ciAttributes

  def get$validationMessages(): List[String] = validationMessages
}
