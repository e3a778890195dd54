// Stand-in for the plugin API's configuration item (CI): an id and a type.
package com.torrotro.deployit.plugin.api.udm

import com.torrotro.deployit.plugin.api.reflect.Type

trait ConfigurationItem {
  def getId: String

  def getType: Type
}
